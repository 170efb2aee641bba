/*
 * Provides a Swing slider look built on the Metal slider UI. The track is drawn from image icons
 * looked up in UIManager, the filled part is painted in a flat color, the thumb is a fixed 16x16
 * icon, and ticks are drawn as custom lines. Shared static colors are read from UIManager once,
 * when the first instance is installed, and every later instance reuses them. How listeners are
 * installed depends on whether the slider is read-only and on the global compatibility mode. In
 * compatibility mode the painters draw both the horizontal and the vertical artwork, so horizontal
 * sliders get the vertical pieces layered on top.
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

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.GradientPainter;
import com.nokia.laf.util.UIRefreshListener;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaSliderUI extends MetalSliderUI
{
  /**
   * These static colors are shared by every instance. A null fillColor means they have not been
   * loaded yet.
   */
  protected static Color fillColor;
  protected static Color disabledTickColor;
  protected static Color enabledTickColor;
  public static Color shadowColor;
  public static Color highlightColor;
  public static Color controlColor;
  public static int tickOffset;
  /**
   * Added together with sliderHelper in installListeners and removed in uninstallListeners.
   */
  protected MouseInputListener mouseHandler = new SliderMouseHandler();
  SliderHelper sliderHelper = new SliderHelper();

  /**
   * Each slider gets its own instance, because the mouse handler, the helper and Metal's
   * per-slider state are instance fields.
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new NokiaSliderUI();
  }

  protected NokiaSliderUI()
{
  }

  protected void installKeyboardActions(JSlider slider)
{
    // Read-only sliders get no keyboard bindings, so arrow keys cannot change their value.
    if (ComponentUtil.isReadOnly(slider)) return;
    super.installKeyboardActions(slider);
  }

  public void installUI(JComponent c)
{
    // The colors load only once, keyed on fillColor. Later changes to these UIManager colors are
    // not picked up by this method.
    if (fillColor == null)
    {
      fillColor = UIManager.getColor(uiKeys[5]);
      disabledTickColor = UIManager.getColor(uiKeys[6]);
      enabledTickColor = UIManager.getColor(uiKeys[4]);
      shadowColor = UIManager.getColor(uiKeys[3]);
      highlightColor = UIManager.getColor(uiKeys[7]);
      controlColor = UIManager.getColor(uiKeys[2]);
      // Pixel gap from the edge of the tick area to where each tick line starts.
      tickOffset = 2;
    }
    super.installUI(c);
  }

  protected void installListeners(JSlider slider)
{
    super.installListeners(slider);
    boolean readOnly;
    // The assignment inside the condition keeps the flag for the focus-key setting at the end.
    if (readOnly = ComponentUtil.isReadOnly(slider))
    {
      // Removing Metal's track listener stops clicks and drags from moving the thumb.
      slider.removeMouseListener(trackListener);
      slider.removeMouseMotionListener(trackListener);
      // Read-only sliders get the helper and mouse handler only in compatibility mode.
      if (Flags.compatibilityMode != 0)
      {
        sliderHelper.install(slider);
        slider.addMouseListener(mouseHandler);
      }
    }
    else
    {
      sliderHelper.install(slider);
      slider.addMouseListener(mouseHandler);
    }
    UIRefreshListener.getInstance().register(slider);
    // Editable sliders keep Tab traversal. Read-only sliders turn it off, so Tab events go to the
    // slider instead of moving focus.
    slider.setFocusTraversalKeysEnabled(!readOnly);
  }

  public int getTickLength()
  {
    // Horizontal (orientation 0) adds 2 and vertical adds 7. For example, a tickLength of 6 gives
    // 8 and 13.
    return slider.getOrientation() == 0 ? tickLength + 4 - 2 : tickLength + 4 + 3;
  }

  protected void uninstallListeners(JSlider slider)
{
    // removeMouseListener does nothing for a listener that was never added, so this also runs for
    // read-only sliders that skipped installation.
    super.uninstallListeners(slider);
    sliderHelper.uninstall(slider);
    slider.removeMouseListener(mouseHandler);
    UIRefreshListener.getInstance().unregister(slider);
  }

  protected int getTrackWidth()
  {
    // One pixel narrower than Metal's track. This also changes the overhang and the track
    // coordinates in paintTrack.
    return super.getTrackWidth() - 1;
  }

  protected Dimension getThumbSize()
  {
    Dimension size = new Dimension();
    size.width = 16;
    size.height = 16;

    return size;
  }

  /**
   * Half of the amount by which the thumb is wider than the track across the slider. For example,
   * thumb 16 and track 7 give (16 - 7) / 2 = 4, truncated.
   */
  protected int getThumbOverhang() {
    if (slider.getOrientation() == 0)
    {
      return (int)(getThumbSize().getHeight() - getTrackWidth()) / 2;
    }

    return (int)(getThumbSize().getWidth() - getTrackWidth()) / 2;
  }

  public void update(Graphics g, JComponent c)
  {
    // Non-opaque sliders skip the background, so the parent shows through.
    if (c.isOpaque()) {
      if ((c.getBackground() instanceof BackgroundPainter))
      {
        BackgroundPainter painter = (BackgroundPainter)c.getBackground();
        painter.prepare(g, c);
        painter.paint(g, c, c.getWidth(), c.getHeight());
        // In compatibility mode the gradient container background is painted over the painter's
        // output.
        if (Flags.compatibilityMode != 0)
        {
          GradientPainter.paintContainerBackground(c, g);
        }
      }
      else
      {
        GradientPainter.paintContainerBackground(c, g);
      }
    }
    paint(g, c);
  }

  protected void paintHorizontalLabel(Graphics g, int y, Component labelComp)
  {
    if (labelComp == null) return;

    // Only default (UIResource) foregrounds are replaced, so a label color set by the application
    // is kept. The theme color is reapplied on every paint.
    if ((labelComp.getForeground() instanceof UIResource))
    {
      labelComp.setForeground(Flags.getCurrentTheme().getControlInfo());
    }
    super.paintHorizontalLabel(g, y, labelComp);
  }

  protected void paintVerticalLabel(Graphics g, int x, Component labelComp)
  {
    if (labelComp == null) return;

    if ((labelComp.getForeground() instanceof UIResource))
    {
      labelComp.setForeground(Flags.getCurrentTheme().getControlInfo());
    }
    super.paintVerticalLabel(g, x, labelComp);
  }

  public void paintTrack(Graphics g)
  {
    int x1 = 0; int x2 = 0; int y1 = 0; int y2 = 0;
  boolean PhoneMode = Flags.compatibilityMode != 0;
  boolean RTL = ComponentUtil.isRightToLeft((Component) slider);

    // From here on, all coordinates are relative to trackRect.
    g.translate(trackRect.x, trackRect.y);
    // A horizontal track sits at the bottom of trackRect, raised by the overhang. For example,
    // height 20, overhang 4 and track 7 give y2 = 15 and y1 = 9.
    if (slider.getOrientation() == 0) {
      y2 = trackRect.height - 1 - getThumbOverhang();
      y1 = y2 - (getTrackWidth() - 1);
      x2 = trackRect.width - 1;
    }
    // Vertical geometry also runs for horizontal sliders in compatibility mode, overwriting x1, x2
    // and y2. The band spans the full height.
    if ((slider.getOrientation() != 0) || (PhoneMode)) {
      if (RTL) {
        // Right-to-left places the band against the right edge. For example, width 20, overhang 4
        // and track 7 give x1 = 9 and x2 = 15. Compatibility mode moves it back to the left.
        x1 = trackRect.width - getThumbOverhang() - getTrackWidth();
        x2 = trackRect.width - getThumbOverhang() - 1;

        if (PhoneMode) {
          x1 = getThumbOverhang();
          x2 = getThumbOverhang() + getTrackWidth() - 1;
        }
      }
      else
      {
        x1 = getThumbOverhang();
        x2 = getThumbOverhang() + getTrackWidth() - 1;
      }
      y2 = trackRect.height - 1;
    }
    ImageIcon head;
    if (slider.getOrientation() == 0)
    {
            ImageIcon tail;
      ImageIcon middle;
      // Enabled, editable sliders use one icon set. Disabled or read-only sliders, and enabled
      // ones in compatibility mode, share a second set.
      if (slider.isEnabled() && !ComponentUtil.isReadOnly(slider))
      {
        middle = (ImageIcon)UIManager.get(uiKeys[14]);
        head = (ImageIcon)UIManager.get(uiKeys[15]);
        tail = (ImageIcon)UIManager.get(uiKeys[12]);
        if (PhoneMode)
        {
          middle = (ImageIcon)UIManager.get(uiKeys[17]);
          head = (ImageIcon)UIManager.get(uiKeys[13]);
          tail = (ImageIcon)UIManager.get(uiKeys[18]);
        }
      }
      else
      {
        middle = (ImageIcon)UIManager.get(uiKeys[17]);
        head = (ImageIcon)UIManager.get(uiKeys[13]);
        tail = (ImageIcon)UIManager.get(uiKeys[18]);
      }
      // The middle is stretched between the caps: head at x1, tail at x2 - 1, all 2 px above the
      // band top.
      g.drawImage(middle.getImage(), x1, y1 - 2, x2 - x1 - 1, middle.getIconHeight(), null);
      g.drawImage(head.getImage(), x1, y1 - 2, head.getIconWidth(), head.getIconHeight(), null);
      g.drawImage(tail.getImage(), x2 - 1, y1 - 2, tail.getIconWidth(), tail.getIconHeight(), null);
    }
    if ((slider.getOrientation() != 0) || (PhoneMode))
    {
            ImageIcon tail;
      ImageIcon middle;
      if (slider.isEnabled() && !ComponentUtil.isReadOnly(slider))
      {
        middle = (ImageIcon)UIManager.get(uiKeys[19]);
        head = (ImageIcon)UIManager.get(uiKeys[9]);
        tail = (ImageIcon)UIManager.get(uiKeys[11]);
        if (PhoneMode)
        {
          middle = (ImageIcon)UIManager.get(uiKeys[8]);
          head = (ImageIcon)UIManager.get(uiKeys[16]);
          tail = (ImageIcon)UIManager.get(uiKeys[21]);
        }
      }
      else
      {
        middle = (ImageIcon)UIManager.get(uiKeys[8]);
        head = (ImageIcon)UIManager.get(uiKeys[16]);
        tail = (ImageIcon)UIManager.get(uiKeys[21]);
      }
      // The middle is stretched vertically. The head sits 1 px above y1 and the tail 5 px above
      // the bottom.
      g.drawImage(middle.getImage(), x1, y1, middle.getIconWidth(), y2 - y1 - 1, null);
      g.drawImage(head.getImage(), x1, y1 - 1, head.getIconWidth(), head.getIconHeight(), null);
      g.drawImage(tail.getImage(), x1, y2 - 5, tail.getIconWidth(), tail.getIconHeight(), null);
    }

    // filledSlider comes from Metal, which reads it from the slider's client property.
    if (filledSlider)
    {
            int xx1 = 0;
      int xx2 = 0;
      int yy1 = 0;
      int yy2 = 0;
            int x = 0; int y = 0; int r = 0; int b2 = 0;

      if (slider.getOrientation() == 0)
      {
        // Thumb center in track coordinates. The fill runs from the left end to the center, or
        // from the center to the right end when inverted or in compatibility mode.
        int center = thumbRect.x + thumbRect.width / 2 - trackRect.x;
        y = slider.isEnabled() ? y1 - 1 : y1;
        b2 = slider.isEnabled() ? y2 - 1 : y2 - 1;

        if (!drawInverted() && !PhoneMode)
        {
          x = slider.isEnabled() ? x1 + 1 : x1;
          r = center;
        }
        else
        {
          x = center;
          r = slider.isEnabled() ? x2 - 2 : x2 - 1;
        }

      }
      if ((slider.getOrientation() != 0) || (PhoneMode))
      {
        // Vertical fill runs from the thumb center to the bottom, or from the top to the center
        // when inverted or in compatibility mode.
        int center = thumbRect.y + thumbRect.height / 2 - trackRect.y;
        x = slider.isEnabled() ? x1 : x1;
        r = slider.isEnabled() ? x2 + 1 : x2 - 1;

        if (!drawInverted() && !PhoneMode)
        {
          y = center;
          b2 = slider.isEnabled() ? y2 : y2 - 1;
        }
        else
        {
          y = slider.isEnabled() ? y1 + 1 : y1;
          b2 = center;
        }

      }

      // The fill is drawn only while enabled. Disabled sliders show only the track images.
      if (slider.isEnabled())
      {
        g.setColor(fillColor);
        if (slider.getOrientation() == 0)
        {
          // A rectangle from x to r, plus a circle the height of the band at its left end to round
          // the start.
          g.fillRect(x, y, r - x, b2 - y + 1);
          g.fillOval(x1, y1, y2 - y1, y2 - y1);
          g.setColor(UIManager.getColor(uiKeys[10]));
          if (PhoneMode)
          {
            g.fillRect(x + 1, y + 1, r - x, b2 - y - 3);
            g.fillOval(x1 + 2, y2 - 7 , x2 - x1, x2 - x1);
            g.setColor(UIManager.getColor(uiKeys[20]));
          }
        }
        else
        {
          // Inset by one pixel, with a circle the width of the band near the bottom end.
          g.fillRect(x + 1, y + 1, r - x, b2 - y - 3);
          g.fillOval(x1 + 2, y2 - 7 , x2 - x1, x2 - x1);
          g.setColor(UIManager.getColor(uiKeys[20]));
        }
      }
    }
    // Undoes the earlier translation so later painting uses slider coordinates again.
    g.translate(-trackRect.x, -trackRect.y);
  }

  public void setThumbLocation(int x, int y)
{
    super.setThumbLocation(x, y);
    // Only vertical sliders (orientation 1) repaint the whole slider after Metal moves the thumb.
    if (slider.getOrientation() == 1)
    {
      slider.repaint();
    }
  }

  protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
  {
    g.setColor(slider.isEnabled() ? enabledTickColor : disabledTickColor);
    // Minor ticks are half the major length. With tickLength 8, a minor tick spans y 2 to 5 and a
    // major one spans y 2 to 9.
    g.drawLine(x, tickOffset, x, tickOffset + tickLength / 2 - 1);
  }

  protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
  {
    g.setColor(slider.isEnabled() ? enabledTickColor : disabledTickColor);
    g.drawLine(x, tickOffset, x, tickOffset + (tickLength - 1));
  }

  protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
  {
    g.setColor(slider.isEnabled() ? enabledTickColor : disabledTickColor);
    // Right-to-left ticks start at tickOffset. Outside compatibility mode that is the only line
    // drawn. In compatibility mode the left-aligned tick at x = 0 is drawn as well.
    if (ComponentUtil.isRightToLeft((Component) slider))
    {
      g.drawLine(tickOffset, y, tickOffset + tickLength / 2 - 1, y);
      if (Flags.compatibilityMode == 0)
      {
        return;
      }
    }
    g.drawLine(0, y, tickLength / 2, y);
  }

  protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
  {
    g.setColor(slider.isEnabled() ? enabledTickColor : disabledTickColor);
    if (ComponentUtil.isRightToLeft((Component) slider))
    {
      g.drawLine(tickOffset, y, tickOffset + tickLength - 1, y);
      if (Flags.compatibilityMode == 0)
      {
        return;
      }
    }
    g.drawLine(0, y, tickLength, y);
  }

  public void paintThumb(Graphics g)
  {
    // Horizontal sliders use icon key 0 and vertical ones key 1. In compatibility mode horizontal
    // sliders paint both, with the vertical icon on top.
    if (slider.getOrientation() == 0)
    {
      UIManager.getIcon(uiKeys[0]).paintIcon(slider, g, thumbRect.x, thumbRect.y);
      if (Flags.compatibilityMode == 0)
      {
        return;
      }
    }
        UIManager.getIcon(uiKeys[1]).paintIcon(slider, g, thumbRect.x, thumbRect.y);
  }

  // UIManager keys, stored masked
  private static final String[] uiKeys;

  static
  {
    // One entry per key index read by the painters above.
    String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    uiKeys = new String[masked.length];
    for (int n = 0; n < masked.length; n++)
    {
      // Every table entry is unmasked with the same five values.
      uiKeys[n] = unmask(masked[n], 23, 18, 49, 103, 108);
    }
  }

  // XORs each character with the mask value chosen by its position modulo 5
  private static String unmask(String s, int k0, int k1, int k2, int k3, int k4)
  {
    char[] chars = s.toCharArray();
    int i = 0;
    do
    {
      int mask;
      // The position picks the mask: index 7 gives 7 % 5 = 2, so k2; index 10 wraps back to k0.
      switch (i % 5)
      {
        case 0:
          mask = k0;
          break;
        case 1:
          mask = k1;
          break;
        case 2:
          mask = k2;
          break;
        case 3:
          mask = k3;
          break;
        default:
          mask = k4;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    }
    while (i < chars.length);
    // Interning makes equal keys the same shared String instance.
    return new String(chars).intern();
  }

  /**
   * A non-static inner class, so it can reach the enclosing UI's slider field.
   */
  public class SliderMouseHandler extends MouseInputAdapter
  {
    // client property keys, stored masked
    private static final String[] uiKeys = 
      new String[] { unmask("", 108, 7, 77, 102, 75), unmask("", 108, 7, 77, 102, 75) };

    public SliderMouseHandler()
{
    }

    public void mouseEntered(MouseEvent e)
{
      // Entering the slider is handled the same as a move.
      mouseMoved(e);
    }

    public void mousePressed(MouseEvent e)
{
      // Marks the slider through client property key 1 and repaints it, so painting code that
      // reads the property sees the change at once.
      slider.putClientProperty(uiKeys[1], Boolean.valueOf(true));
      slider.repaint();
    }

    public void mouseReleased(MouseEvent e)
{
      // The adapter's own handling runs first. Then false is stored under client property key 0.
      super.mouseReleased(e);
      slider.putClientProperty(uiKeys[0], Boolean.valueOf(false));
    }
  }
}
