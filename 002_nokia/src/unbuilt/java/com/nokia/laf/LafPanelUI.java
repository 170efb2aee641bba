/*
 * Supplies one shared panel UI delegate that picks a panel's background colour from its style
 * client property and paints gradient or flat backgrounds, panel borders and decorations.
 * installDefaults loads three colours from UIManager into fields. installUI registers the delegate
 * as a property listener on the panel and applies the first background, and propertyChange later
 * reapplies background, opacity or border when watched properties change. update paints background
 * layers only for opaque panels, then any PanelBorder, the decorations and finally the normal
 * contents through paint. Flags.compatibilityMode decides whether several branches stop at their
 * first match or fall through to later painting or selection steps.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.borders.PlainBorder;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.ButtonStyles;
import com.nokia.widgets.util.ClientProperties;

/**
 * <code>ComponentUI</code> for panels. The background is chosen from the
 * panel's style property, and panel borders and decorations are painted
 * on top of it.
 */
public class LafPanelUI extends BasicPanelUI implements PropertyChangeListener
{
	/**
	 * Three colours read from UIManager in installDefaults and cleared in uninstallDefaults;
	 * updateBackground chooses among them by the panel's style.
	 */
	private Color activeBackground;
	private Color inactiveBackground;
	private Color defaultBackground;
	
    //
    // Factories
    //
	
	private static LafPanelUI sharedInstance = new LafPanelUI();
	
	/**
	 * Returns the shared UI instance.
	 */
	public static ComponentUI createUI(JComponent componentClass)
	{
		// Every panel gets this same instance, so one set of colour fields and one listener object
		// serve all panels.
		return sharedInstance;
	}
	
    //
    // Constructor
    //
	
	/**
	 * Create a default LafPanelUI.
	 */
	protected LafPanelUI()
	{
	}
	
    //
    // Setup / Cleanup
    //
	
	@Override
	public void installUI( JComponent c )
	{
		super.installUI( c );
		c.addPropertyChangeListener( this );
		// super.installUI has already called installDefaults, so the colour fields are loaded
		// before the first background is chosen.
		updateBackground( c );
	}
	
	@Override
	public void uninstallUI( JComponent c )
	{
		super.uninstallUI( c );
		// Without this removal, propertyChange would keep rewriting backgrounds and borders on a
		// panel that no longer uses this delegate.
		c.removePropertyChangeListener( this );
	}
	
	/**
	 * Adds default properties for the component.
	 * @see BasicPanelUI#installDefaults(JPanel)
	 */
	@Override
	public void installDefaults( JPanel p )
	{
		super.installDefaults( p );
		this.activeBackground = UIManager.getColor( strings[1] );
        this.inactiveBackground = UIManager.getColor( strings[2] );
        this.defaultBackground = UIManager.getColor( strings[0] );
		
		// Tree cell renderer panels are made opaque so update paints their background, but the
		// PanelBorder check runs second and wins, leaving such a panel transparent.
		if( p instanceof TreeCellRenderer )
		{
			p.setOpaque( true );
		}
		
        if (p.getBorder() instanceof PanelBorder)
        {
            p.setOpaque(false);
        }
	}
	
	/**
	 * @see BasicPanelUI#uninstallDefaults
	 */
	@Override
	public void uninstallDefaults( JPanel p )
	{
		super.uninstallDefaults( p );
		this.activeBackground = null;
		this.inactiveBackground = null;
        this.defaultBackground = null;
	}
	
    //
    // Property handling
    //
	
	/**
	 * Refreshes the background, opacity and border when one of the
	 * watched properties changes.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent event )
	{
		String propertyName = event.getPropertyName();
		// A change to either watched property makes the panel choose its background again from its
		// style.
		if( propertyName.equals( strings[5] ) || 
			propertyName.equals( strings[6] ) )
		{
			updateBackground( (JComponent) event.getSource() );
		}
		
        // For this property, a non-null new value on a panel with a PanelBorder makes the panel
        // transparent. A panel without a PanelBorder returns before the border step below. In mode
        // 0 the method also returns after clearing opacity.
        if (strings[8].equals(event.getPropertyName()) && event.getNewValue() != null)
        {
        	final JComponent jc = (JComponent) event.getSource();
        	final Border border = jc.getBorder();
        	
        	if (!(border instanceof PanelBorder))
            {
        		return;
            }
        	jc.setOpaque(false);
        	
        	if (Flags.compatibilityMode == 0)
        	{
        		return;
        	}
        }
        
        // Any change to this property, whatever its new value, replaces the border with a new
        // PlainBorder.
        if (strings[7].equals(event.getPropertyName())) {
        	JComponent c = (JComponent) event.getSource();
        	c.setBorder(new PlainBorder());
        }
	}
	
	@Override
	public void update( Graphics g, JComponent c )
	{
		int mode = Flags.compatibilityMode;
		repaint:
		{
			// Transparent panels skip all background painting but still get their border,
			// decorations and contents below.
			if( c.isOpaque() )
			{
				int type = ClientProperties.getClientInteger( c, strings[9] ).intValue();
				flagged:
				{
					// With the flag set, a flagged gradient is painted and then a gradient clipped
					// to an inset shape; a 100x40 panel gives a shape at (2,1) sized 96x36. Mode 0
					// stops there, while other modes go on into the gradients block and paint over
					// it.
					if( ClientProperties.hasClientFlag( c, strings[10] ) )
					{
						// Gradient background, clipped to an inset shape
						GradientPainter.paintContainerBackgroundFlagged( c, g, 1 );
						GradientPainter.paintContainerClipped( c,g, ColorUtil.createInsetShape( (Component) c, 2, 1, c.getWidth() - 4, c.getHeight() - 4 ) );
						if( mode == 0 )
						{
							break flagged;
						}
					}
					gradients:
					{
						// A flat fill is used when the background is not a UIResource, when the
						// panel is rendered through a CellRendererPane, or when its style is
						// PRIMARY. Otherwise the gradient is painted, and outside mode 0 a flat
						// fill is then drawn over it as well.
						if( !( c.getBackground() instanceof UIResource ) || c.getParent() instanceof CellRendererPane || type == ButtonStyles.PRIMARY.intValue() )
						{
							g.setColor( c.getBackground() );
							g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
						}
						else
						{
							GradientPainter.paintContainerBackground( c, g );
							if( mode != 0 )
							{
								g.setColor( c.getBackground() );
								g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
							}
						}
					} // gradients
				} // flagged
			} // if
		} // repaint
		
        // The border is painted after the background so it lies on top of it.
        if (c.getBorder() instanceof PanelBorder)
        {
            PanelBorder b = (PanelBorder)c.getBorder();
            b.paintPanelBorder(g, c);
        }

        ColorUtil.paintDecorations( g, c );
        // Contents are painted last, over background, border and decorations.
        paint( g, c );
	}
	
	@Override
	public void paint( Graphics g, JComponent p )
	{
        // Rendering hints are set on the Graphics before the superclass paints, so they apply to
        // that painting.
        Flags.applyRenderingHints(g);
	    super.paint( g, p );
	}
	
    /**
     * Updates the background depending on the component's style property.
     */ 
	private void updateBackground( JComponent p )
	{
		int mode = Flags.compatibilityMode;
		Integer type = ClientProperties.getClientInteger( p, strings[4] );
		Color background = p.getBackground();
		// Only a null or UIResource background is replaced, so a colour set explicitly on the
		// panel is kept.
		if( background == null || background instanceof UIResource )
		{
			// In mode 0 a matched style breaks out at once; in other modes the later checks still
			// run and may assign a different colour.
			select:
			{
				if( type.equals( ButtonStyles.DEFAULT ) )
				{
					background = this.defaultBackground;
					if( mode == 0 )
					{
						break select;
					}
				}
				if( type.equals( ButtonStyles.SECONDARY ) )
				{
					background = this.inactiveBackground;
					if( mode == 0 )
					{
						break select;
					}
				}
				if( type.equals( ButtonStyles.PRIMARY ) )
				{
					background = this.activeBackground;
					if( mode == 0 )
					{
						break select;
					}
				}
				// FLAT picks the inactive colour for a true Boolean property and the default
				// colour for false. Outside mode 0 it is inactive either way, and a missing or
				// non-Boolean property also gives inactive.
				if( type.equals( ButtonStyles.FLAT ) )
				{
					Object b = p.getClientProperty( strings[3] );
					if( b != null && b instanceof Boolean )
					{
						background = ( (Boolean) b ).booleanValue() ? this.inactiveBackground : this.defaultBackground;
						if( mode != 0 )
						{
							background = this.inactiveBackground;						
						}
					}
					else
					{
						background = this.inactiveBackground;
					}
				}
			}
			
			// When no style matches, this sets the background the panel already had.
			p.setBackground( background );
		}
	}

    // Decodes the string table used for property and defaults keys.
    private static final String strings[];
    static {
        // Fills the table in 11 passes. Each pass XORs one constant's characters with a
        // five-character key and interns the result into slot done. Since key starts at -1, the
        // default case fills slot 0; cases 0 to 8 fill slots 1 to 9 and advance index and done;
        // case 9 fills slot 10 and leaves the loop.
        String[] table = new String[11];
        int index;
        int done;
        char[] chars;
        int key;
        index = -1;
        done = 0;
loop:
        do {
            String construct = "";
            key = index;
            chars = construct.toCharArray();
            // Position i uses key character i % 5, so positions 0, 5 and 10 share the same key
            // character.
            for(int i = 0; i < chars.length; i++)
                switch(i % 5) {
                case 0:
                    chars[i] ^= ':';
                    break;

                case 1:
                    chars[i] ^= 'F';
                    break;

                case 2:
                    chars[i] ^= '\021';
                    break;

                case 3:
                    chars[i] ^= ')';
                    break;

                default:
                    chars[i] ^= '^';
                    break;
                }

            construct = new String(chars);
            construct = construct.intern();
            switch(key) {
            default:
                table[done] = construct;
                index = 0;
                done = 1;
                break;

            case 0:
                 table[done] = construct;
                index = 1;
                done = 2;
                break;

            case 1:
                 table[done] = construct;
                index = 2;
                done = 3;
                break;

            case 2:
                 table[done] = construct;
                index = 3;
                done = 4;
                break;

            case 3:
                 table[done] = construct;
                index = 4;
                done = 5;
                break;

            case 4:
                 table[done] = construct;
                index = 5;
                done = 6;
                break;

            case 5:
                 table[done] = construct;
                index = 6;
                done = 7;
                break;

            case 6:
                 table[done] = construct;
                index = 7;
                done = 8;
                break;

            case 7:
                 table[done] = construct;
                index = 8;
                done = 9;
                break;

            case 8:
                 table[done] = construct;
                index = 9;
                done = 10;
                break;

            case 9:
                 table[done] = construct;
                break loop;
            }
        } while(true);
         strings = table;
    }
}
