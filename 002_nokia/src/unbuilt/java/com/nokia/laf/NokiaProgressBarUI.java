/*
 * Paints a JProgressBar as a rounded track with a gradient fill or, when the bar is indeterminate,
 * as a track crossed by slanted stripes that scroll as a frame counter advances. installUI stores
 * the bar, installs look-and-feel defaults and listeners, then reads the indeterminate flag. A
 * property listener reacts to later property changes, a hierarchy listener starts and stops a
 * Swing timer as the bar gains or loses displayability, and a change listener caches a whole
 * percent for an optional value label. Many branches return early when
 * NokiaLookAndFeel.compatibilityMode is 0 and otherwise fall through into the next branch as well.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaProgressBarUI extends ProgressBarUI
{
  /**
   * Preferred track sizes: 0x92 is 146 pixels along the bar, with a thickness of 15 for the normal
   * size and 10 for the thin one. These instances are shared, so callers copy them before changing
   * any field.
   */
  private static final Dimension HORIZONTAL_SIZE = new Dimension(0x92, 15);
  private static final Dimension VERTICAL_SIZE = new Dimension(15, 0x92);

  private static final Dimension THIN_HORIZONTAL_SIZE = new Dimension(0x92, 10);
  private static final Dimension THIN_VERTICAL_SIZE = new Dimension(10, 0x92);



  /**
   * Whole percent of the model range, set only by ValueChangeListener and drawn only as text by
   * paintStringValue.
   */
  private int percent;

  /**
   * Read from UIManager in installDefaults; getOutlineWidth returns 1 instead while the string is
   * painted.
   */
  private int outlineWidth;


  /**
   * Read from UIManager in installDefaults; getFillWidth returns 0 instead while the string is
   * painted.
   */
  private int fillWidth;

  private Color trackColor;
  private Color textColor;
  private boolean indeterminate;
  /**
   * Created on first use by startTimer and dropped in uninstallUI.
   */
  private AnimationTimer animator;
  private PropertyChangeListener propertyListener;
  protected JProgressBar progressBar;
  protected ChangeListener changeListener;
  /**
   * Created in installListeners but added to the bar only by startIndeterminate, so it listens
   * only while the bar is indeterminate.
   */
  protected HierarchyHandler hierarchyListener;
  /**
   * Runs from 0 to frameCount - 1; with frameCount 20, equal to SEGMENT_PERIOD, the stripes move
   * one pixel per tick and the pattern repeats after one full period.
   */
  private int animationFrame;
  private static final int SEGMENT_WIDTH = 10;

  /**
   * Horizontal offset of a stripe's bottom corners from its top corners; paintIndeterminate uses
   * the same values -10 and -5 as literals.
   */
  private static final int LARGE_INSET = -10;

  private static final int SMALL_INSET = -5;

  private static final int CORNER_RADIUS = 10;

  private static final int SEGMENT_PERIOD = 20;

  private int frameCount;
  private int animationDelay;
  /**
   * Set to true in the static initializer; it makes AnimationTimer fire once per start and
   * reschedule itself on each tick.
   */
  private static boolean legacyTimer;
  private boolean transparent;
  private String orientation;
  private static Icon indeterminateIcon;
  private static Icon overlayIcon;
  private static final String[] strings;

  public NokiaProgressBarUI()
  {
    this.animationFrame = 0;
    this.frameCount = 20;
    this.indeterminate = false;
    this.transparent = false;
    // Default orientation key; the PropertyHandler restores it when the orientation client
    // property is cleared.
    this.orientation = strings[15];

  }

  public static ComponentUI createUI(JComponent component)
  {
    return new NokiaProgressBarUI();
  }

  public void installUI(JComponent component)
  {
    // Must be stored first, because installDefaults, installListeners and startIndeterminate all
    // dereference it.
    this.progressBar = ((JProgressBar)component);

    installDefaults();
    installListeners();
    this.indeterminate = this.progressBar.isIndeterminate();
    // Transparency is checked here only when the bar is already indeterminate; a missing client
    // property counts as false.
    if (this.indeterminate) {
      startIndeterminate();
      Boolean transparentProperty = (Boolean)this.progressBar.getClientProperty(strings[10]);

      if ((transparentProperty == null) || (!transparentProperty.booleanValue()))
        return;
      makeTransparent();
    }
  }

  public void uninstallUI(JComponent component)
  {
    // Animation stops before the listeners are removed, because stopIndeterminate still uses
    // hierarchyListener.
    if (this.indeterminate) {
      stopIndeterminate();
    }

    uninstallDefaults();
    uninstallListeners();
    this.animator = null;
    this.progressBar = null;
  }

  protected void installDefaults()
  {
    // Opacity and border are set here; makeTransparent later reverses both when the transparent
    // client property is true.
    this.progressBar.setOpaque(true);
    LookAndFeel.installBorder(this.progressBar, strings[2]);
    LookAndFeel.installColorsAndFont(this.progressBar, strings[8], strings[3], strings[6]);

    this.outlineWidth = UIManager.getInt(strings[5]);
    this.fillWidth = UIManager.getInt(strings[1]);
    this.trackColor = UIManager.getColor(strings[9]);
    this.textColor = UIManager.getColor(strings[4]);
    ClientProperties.installDefault(this.progressBar, (Object) strings[7]);
    ClientProperties.installDefault(this.progressBar, (Object) strings[0]);
    revalidateAndRepaint();
  }

  /**
   * Restores the border and drops the colours; opacity and the client properties installed earlier
   * stay on the bar.
   */
  protected void uninstallDefaults()
  {
    LookAndFeel.uninstallBorder(this.progressBar);
    this.trackColor = null;
    this.textColor = null;
  }

  protected void installListeners()
  {
    // Change and property listeners go on the bar at once; the hierarchy handler is only created
    // here.
    this.changeListener = new ValueChangeListener();
    this.progressBar.addChangeListener(this.changeListener);
    this.propertyListener = new PropertyHandler();
    this.progressBar.addPropertyChangeListener(this.propertyListener);
    this.hierarchyListener = new HierarchyHandler();
  }

  protected void uninstallListeners()
  {
    this.progressBar.removePropertyChangeListener(this.propertyListener);
    this.propertyListener = null;
    this.progressBar.removeChangeListener(this.changeListener);
    this.changeListener = null;
    this.progressBar.removeHierarchyListener(this.hierarchyListener);
    this.hierarchyListener = null;
  }

  public void paint(Graphics g, JComponent component)
  {
    // With mode 0 exactly one painter runs: icons for a transparent indeterminate bar, stripes for
    // an indeterminate bar, or the determinate fill. With any other mode the later painters also
    // draw over the earlier ones.
    int mode = NokiaLookAndFeel.compatibilityMode;

    if (this.indeterminate) {
      if (this.transparent) {
        paintOverlayIcon(g, component);
        if (mode == 0)
          return;
      }
      paintIndeterminate(g, component);
      if (mode == 0)
        return;
    }
    paintDeterminate(g, component);
  }

  private void paintOverlayIcon(Graphics g, JComponent component)
  {
    // Small bars get the small busy icon and others the UIManager icon, both at the origin; with a
    // nonzero mode small bars get both.
    if (ComponentUtil.isSmall(this.progressBar)) {
      overlayIcon.paintIcon(component, g, 0, 0);
      if (NokiaLookAndFeel.compatibilityMode == 0)
        return;
    }
    indeterminateIcon.paintIcon(component, g, 0, 0);
  }

  /**
   * Fills the rounded track, then draws parallelogram stripes 10 pixels wide every 20 pixels, each
   * clipped to the track. The stripes are shifted by animationFrame, so advancing the frame
   * scrolls them. A gradient is then painted over the whole track, followed by the string.
   * Graphics that are not Graphics2D get nothing.
   */
  public void paintIndeterminate(Graphics g, JComponent component)
  {
    int mode = NokiaLookAndFeel.compatibilityMode;
    if (!(g instanceof Graphics2D)) {
      return;
    }
    Insets insets = this.progressBar.getInsets();
    int barWidth = this.progressBar.getWidth() - (insets.left + insets.right);
    int barHeight = this.progressBar.getHeight() - (insets.top + insets.bottom);

    boolean small = ComponentUtil.isSmall(component);
    int arc = small ? LafConstants.getSmallArcSize() : LafConstants.getArcSize();

    // Bottom corners sit left of the top corners, so each stripe leans; small bars use half the
    // lean.
    int slant;
    if (small)
      slant = -5;
    else {
      slant = -10;
    }

    g.setColor(UIManager.getColor(strings[28]));
    int right = component.getWidth() - 1;
    Area track = new Area(new RoundRectangle2D.Double(0.0D, insets.top, right,
      component.getHeight() - 1 - insets.top, arc, arc));

    ((Graphics2D)g).fill(track);

    Object savedState = ColorUtil.enableAntialiasing(g);
    g.setColor(UIManager.getColor(strings[27]));
    // Starts one period left of the frame offset. Example: frame 5 on a large bar gives topLeft
    // -15, topRight -5, bottomLeft -25 and bottomRight -15, so this stripe is skipped as fully off
    // the left edge.
    int topLeft = this.animationFrame - 20;

    int topRight = topLeft + 10;

    int bottomLeft = topLeft + slant;

    int bottomRight = bottomLeft + 10;

    // Shared by every stripe: the top corners lie one pixel below the top inset and the bottom
    // corners one pixel above the bottom inset.
    int[] ys = { insets.top + 1, insets.top + 1,
      component.getHeight() - insets.bottom - 1, component.getHeight() - insets.bottom - 1 };

    if (topRight > 0) {
      fillSegment(g, track, ys, topLeft, topRight, bottomLeft, bottomRight);
    }

    // Continuing the frame-5 example, bottomLeft becomes -5 and the loop's first stripe spans top
    // 5..15 and bottom -5..5.
    bottomLeft += 20;
    // in compatibility mode the next segment is painted before the right edge is checked
    boolean checkEdge = mode == 0;
    // Since the bottom-left corner is each stripe's leftmost point, once it passes the right edge
    // every later stripe lies wholly outside the track.
    while (!checkEdge || bottomLeft <= right) {
      checkEdge = true;
      topLeft += 20;
      bottomRight += 20;
      topRight += 20;

      fillSegment(g, track, ys, topLeft, topRight, bottomLeft, bottomRight);
      bottomLeft += 20;
    }
    ColorUtil.restoreAntialiasing(g, savedState);
    // Hints are restored before the gradient so that only the stripes are antialiased by this
    // method.
    GradientPainter.paintShapeDefaultKey(component, g, strings[29], track);
    // The fill extent comes from the model even here; paintProgress ignores it for indeterminate
    // bars.
    paintString(g, insets, barWidth, barHeight, getFillExtent(insets, barWidth, barHeight));
  }

  private void fillSegment(Graphics g, Area clipArea, int[] ys, int topLeft, int topRight, int bottomLeft, int bottomRight)
  {
    // Corners are listed in order around the outline (top-left, top-right, bottom-right,
    // bottom-left), so the polygon does not cross itself; intersecting with the track rounds off
    // stripes at the ends.
    int[] xs = { topLeft, topRight, bottomRight, bottomLeft };
    Area segment = new Area(new Polygon(xs, ys, 4));
    segment.intersect(clipArea);
    ((Graphics2D)g).fill(segment);
  }

  public Dimension getPreferredSize(JComponent component)
  {
    int mode = NokiaLookAndFeel.compatibilityMode;
    Insets insets = this.progressBar.getInsets();

    int fontSize = this.progressBar.getFont().getSize();
    FontMetrics metrics = this.progressBar.getFontMetrics(this.progressBar.getFont());
    Dimension size;

    // A transparent bar is sized for its 37 by 37 icon plus insets; with a nonzero mode the size
    // is recomputed by the code below.
    if (this.transparent) {
      size = new Dimension(37, 37);
      if (mode == 0) {
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
      }

    }

    if (isHorizontal()) {
      // Copied because getPreferredHorizontalSize returns a shared static instance that must not
      // be changed.
      size = new Dimension(getPreferredHorizontalSize());
      boolean fitFont = ClientProperties.isSet(this.progressBar, strings[11]);
      if (!this.progressBar.isStringPainted()) {
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
      }

      int stringWidth = metrics.stringWidth(this.progressBar.getString());
      // The bar grows to fit the string, never shrinks below the base length.
      if (stringWidth > size.width) {
        size.width = stringWidth;
      }

      // Height grows only when the fit-font client property is set and the font would not fit with
      // 3 pixels to spare. Example: a thin bar of height 10 with a 12-point font gives 12 > 7, so
      // the height becomes 16 before insets.
      if ((!fitFont) || (fontSize <= size.height - 3))
      {
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
      }

      size.height = (fontSize + 4);
      if (mode == 0) {
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
      }

    }

    // Vertical bars draw rotated text, so the thickness must hold the font size and the length
    // must hold the string width.
    size = new Dimension(getPreferredVerticalSize());

    if (this.progressBar.isStringPainted()) {
      String text = this.progressBar.getString();
      if (fontSize > size.width) {
        size.width = fontSize;
      }

      int stringWidth = metrics.stringWidth(text);
      if (stringWidth > size.height) {
        size.height = stringWidth;
      }

    }

    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;

    return size;
  }

  public Dimension getMinimumSize(JComponent component)
  {
    // Keeps the preferred thickness but lets the length shrink to 10; with a nonzero mode both
    // dimensions become 10.
    Dimension size = getPreferredSize(this.progressBar);

    if (isHorizontal()) {
      size.width = 10;
      if (NokiaLookAndFeel.compatibilityMode == 0)
        return size;
    }
    size.height = 10;

    return size;
  }

  public Dimension getMaximumSize(JComponent component)
  {
    // Keeps the preferred thickness and lets the length grow to 32767; with a nonzero mode both
    // dimensions do.
    Dimension size = getPreferredSize(this.progressBar);
    if (isHorizontal()) {
      size.width = 32767;
      if (NokiaLookAndFeel.compatibilityMode == 0)
        return size;
    }
    size.height = 32767;

    return size;
  }

  protected void startTimer()
  {
    // One AnimationTimer is reused across stop and start, each start taking the current
    // animationDelay.
    if (this.animator == null) {
      this.animator = new AnimationTimer();
    }
    this.animator.start(getAnimationDelay());
  }

  protected void stopTimer() {
    if (this.animator != null)
      this.animator.stop();
  }

  protected Dimension getPreferredHorizontalSize()
  {
    // Only the orientation value at strings[37] selects the 15-pixel thickness; every other value
    // gives the thin size.
    if (this.orientation.equals(strings[37])) {
      return HORIZONTAL_SIZE;
    }
    return THIN_HORIZONTAL_SIZE;
  }

  protected Dimension getPreferredVerticalSize()
  {
    if (this.orientation.equals(strings[24])) {
      return VERTICAL_SIZE;
    }
    return THIN_VERTICAL_SIZE;
  }

  protected Color getTrackColor()
  {
    return this.trackColor;
  }

  protected Color getTextColor()
  {
    return this.textColor;
  }

  protected int getOutlineWidth()
  {
    // A painted string forces a 1-pixel outline regardless of the UIManager value.
    if (this.progressBar.isStringPainted()) {
      return 1;
    }
    return this.outlineWidth;
  }

  protected void setOutlineWidth(int outlineWidth)
  {
    this.outlineWidth = outlineWidth;
  }

  protected int getFillWidth() {
    // A painted string forces a fill width of 0.
    if (this.progressBar.isStringPainted()) {
      return 0;
    }
    return this.fillWidth;
  }

  protected void setFillWidth(int fillWidth) {
    this.fillWidth = fillWidth;
  }

  protected int getFillExtent(Insets insets, int width, int height)
  {
    // A zero model range yields 0 without consulting the percent complete.
    int extent = 0;
    BoundedRangeModel model = this.progressBar.getModel();

    if (model.getMaximum() - model.getMinimum() != 0) {
      if (isHorizontal()) {
        // Scales the bar length by the completed fraction and rounds it: width 146 at 0.5 complete
        // gives 73. With a nonzero mode the height-based value below replaces it.
        extent = (int)Math.round(width * this.progressBar.getPercentComplete());
        if (NokiaLookAndFeel.compatibilityMode == 0)
          return extent;
      }
      extent = (int)Math.round(height * this.progressBar.getPercentComplete());
    }

    return extent;
  }

  /**
   * Paints the track, border, gradient fill and string for a determinate bar, with a corner arc of
   * 10, or 8 on small bars. Horizontal bars fill from the left by the fill extent; vertical bars
   * fill upward from the bottom. Graphics that are not Graphics2D get nothing.
   */
  protected void paintDeterminate(Graphics g, JComponent component)
  {
    if (!(g instanceof Graphics2D)) {
      return;
    }
    Insets insets = this.progressBar.getInsets();
    int barWidth = this.progressBar.getWidth() - (insets.left + insets.right);
    int barHeight = this.progressBar.getHeight() - (insets.top + insets.bottom);

    int fillExtent = getFillExtent(insets, barWidth, barHeight);

    Shape oldClip = g.getClip();

    int arc = 10;

    if (ComponentUtil.isSmall(component)) {
      arc = 8;
    }

    // Disabled bars skip the track fill and its two lighter lines, which run 1 and 2 pixels below
    // the top inset and 2 pixels in from each side.
    if (this.progressBar.isEnabled()) {
      g.setColor(UIManager.getColor(strings[30]));
      ((Graphics2D)g).fillRoundRect(0, insets.top, component.getWidth() - 1,
        component.getHeight() - 1 - insets.top, arc, arc);

      g.setColor(UIManager.getColor(strings[32]));
      g.drawLine(2, insets.top + 1, component.getWidth() - 3, insets.top + 1);

      g.setColor(UIManager.getColor(strings[34]));
      g.drawLine(2, insets.top + 2, component.getWidth() - 3, insets.top + 2);
    }

    paintBorder(g, component, arc);

    if (isHorizontal()) {
      // The rectangle covers the filled length; intersecting it with the full rounded shape rounds
      // the leading corners only.
      Area fillRect = new Area(new Rectangle(insets.left, insets.top, fillExtent + insets.left, barHeight));

      Area fillArea = new Area(new RoundRectangle2D.Double(0.0D, insets.top, component.getWidth(),
        component.getHeight() - insets.top, arc, arc));

      fillArea.intersect(fillRect);
      GradientPainter.paintShapeVerticalKey(this.progressBar, g, strings[33], fillArea);
      paintHighlight(g, insets.left, insets.top, fillExtent, fillArea);
      // The clip is restored before the string so the text may extend past the fill.
      if (NokiaLookAndFeel.compatibilityMode == 0) {
        g.setClip(oldClip);
        paintString(g, insets, barWidth, barHeight, fillExtent);
        return;
      }

    }

    g.setClip(new RoundRectangle2D.Double(0.0D, 0.0D, component.getWidth(), component.getHeight(), arc, arc));

    // The gradient rectangle begins at top + barHeight - fillExtent, so a larger extent starts the
    // fill higher and it grows up from the bottom; the rounded clip trims its overflow below.
    GradientPainter.paintCustomGradient(this.progressBar, g, strings[31], true, false, true, insets.left,
      insets.top + (barHeight - fillExtent) - 0, barWidth, barHeight + 0);

    g.setClip(oldClip);
    paintString(g, insets, barWidth, barHeight, fillExtent);
  }

  /**
   * Draws two lines along the top of the fill, extending 1 pixel left and 2 pixels right of it,
   * clipped to the fill shape so they stay inside; the caller's clip is restored afterwards.
   */
  private void paintHighlight(Graphics g, int x, int y, int length, Shape clipShape) {
    Shape oldClip = g.getClip();
    g.setClip(clipShape);
    g.setColor(UIManager.getColor(strings[26]));
    g.drawLine(x - 1, y, x + length + 2, y);
    g.setColor(UIManager.getColor(strings[25]));
    g.drawLine(x - 1, y + 1, x + length + 2, y + 1);
    g.setClip(oldClip);
  }

  private void paintBorder(Graphics g, JComponent component, int arc) {
    Insets insets = component.getInsets();
    // Enabled bars get a gradient-painted rounded outline; disabled bars, or any bar with a
    // nonzero mode, get an antialiased outline in the disabled border colour, and the colour and
    // hints are restored.
    if (this.progressBar.isEnabled()) {
      GradientPainter.paintShapeDefaultKey(component, g, strings[16], new RoundRectangle2D.Double(0.0D, insets.top,
        component.getWidth() - 1, component.getHeight() - 1 - insets.top, arc, arc));

      if (NokiaLookAndFeel.compatibilityMode == 0)
        return;
    }
    Object savedState = ColorUtil.enableAntialiasing(g);
    Color oldColor = g.getColor();
    g.setColor(LafConstants.getDisabledBorderColor());
    ((Graphics2D)g).drawRoundRect(0, insets.top, component.getWidth() - 1, component.getHeight() - 1 -
      insets.top, arc, arc);

    g.setColor(oldColor);
    ColorUtil.restoreAntialiasing(g, savedState);
  }

  private void paintString(Graphics g, Insets insets, int width, int height, int fillExtent) {
    Color oldColor = g.getColor();
    // The colour set here is what paintStringValue draws with; paintStringText picks its own
    // colours.
    if (this.progressBar.isEnabled()) {
      g.setColor(getTextColor());
    }
    else {
      g.setColor(UIManager.getColor(strings[35]));
    }

    if (this.progressBar.isStringPainted()) {
      paintProgress(g, insets.left, insets.top, width, height, fillExtent, insets);
    }
    // The percent label is shown only on horizontal bars whose value-label client property is set.
    if ((isHorizontal()) &&
      (ClientProperties.isSet(this.progressBar, strings[36]))) {
      paintStringValue(g, insets.left, insets.top, height);
    }

    g.setColor(oldColor);
  }

  /**
   * Works out the span of the white overlay for paintStringText from the fill extent.
   * Left-to-right bars start at x, right-to-left bars at x + width - fillExtent, and vertical bars
   * at y + height - fillExtent. Example: x 0, width 146, extent 73 right-to-left gives a span from
   * 73 over 73 pixels. Indeterminate bars use a fixed span from 0 of length 100.
   */
  protected void paintProgress(Graphics g, int x, int y, int width, int height, int fillExtent, Insets insets)
  {
    int mode = NokiaLookAndFeel.compatibilityMode;

    if (isHorizontal()) {
      if (ComponentUtil.isLeftToRight(this.progressBar)) {
        if (this.progressBar.isIndeterminate()) {
          paintStringText(g, x, y, width, height, 0, 100);
          if (mode == 0)
            return;
        }
        paintStringText(g, x, y, width, height, x, fillExtent);
        if (mode == 0)
          return;
      }

      paintStringText(g, x, y, width, height, x + width - fillExtent, fillExtent);
      if (mode == 0)
        return;
    }

    if (this.progressBar.isIndeterminate()) {
      paintStringText(g, x, y, width, height, 0, 100);
      if (mode == 0)
        return;
    }
    paintStringText(g, x, y, width, height, y + height - fillExtent, fillExtent);
  }

  protected Point getStringLocation(Graphics g, String text, int x, int y, int width, int height)
  {
    FontMetrics metrics = this.progressBar.getFontMetrics(this.progressBar.getFont());
    int stringWidth = metrics.stringWidth(text);

    boolean centered = ClientProperties.isSet(this.progressBar, strings[23]);

    // The horizontal baseline is centred: y + (height + ascent - leading - descent) / 2. For
    // example, height 15, ascent 11, descent 3 and leading 0 give y + 11. The text is centred
    // along the bar only when the centring client property is set, otherwise it starts at x.
    if (isHorizontal()) {
      if (centered) {
        return new Point(x + Math.round(width / 2.0F - stringWidth / 2.0F),
          y + (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) /
          2);
      }

      return new Point(x,
        y + (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) /
        2);
    }

    // Rotated text is centred across the thickness, plus one pixel, and centred along the length
    // using the string width.
    return new Point(x + (width - metrics.getAscent() + metrics.getLeading() +
      metrics.getDescent()) / 2 +
      1, y + Math
      .round(height / 2.0F - stringWidth / 2.0F));
  }

  protected int getAnimationFrame()
  {
    return this.animationFrame;
  }

  protected void advanceAnimation()
  {
    // The modulo wraps the frame from 19 back to 0 with frameCount 20; the repaint makes the new
    // offset visible.
    this.animationFrame = ((getAnimationFrame() + 1) % this.frameCount);
    this.progressBar.repaint();
  }

  private int getPercent()
  {
    return this.percent;
  }

  private void setPercent(int percent) {
    this.percent = percent;
  }

  private void paintStringText(Graphics g, int x, int y, int width, int height, int clipStart, int clipLength) {
    int mode = NokiaLookAndFeel.compatibilityMode;
    if (!(g instanceof Graphics2D)) {
      return;
    }
    NokiaLookAndFeel.applyRenderingHints(g);
    Graphics2D g2 = (Graphics2D)g;

    String text = this.progressBar.getString();
    Font font = this.progressBar.getFont();
    // A UIResource font is swapped for a UIManager font on vertical bars, or when the matching
    // client property is set; an application-set font is kept.
    if ((font instanceof UIResource)
      && (!isHorizontal() || ClientProperties.isSet(this.progressBar, strings[20]))) {
      font = UIManager.getFont(strings[22]);
    }
    g2.setFont(font);
    Point location = getStringLocation(g2, text, x, y, width, height);
    g2.setColor(this.progressBar.isEnabled() ? UIManager.getColor(strings[19]) : UIManager.getColor(strings[18]));

    if (isHorizontal()) {
      // With this client property set the text is drawn in the normal colour, then drawn again in
      // white clipped to the fill span, so the part over the fill shows white.
      if (ClientProperties.isSet(this.progressBar, strings[17])) {
        g2.drawString(text, location.x, location.y);
        Shape oldClip = g.getClip();
        g.clipRect(clipStart, y, clipLength, height);
        g.setColor(NokiaLookAndFeel.getWhite());
        g2.drawString(text, location.x, location.y);
        g.setClip(oldClip);
        if (mode == 0)
          return;
      }
      int lineHeight = g2.getFontMetrics().getHeight();
      Color oldColor = g2.getColor();
      g2.setColor(UIManager.getColor(strings[21]));
      // Draws another copy one line height plus 2 pixels higher in a separate UIManager colour,
      // then undoes the translation so later drawing is unaffected.
      g2.translate(0, -lineHeight - 2);
      g2.drawString(text, location.x, location.y);
      g2.translate(0, lineHeight + 2);
      g2.setColor(oldColor);
      if (mode == 0) return;
    }
    // Rotating the font by pi/2 turns the glyphs a quarter turn clockwise on screen; the location
    // is recomputed with that font for the vertical layout.
    g2.setFont(font.deriveFont(AffineTransform.getRotateInstance(1.5707963267948966D)));
    Point rotatedLocation = getStringLocation(g2, text, x, y, width, height);
    g2.drawString(text, rotatedLocation.x, rotatedLocation.y);
  }

  /**
   * Draws the cached percent as text. With the alignment client property set it is placed left of
   * the right edge by the width of a reference string and centred vertically; otherwise it is
   * drawn one line height below the content area.
   */
  private void paintStringValue(Graphics g, int x, int y, int height)
  {
    FontMetrics metrics = this.progressBar.getFontMetrics(this.progressBar.getFont());
    g.setFont(this.progressBar.getFont());
    int lineHeight = metrics.getHeight();
    String text = String.valueOf(getPercent()) + "";
    if (ClientProperties.isSet(this.progressBar, strings[14])) {
      g.drawString(text, this.progressBar.getWidth() - metrics.stringWidth(strings[13]),
        y + (height - lineHeight) / 2 + metrics.getAscent());

      if (NokiaLookAndFeel.compatibilityMode == 0)
        return;
    }
    g.drawString(text, x, y + height + metrics.getHeight());
  }

  private int getAnimationDelay()
  {
    return this.animationDelay;
  }

  /**
   * A nonpositive UIManager delay falls back to 100 ms. The hierarchy listener is added so the
   * timer follows displayability, and the timer starts now only if the bar is already displayable.
   */
  private void startIndeterminate() {
    this.animationDelay = UIManager.getInt(strings[12]);
    if (this.animationDelay <= 0) {
      this.animationDelay = 100;
    }
    this.animationFrame = 0;
    this.progressBar.addHierarchyListener(this.hierarchyListener);
    if (this.progressBar.isDisplayable())
      startTimer();
  }

  /**
   * Resets the frame so the next indeterminate run starts from the same stripe position, and stops
   * listening for displayability changes.
   */
  private void stopIndeterminate()
  {
    if (this.progressBar.isDisplayable()) {
      stopTimer();
    }
    this.animationFrame = 0;
    this.progressBar.removeHierarchyListener(this.hierarchyListener);
  }

  private boolean isHorizontal()
  {
    // An indeterminate bar counts as horizontal whatever its orientation; orientation 0 is
    // SwingConstants.HORIZONTAL.
    if ((this.progressBar.isIndeterminate()) || 
      (this.progressBar.getOrientation() == 0))
    {
      return true;
    }

    return false;
  }

  private void revalidateAndRepaint()
  {
    this.progressBar.revalidate();
    this.progressBar.repaint();
  }

  /**
   * Makes paint use the icons and getPreferredSize use the 37 by 37 size; nothing in this class
   * sets the flag back to false.
   */
  private void makeTransparent()
  {
    this.progressBar.setOpaque(false);
    LookAndFeel.uninstallBorder(this.progressBar);
    this.transparent = true;
  }

  public void update(Graphics g, JComponent component)
  {
    // Opaque bars with a UIResource background get the look-and-feel container background instead
    // of a flat fill; other bars use the default ComponentUI.update.
    if ((component.isOpaque()) && ((component.getBackground() instanceof UIResource))) {
      GradientPainter.paintContainerBackground(component, g);
      paint(g, component);
      return;
    }
    super.update(g, component);
  }

  protected Rectangle adjustBounds(Rectangle bounds)
  {
    return bounds;
  }

  protected void onProgressChanged(int progress)
  {
  }

  static 
  {
    // Each entry is run through decode with the same five key values to build the key table for
    // UIManager and client properties; the constructor reads it, so this block must finish before
    // any instance exists.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index], 76, 38, 113, 110, 42);
    }
    strings = decoded;
    legacyTimer = true;

    // Icons are looked up once per class load and shared by every bar.
    indeterminateIcon = UIManager.getIcon(decode("", 76, 38, 113, 110, 42));
    overlayIcon = IconFactory.getSmallBusyIcon();
  }

  // XORs each character with a five-value repeating key; at least one character is always processed
  private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
  {
    // The key is chosen by position modulo 5: index 7 gives 7 % 5 = 2, the third key. XOR is its
    // own inverse, so the same key turns a decoded string back into its encoded form. The result
    // is interned.
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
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
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Wraps a Swing Timer that calls advanceAnimation on each tick. With legacyTimer the timer fires
   * once, and each tick reschedules it with a delay corrected for how late that tick ran.
   */
  private class AnimationTimer implements ActionListener
  {
    private Timer timer;
    private long delay;
    private long lastTimestamp;
    private int minDelay = 5;

    private AnimationTimer()
    {
    }

    private void start(int delayMillis) { this.delay = delayMillis;
      this.lastTimestamp = 0L;
      if (this.timer == null) {
        this.timer = new Timer(delayMillis, this);
        if (NokiaLookAndFeel.compatibilityMode != 0)
          this.timer.setDelay(delayMillis);
      }
      else {
        this.timer.setDelay(delayMillis);
      }if (NokiaProgressBarUI.legacyTimer) {
        // One-shot and non-coalescing, so each tick must restart the timer in actionPerformed.
        this.timer.setRepeats(false);
        this.timer.setCoalesce(false);
      }
      this.timer.start(); }

    private void stop() {
      this.timer.stop();
    }

    public void actionPerformed(ActionEvent event) {
      if (NokiaProgressBarUI.legacyTimer) {
        long now = System.currentTimeMillis();
        if (this.lastTimestamp > 0L) {
          // Works out delay - (now - lastTimestamp) + animationDelay. Example: delay 100,
          // animationDelay 100 and a tick 120 ms after the last give 80, so the next tick comes
          // sooner to keep the average period. The result is never below minDelay, 5 ms. The first
          // tick keeps the initial delay because lastTimestamp is still 0.
          int nextDelay = (int)(this.delay - now + this.lastTimestamp + NokiaProgressBarUI.this.getAnimationDelay());
          if (nextDelay < this.minDelay)
            nextDelay = this.minDelay;
          this.timer.setInitialDelay(nextDelay);
          this.delay = nextDelay;
        }
        this.timer.start();
        this.lastTimestamp = now;
      }
      NokiaProgressBarUI.this.advanceAnimation();
    }
  }

  private class HierarchyHandler
    implements HierarchyListener
  {
    private HierarchyHandler()
    {
    }

    /**
     * Flag 2 is HierarchyEvent.DISPLAYABILITY_CHANGED; other hierarchy changes and determinate
     * bars are ignored. The timer runs while the bar is displayable; with a nonzero mode the start
     * is followed by a stop.
     */
    public void hierarchyChanged(HierarchyEvent event)
    {
      if ((event.getChangeFlags() & 2L) == 0L)
        return;
      if (!NokiaProgressBarUI.this.progressBar.isIndeterminate())
        return;
      if (NokiaProgressBarUI.this.progressBar.isDisplayable()) {
        NokiaProgressBarUI.this.startTimer();
        if (NokiaLookAndFeel.compatibilityMode == 0)
          return;
      }
      NokiaProgressBarUI.this.stopTimer();
    }
  }

  private class PropertyHandler
    implements PropertyChangeListener
  {
    /**
     * Property names built from a separate table with its own key values, by the same decode
     * routine.
     */
    private static final String[] propertyKeys;

    static
    {
      String[] encoded = { "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
        decoded[index] = decode(encoded[index], 61, 121, 45, 77, 5);
      }
      propertyKeys = decoded;
    }

    /**
     * Compares the property name with each key in turn. With mode 0 the first match ends the
     * method; with another mode later keys are still checked.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
      int mode = NokiaLookAndFeel.compatibilityMode;

      String name = event.getPropertyName();

      // Refreshes the cached indeterminate flag and starts or stops the animation to match; with a
      // nonzero mode a newly indeterminate bar is started and then stopped at once.
      if (propertyKeys[2].equals(name)) {
        NokiaProgressBarUI.this.indeterminate = NokiaProgressBarUI.this.progressBar.isIndeterminate();
        if (NokiaProgressBarUI.this.indeterminate) {
          NokiaProgressBarUI.this.startIndeterminate();
          if (mode != 0)
            NokiaProgressBarUI.this.stopIndeterminate();
        }
        else
        {
          NokiaProgressBarUI.this.stopIndeterminate();
        }
        NokiaProgressBarUI.this.progressBar.repaint();
        if (mode == 0)
          return;
      }
      if (propertyKeys[4].equals(name)) {
        NokiaProgressBarUI.this.revalidateAndRepaint();
        if (mode == 0) return;

      }
      if (propertyKeys[6].equals(name)) {
        NokiaProgressBarUI.this.revalidateAndRepaint();
        if (mode == 0) return;

      }
      // Makes the bar transparent only when the client property reads true; a false value leaves
      // the current state as it is.
      if (propertyKeys[3].equals(name)) {
        Boolean transparentProperty = (Boolean)NokiaProgressBarUI.this.progressBar.getClientProperty(propertyKeys[5]);

        if (transparentProperty.booleanValue()) {
          NokiaProgressBarUI.this.makeTransparent();
          if (mode == 0) return;

        }

      }

      if (propertyKeys[0].equals(name)) {
        // A missing orientation client property falls back to the default key, and the size
        // getters then compare against it.
        NokiaProgressBarUI.this.orientation = ((String)NokiaProgressBarUI.this.progressBar.getClientProperty(propertyKeys[1]));
        if (NokiaProgressBarUI.this.orientation == null) {
          NokiaProgressBarUI.this.orientation = strings[15];
        }

        NokiaProgressBarUI.this.revalidateAndRepaint();
      }
    }
  }

  public class ValueChangeListener
    implements ChangeListener
  {
    public ValueChangeListener()
    {
    }

    /**
     * Recomputes the cached percent from the model and repaints only when it changes. The product
     * is taken in long so 100 times a large span cannot overflow, and it truncates: min 0, max 3
     * and value 2 give 200 / 3 = 66. A zero or negative range gives 0, and so does any range with
     * a nonzero mode.
     */
    public void stateChanged(ChangeEvent event)
    {
      BoundedRangeModel model = NokiaProgressBarUI.this.progressBar.getModel();
      int range = model.getMaximum() - model.getMinimum();

      int oldPercent = NokiaProgressBarUI.this.getPercent();
      int newPercent = 0;

      if (range > 0) {
        newPercent = (int)(100L * (model.getValue() - model.getMinimum()) / range);
        if (NokiaLookAndFeel.compatibilityMode != 0) {
          newPercent = 0;
        }

      }

      if (newPercent != oldPercent) {
        NokiaProgressBarUI.this.setPercent(newPercent);
        NokiaProgressBarUI.this.progressBar.repaint();
      }
    }
  }
}
