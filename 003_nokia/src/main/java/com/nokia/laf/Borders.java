/*
 * Supplies the Swing borders of the look and feel through static getters. Most getters build their
 * border on the first call, keep it in a static field and return that same instance afterwards;
 * the rest build a new border on every call, and getColoredBorder keeps one border per colour in a
 * map. Most cached borders wrap a painting border and a BasicBorders.MarginBorder in a compound,
 * so the component's margin is added inside the painted frame. The nested border classes take
 * their UIManager and client-property keys from strings run through decode when each class loads,
 * and many branches depend on the look and feel's static enabled flag, read again on each paint or
 * insets call. ScreenshotShadowBorder and ScreenshotCache share one cache: the border's
 * constructor sets the cache's shadow size, capture grabs screen strips beside a window, and
 * paintBorder draws those strips before its own shadow lines.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;

import com.nokia.laf.util.ButtonHelper;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.PanelBorders;
import com.nokia.widgets.tabbutton.TabButtonBar;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

/**
 *<p> Creates and caches the borders used by the look and feel. </p>
 */

public class Borders {

  /**
   * Segmented border that switches to toolbar-style painting for buttons that sit directly in a
   * JToolBar or carry the KEY client property set to Boolean.TRUE; in that mode the border appears
   * only while the button is rolled over, pressed or selected.
   */
  public static class ToggleToolBorder extends SegmentedButtonBorder {

    /**
     * Client-property key, decoded once when the class is initialised.
     */
    private static final String KEY = Borders.decode( "", 39, 123, 121, 9, 39 );

    public ToggleToolBorder(){
      super();
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      if ( !( component instanceof AbstractButton ) )
        return;

      final AbstractButton b = (AbstractButton) component;
      // Only the exact value Boolean.TRUE turns the mode on; null, Boolean.FALSE or any other
      // object leaves it off unless the parent is a JToolBar.
      final boolean toolBarRollover =
        Boolean.TRUE.equals( b.getClientProperty( KEY ) ) ||
        component.getParent() instanceof JToolBar;

      // Outside toolbar mode the full segmented border is painted whatever the button's state.
      if ( !toolBarRollover ){
        super.paintBorder( component, g, x, y, width, height );
        return;
      }

      final ButtonModel model = b.getModel();
      // A button counts as pressed only while it is both pressed and armed, so holding the mouse
      // and dragging off the button drops the pressed look.
      final boolean pressed = model.isPressed() && model.isArmed();

      final boolean mouseInside = model.isRollover();
      final boolean selected = model.isSelected();
      // An idle toolbar button gets no painted frame, but the compound's margin border still
      // reserves its insets, so the layout does not shift when the frame appears.
      if ( mouseInside || pressed || selected ){
        super.paintBorder( component, g, x, y, width, height );
      }
    }

  }

  /**
   * Raw map from Color to the border built by getColoredBorder; Color compares by its RGB and
   * alpha value, so two equal Color instances share one entry.
   */
  private static Map borderCache = new HashMap();

  /**
   * Each of these fields stays null until its getter is first called and then holds the single
   * shared instance that getter returns.
   */
  private static Border buttonBorder;
  private static Border tabBorder;
  private static Border toggleButtonBorder;
  private static Border fieldBorder;
  private static Border iconBorder;
  private static Border textComponentBorder;
  private static Border outlineBorder;
  private static Border insetBorder;
  private static Border emptyMarginBorder;
  private static Border raisedBorder;
  private static Border shadowBorder;
  private static Border emptyBorder;
  private static Border separatorBorder;
  private static Border menuBorder;
  private static Border marginBorder;
  private static Border panelBorder;
  private static Border toolBarButtonBorder;
  private static Border toggleToolBorder;
  private static Border tabPaddingBorder;
  private static Border beveledBorder;
  /**
   * Shared by every ScreenshotShadowBorder; created on the first call to getScreenshotCache.
   */
  private static ScreenshotCache screenshotCache;
  private static Border tableBorder;
  private static Border viewportBorder;
  private static Border buttonShadowBorder;
  private static Border roundedEdgeBorder;
  private static Border focusRectBorder;
  private static Border progressBarBorder;
  private static Border internalFrameBorder;
  private static Border blackBorder;

  /**
   * Only the static members are meant to be used, so no instance can be created.
   */
  private Borders(){}

  // Reverses the XOR encoding applied to the resource keys of the border classes.
  private static String decode( String encoded, int key0, int key1, int key2, int key3, int key4 ){
    char[] chars = encoded.toCharArray();
    int index = 0;
    while ( index < chars.length ) {
      int key;
      // The key cycles with period five: positions 0, 5 and 10 use key0, while position 7 gives 7
      // % 5 = 2 and uses key2.
      switch ( index % 5 ){
        case 0:
          key = key0;
          break;
        case 1:
          key = key1;
          break;
        case 2:
          key = key2;
          break;
        case 3:
          key = key3;
          break;
        default:
          key = key4;
          break;
      }
      // XOR works on the full 16-bit char, and the result is cast back to char.
      chars[index] = (char) ( chars[index] ^ key );
      index++;
    }
    // The result is interned, so every call with the same input and keys returns the same pooled
    // String instance.
    return new String( chars ).intern();
  }

  /**
   * The outer ButtonBorder does the painting, and the inner MarginBorder adds the button's own
   * margin to the insets.
   */
  public static Border getButtonBorder(){
    if ( buttonBorder == null )
      buttonBorder = new BorderUIResource.CompoundBorderUIResource( new com.nokia.laf.borders.ButtonBorder(),
                                                                    new BasicBorders.MarginBorder() );

    return buttonBorder;
  }

  public static Border getBlackBorder(){
    if ( blackBorder == null )
      blackBorder = new BlackOutlineBorder();

    return blackBorder;
  }

  public static Border getInternalFrameBorder(){
    if ( internalFrameBorder == null )
      internalFrameBorder = new BorderUIResource( new InternalFrameBorder() );

    return internalFrameBorder;
  }

  public static Border getFocusRectBorder(){
    if ( focusRectBorder == null )
      focusRectBorder = new FocusBorder();

    return focusRectBorder;
  }

  /**
   * Tabs share the segmented painting of SegmentedButtonBorder, again with the button margin
   * inside it.
   */
  public static Border getTabBorder(){
    if ( tabBorder == null )
      tabBorder = new BorderUIResource.CompoundBorderUIResource( new SegmentedButtonBorder(),
                                                                 new BasicBorders.MarginBorder() );

    return tabBorder;
  }

  public static Border getToggleButtonBorder(){
    if ( toggleButtonBorder == null )
      toggleButtonBorder = new BorderUIResource.CompoundBorderUIResource( new ToggleButtonBorder(),
                                                                          new BasicBorders.MarginBorder() );

    return toggleButtonBorder;
  }

  public static Border getFieldBorder(){
    if ( fieldBorder == null )
      fieldBorder = new BorderUIResource( new com.nokia.laf.borders.TextFieldBorder() );

    return fieldBorder;
  }

  public static Border getProgressBarBorder(){
    if ( progressBarBorder == null )
      progressBarBorder = new ProgressBarBorder();

    return progressBarBorder;
  }

  public static Border getButtonShadowBorder(){
    if ( buttonShadowBorder == null )
      buttonShadowBorder = new CompoundBorder( new ButtonShadowBorder(),
                                               new BasicBorders.MarginBorder() );

    return buttonShadowBorder;
  }

  public static Border getRoundedEdgeBorder(){
    if ( roundedEdgeBorder == null )
      roundedEdgeBorder = new CompoundBorder( new RoundedEdgeBorder(),
                                              new BasicBorders.MarginBorder() );

    return roundedEdgeBorder;
  }

  public static Border getIconBorder(){
    if ( iconBorder == null )
      iconBorder = new BorderUIResource( PanelBorders.createBorder( Palette.getBorderColor() ) );

    return iconBorder;
  }

  public static Border getEmptyBorder(){
    if ( emptyBorder == null )
      emptyBorder = BorderFactory.createEmptyBorder();

    return emptyBorder;
  }

  /**
   * Builds at most one border per distinct colour: the first call for a colour stores a new
   * border, and every later call with an equal colour returns that stored instance.
   */
  public static Border getColoredBorder( Color color ){
    if ( ! borderCache.containsKey( color ) )
      borderCache.put( color, new BorderUIResource( PanelBorders.createBorder( color ) ) );

    return (Border) borderCache.get( color );
  }

  public static Border getTextComponentBorder(){
    if ( textComponentBorder == null )
      textComponentBorder = new BorderUIResource.CompoundBorderUIResource(
                new com.nokia.laf.borders.TextComponentBorder(),
                new BasicBorders.MarginBorder()
              );

    return textComponentBorder;
  }

  public static Border getOutlineBorder(){
    if ( outlineBorder == null )
      outlineBorder = new BorderUIResource.CompoundBorderUIResource(
                new com.nokia.laf.borders.OutlineBorder(),
                new BasicBorders.MarginBorder()
              );

    return outlineBorder;
  }

  public static Border getInsetBorder(){
    if ( insetBorder == null )
      insetBorder = new BorderUIResource.CompoundBorderUIResource(
                new com.nokia.laf.borders.InsetBorder(),
                new BasicBorders.MarginBorder()
              );

    return insetBorder;
  }

  /**
   * Paints nothing; only the component's margin contributes insets.
   */
  public static Border getEmptyMarginBorder(){
    if ( emptyMarginBorder == null )
      emptyMarginBorder = new CompoundBorder(
                BorderFactory.createEmptyBorder(),
                new BasicBorders.MarginBorder()
              );

    return emptyMarginBorder;
  }

  public static Border getRaisedBorder(){
    if ( raisedBorder == null )
      raisedBorder = BorderFactory.createCompoundBorder(
                new com.nokia.laf.borders.RaisedBorder(),
                new BasicBorders.MarginBorder()
              );

    return raisedBorder;
  }

  /**
   * Pairs the shadow with the shared empty border from getEmptyBorder, so the shadow's own insets
   * are the only ones; building the shadow border also sets the shared cache's shadow size to 3.
   */
  public static Border getShadowBorder(){
    if ( shadowBorder == null )
      shadowBorder = new CompoundBorder( new ScreenshotShadowBorder(),
                                         getEmptyBorder() );

    return shadowBorder;
  }

  public static Border getMenuBorder(){
    if ( menuBorder == null )
      menuBorder = new BorderUIResource.CompoundBorderUIResource( new MenuBorder(),
                                                                  new BasicBorders.MarginBorder() );

    return menuBorder;
  }

  public static Border getMarginBorder(){
    if ( marginBorder == null )
      marginBorder = new BorderUIResource( new BasicBorders.MarginBorder() );

    return marginBorder;
  }

  public static Border getSeparatorBorder(){
    if ( separatorBorder == null )
      separatorBorder = new SeparatorBorder();

    return separatorBorder;
  }

  public static Border getPanelBorder(){
    if ( panelBorder == null )
      panelBorder = new BorderUIResource( new com.nokia.laf.PanelBorder() );

    return panelBorder;
  }

  public static Border getToolBarButtonBorder(){
    if ( toolBarButtonBorder == null )
      toolBarButtonBorder = new BorderUIResource.CompoundBorderUIResource( new ToolBarButtonBorder(),
                                                                           new BasicBorders.MarginBorder() );

    return toolBarButtonBorder;
  }

  /**
   * Unlike the other button borders, the inner part is AdaptiveMarginBorder, which shrinks the
   * default margin for compact buttons.
   */
  public static Border getToggleToolBorder(){
    if ( toggleToolBorder == null )
      toggleToolBorder = new BorderUIResource.CompoundBorderUIResource( new ToggleToolBorder(),
                                                                        new AdaptiveMarginBorder() );

    return toggleToolBorder;
  }

  public static Border getTabPaddingBorder(){
    if ( tabPaddingBorder == null )
      tabPaddingBorder = new BorderUIResource.CompoundBorderUIResource( new TabPaddingBorder(),
                                                                        new BasicBorders.MarginBorder() );

    return tabPaddingBorder;
  }

  /**
   * The inner EmptyBorder adds 3 pixels left and right, none at top or bottom.
   */
  public static Border getBeveledBorder(){
    if ( beveledBorder == null )
      beveledBorder = new BorderUIResource.CompoundBorderUIResource( new BeveledBorder(),
                                                                     new EmptyBorder(0,3,0,3) );

    return beveledBorder;
  }

  public static ScreenshotCache getScreenshotCache(){
    if ( screenshotCache == null )
      screenshotCache = new ScreenshotCache();

    return screenshotCache;
  }

  public static Border getTableBorder(){
    if ( tableBorder == null )
      tableBorder = new TableBorder();

    return tableBorder;
  }

  public static Border getViewportBorder(){
    if ( viewportBorder == null )
      viewportBorder = new BorderUIResource.CompoundBorderUIResource( new ViewportBorder(),
                                                                      new EmptyBorder(0,3,0,3) );

    return viewportBorder;
  }

  /**
   * From here to the end of the getters no instance is cached: each call returns a new border
   * object.
   */
  public static Border getCheckBoxBorder(){
    return new BorderUIResource.CompoundBorderUIResource( new com.nokia.laf.borders.IconBorder(),
                                                          new BasicBorders.MarginBorder() );
  }

  public static Border getDialogBorder(){
    return new com.nokia.laf.borders.RootPaneBorder();
  }

  public static Border getListCellBorder(){
    // One pixel above and below and four pixels on each side, painting nothing.
    return new BorderUIResource.EmptyBorderUIResource( 1, 4, 1, 4 );
  }

  public static Border getTreeCellBorder(){
    return new BorderUIResource.EmptyBorderUIResource( 1, 1, 1, 1 );
  }

  public static Border getMenuBarBorder(){
    // Matte border that paints a single one-pixel line along the bottom only.
    return new BorderUIResource.MatteBorderUIResource( 0, 0, 1, 0, Palette.SEPARATOR );
  }

  public static Border getPopupBorder(){
    return new BorderUIResource.CompoundBorderUIResource( new com.nokia.laf.borders.PopupBorder(),
                                                          new BasicBorders.MarginBorder() );
  }

  public static Border getPopupMenuBorder(){
    return new com.nokia.laf.borders.MenuBorder();
  }

  public static Border getScrollPaneBorder(){
    return new com.nokia.laf.borders.ScrollPaneBorder2();
  }

  public static Border getSliderBorder(){
    return new BorderUIResource.EmptyBorderUIResource( 0, 0, 0, 0 );
  }

  public static Border getSplitPaneBorder(){
    return new BorderUIResource.EmptyBorderUIResource( 0, 0, 0, 0 );
  }

  public static Border getTableHeaderBorder(){
    return new com.nokia.laf.borders.TableHeaderBorder();
  }

  public static Border getToolTipBorder(){
    return new com.nokia.laf.borders.ToolTipBorder();
  }

  /**
   * Reports insets that reserve room for a progress bar's label, either above the bar or beside it
   * to the right, plus extra room below; it paints nothing itself.
   */
  private static class ProgressBarBorder extends AbstractBorder implements UIResource {

    /**
     * Three client-property keys read by getBorderInsets, decoded with this class's key values.
     */
    private static final String[] KEYS = new String[] {
      key( "" ),
      key( "" ),
      key( "" )
    };

    private static String key( String encoded ){
      return Borders.decode( encoded, 39, 71, 90, 51, 17 );
    }

    @Override
    public Insets getBorderInsets( Component component, Insets insets ){
      // Every field is reset first because callers may pass in a reused Insets object still
      // holding values from an earlier call.
      insets.top = 0;
      insets.right = 0;
      insets.left = 0;
      insets.bottom = 0;

      // The cast makes this border usable only on JProgressBar; any other component raises
      // ClassCastException.
      JProgressBar bar = (JProgressBar) component;

      // Vertical bars always get zero insets, whatever their properties say.
      if ( bar.getOrientation() == JProgressBar.VERTICAL )
        return insets;

      // The third argument, true, is passed along with KEYS[2] when reading this boolean property.
      boolean labelBeside = ComponentProperties.getBoolean( bar, KEYS[2], true );
      FontMetrics fm = bar.getFontMetrics( bar.getFont() );

      // Room for a label above the bar
      if ( !labelBeside )
        insets.top += fm.getHeight() + 3;

      // The KEYS[0] property controls whether any label room beyond the top inset is reserved.
      if ( ComponentProperties.getBoolean( bar, KEYS[0] ) ){
        // Room for a label right of the bar
        if ( labelBeside ){
          // The right inset is 5 pixels plus the width of the KEYS[1] string in the bar's font; a
          // string 20 pixels wide gives 25.
          insets.right = 5 + bar.getFontMetrics( bar.getFont() ).stringWidth( KEYS[1] );

          if ( !NokiaLookAndFeel.enabled )
            return insets;
        }

        // With a font height of 15 and a descent of 3, the bottom inset becomes 6 + 3 + 15 = 24.
        insets.bottom = 6 + fm.getDescent() + fm.getHeight();
      }

      return insets;
    }

    @Override
    public Insets getBorderInsets( Component component ){
      // Starts from a fresh zeroed Insets so the four-field overload can fill it.
      return getBorderInsets( component, new Insets(0,0,0,0) );
    }

  }

  /**
   * Paints a button as one segment of a row of joined buttons: depending on client properties it
   * stretches its background and highlight past the clip so that some sides show no rounded end,
   * then adds a top shadow line and single edge lines.
   */
  private static class SegmentedButtonBorder extends com.nokia.laf.borders.ButtonBorder {

    /**
     * Twenty-seven keys for UIManager colours and client properties, indexed by position
     * throughout this class; the order of entries must not change.
     */
    private static final String[] KEYS = new String[] {
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" )
    };

    private static String key( String encoded ){
      return Borders.decode( encoded, 58, 117, 57, 84, 106 );
    }

    /**
     * Private, so only Borders itself creates these, through getTabBorder.
     */
    private SegmentedButtonBorder(){}

    @Override
    public Insets getBorderInsets( Component component ){
      return getBorderInsets( component, new Insets(0,0,0,0) );
    }

    @Override
    public Insets getBorderInsets( Component component, Insets insets ){
      boolean lafEnabled = NokiaLookAndFeel.enabled;

      // The parent class's insets are the result for non-JComponents, for the normal case, and
      // whenever the enabled flag is set.
      Insets margins = super.getBorderInsets( component, insets );

      if ( component instanceof JComponent ){
        // The button is normal when the integer read for KEYS[24], with 0 given as the fallback
        // argument, equals zero.
        boolean normal =
          ComponentProperties.getInteger( (JComponent) component, KEYS[24], Integer.valueOf(0) ).intValue() == 0;
        if ( !lafEnabled ){
          if ( normal )
            return margins;

          // The tab position is compared by equals against three keys; a null or unmatched value
          // leaves the insets as the parent computed them.
          Object tabPosition = ( (JComponent) component ).getClientProperty( KEYS[25] );

          boolean bottomTab = KEYS[26].equals( tabPosition );
          boolean topTab = KEYS[23].equals( tabPosition );
          boolean middleTab = KEYS[22].equals( tabPosition );

          // A bottom tab gets a one-pixel bottom inset, a top tab one pixel at top and bottom, and
          // a middle tab one pixel at the top.
          if ( bottomTab ){
            insets.bottom = 1;
            if ( !lafEnabled )
              return insets;
          }
          if ( topTab ){
            insets.bottom = 1;
            insets.top = 1;
            if ( !lafEnabled )
              return insets;
          }
          if ( middleTab ){
            insets.top = 1;
          }
          return insets;
        }
      }

      return margins;
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      // Works in four stages: read the button state, pick a colour, widen the painting rectangle
      // in the layout block, then paint the top line, background, highlight and edges in that
      // order, so each later layer covers the earlier ones.
      boolean lafEnabled = NokiaLookAndFeel.enabled;

      Graphics2D g2 = (Graphics2D) g;

      // The cast requires an AbstractButton; other components raise ClassCastException.
      AbstractButton button = (AbstractButton) component;
      ButtonModel model = button.getModel();

      Object tabPosition = button.getClientProperty( KEYS[17] );

      boolean buttonPressed = model.isPressed() && model.isArmed();
      boolean buttonSelected = model.isSelected();
      boolean mouseInside = model.isRollover();
      boolean focused = button.isFocusOwner() && button.isFocusPainted();
      // Buttons whose position property matches KEYS[21] or KEYS[20] skip the pressed top line in
      // paintTopEdge.
      boolean toolBarButton = KEYS[21].equals( tabPosition ) || KEYS[20].equals( tabPosition );

      Object buttonType = button.getClientProperty( KEYS[19] );
      boolean topAndBottomBorder = KEYS[16].equals( buttonType );
      boolean leftAndRightBorder = KEYS[18].equals( buttonType );
      boolean textArrow = KEYS[15].equals( buttonType );

      // The sides are removed when the integer read for KEYS[12], with 0 as the fallback argument,
      // equals zero.
      boolean removeSides = ComponentProperties.getInteger( button, KEYS[12], Integer.valueOf(0) ).intValue() == 0;

      UIManager.getColor( KEYS[14] );

      Color borderColor;
      // A disabled model always uses the inactive colour; an enabled one takes its colour from
      // pickBorderColor, which may return null.
      if ( model.isEnabled() ){
        borderColor = pickBorderColor( tabPosition, buttonPressed, buttonSelected, mouseInside, focused );
        if ( lafEnabled )
          borderColor = Palette.getInactiveColor();
      }
      else
        borderColor = Palette.getInactiveColor();

      // The background rectangle starts from the button's full size at the origin, not from the x,
      // y, width and height passed in.
      int gW = button.getWidth();
      int gH = button.getHeight();
      int gX = 0;
      int gY = 0;

      // Start and length of the top edge line
      int cornerWidth = 0;
      // cornerWidth is where the top line starts and edgeLength how long it runs; both are trimmed
      // below to match the visible corners.
      int edgeLength = width - 1;
      int cornerHeight = 12;

      // Labelled block: each break layout leaves it at once, so one button type takes only its own
      // adjustments.
      layout: {
        if ( topAndBottomBorder ){
          if ( removeSides ){
            // Adding 1000 to the width pushes the right end of the background far past the clip,
            // so that end shows no rounded corner and the button joins its neighbour.
            gW += 1000;
            cornerWidth = 5;
            edgeLength -= cornerWidth;
            if ( !lafEnabled )
              break layout;
          }

          // Growing the height by the 12-pixel corner height pushes the rounded bottom corners
          // below the visible area.
          gH += cornerHeight;
          cornerWidth = 5;
          edgeLength -= cornerWidth;
          if ( !lafEnabled )
            break layout;
        }

        if ( leftAndRightBorder ){
          if ( removeSides ){
            // Moving left by 1000 and widening by 2000 pushes both ends outside the clip, leaving
            // straight cut sides.
            gX -= 1000;
            gW += 2000;
            if ( !lafEnabled )
              break layout;
          }

          // Shifting up 12 and growing by 24 hides the rounded corners at both the top and the
          // bottom.
          gY -= cornerHeight;
          gH += 2 * cornerHeight;
          if ( !lafEnabled )
            break layout;
        }

        if ( textArrow ){
          if ( removeSides ){
            gX -= 1000;
            gW += 1000;
            // Compact buttons trim the line by 5 pixels, others by 6.
            edgeLength -= ComponentUtil.isCompact( button ) ? 5 : 6;
            if ( !lafEnabled )
              break layout;
          }

          gY -= cornerHeight;
          gH += cornerHeight;
          edgeLength -= ComponentUtil.isCompact( button ) ? 5 : 6;
          if ( lafEnabled ){
            cornerWidth += 6;
            edgeLength -= 12;
          }
        }
        else{
          // A plain button starts the line at x = 6 and shortens it by 12; with a width of 80 the
          // line runs from 6 to 6 + (79 - 12) = 73.
          cornerWidth += 6;
          edgeLength -= 12;
        }
      }

      paintTopEdge( g, model, buttonPressed, buttonSelected, toolBarButton,
                    topAndBottomBorder, removeSides, gW, cornerWidth, edgeLength );

      // Paint background
      if ( borderColor == null ){
        // A null colour happens only for a pressed or selected button whose position matches
        // neither tab key; it then gets the gradient colour array stored under KEYS[13].
        ButtonHelper.paintBackground( g, button, gX, gY, gW, gH, (Color[]) UIManager.get( KEYS[13] ) );
        if ( lafEnabled )
          ButtonHelper.paintBackground( g, button, gX, gY, gW, gH, new Color[] { borderColor } );
      }
      else
        ButtonHelper.paintBackground( g, button, gX, gY, gW, gH, new Color[] { borderColor } );

      // The highlight is painted after the background so that it lies on top of the fill.
      paintHighlightOverlay( x, y, width, height, g2, button, topAndBottomBorder, leftAndRightBorder, textArrow, removeSides );

      paintEdges( button, g, height, borderColor,
                  topAndBottomBorder, leftAndRightBorder, textArrow, removeSides );
    }

    /**
     * Chooses the background colour by priority: rollover wins over focus, focus over the idle
     * colour, and only a pressed or selected button looks at the tab position; null means no
     * single colour applies.
     */
    private static Color pickBorderColor( Object tabPosition, boolean buttonPressed, boolean buttonSelected, boolean mouseInside, boolean focused ){
      if ( mouseInside )
        return Palette.getRolloverColor();

      if ( focused )
        return UIManager.getColor( KEYS[11] );

      if ( !buttonPressed && !buttonSelected )
        return UIManager.getColor( KEYS[8] );

      if ( KEYS[6].equals( tabPosition ) )
        return UIManager.getColor( KEYS[9] );

      if ( KEYS[10].equals( tabPosition ) )
        return UIManager.getColor( KEYS[7] );

      return null;
    }

    /**
     * Draws the inner shadow lines near the top of a pressed or selected button that is not a
     * toolbar button; w is the line length worked out in paintBorder.
     */
    private void paintTopEdge( Graphics g, ButtonModel model, boolean buttonPressed, boolean buttonSelected, boolean toolBarButton,
                               boolean topAndBottomBorder, boolean removeSides, int width, int cornerWidth, int w ){
      boolean lafEnabled = NokiaLookAndFeel.enabled;

      if ( !toolBarButton && ( buttonPressed || buttonSelected ) ){
        if ( model.isEnabled() ){
          if ( removeSides ){
            g.setColor( UIManager.getColor( KEYS[4] ) );
            // Two stacked lines: the second at y = 3 starts one pixel further left and ends two
            // further right, from cornerWidth - 1 to cornerWidth + w + 2.
            g.drawLine( cornerWidth, 2, cornerWidth + w, 2 );
            g.setColor( UIManager.getColor( KEYS[3] ) );
            g.drawLine( cornerWidth - 1, 3, cornerWidth + w + 2, 3 );
            if ( !lafEnabled )
              return;
          }

          // With a top-and-bottom border the lines move down one pixel and in two pixels per side;
          // at a width of 80 the first line runs from x = 4 to 80 - 3 - 4 = 73 at y = 2.
          int yFix = topAndBottomBorder ? 1 : 0;
          int xFix = topAndBottomBorder ? 2 : 0;
          g.setColor( UIManager.getColor( KEYS[0] ) );
          g.drawLine( 2 + xFix, 1 + yFix, width - 3 - 2 * xFix, 1 + yFix );

          g.setColor( UIManager.getColor( KEYS[1] ) );
          if ( topAndBottomBorder ){
            g.drawLine( 2 + xFix, 2 + yFix, width - 1 - 2 * xFix, 2 + yFix );
            if ( !lafEnabled )
              return;
          }

          g.drawLine( 2 + xFix, 2 + yFix, width - 4 - 2 * xFix, 2 + yFix );

          if ( !lafEnabled )
            return;
        }

        // A disabled pressed or selected button reaches this line directly and gets a single
        // KEYS[2] line in place of the shadow pair.
        g.setColor( UIManager.getColor( KEYS[2] ) );
        g.drawLine( cornerWidth, 2, cornerWidth + w, 2 );
      }
    }

    /**
     * Sets the edge colour once, falling back to the palette border colour when no colour was
     * chosen, then draws vertical side edges for removed-side buttons and horizontal edges
     * otherwise.
     */
    private void paintEdges( AbstractButton button, Graphics g, int height, Color _borderColor,
                             boolean topAndBottomBorder, boolean leftAndRightBorder, boolean textArrow, boolean removeSides ){
      boolean mouseInside = button.getModel().isRollover();
      boolean focused = button.isFocusOwner() && button.isFocusPainted();

      g.setColor( _borderColor == null ? Palette.getBorderColor() : _borderColor );

      int width = button.getWidth();

      // Top-and-bottom and left-and-right buttons may draw a trailing edge; left-and-right and
      // text-arrow buttons always draw a leading edge.
      boolean trailingEdge = topAndBottomBorder || leftAndRightBorder;
      boolean leadingEdge = leftAndRightBorder || textArrow;

      if ( removeSides ){
        paintSideEdges( button, g, height, mouseInside, focused, width, trailingEdge, leadingEdge );
        if ( !NokiaLookAndFeel.enabled )
          return;
      }

      paintHorizontalEdges( button, g, height, mouseInside, focused, width, trailingEdge, leadingEdge );
    }

    /**
     * Draws the trailing edge along the bottom row from x = 2 to width - 3, and the leading edge
     * along the top row over the same span.
     */
    protected void paintHorizontalEdges( AbstractButton button, Graphics g, int height, boolean mouseInside, boolean focused,
                                         int width, boolean trailingEdge, boolean leadingEdge ){
      if ( trailingEdge ){
        if ( mouseInside )
          g.drawLine( 2, height - 1, width - 3, height - 1 );

        // A focused button draws the trailing edge only inside a TabButtonBar whose next button is
        // not rolled over, so two neighbouring separators never show together.
        if ( ( !mouseInside || NokiaLookAndFeel.enabled ) && focused && shouldPaintTabSeparator( button ) ){
          g.drawLine( 2, height - 1, width - 3, height - 1 );
        }
      }

      if ( leadingEdge ){
        if ( button.isSelected() ){
          // A selected button takes the first colour of the UIManager array under KEYS[5], which
          // must hold a non-empty Color array.
          g.setColor( ( (Color[]) UIManager.get( KEYS[5] ) )[ 0 ] );
        }

        g.drawLine( 2, 0, width - 3, 0 );
      }
    }

    /**
     * Draws the trailing edge in the right column and the leading edge in the left column, each
     * from y = 1 to height - 4.
     */
    protected void paintSideEdges( AbstractButton button, Graphics g, int height, boolean mouseInside, boolean focused,
                                   int width, boolean trailingEdge, boolean leadingEdge ){
      if ( trailingEdge ){
        if ( mouseInside )
          g.drawLine( width - 1, 1, width - 1, height - 4 );

        if ( ( !mouseInside || NokiaLookAndFeel.enabled ) && focused && shouldPaintTabSeparator( button ) ){
          g.drawLine( width - 1, 1, width - 1, height - 4 );
        }
      }

      if ( leadingEdge ){
        g.drawLine( 0, 1, 0, height - 4 );
      }
    }

    /**
     * True only when the parent is a TabButtonBar and that bar reports the following button as not
     * rolled over; buttons inside a TabButtonBar must be JToggleButtons because of the cast.
     */
    private boolean shouldPaintTabSeparator( AbstractButton button ){
      Container parent = button.getParent();
      if ( parent instanceof TabButtonBar &&
           ! ( (TabButtonBar) parent ).isNextButtonRollover( (JToggleButton) button ) ){
        return true;
      }
      else
      {
        return false;
      }
    }

    /**
     * Widens the highlight rectangle with the same 1000-pixel offsets as the background in
     * paintBorder, so the highlight hides the same ends; disabled buttons get no highlight.
     */
    private void paintHighlightOverlay( int x, int y, int width, int height, Graphics2D g2, AbstractButton button,
                                        boolean topAndBottomBorder, boolean leftAndRightBorder, boolean textArrow, boolean removeSides ){
      boolean lafEnabled = NokiaLookAndFeel.enabled;

      int _x = x;
      int _y = y;
      int _w = width;
      int _h = height;

      if ( !button.isEnabled() )
        return;

      if ( topAndBottomBorder ){
        if ( removeSides ){
          _w += 1000;
          if ( !lafEnabled ){
            PaintUtils.paintHighlight( g2, button, _x, _y, _w, _h );
            return;
          }
        }
        _h += 1000;
        if ( !lafEnabled ){
          PaintUtils.paintHighlight( g2, button, _x, _y, _w, _h );
          return;
        }
      }

      if ( leftAndRightBorder ){
        if ( removeSides ){
          _x -= 1000;
          _w += 2000;
          if ( !lafEnabled ){
            PaintUtils.paintHighlight( g2, button, _x, _y, _w, _h );
            return;
          }
        }

        _y -= 1000;
        _h += 2000;
        if ( !lafEnabled ){
          PaintUtils.paintHighlight( g2, button, _x, _y, _w, _h );
          return;
        }
      }

      if ( textArrow ){
        if ( removeSides ){
          _x -= 1000;
          _w += 1000;
          if ( lafEnabled ){
            _y -= 1000;
            _h += 1000;
          }
        }
        else{
          _y -= 1000;
          _h += 1000;
        }
      }

      PaintUtils.paintHighlight( g2, button, _x, _y, _w, _h );
    }

  }

  /**
   * Draws a drop shadow along the bottom and right edges, first laying down the screen strips held
   * in the shared ScreenshotCache and then fading lines in the shadow colour.
   */
  public static class ScreenshotShadowBorder extends com.nokia.laf.borders.BaseBorder {

    /**
     * Shadow depth in pixels; it is also the size of the bottom and right insets.
     */
    private int radius;

    /**
     * Alpha of the outer shadow lines; each of the inner lines is ALPHA_STEP lower than the one
     * before.
     */
    private static final int MAX_ALPHA = 160;
    private static final int ALPHA_STEP = 40;

    public ScreenshotShadowBorder( int radius ){
      super( new Insets(0,0,radius,radius) );
      this.radius = radius;
      // Every new border sets the shared cache's shadow size, so the most recently constructed
      // border's radius decides the size of later captures.
      getScreenshotCache().setShadowSize( radius );
    }

    public ScreenshotShadowBorder(){
      this( 3 );
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      boolean lafEnabled = NokiaLookAndFeel.enabled;

      g.translate( x, y );

      // Each strip is drawn only if a capture has stored it; after a failed capture both are null
      // and only the lines are painted.
      if ( getScreenshotCache().getBottomShadow() != null )
        g.drawImage( getScreenshotCache().getBottomShadow(), x, y + height - radius, component );

      if ( getScreenshotCache().getRightShadow() != null )
        g.drawImage( getScreenshotCache().getRightShadow(), x + width - radius, y, component );

      g.setColor( alphaColor( MAX_ALPHA ) );

      // The loop runs from offset = radius down to 0, radius + 1 passes, each drawing one bottom
      // line and the right-hand lines one pixel further in.
      int step = 0;
      int offset = radius;
      if ( lafEnabled || offset >= 0 ){
        do {
          // The innermost lines fade out
          if ( offset < 4 ){
            // With radius 3 every pass fades: alphas 120, 80, 40 and 0; with radius 6 the first
            // three lines keep 160 before the same fade.
            step++;
            int alpha = MAX_ALPHA - step * ALPHA_STEP;
            if ( alpha < 0 )
              alpha = 0;

            g.setColor( alphaColor( alpha ) );
          }

          // Bottom shadow
          g.drawLine( radius - 1 + step, height - offset, width - offset - 2, height - offset );

          // Right hand shadow
          g.drawLine( width - offset - 1, height - offset, width - offset - 1, height - offset - 1 );
          g.drawLine( width - offset, radius - 1 + step, width - offset, height - offset - 1 );

          offset--;
        } while ( offset >= 0 );
      }
    }

    /**
     * Builds a new Color from the shadow colour's red, green and blue with the given alpha.
     */
    private Color alphaColor( int alpha ){
      return new Color( Palette.SHADOW_COLOR.getRed(), Palette.SHADOW_COLOR.getGreen(), Palette.SHADOW_COLOR.getBlue(), alpha );
    }

  }

  /**
   * Draws a one-pixel bevel whose light and dark sides swap while a JButton is pressed and armed;
   * the cast requires a JButton.
   */
  private static class ButtonShadowBorder extends com.nokia.laf.borders.BaseBorder {

    public ButtonShadowBorder(){
      super( new Insets(1,1,1,1) );
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      ButtonModel model = ((JButton) component).getModel();

      boolean buttonPressed = model.isPressed() && model.isArmed();

      ColorUIResource white = NokiaLookAndFeel.getWhite();
      ColorUIResource topLeftColor;
      ColorUIResource bottomRightColor;

      // Pressed with the enabled flag off gives a dark top-left and white bottom-right; every
      // other case gives white top-left and the bevel shadow bottom-right.
      if ( buttonPressed ){
        topLeftColor = NokiaLookAndFeel.getControlDarkShadow();
        bottomRightColor = white;
        if ( NokiaLookAndFeel.enabled ){
          topLeftColor = white;
          bottomRightColor = Palette.BEVEL_SHADOW;
        }
      }
      else{
        topLeftColor = white;
        bottomRightColor = Palette.BEVEL_SHADOW;
      }

      PaintUtils.drawBevel( g, topLeftColor, bottomRightColor, x, y, width-1, height-1 );

      g.setColor( bottomRightColor );
      // Colours the single bottom-left pixel, at column 0 rather than x, with the bottom-right
      // colour.
      g.drawLine( 0, height-1, 0, height-1 );
    }

  }

  /**
   * Outlines only enabled components with a rounded shape of corner size 10 in the UIManager
   * colour under KEY; disabled components get no outline.
   */
  private static class RoundedEdgeBorder extends com.nokia.laf.borders.BaseBorder {

    private static final String KEY = Borders.decode( "", 92, 43, 108, 31, 65 );

    public RoundedEdgeBorder(){
      super( new Insets(1,1,1,1) );
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      JComponent jComponent = (JComponent) component;
      if ( jComponent.isEnabled() ){
        g.setColor( UIManager.getColor( KEY ) );
        // Only the right end is rounded; the left end lies outside the clip
        RectangularShape shape = PaintUtils.createRoundedShape( jComponent, x - 1000, 1, 1000 + width - 1, height - 2, 10 );
        ((Graphics2D) g).draw( shape );
      }
    }

  }

  /**
   * Gives top-level menus side insets and, while their popup is open, paints a fill that runs down
   * off the menu plus a curved corner piece that joins it to the popup.
   */
  private static class MenuBorder extends AbstractBorder {

    private static final String[] KEYS = new String[] {
      key( "" ),
      key( "" )
    };

    /**
     * Corner size in pixels; a top-level menu gets a left inset of 14 / 2 = 7 and a right inset of
     * 14.
     */
    private static int menuHeight = 14;

    private static String key( String encoded ){
      return Borders.decode( encoded, 35, 46, 45, 118, 4 );
    }

    @Override
    public Insets getBorderInsets( Component component ){
      return getBorderInsets( component, new Insets(0,0,0,0) );
    }

    @Override
    public Insets getBorderInsets( Component component, Insets insets ){
      // The cast requires a JMenu; other components raise ClassCastException.
      if ( ((JMenu) component).isTopLevelMenu() ){
        insets.bottom = 2;
        insets.top = 2;
        insets.bottom = 0;
        insets.left = menuHeight / 2;
        insets.right = menuHeight;
        if ( !NokiaLookAndFeel.enabled )
          return insets;
      }
      // Menus that are not top level, and top-level ones when the flag is set, get zero insets.
      insets.top = 0;
      insets.bottom = 0;
      insets.right = 0;
      insets.left = 0;
      return insets;
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      JMenu menu = (JMenu) component;

      ButtonModel model = menu.getModel();

      if ( menu.isTopLevelMenu() ){
        // Painting happens only for a top-level menu that is armed, selected or rolled over and
        // whose popup is showing.
        if ( model.isArmed() || model.isSelected() || model.isRollover() ){
          if ( menu.isPopupMenuVisible() ){
            Object antialiasingHint = PaintUtils.enableAntialiasing( g );

            Color[] backgroundColors = (Color[]) UIManager.get( KEYS[1] );

            // The fill runs 1000 pixels below the menu so that its bottom lies past the clip and
            // the shape reads as open towards the popup.
            LafUtil.paintMenuFill( (Graphics2D) g, backgroundColors,
                                             new Insets(1,4,8,4), x, y,
                                             width - menuHeight / 2, height + 1000, menuHeight );

            g.setColor( menu.getBackground() );

            // A 14-pixel square with one concave curved side, moved to the menu's bottom-right;
            // for a 60 by 20 menu it is translated to (49, 6).
            GeneralPath path = new GeneralPath();
            path.moveTo( 0.0f, 0.0f );
            path.lineTo( 0.0f, menuHeight );
            path.lineTo( menuHeight, menuHeight );
            path.quadTo( 0.0f, menuHeight, 0.0f, 0.0f );
            path.transform( AffineTransform.getTranslateInstance( width - menuHeight + 3, height - menuHeight ) );

            Color[] cornerColor = (Color[]) UIManager.get( KEYS[0] );
            // A 16 by 9 gradient from the KEYS[0] colours goes under the corner piece before the
            // piece is filled over it.
            PaintUtils.paintGradient( (Graphics2D) g, cornerColor,
                                      width - 11, height - 7, 16, 9 );

            ((Graphics2D) g).fill( path );
            // Restores the antialiasing hint saved by enableAntialiasing so that later painting
            // with this Graphics is not changed.
            PaintUtils.restoreAntialiasing( g, antialiasingHint );
          }
        }
      }
    }

  }

  /**
   * Like ToggleToolBorder but based on ButtonBorder, and a selected state alone does not show the
   * border in toolbar mode.
   */
  public static class ToolBarButtonBorder extends com.nokia.laf.borders.ButtonBorder {

    private static final String KEY = Borders.decode( "", 39, 74, 64, 54, 126 );

    public ToolBarButtonBorder(){}

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      if ( !( component instanceof AbstractButton ) )
        return;
      final AbstractButton b = (AbstractButton) component;
      final boolean toolBarRollover =
        Boolean.TRUE.equals( b.getClientProperty( KEY ) ) ||
        component.getParent() instanceof JToolBar;

      if ( !toolBarRollover ){
        super.paintBorder( component, g, x, y, width, height );
        return;
      }

      final ButtonModel model = b.getModel();
      final boolean pressed = model.isPressed() && model.isArmed();

      // Only rollover or a real press shows the border; selection does not.
      if ( model.isRollover() || pressed ){
        super.paintBorder( component, g, x, y, width, height );
      }
    }

  }

  /**
   * Margin border that keeps a button's explicitly set margin but swaps default margins for 6
   * pixels on each side, or 3 on compact components.
   */
  private static class AdaptiveMarginBorder extends EmptyBorder {

    private AdaptiveMarginBorder(){
      super( 6, 6, 6, 6 );
    }

    @Override
    public Insets getBorderInsets( Component component ){
      return getBorderInsets( component, new Insets(0,0,0,0) );
    }

    @Override
    public Insets getBorderInsets( Component component, Insets insets ){
      boolean lafEnabled = NokiaLookAndFeel.enabled;

      Insets margin = null;
      // Components that are not AbstractButtons have no margin and fall into the default branch.
      if ( component instanceof AbstractButton )
        margin = ( (AbstractButton) component ).getMargin();

      // Default margins are replaced, explicit ones are used as they are
      if ( margin == null || margin instanceof UIResource ){
        // Compact components get 3 pixels on every side.
        if ( ComponentUtil.isCompact( component ) ){
          insets.left = 3;
          insets.top = 3;
          insets.right = 3;
          insets.bottom = 3;
          if ( !lafEnabled )
            return insets;
        }
        // left, top, right and bottom are the EmptyBorder fields set to 6 by the constructor.
        insets.left = left;
        insets.top = top;
        insets.right = right;
        insets.bottom = bottom;
        if ( !lafEnabled )
          return insets;
      }

      // Copies the explicit margin field by field into the supplied Insets, rather than returning
      // the margin object itself.
      insets.left = margin.left;
      insets.top = margin.top;
      insets.right = margin.right;
      insets.bottom = margin.bottom;
      return insets;
    }

  }

  /**
   * Draws two one-pixel lines in the bottom two rows of the area, in colours looked up from
   * UIManager.
   */
  public static class SeparatorBorder extends com.nokia.laf.borders.BaseBorder {

    private Color topColor;
    private Color bottomColor;

    private static final String[] KEYS = new String[] {
      key( "" ),
      key( "" )
    };

    private static String key( String encoded ){
      return Borders.decode( encoded, 123, 19, 81, 58, 70 );
    }

    public SeparatorBorder(){
      // The bottom inset of 2 matches the two painted lines; the right inset of 16 adds space but
      // is not painted.
      super( new Insets(0,0,2,16) );
    }

    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ){
      // Both colours are looked up on the first paint and then kept by this instance, so a later
      // UIManager change does not reach it.
      if ( topColor == null ){
        topColor = UIManager.getColor( KEYS[0] );
        bottomColor = UIManager.getColor( KEYS[1] );
      }

      Color originalColor = g.getColor();

      // The translation is undone and the original colour restored afterwards, so the caller's
      // Graphics is left as it was found.
      g.translate( x, y );
      g.setColor( topColor );
      g.drawLine( 0, height-2, width-1, height-2 );
      g.setColor( bottomColor );
      g.drawLine( 0, height-1, width-1, height-1 );
      g.translate( -x, -y );

      g.setColor( originalColor );
    }

  }

  /**
   * Frames an internal frame with fixed insets, two pixels on the left, bottom and right and one
   * on top, in the active or inactive colour.
   */
  private static class InternalFrameBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets( Component component ){
      return getBorderInsets( component, new Insets(0,0,0,0) );
    }

    @Override
    public Insets getBorderInsets( Component component, Insets insets ){
      insets.left = 2;
      insets.bottom = 2;
      insets.right = 2;
      insets.top = 1;

      return insets;
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      // The cast requires a JInternalFrame; other components raise ClassCastException.
      JInternalFrame frame = (JInternalFrame) component;

      g.translate( x, y );
      Color oldColor = g.getColor();
      if ( frame != null && frame.isSelected() && frame.isEnabled() ){
        // Delegates to the cached coloured border and paints at 0, 0 because the Graphics has
        // already been translated by x, y.
        getColoredBorder( Palette.getBorderColor() ).paintBorder( component, g, 0, 0, width, height );

        // Shades along the border's inner edge
        g.setColor( Palette.FRAME_LEFT_SHADE );
        // A shade line down the inner left column and one along the inner bottom row.
        g.drawLine( 1, 1, 1, height-2 );
        g.setColor( Palette.FRAME_BOTTOM_SHADE );
        g.drawLine( 2, height-2, width-2, height-2 );

        if ( NokiaLookAndFeel.enabled )
          getColoredBorder( Palette.getInactiveColor() ).paintBorder( component, g, 0, 0, width, height );
      }
      else
        getColoredBorder( Palette.getInactiveColor() ).paintBorder( component, g, 0, 0, width, height );

      g.translate( -x, -y );
      g.setColor( oldColor );
    }

  }

  /**
   * Paints nothing and only reserves fixed insets: one pixel on top, two on each side, none at the
   * bottom.
   */
  private static class TabPaddingBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets( Component c ){
      return getBorderInsets( c, new Insets(0,0,0,0) );
    }

    @Override
    public Insets getBorderInsets( Component c, Insets insets ){
      insets.top = 1;
      insets.bottom = 0;
      insets.left = 2;
      insets.right = 2;
      return insets;
    }

  }

  /**
   * Holds the two screen strips that lie under a window's bottom and right shadow, plus the last
   * window and location captured.
   */
  public static class ScreenshotCache {

    private BufferedImage bottomShadow;
    private BufferedImage rightShadow;

    /**
     * Set by each ScreenshotShadowBorder constructor; 0 until one is built.
     */
    private int shadowSize;

    private Component lastWindow;
    private Point lastLocation;

    /**
     * Drops both strips, so shadow borders draw only their lines until the next successful
     * capture.
     */
    public void clear(){
      bottomShadow = null;
      rightShadow = null;
    }

    public Image getRightShadow(){
      return rightShadow;
    }

    public Image getBottomShadow(){
      return bottomShadow;
    }

    public void setShadowSize( int shadowSize ){
      this.shadowSize = shadowSize;
    }

    /**
     * Grabs the screen under the window's bottom and right shadow bands, sized from the window's
     * position and preferred size; for a window at (100, 50) sized 200 by 120 with shadow 3, the
     * strips are (100, 167, 200, 3) and (297, 50, 3, 117).
     */
    public void capture( JWindow component ){
      try{

        // A new Robot is created on each call.
        Robot robot = new Robot();

        int x = component.getX();
        int y = component.getY();

        Dimension size = component.getPreferredSize();

        bottomShadow = robot.createScreenCapture( new Rectangle(
                          x, y + size.height - shadowSize, // x, y
                          size.width, shadowSize // width, height
                       ) );

        rightShadow = robot.createScreenCapture( new Rectangle(
                          x + size.width - shadowSize, y, // x, y
                          shadowSize, size.height - shadowSize // width, height
                        ) );

        Point location = new Point( x, y );
        // The window and location are stored only when they differ from the last ones recorded.
        if ( component.equals( lastWindow ) && location.equals( lastLocation ) ){
          return;
        }

        lastWindow = component;
        lastLocation = location;
      }
      catch ( Exception exception ){
        // Any failure, such as a Robot that cannot be created, leaves both strips null.
        clear();
      }
    }

  }

  /**
   * A one-pixel rectangle in the border colour with a light-and-shadow bevel one pixel inside it,
   * matching the 2-pixel insets.
   */
  private static class BeveledBorder extends com.nokia.laf.borders.BaseBorder {

    public BeveledBorder(){
      super( new Insets(2,2,2,2) );
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      PaintUtils.drawRectangle( g, Palette.getBorderColor(), x, y, width - 1, height - 1 );
      PaintUtils.drawBevel( g, NokiaLookAndFeel.getWhite(), Palette.BEVEL_SHADOW, x + 1, y + 1, width - 3, height - 3 );
    }

  }

  /**
   * Frames a table on its left, right and bottom, and on top when no header is showing; a table
   * placed directly in a JViewport gets neither insets nor painting.
   */
  private static class TableBorder extends AbstractBorder implements UIResource {

    private static final String[] KEYS = new String[] {
      key( "" ),
      key( "" ),
      key( "" ),
      key( "" )
    };

    /**
     * One zeroed Insets object shared by every instance, returned for tables in a viewport and
     * used as scratch space when paintBorder checks the top inset.
     */
    private static Insets insets = new Insets(0,0,0,0);

    private static String key( String encoded ){
      return Borders.decode( encoded, 51, 95, 50, 40, 55 );
    }

    @Override
    public Insets getBorderInsets( Component component ){
      return getBorderInsets( component, new Insets(0,0,0,0) );
    }

    @Override
    public Insets getBorderInsets( Component component, Insets insets ){
      // These defaults are the result for any component that is not a JTable.
      insets.bottom = 1;
      insets.right = 1;
      insets.left = 1;
      insets.top = 0;

      if ( !( component instanceof JTable ) )
        return insets;

      if ( component.getParent() instanceof JViewport ){
        insets.left = 0;
        insets.right = 0;
        insets.bottom = 0;
        insets.top = 0;
        // Returns the shared static object rather than the Insets passed in.
        return TableBorder.insets;
      }

      JTable table = (JTable) component;
      JTableHeader tableHeader = table.getTableHeader();

      // A table without a header gets a top line.
      if ( tableHeader == null ){
        insets.top = 1;
        return insets;
      }

      // A header that is visible, has a positive size and is displayable already closes the top,
      // so the table's top inset drops to 0.
      if ( tableHeader.isVisible() && tableHeader.getHeight() > 0 && tableHeader.getWidth() > 0 && tableHeader.isDisplayable() ){
        insets.top = 0;
        if ( !NokiaLookAndFeel.enabled )
          return insets;
      }

      insets.top = 1;
      return insets;
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      if ( component.getParent() instanceof JViewport )
        return;

      g.translate( x, y );
      Object antialiasingHint = PaintUtils.enableAntialiasing( g );

      Color oldColor = g.getColor();

      g.setColor( UIManager.getColor( KEYS[1] ) );
      // Single pixels in the KEYS[1] colour at the two bottom corners.
      g.fillRect( 0, height - 1, 1, 1 );
      g.fillRect( width - 1, height - 1, 1, 1 );

      g.setColor( UIManager.getColor( KEYS[0] ) );
      g.drawLine( 0, 0, 0, height - 1 );
      g.drawLine( width - 1, 0, width - 1, height - 1 );

      // Reuses getBorderInsets to decide whether to draw the top line, so painting agrees with the
      // reported insets.
      if ( getBorderInsets( component, TableBorder.insets ).top > 0 )
        g.drawLine( 0, 0, width - 1, 0 );

      JTable table = (JTable) component;
      // An empty table draws its bottom line in a colour that depends on whether the table's own
      // left inset is positive.
      if ( table.getRowCount() == 0 ){
        if ( table.getInsets().left > 0 ){
          g.setColor( UIManager.getColor( KEYS[3] ) );
          if ( NokiaLookAndFeel.enabled )
            g.setColor( UIManager.getColor( KEYS[2] ) );
        }
        else
          g.setColor( UIManager.getColor( KEYS[2] ) );

        g.drawLine( 0, height - 1, width - 1, height - 1 );
      }

      g.translate( -x, -y );
      PaintUtils.restoreAntialiasing( g, antialiasingHint );

      g.setColor( oldColor );
    }

  }

  /**
   * Paints an inset frame blended against the parent's background, so the component must have a
   * parent when painted.
   */
  private static class ViewportBorder extends com.nokia.laf.borders.BaseBorder {

    public ViewportBorder(){
      super( new Insets(2,2,2,2) );
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      PaintUtils.paintInsetFrame( g, component.getParent().getBackground(), x, y, width, height );
    }

  }

  /**
   * Reports one pixel on every side and paints a black outline starting at 1, 1, measured from the
   * Graphics origin rather than from x, y.
   */
  private static class BlackOutlineBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets( Component component ){
      return getBorderInsets( component, new Insets(0,0,0,0) );
    }

    @Override
    public Insets getBorderInsets( Component component, Insets insets ){
      insets.bottom = 1;
      insets.right = 1;
      insets.left = 1;
      insets.top = 1;
      return insets;
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      g.setColor( Color.BLACK );
      PaintUtils.drawOutline( g, 1, 1, width - 2, height - 2 );
    }

  }

  /**
   * A rectangle in the theme's focus colour, with 6, 9, 6 and 11 pixel insets, shrunk for compact
   * components.
   */
  private static class FocusBorder extends com.nokia.laf.borders.BaseBorder {

    public FocusBorder(){
      super( new Insets(6,9,6,11) );
    }

    @Override
    public Insets getBorderInsets( Component component ){
      return getBorderInsets( component, new Insets(0,0,0,0) );
    }

    @Override
    public Insets getBorderInsets( Component component, Insets insets ){
      // Compact components get 4 pixels at top and bottom and 6 at the sides; the cast requires a
      // JComponent.
      if ( ComponentUtil.isCompact( (JComponent) component ) ){
        insets.top = 4;
        insets.left = 6;
        insets.bottom = 4;
        insets.right = 6;
        return insets;
      }
      return super.getBorderInsets( component, insets );
    }

    @Override
    public void paintBorder( Component component, Graphics g, int x, int y, int width, int height ){
      g.setColor( NokiaLookAndFeel.getCurrentTheme().getFocusColor() );
      // The rectangle covers the whole area, width - 1 by height - 1, so its right and bottom
      // lines fall on the last pixel column and row.
      g.drawRect( x, y, width-1, height-1 );
    }

  }

}
