/*
 * Customizes the Metal slider look: track and tick colors are read from UIManager into static
 * fields by the first installUI, and the track, fill, ticks and thumb are painted from UIManager
 * images, icons and colors. Display-only sliders lose keyboard actions, the base track mouse
 * listener and focus traversal keys. Every UIManager and client-property key comes from string
 * arrays built when the class loads, so each paint and install method needs those arrays in place
 * first. Many branches test the look and feel's global enabled flag; when it is set, a horizontal
 * slider often runs through the vertical code after its own.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.laf.painters.PaintedBackground;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.ComponentUtil;

/**
 * createUI makes one instance per slider, but the color and offset fields below are static, so all
 * instances share them.
 */
public class NokiaSliderUI extends MetalSliderUI {

  /**
   * Added only for sliders that are not display-only, or for display-only ones while the enabled
   * flag is set; uninstallListeners removes it.
   */
  protected MouseInputListener mouseListener = new SliderMouseHandler();

  /**
   * The static colors are filled while TRACKCOLOR is still null, so the values read by the first
   * installUI serve every later slider.
   */
  protected static Color TRACKCOLOR;
  protected static Color MINOR_TICK_COLOR;
  protected static Color MAJOR_TICK_COLOR;
  public static Color HIGHLIGH;
  public static Color SHADOW;
  public static Color BORDER;
  /**
   * Starting offset of each tick line from the edge of the tick area; installUI sets it to 2.
   */
  public static int TICK_OFFSET;

  /**
   * Installed and uninstalled together with mouseListener.
   */
  MouseTrackingHandler trackHelper = new MouseTrackingHandler();

  // UIManager keys, decoded once at class load.
  private static final String[] lookupStrings;

  static {
    // Each character is XORed with a key picked by its index modulo 5 (95, 87, 36, 14, 94 in
    // turn); for example, index 6 gives 6 % 5 = 1 and uses 87. The code below reads indexes 0 to
    // 21, so the array must keep these 22 entries in this order.
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int index = 0;
      while (index < chars.length) {
        int key;
        switch (index % 5) {
          case 0:
            key = 95;
            break;
          case 1:
            key = 87;
            break;
          case 2:
            key = 36;
            break;
          case 3:
            key = 14;
            break;
          default:
            key = 94;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      }
      // Interning makes equal keys share one String instance.
      decoded[n] = new String(chars).intern();
    }
    lookupStrings = decoded;
  }

  public static ComponentUI createUI(JComponent c) {
    // Each slider needs its own delegate, because the instance holds that slider's listeners and
    // trackHelper.
    return new NokiaSliderUI();
  }

  protected NokiaSliderUI() {
    super ();
  }

  /**
   * Skips installing the keyboard actions for display-only sliders.
   *
   * @param slider
   */
  @Override
  protected void installKeyboardActions(JSlider slider) {
    // A display-only slider gets none of the base key bindings.
    if (ComponentUtil.isDisplayOnly(slider)) {
      return;
    }
    super.installKeyboardActions(slider);
  }

  public void installUI(JComponent c) {
    // This null check loads the values once per class rather than once per slider, and sets
    // TICK_OFFSET in the same pass.
    if (TRACKCOLOR == null) {
      TRACKCOLOR = UIManager.getColor(lookupStrings[14]);
      MINOR_TICK_COLOR = UIManager.getColor(lookupStrings[15]);
      MAJOR_TICK_COLOR = UIManager.getColor(lookupStrings[19]);
      HIGHLIGH = UIManager.getColor(lookupStrings[17]);
      SHADOW = UIManager.getColor(lookupStrings[18]);
      BORDER = UIManager.getColor(lookupStrings[16]);
      TICK_OFFSET = 2;
    }
    // The base installUI then calls installListeners and installKeyboardActions below.
    super.installUI(c);
  }

  protected void installListeners(JSlider slider) {
    super.installListeners(slider);
    // True for display-only sliders. These lose the base trackListener, so clicks and drags on the
    // track no longer move the thumb, and they get the extra handlers only while the enabled flag
    // is set.
    boolean keepKeyNavigation = ComponentUtil.isDisplayOnly(slider);
    if (keepKeyNavigation) {
      slider.removeMouseListener(this.trackListener);
      slider.removeMouseMotionListener(this.trackListener); // its motion listener too...

      if (NokiaLookAndFeel.enabled) {
        this.trackHelper.install(slider);
        slider.addMouseListener(this.mouseListener);
      }
    }
    else {
      this.trackHelper.install(slider);
      slider.addMouseListener(this.mouseListener);
    }

    // Paired with the uninstall call in uninstallListeners.
    ListenerRegistry.getInstance().install(slider);
    // Turns focus traversal keys off for display-only sliders and on for all others.
    slider.setFocusTraversalKeysEnabled(!keepKeyNavigation);
  }

  /**
   * Tick length plus a fixed offset that depends on the orientation.
   */
  public int getTickLength() {
    // Assuming tickLength is 8, a horizontal slider reports 8 + 4 - 2 = 10 and a vertical one 8 +
    // 4 + 3 = 15.
    return slider.getOrientation() == slider.HORIZONTAL ?
        tickLength + 4 - 2 : tickLength + 4 + 3;
  }

  protected void uninstallListeners(JSlider slider) {
    super.uninstallListeners(slider);
    this.trackHelper.uninstall(slider);
    // This call runs even when installListeners never added the listener; AWT ignores removal of
    // an unregistered listener.
    slider.removeMouseListener(this.mouseListener);
    ListenerRegistry.getInstance().uninstall(slider);
  }

  /**
   * Returns the width of the track, one pixel narrower than in MetalSliderUI.
   *
   * @return the width of the track
   */
  protected int getTrackWidth() {
    // getThumbOverhang and the track bounds in paintTrack both use this width.
    return super.getTrackWidth() - 1;
  }

  /**
   * Uses a fixed 16x16 thumb.
   *
   * @return Dimension
   */
  protected Dimension getThumbSize() {
    Dimension d = new Dimension();
    d.width = 16;
    d.height = 16;
    return d;
  }

  /**
   * @return The length that the thumb should extend beyond the track
   */
  protected int getThumbOverhang() {
    if (slider.getOrientation() == JSlider.HORIZONTAL) {
      // With the 16-pixel thumb and a track width of 6, the overhang is (16 - 6) / 2 = 5. Integer
      // division drops an odd pixel, so a width of 7 gives 4.
      return (int) (getThumbSize().getHeight() - getTrackWidth()) / 2;
    }
    return (int) (getThumbSize().getWidth() - getTrackWidth()) / 2;
  }

  public void update(Graphics g, JComponent c) {
    // This will paint the background.
    if (c.isOpaque()) {
      if (c.getBackground() instanceof PaintedBackground) {
        PaintedBackground bg = (PaintedBackground)c.getBackground();

        bg.prepare(g, c);

        bg.paint(g, c, c.getWidth(), c.getHeight());

        if(NokiaLookAndFeel.enabled) {
          PaintUtils.paintBackground(c, g);
        }
      }
      else {
        // This will paint the background.
        PaintUtils.paintBackground(c, g);
      }
    }

    paint(g, c);
  }

  protected void paintHorizontalLabel(Graphics g, int l, Component c) {
    // Null label components are skipped. A foreground still owned by the look and feel (a
    // UIResource) is replaced with the theme's control-info color, so colors set by the
    // application are kept.
    if (c != null) {
      if (c.getForeground() instanceof UIResource) c.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
      super.paintHorizontalLabel(g,l,c);
    }
  }

    protected void paintVerticalLabel(Graphics g, int l, Component c) {
    if (c != null) {
      // Same rule as paintHorizontalLabel, applied to vertical labels.
      if (c.getForeground() instanceof UIResource) c.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
      super.paintVerticalLabel(g,l,c);
    }
  }

  /**
   * Paints the track from images, then the filled portion of the slider.
   *
   * @param g the graphics object to be used
   */
  public void paintTrack(Graphics g) {
    boolean isStyled = NokiaLookAndFeel.enabled;
    ImageIcon trackSegment;
    ImageIcon repeatTrackSegment;
    ImageIcon endTrackSegment;
    // For a vertical left-to-right slider, this places the track against the right edge of
    // trackRect, less the overhang. With the enabled flag set, or in right-to-left, the track sits
    // overhang pixels from the left.
    boolean droppedDown = ComponentUtil.isLeftToRight(slider);
    // -------------------
    // Compute the track bounds.
    // -------------------
    g.translate(trackRect.x, trackRect.y);
    int trackLeft = 0;
    int trackTop = 0;
    int trackBottom;
    int trackRight;

    // The labeled block lets a horizontal slider exit early. With the enabled flag set, it falls
    // through, and its left, right and bottom are recomputed as for a vertical slider, keeping the
    // horizontal trackTop.
    bounds:
    {
      if (slider.getOrientation() == JSlider.HORIZONTAL) {
        // Example: trackRect height 20, overhang 5 and track width 6 give a bottom of 14 and a top
        // of 9.
        trackBottom = trackRect.height - 1 - getThumbOverhang();
        trackTop = trackBottom - (getTrackWidth() - 1);
        trackRight = trackRect.width - 1;

        if (!isStyled) {
          break bounds;
        }
      }
      if (droppedDown) {
        trackLeft = trackRect.width - getThumbOverhang() - getTrackWidth();
        trackRight = trackRect.width - getThumbOverhang() - 1;
        if (isStyled) {
          trackLeft = getThumbOverhang();
          trackRight = getThumbOverhang() + getTrackWidth() - 1;
        }
      }
      else {
        trackLeft = getThumbOverhang();
        trackRight = getThumbOverhang() + getTrackWidth() - 1;
      }
      trackBottom = trackRect.height - 1;
    }

    int btnOffset = -2;

    track:
    {
      // Disabled and display-only sliders use the first image set, and so do enabled ones when the
      // enabled flag is set. Otherwise enabled sliders use the second set.
      if (slider.getOrientation() == JSlider.HORIZONTAL) {
        // Paints the 'slot' in horizontal sliders.
        if (!(slider.isEnabled()) || ComponentUtil.isDisplayOnly(slider)) {
          trackSegment = (ImageIcon)UIManager.get(lookupStrings[6]);
          repeatTrackSegment = (ImageIcon)UIManager.get(lookupStrings[11]);
          endTrackSegment = (ImageIcon)UIManager.get(lookupStrings[8]);
        }
        else {
          trackSegment = (ImageIcon)UIManager.get(lookupStrings[0]);
          repeatTrackSegment = (ImageIcon)UIManager.get(lookupStrings[12]);
          endTrackSegment = (ImageIcon)UIManager.get(lookupStrings[1]);
          if (isStyled) {
            trackSegment = (ImageIcon)UIManager.get(lookupStrings[6]);
            repeatTrackSegment = (ImageIcon)UIManager.get(lookupStrings[11]);
            endTrackSegment = (ImageIcon)UIManager.get(lookupStrings[8]);
          }
        }

        // The first image is stretched across the track, raised by btnOffset. The second is drawn
        // at its own size at trackLeft, and the third at its own size from trackRight - 1.
        g.drawImage(trackSegment.getImage(), trackLeft, trackTop + btnOffset, trackRight - trackLeft - 1, trackSegment.getIconHeight(), null);
        g.drawImage(repeatTrackSegment.getImage(), trackLeft, trackTop + btnOffset, repeatTrackSegment.getIconWidth(), repeatTrackSegment.getIconHeight(), null);
        g.drawImage(endTrackSegment.getImage(), trackRight - 1, trackTop + btnOffset , endTrackSegment.getIconWidth(), endTrackSegment.getIconHeight(), null);

        // With the enabled flag set, horizontal sliders continue and also paint the vertical
        // images.
        if (!isStyled) {
          break track;
        }
      }
      // Paints the 'slot' in vertical sliders.
      if (!(slider.isEnabled()) || ComponentUtil.isDisplayOnly(slider)) {
        trackSegment = (ImageIcon)UIManager.get(lookupStrings[5]);
        repeatTrackSegment = (ImageIcon)UIManager.get(lookupStrings[2]);
        endTrackSegment = (ImageIcon)UIManager.get(lookupStrings[7]);
      }
      else {
        trackSegment = (ImageIcon)UIManager.get(lookupStrings[13]);
        repeatTrackSegment = (ImageIcon)UIManager.get(lookupStrings[9]);
        endTrackSegment = (ImageIcon)UIManager.get(lookupStrings[3]);
        if (isStyled) {
          trackSegment = (ImageIcon)UIManager.get(lookupStrings[5]);
          repeatTrackSegment = (ImageIcon)UIManager.get(lookupStrings[2]);
          endTrackSegment = (ImageIcon)UIManager.get(lookupStrings[7]);
        }
      }
      // The body is stretched to trackBottom - trackTop - 1 pixels high, the second image starts
      // one pixel above trackTop, and the third starts 5 pixels above trackBottom.
      g.drawImage(trackSegment.getImage(), trackLeft, trackTop, trackSegment.getIconWidth(), (trackBottom - trackTop) - 1, null);
      g.drawImage(repeatTrackSegment.getImage(), trackLeft, trackTop - 1, repeatTrackSegment.getIconWidth(), repeatTrackSegment.getIconHeight(), null);
      g.drawImage(endTrackSegment.getImage(), trackLeft, trackBottom - 5, endTrackSegment.getIconWidth(), endTrackSegment.getIconHeight(), null);
    }

    // -------------------
    // Paint the filled portion of the slider.
    // -------------------

    if (filledSlider) {
      int fillTop;
      int fillBottom;
      int fillLeft;
      int fillRight;

      // For horizontal sliders, the fill runs from the track start to the thumb centre, or from
      // the centre to the track end when inverted. With the enabled flag set, these values are
      // overwritten by the vertical computation below.
      fill:
      {
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
          // The centre is measured in the translated track coordinates. For example, thumbRect.x
          // 50, width 16 and trackRect.x 10 give 50 + 8 - 10 = 48.
          int middleOfThumb = thumbRect.x + thumbRect.width / 2 - trackRect.x;
          fillTop = !(slider.isEnabled()) ? trackTop : trackTop - 1;
          fillBottom = !(slider.isEnabled()) ? trackBottom - 1 : trackBottom - 1;

          if (!drawInverted()) {
            fillLeft = !(slider.isEnabled()) ? trackLeft : trackLeft + 1;
            fillRight = middleOfThumb;
            if (!isStyled) {
              break fill;
            }
          }
          fillLeft = middleOfThumb;
          fillRight = !(slider.isEnabled()) ? trackRight - 1 : trackRight - 2;
          if (!isStyled) {
            break fill;
          }
        }
        int middleOfThumb = thumbRect.y + thumbRect.height / 2 - trackRect.y;
        fillLeft = !(slider.isEnabled()) ? trackLeft : trackLeft;
        fillRight = !(slider.isEnabled()) ? trackRight - 1 : trackRight + 1;

        // Non-inverted vertical fill runs from the thumb centre to the bottom. With the enabled
        // flag set, it runs from the top to the centre, as in the inverted case.
        if (!drawInverted()) {
          fillTop = middleOfThumb;
          fillBottom = !(slider.isEnabled()) ? trackBottom - 1 : trackBottom;
          if (isStyled) {
            fillTop = !(slider.isEnabled()) ? trackTop : trackTop + 1;
            fillBottom = middleOfThumb;
          }
        }
        else {
          fillTop = !(slider.isEnabled()) ? trackTop : trackTop + 1;
          fillBottom = middleOfThumb;
        }
      }
      // Only enabled sliders get a fill; disabled ones show the track images alone.
      if (slider.isEnabled()) {
        g.setColor(TRACKCOLOR);
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
          g.fillRect(fillLeft, fillTop, fillRight - fillLeft, fillBottom - fillTop + 1);
          // The oval's diameter is the track height, drawn at the track's start.
          g.fillOval(trackLeft, trackTop, trackBottom - trackTop, trackBottom - trackTop);

          g.setColor(UIManager.getColor(lookupStrings[4]));

          // The inset rectangle and the oval 7 pixels above trackBottom, sized to the track width,
          // are drawn in the newly set color only when the enabled flag is set.
          if (isStyled) {
            g.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop - 3);
            g.fillOval(trackLeft + 2, trackBottom - 7, trackRight - trackLeft, trackRight - trackLeft);
            g.setColor(UIManager.getColor(lookupStrings[10]));
          }
        }
        // Start of vertical rect
        else {
          // Vertical sliders always draw the inset rectangle, one pixel in from the fill, and the
          // oval near the bottom.
          g.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop - 3);
          g.fillOval(trackLeft + 2, trackBottom - 7, trackRight - trackLeft, trackRight - trackLeft);
          g.setColor(UIManager.getColor(lookupStrings[10]));
        }
      }
    }

    // Undoes the earlier translate so later painting uses slider coordinates.
    g.translate( -trackRect.x, -trackRect.y);

  }

  public void setThumbLocation(int x, int y) {
    super.setThumbLocation(x, y);
    // After each thumb move, vertical sliders repaint the whole slider on top of the base method's
    // thumb-area repaint.
    if (slider.getOrientation() == JSlider.VERTICAL) {
      slider.repaint();
    }
  }

  protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
    // For both minor and major ticks, enabled sliders use MAJOR_TICK_COLOR and disabled ones use
    // MINOR_TICK_COLOR.
    g.setColor(slider.isEnabled() ? MAJOR_TICK_COLOR : MINOR_TICK_COLOR);
    // A minor tick is half a major one. With tickLength 8 and offset 2, a minor tick spans 2 to 5
    // and a major tick spans 2 to 9.
    g.drawLine(x, TICK_OFFSET, x, TICK_OFFSET + (tickLength / 2) - 1);
  }

  protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
    g.setColor(slider.isEnabled() ? MAJOR_TICK_COLOR : MINOR_TICK_COLOR);
    g.drawLine(x,TICK_OFFSET,x,TICK_OFFSET+ (tickLength-1));
  }

  protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
    g.setColor(slider.isEnabled() ? MAJOR_TICK_COLOR : MINOR_TICK_COLOR);
    // Left-to-right sliders draw from TICK_OFFSET. Right-to-left sliders draw from 0 to half of
    // tickLength, and so do left-to-right sliders as a second line when the enabled flag is set.
    if (ComponentUtil.isLeftToRight(slider)) {
      g.drawLine(TICK_OFFSET, y, TICK_OFFSET + (tickLength / 2) - 1, y);
      if (!NokiaLookAndFeel.enabled) {
        return;
      }
    }
    g.drawLine(0, y, tickLength / 2, y);
  }

  protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
    g.setColor(slider.isEnabled() ? MAJOR_TICK_COLOR : MINOR_TICK_COLOR);
    // Same layout as the minor tick, at full tickLength.
    if (ComponentUtil.isLeftToRight(slider)) {
      g.drawLine(TICK_OFFSET, y, TICK_OFFSET + tickLength-1, y);
      if (!NokiaLookAndFeel.enabled) {
        return;
      }
    }
    g.drawLine(0, y, tickLength, y);
  }

  /**
   * Paints the thumb with an icon that depends on the orientation.
   *
   * @param g the graphics object being used
   */
  public void paintThumb(Graphics g) {
    // Horizontal sliders paint the horizontal thumb icon. With the enabled flag set, they also
    // paint the vertical icon over it at the same spot.
    if (slider.getOrientation() == JSlider.HORIZONTAL) {
      UIManager.getIcon(lookupStrings[21]).paintIcon(slider, g, thumbRect.x, thumbRect.y);
      if (!NokiaLookAndFeel.enabled) {
        return;
      }
    }
    UIManager.getIcon(lookupStrings[20]).paintIcon(slider, g, thumbRect.x, thumbRect.y);
  }

  //-----------------------------------------------------------------------
  //  SliderMouseHandler--marks the slider as pressed while the mouse is down
  //-----------------------------------------------------------------------
  public class SliderMouseHandler extends MouseInputAdapter {

    private static final String[] lookupStrings;

    static {
      // Built the same way as the outer keys, with the cycle 78, 27, 29, 59, 62. Index 0 is set on
      // press and index 1 on release.
      String[] encoded = {"", ""};
      String[] decoded = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
        char[] chars = encoded[n].toCharArray();
        int index = 0;
        while (index < chars.length) {
          int key;
          switch (index % 5) {
            case 0:
              key = 78;
              break;
            case 1:
              key = 27;
              break;
            case 2:
              key = 29;
              break;
            case 3:
              key = 59;
              break;
            default:
              key = 62;
              break;
          }
          chars[index] = (char) (chars[index] ^ key);
          index++;
        }
        decoded[n] = new String(chars).intern();
      }
      lookupStrings = decoded;
    }

    public void mouseEntered(MouseEvent e) {
      // Forwards to mouseMoved, which MouseInputAdapter leaves empty, so entering has no effect in
      // this class.
      this.mouseMoved(e);
    }

    public void mousePressed(MouseEvent e) {
      // Repaints at once so the press shows immediately.
      slider.putClientProperty(lookupStrings[0], Boolean.valueOf(true));
      slider.repaint();
    }

    public void mouseReleased(MouseEvent e) {
      super.mouseReleased(e);
      // Sets the second client property to false without a repaint.
      slider.putClientProperty(lookupStrings[1], Boolean.valueOf(false));
    }

  }
}
