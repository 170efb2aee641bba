/*
 * Supplies the Swing look for a Balloon internal frame: createUI builds one BalloonUI per balloon,
 * and the constructor captures the balloon's title. The base internal-frame UI asks
 * createNorthPane for its title area, which gets a grid-bag pane holding a label and, when the
 * balloon is closable, a cross-icon button that dismisses it. update fills the component's shape
 * inside its insets before normal painting. The nested close button, title label and content panel
 * each paint with a source-over composite at the balloon's opacity, then reset the balloon's
 * default composite.
 */
package com.nokia.widgets.balloon;

import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.labels.LabelFactory;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * {@link BalloonUI} handles painting and layout of {@link Balloon} remaining LafUtil compatible.
 * 
 */
public class BalloonUI extends BasicInternalFrameUI {

  /**
   * Balloon instance.
   */
  private Balloon balloon;

  /**
   * Balloon title.
   */
  private String title = null;

  /**
   * Strings kept in encoded form, decoded once when the class is loaded.
   */
  private static final String[] STRINGS = {
    decode( "" ),
    decode( "" ),
    decode( "" )
  };

  /**
   * Client property key set on the close button.
   */
  private static final String clientKey = decodeClientKey( "" );

  /**
   * Creates an instance of {@link BalloonUI}.
   * 
   * @param balloon
   *            balloon component
   */
  public BalloonUI( Balloon balloon ) {
    super( balloon );

    this.balloon = balloon;
    // The title is read once here, so a title set on the balloon after this UI is created is not
    // used by title panes this UI builds.
    this.title = balloon.getBalloonTitle();
  }
  
  /**
   * @see javax.swing.plaf.basic.BasicInternalFrameUI#createNorthPane(javax.swing.JInternalFrame)
   */
  protected JComponent createNorthPane( JInternalFrame b ) {
    // Replaces the standard internal-frame title bar with the custom pane from buildTitlePane.
    return buildTitlePane();
  }

  /**
   * Returns a new instance of {@link BalloonUI}.
   * 
   * @param c the balloon to be rendered
   * 
   * @return a new {@link BalloonUI} instance
   */
  public static ComponentUI createUI( JComponent c ) {
    // The cast requires c to be a Balloon; any other component raises ClassCastException.
    return new BalloonUI( (Balloon) c );
  }
  
  public String getTitleText() {
    // Returns the third entry of the string table, not the title captured from the balloon.
    return STRINGS[2];
  }
  
  public void closeBalloon() {
    // Called from the close button's listener; the balloon itself performs the dismissal.
    balloon.dismiss();
  }
  
  /**
   * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
   */
  public void update( Graphics g, JComponent c ) {
    
    Insets insets = c.getInsets();
    
    // The frame is shrunk to the area inside the insets and widened by one pixel. For example, a
    // 200-wide shape with left and right insets of 7 gets x = 7 and width 200 - 14 + 1 = 187.
    RectangularShape background = LafUtil.getComponentShape( c );
    background.setFrame( insets.left, insets.top, background.getWidth() - ( insets.left + insets.right ) + 1, background.getHeight() - ( insets.top + insets.bottom ) + 1 );
    
    PaintUtils.paintShape( c, g, STRINGS[0], background );
    
    // Painting runs after the background fill so the content is drawn on top of it; the base
    // update is not called, so no other background is filled here.
    paint( g, c );
  }
  
  /**
   * {@link BalloonUI} close button --
   * Default close button container is provided with closable property switch.
   * 
   */
  private final class CloseButton extends JButton {
    
    /**
     * The preferred size of the close button.
     */
    private Dimension preferredSize;
    
    /**
     * Creates a new close button.
     * 
     * @param icon the cross icon
     */
    CloseButton( Icon icon ) {
      super( icon );
      
      setOpaque( false );
      // The same Dimension is returned as preferred, minimum and maximum size, so layouts keep the
      // button exactly the size of its icon.
      preferredSize = new Dimension( icon.getIconWidth(), icon.getIconHeight() );
      setCursor ( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
      
      // Marks the button through the client property key, for code that reads that key.
      putClientProperty( clientKey, Boolean.TRUE );
      
      // A non-focusable button is not given focus when clicked.
      setFocusable( false );
      setBorderPainted( false );
      
      addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          closeBalloon();
        }
      } );
      
      setContentAreaFilled( false );
    }
    
    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
      return preferredSize;
    }
    
    /**
     * @see javax.swing.JComponent#getMinimumSize()
     */
    public Dimension getMinimumSize() {
      return preferredSize;
    }
    
    /**
     * @see javax.swing.JComponent#getMaximumSize()
     */
    public Dimension getMaximumSize() {
      return preferredSize;
    }
    
    protected void paintComponent( Graphics g ) {

      Graphics2D g2d = (Graphics2D) g;

      // Opacity is read on every paint, so a changed balloon opacity takes effect at the next
      // repaint.
      g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, balloon.opacity ) );

      super.paintComponent( g );

      // Restores the balloon's default composite so later painting with this Graphics is not left
      // translucent.
      g2d.setComposite( Balloon.DEFAULT_COMPOSITE );
    }
  }
  
  /**
   * Balloon title label.
   * 
   */
  private final class TitleLabel extends LabelFactory {
    private TitleLabel( Icon icon ) {
      super( icon );
      
      setAutoTooltipEnabled( false );
      
      setForeground( Color.WHITE );
    }
    
    protected void paintComponent( Graphics g ) {

      Graphics2D g2d = (Graphics2D) g;

      g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, balloon.opacity ) );

      super.paintComponent( g );

      g2d.setComposite( Balloon.DEFAULT_COMPOSITE );
    }
    
  }
  
  /**
   * Balloon content panel. 
   */
  private final class ContentPanel extends JPanel {
    protected void paintComponent( Graphics g ) {

      Graphics2D g2d = (Graphics2D) g;
      // Set on every paint so the panel never fills its own background and the balloon's shaped
      // background shows through.
      setOpaque( false );
      
      g2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, balloon.opacity ) );

      super.paintComponent( g );

      g2d.setComposite( Balloon.DEFAULT_COMPOSITE );
    }
  }

  private JPanel buildTitlePane() {
    // Removes the listeners installed by the base UI each time a title pane is built.
    uninstallListeners();

    JPanel titlePane = new ContentPanel();
    titlePane.setLayout( new GridBagLayout() );

    GridBagConstraints constraints = new GridBagConstraints();

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0d;
    constraints.insets = new Insets( 10, 10, 8, 10 );
    constraints.anchor = GridBagConstraints.FIRST_LINE_START;
    
    JLabel titleLabel = new TitleLabel( null );
    titleLabel.setHorizontalAlignment( JLabel.LEADING );

    // A non-empty title is shown in the UIManager font; in legacy mode the message text replaces
    // it while that font is kept. A null or empty title shows the message instead.
    if( title != null && title.length() > 0 ) {
      titleLabel.setFont( UIManager.getFont( STRINGS[1] ) );
      titleLabel.setForeground( Color.WHITE );
      titleLabel.setText( title );
      if( Balloon.legacyMode ) {
        titleLabel.setText( balloon.getMessage() );
      }
    } else {
      titleLabel.setText( balloon.getMessage() );
    }

    constraints.gridx = 1;
    constraints.gridy = 0;
    // A weight of 1 gives the label all spare width, pushing the close button to the right edge.
    constraints.weightx = 1d;
    constraints.insets = new Insets( 12, 15, 0, 4 );
    constraints.anchor = GridBagConstraints.FIRST_LINE_START;
    titlePane.add( titleLabel, constraints );

    ArrowIcon icon = new ArrowIcon();
    icon.setSize( 16 );
    icon.setCross( true );
    icon.setThickness( 5 );
    icon.setStyle( 2 );
    
    if( balloon.isClosable() ) {
      CloseButton closeBalloon = new CloseButton( icon );
      // Using the same icon for rollover keeps the button's look unchanged on hover.
      closeBalloon.setRolloverIcon( icon );
      // Columns with no components take no width in GridBagLayout, so column 3 sits directly after
      // the label.
      constraints.gridx = 3;
      constraints.gridy = 0;
      constraints.insets = new Insets( 14, 2, 0, 10 );
      constraints.anchor = GridBagConstraints.FIRST_LINE_END;
      titlePane.add( closeBalloon, constraints );
    }
    
    return titlePane;
  }

  /**
   * Decodes a string stored in encoded form.
   */
  private static String decode( String encoded ) {
    // Each character is XORed with one of five masks chosen by its index modulo 5; for example,
    // index 7 gives 7 % 5 = 2 and mask 123. XOR undoes itself, so the same pass both encodes and
    // decodes. The result is interned so equal strings share one instance.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while( index < chars.length ) {
      int mask;
      switch( index % 5 ) {
        case 0:
          mask = 28;
          break;
        case 1:
          mask = 33;
          break;
        case 2:
          mask = 123;
          break;
        case 3:
          mask = 32;
          break;
        default:
          mask = 20;
          break;
      }
      chars[index] = (char) ( chars[index] ^ mask );
      index++;
    }
    return new String( chars ).intern();
  }

  /**
   * Decodes the close button client property key stored in encoded form.
   */
  private static String decodeClientKey( String encoded ) {
    // Uses the same index-modulo-5 XOR scheme as decode, but with its own set of five masks.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while( index < chars.length ) {
      int mask;
      switch( index % 5 ) {
        case 0:
          mask = 82;
          break;
        case 1:
          mask = 91;
          break;
        case 2:
          mask = 126;
          break;
        case 3:
          mask = 100;
          break;
        default:
          mask = 77;
          break;
      }
      chars[index] = (char) ( chars[index] ^ mask );
      index++;
    }
    return new String( chars ).intern();
  }
}
