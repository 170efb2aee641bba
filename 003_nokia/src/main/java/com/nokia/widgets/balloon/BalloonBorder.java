package com.nokia.widgets.balloon;

import com.nokia.laf.util.LafUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
* A custom ballon border drawn programmatically.
* 
*/
class BalloonBorder
    extends AbstractBorder {

	
    /**
     * A master alpha for background (and window background) translucency.
     */
    private float alpha = 0.0f;

    /**
     * Corner radius
     */
    protected static final int cornerRadius = 11;

    /**
     * Arrow height
     */
    protected static final int arrowHeight = 11;

    /**
     *  The padding for the border.
     */
    protected Insets padding = new Insets(4, 7, 11, 7);
    
    /**
     * Indicates if the arrow is painted and space is reserved for it.
     */
    private boolean withShadow = true;
    
    /**
     * Height of the owner
     */
    private int height;
        
    /**
     * Position of the arrow
     */
    private int position = 0;
    
    /**
     * Offset of the arrow
     */
    protected static final int arrowOffset = 27;

    /**
     * Offset of the arrow
     */
    private int offset = 0;

    /**
     * Strings kept in encoded form, decoded once when the class is loaded.
     */
    private static final String[] STRINGS = {
      decode( "" ),
      decode( "" )
    };
    
    /**
     * Creates a new border for a balloon.
     */
    protected BalloonBorder( boolean withShadow, int offset, int height, int position ) {
      this.withShadow = withShadow;
      if( ! withShadow ) {
        padding = new Insets( 4, 7, 7, 7 );
      }
      this.height = height;
      this.position = position;
      this.offset = offset;
    }

    /**
     * Creates a new border for a balloon.
     */
    protected BalloonBorder( Balloon owner, Insets padding, boolean withShadow, int position, int offset ) {
      this( padding );
      this.withShadow = withShadow;
      this.padding = padding;
      this.height = owner.getSize().height;
      this.position = position;
      this.offset = offset - 1;
    }

    /**
     * Creates a new border with specified parameters
     * 
     * @param padding border padding
     */
    protected BalloonBorder( Insets padding ) {
      this.padding = padding;
    }       
    
    /**
     * Sets the new master alpha.
     * 
     * @param alpha
     *            as an float value between 0.0 and 1.0.
     * 
     */
    public void setAlpha( float alpha ) {
      this.alpha = alpha;
    }

    // AbstractBorder Implementation --------------------------------------------------------------

    /**
     * Returns the padding
     * 
     * @param anyComponent
     *            not used
     * 
     * @return the padding
     */
    public Insets getBorderInsets( Component anyComponent ) {
      return padding;
    }

    /**
     * Reinitializes and returns the padding
     * 
     * @param anyComponent
     *            not used
     * 
     * @param insets
     *            where the padding is saved
     * 
     * @return the given insets
     */
    public Insets getBorderInsets( Component anyComponent, Insets insets ) {

      insets.top = padding.top;
      insets.left = padding.left;
      insets.bottom = padding.bottom;
      insets.right = padding.right;

      return insets;
    }

    /**
     * The border is not opaque.
     * 
     * @return always false
     */
    public boolean isBorderOpaque() {
      return false;
    }

    /**
     * Paints the border.
     */
    public void paintBorder( Component owner, Graphics graphics, int x, int y, int width, int height ) {

      Graphics2D g2d = (Graphics2D) graphics;

      paintBackground( owner, g2d, x, y, width, height );
      
      if( withShadow ) {
        paintArrow( g2d, padding );
      }

      g2d.setComposite( Balloon.DEFAULT_COMPOSITE );
    }

    /**
     * Paints the background to the specified component.
     */
    public void paintBackground( Component component, Graphics2D g2d, int x, int y, int width, int height ) {
    	Color[] c = (Color[]) UIManager.get(STRINGS[1]);
    	Insets squarePadding = new Insets( 4, 7, 7, 7 );
      if( withShadow ) {
        if( ( position == 2 ) || ( position == 3 ) ) {
          y += BalloonBorder.arrowHeight - squarePadding.top;
          height -= BalloonBorder.arrowHeight - squarePadding.top;          
          if ( Balloon.legacyMode ) {
        	  height -= BalloonBorder.arrowHeight - squarePadding.bottom;
          }
        } else {
          height -= BalloonBorder.arrowHeight - squarePadding.bottom;
        }
      }
      LafUtil.paintRoundedBackground( g2d, c, squarePadding, x, y, width, height, cornerRadius + 3 );
    }

    /**
     * Paints the arrow.
     * 
     * @param g
     * @param insets
     */
    private void paintArrow( Graphics2D g, Insets insets ) {

    	boolean legacy  = Balloon.legacyMode;
    	 
        setupPaint( g );
        Object backup = LafUtil.saveState(g);
        
        if( position == 0 ) {
          paintBottomArrow( g, insets );
          if( ! legacy ) {
            LafUtil.restoreState( g, backup );
            return;
          }
        }

        if( position == 1 ) {
          paintRightArrow( g, insets );
          if( ! legacy ) {
            LafUtil.restoreState( g, backup );
            return;
          }
        }
        
        if( position == 2 ) {
          paintTopArrow( g, insets );
          if( ! legacy ) {
            LafUtil.restoreState( g, backup );
            return;
          }
        }
        
        if( position == 3 ) {
          paintSideArrow( g );
        }
        
        LafUtil.restoreState( g, backup );
    }
    
    /**
     * Paints the arrow poiting a widget on the bottom side of the balloon.
     */
    private void paintBottomArrow( Graphics2D g, Insets insets ) {

      GeneralPath path = new GeneralPath();

      path.moveTo( 
        offset + arrowOffset + 1 + ( arrowHeight ),
        height - insets.bottom + arrowHeight );

      path.lineTo( 
        offset + arrowOffset + 1,
        height - insets.bottom );

      path.lineTo( 
        offset + arrowOffset + 22 + 1,
        height - insets.bottom );

      g.fill( path );
    }

    /**
     * Paints the arrow poiting a widget on the top side of the balloon.
     */
    private void paintTopArrow( Graphics2D g, Insets insets ) {

      GeneralPath path = new GeneralPath();

      path.moveTo( 
        offset + arrowOffset + 1 + ( arrowHeight ),
        insets.top - arrowHeight );

      path.lineTo( 
        offset + arrowOffset + 1,
        insets.top );

      path.lineTo( 
        offset + arrowOffset + 22 + 1,
        insets.top );

      g.fill( path );
    }

    /**
     * Paints the arrow poiting a widget on the side of the balloon.
     */
    private void paintSideArrow( Graphics2D g ) {

      GeneralPath path = new GeneralPath();

      path.moveTo( 
        offset - arrowOffset - ( arrowHeight ),
        this.padding.top - arrowHeight );

      path.lineTo( 
        offset - arrowOffset - 22,
        this.padding.top );

      path.lineTo( 
        offset - arrowOffset + 0,
        this.padding.top );

      g.fill( path );
    }

    private void paintRightArrow( Graphics2D g, Insets insets ) {
        
        GeneralPath path = new GeneralPath();

        path.moveTo( 
          offset - arrowOffset + 1, 
          height - insets.bottom );

        path.lineTo( 
          offset - arrowOffset + 1 - ( arrowHeight ),
          height - insets.bottom + arrowHeight );

        path.lineTo( 
          offset - arrowOffset - 22 + 2,
          height - insets.bottom );

        g.fill( path );
      }
    
    /**
     * Sets up all the required parameters for painting.
     */
    private void setupPaint( Graphics2D g2d ) {
      Color[] c = (Color[]) UIManager.get( STRINGS[0] );
      g2d.setColor( position == 2 || 
                    position == 3 ? c[0] : c[1] );
      g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha ) );
    }    

    /**
     * Decodes a string stored in encoded form.
     */
    private static String decode( String encoded ) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      while( index < chars.length ) {
        int mask;
        switch( index % 5 ) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 38;
            break;
          case 3:
            mask = 99;
            break;
          default:
            mask = 31;
            break;
        }
        chars[index] = (char) ( chars[index] ^ mask );
        index++;
      }
      return new String( chars ).intern();
    }
}
