/*
 * A Swing look-and-feel delegate for JProgressBar that paints three styles: a rounded determinate
 * bar with a gradient fill, a striped indeterminate bar animated by a timer, and a circular
 * indeterminate icon. installUI reads defaults, then registers change and property listeners. When
 * the bar is indeterminate it also arms the animation. The change listener caches the whole
 * percent and repaints only when it changes. The property listener switches between determinate
 * and indeterminate, size variants and the circular style. The Animator's timer advances
 * myAnimationIndex, and paint reads that index to place the stripes.
 */
package com.nokia.laf;

import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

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
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

public class NetProgressBarUI extends ProgressBarUI {
    // constants
    private static final Dimension PREFERRED_STANDRAD_INNER_HORIZONTAL = new Dimension(146, 15);
    /**
     * Inner sizes before insets are added; each vertical size is the matching horizontal one with
     * width and height swapped, and the two SMALL sizes differ from the STANDRAD ones only in
     * thickness (10 instead of 15).
     */
    private static final Dimension PREFERRED_STANDRAD_INNER_VERTICAL = new Dimension(15, 146);
    private static final Dimension PREFERRED_SMALL_INNER_HORIZONTAL = new Dimension(146, 10);
    private static final Dimension PREFERRED_SMALL_INNER_VERTICAL = new Dimension(10, 146);

    /**
     * Whole percent of the model range, starting at 0 and updated only by ChangeHandler;
     * paintPercents draws this value rather than reading the model.
     */
    private int myCachedPercent;
    /**
     * Loaded from UIManager in installDefaults; getCellLength and getCellSpacing override these
     * with 1 and 0 while a string is painted.
     */
    private int myCellLength;
    private int myCellSpacing;

    private Color mySelectionForeground;
    private Color mySelectionBackground;

    /**
     * Mirrors JProgressBar.isIndeterminate; it is set in installUI and on the "indeterminate"
     * property event, and paint uses it to choose a painting path.
     */
    private boolean myIsIndeterminate = false;
    private Animator myAnimator; // drives the indeterminate animation
    private PropertyChangeListener myPropertyListener;

    protected JProgressBar myProgressBar;
    protected ChangeListener myChangeListener;
    protected HierarchyChangeHandler myHierarchyListener;

    // indeterminate data animation
    private int myAnimationIndex = 0;

    /**
     * One stripe period is STRIPE_WIDTH plus GAP_SIZE = 20 pixels; the bottom shift slants each
     * stripe so its lower edge sits 10 pixels (5 when small) left of its upper edge.
     */
    private static final int STRIPE_WIDTH = 10;
    private static final int STRIPE_BOTTOM_SHIFT = -10;
    private static final int STRIPE_BOTTOM_SHIFT_SMALL = -5;
    private static final int GAP_SIZE = 10;
    private static final int TRAVEL_DISTANCE = STRIPE_WIDTH + GAP_SIZE;

    /**
     * Because the frame count equals one stripe period, the index wraps after 20 one-pixel steps
     * and the pattern looks identical again, so the loop is seamless.
     */
    private int myNumFrames = TRAVEL_DISTANCE;
    /**
     * Timer interval in milliseconds, set by initIndeterminateValues from UIManager or to 100 when
     * that gives zero or less.
     */
    private int myRepaintInterval;

    /**
     * When true, the Animator fires one-shot ticks and computes each next delay from the measured
     * lateness instead of using a fixed repeating timer.
     */
    private static boolean ADJUSTTIMER = true; // adjusting timer in order to guarantee even indeterminate animation

    /**
     * Set only by setCircular and never cleared in this class; while indeterminate it makes paint
     * draw the circular icon and makes getPreferredSize return 37 by 37 plus insets.
     */
    private boolean myIsCircularDeterminate = false;

    /**
     * Any value other than "normal" selects the small inner dimensions; PropertyChangeHandler maps
     * a null client property back to "normal".
     */
    private String mySizeVariant = "normal";

    // different icons
    private static Icon myCircularIcon = UIManager.getIcon("ProgressBar.circularIcon");
    /**
     * Both icons are static, so they are loaded once when the class initialises and are shared by
     * every progress bar using this delegate.
     */
    private static Icon myCircularSmallIcon = CommonIcons.getProgressOngoingIcon();

    public static ComponentUI createUI(final JComponent c) {
        return new NetProgressBarUI();
    }

    /**
     * installDefaults and installListeners must run before initIndeterminateValues, because that
     * method registers myHierarchyListener, which installListeners creates.
     */
    @Override
    public void installUI(final JComponent c) {
        myProgressBar = (JProgressBar) c;

        installDefaults();
        installListeners();

        myIsIndeterminate = myProgressBar.isIndeterminate();
        if (myIsIndeterminate) {
            initIndeterminateValues();

            Boolean isCircular = (Boolean) myProgressBar.getClientProperty("OrangeTouch.circularIndeterminate");
            if (isCircular != null && isCircular) {
                setCircular();
            }
        }
    }

    /**
     * The indeterminate cleanup runs first, while the bar and its listeners are still installed,
     * so the timer is stopped before the references are dropped.
     */
    @Override
    public void uninstallUI(final JComponent c) {
        if (myIsIndeterminate) {
            cleanUpIndeterminateValues();
        }

        uninstallDefaults();
        uninstallListeners();

        myAnimator = null;
        myProgressBar = null;
    }

    /**
     * Fonts, colours and the border come from UIManager keys. The final revalidate and repaint
     * pick up any preferred-size change caused by the client properties.
     */
    protected void installDefaults() {
        myProgressBar.setOpaque(true);
        LookAndFeel.installBorder(myProgressBar, "ProgressBar.border");
        LookAndFeel.installColorsAndFont(myProgressBar, "ProgressBar.background", "ProgressBar.foreground", "ProgressBar.font");

        myCellLength = UIManager.getInt("ProgressBar.cellLength");
        myCellSpacing = UIManager.getInt("ProgressBar.cellSpacing");

        mySelectionForeground = UIManager.getColor("ProgressBar.selectionForeground");
        mySelectionBackground = UIManager.getColor("ProgressBar.selectionBackground");

        ClientPropertyUtil.installProperty(myProgressBar, "OrangeTouch.stringPaintedOnTrack");
        ClientPropertyUtil.installProperty(myProgressBar, "OrangeTouch.percentPainted");

        stringPaintedOnTrackChanged();
    }

    protected void uninstallDefaults() {
        LookAndFeel.uninstallBorder(myProgressBar);

        mySelectionForeground = null;
        mySelectionBackground = null;
    }

    /**
     * The hierarchy handler is created here but is registered only by initIndeterminateValues, so
     * determinate bars receive no hierarchy events.
     */
    protected void installListeners() {
        myChangeListener = new ChangeHandler();
        myProgressBar.addChangeListener(myChangeListener);

        myPropertyListener = new PropertyChangeHandler();
        myProgressBar.addPropertyChangeListener(myPropertyListener);

        myHierarchyListener = new HierarchyChangeHandler();
    }

    protected void uninstallListeners() {
        myProgressBar.removePropertyChangeListener(myPropertyListener);
        myPropertyListener = null;

        myProgressBar.removeChangeListener(myChangeListener);
        myChangeListener = null;

        myProgressBar.removeHierarchyListener(myHierarchyListener);
        myHierarchyListener = null;
    }

    /**
     * The circular flag is consulted only for indeterminate bars; a determinate bar always takes
     * the bar-painting path, even after setCircular.
     */
    public void paint(final Graphics g, final JComponent c) {
        if (myIsIndeterminate) {
            if (myIsCircularDeterminate) {
                paintCircularIndeterminate(g, c);
            } else {
                paintIndeterminate(g, c);
            }
        } else {
            paintDeterminate(g, c);
        }
    }

    /**
     * Draws the icon at the origin without scaling; the small variant is chosen by
     * ComponentUtils.isSmall.
     */
    private void paintCircularIndeterminate(final Graphics g, final JComponent c) {
        if (ComponentUtils.isSmall(myProgressBar)) {
            myCircularSmallIcon.paintIcon(c, g, 0, 0);
        } else {
            myCircularIcon.paintIcon(c, g, 0, 0);
        }
    }

    /**
     * Paints the track, then the antialiased stripes, then the outline on top of them, and finally
     * any text. Each stripe is a parallelogram clipped to the rounded track. All stripes shift
     * right by myAnimationIndex pixels, so consecutive frames scroll the pattern.
     */
    public void paintIndeterminate(final Graphics g, final JComponent c) {
        if (!(g instanceof Graphics2D)) {
            return;
        }

        final Insets insets = myProgressBar.getInsets();
        final int barRectWidth = myProgressBar.getWidth() - (insets.left + insets.right);
        final int barRectHeight = myProgressBar.getHeight() - (insets.top + insets.bottom);

        boolean isSmall = ComponentUtils.isSmall(c);
        final int radius = isSmall ? NetTheme.getSmallRounding() : NetTheme.getNormalRounding();
        int bottomLeftShift = isSmall ? STRIPE_BOTTOM_SHIFT_SMALL : STRIPE_BOTTOM_SHIFT;

        // The track is filled before antialiasing is switched on; only the stripes are drawn
        // antialiased.
        g.setColor(UIManager.getColor("ProgressBar.indeterminateTrackColor"));
        final int width = c.getWidth() - 1;
        final Area trackOutlineArea = new Area(new RoundRectangle2D.Double(0, insets.top, width, c.getHeight() - 1 - insets.top,
                radius, radius));
        ((Graphics2D) g).fill(trackOutlineArea);

        final Object oldAa = NetUtils.antiAliasingOn(g);

        g.setColor(UIManager.getColor("ProgressBar.indeterminateStripeColor"));

        // Stripe tops and bottoms sit one pixel inside the insets so the stripes stay inside the
        // outline.
        final int[] yPoints = new int[] { insets.top + 1, insets.top + 1, c.getHeight() - insets.bottom - 1,
                c.getHeight() - insets.bottom - 1 };

        // The first stripe starts one full period left of the origin so a stripe can slide in from
        // the left. At index 5: topLeft is -15 and topRight is -5, so the first stripe is skipped.
        // bottomLeft becomes -25 + 20 = -5, and the loop then draws the parallelogram 5..15 on top
        // and -5..5 on the bottom.
        int topLeft = myAnimationIndex - (TRAVEL_DISTANCE);
        int topRight = topLeft + STRIPE_WIDTH;
        int bottomLeft = topLeft + bottomLeftShift;
        int bottomRight = bottomLeft + STRIPE_WIDTH;

        // A stripe whose top-right corner is at or left of x = 0 would be invisible, so it is not
        // painted.
        if (topRight > 0) {
            paintStripe(g, trackOutlineArea, yPoints, topLeft, topRight, bottomLeft, bottomRight);
        }

        bottomLeft += TRAVEL_DISTANCE;
        // Stripes are added one period apart until the bottom-left corner passes the right edge.
        // Because the bottom edge is further left, this test keeps any stripe whose slanted body
        // still crosses the track.
        while (bottomLeft <= width) {
            topLeft += TRAVEL_DISTANCE;
            bottomRight += TRAVEL_DISTANCE;
            topRight += TRAVEL_DISTANCE;

            paintStripe(g, trackOutlineArea, yPoints, topLeft, topRight, bottomLeft, bottomRight);

            bottomLeft += TRAVEL_DISTANCE;
        }

        NetUtils.setAntialiasing(g, oldAa);

        GradientUtils.drawVerticalGradientOutline(c, g, "ProgressBar.outlineGradient", trackOutlineArea);

        // isHorizontal is true for every indeterminate bar, so the fill length here is based on
        // the width.
        int amountFull = getAmountFull(insets, barRectWidth, barRectHeight);
        paintString(g, insets, barRectWidth, barRectHeight, amountFull);
    }

    /**
     * Intersecting the polygon with the track area trims stripes at the rounded ends instead of
     * letting them spill past the corners.
     */
    private void paintStripe(final Graphics g, final Area trackOutlineArea, final int[] yPoints, final int topLeft, final int topRight,
            final int bottomLeft, final int bottomRight) {
        final int[] xPoints = new int[] { topLeft, topRight, bottomRight, bottomLeft };

        final Area stripeArea = new Area(new Polygon(xPoints, yPoints, 4));
        stripeArea.intersect(trackOutlineArea);

        ((Graphics2D) g).fill(stripeArea);
    }

    /**
     * Starts from the inner size for the orientation and size variant. Each dimension is then
     * grown to fit the string, and the insets are added. Example: a horizontal normal bar with the
     * string painted on the track and a 13-point font needs 13 > 15 - 3, so the height becomes 17
     * before insets.
     */
    public Dimension getPreferredSize(final JComponent c) {
        final Insets border = myProgressBar.getInsets();
        final int fontSize = myProgressBar.getFont().getSize();
        final FontMetrics fontSizer = myProgressBar.getFontMetrics(myProgressBar.getFont());

        Dimension size;

        if (myIsCircularDeterminate) {
            size = new Dimension(37, 37);
        } else if (isHorizontal()) {
            size = new Dimension(getPreferredInnerHorizontal());

            final boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.stringPaintedOnTrack");

            if (myProgressBar.isStringPainted()) {
                final String progString = myProgressBar.getString();
                int stringWidth = fontSizer.stringWidth(progString);
                if (stringWidth > size.width) {
                    size.width = stringWidth;
                }

                if (stringPaintedOnTrack) {
                    if (fontSize > size.height - 3) {
                        size.height = fontSize + 4;
                    }
                }

            }
        } else {
            // For a vertical bar the text runs along the bar, so the font size widens the bar and
            // the string width lengthens it.
            size = new Dimension(getPreferredInnerVertical());

            if (myProgressBar.isStringPainted()) {
                final String progString = myProgressBar.getString();

                if (fontSize > size.width) {
                    size.width = fontSize;
                }

                int stringWidth = fontSizer.stringWidth(progString);
                if (stringWidth > size.height) {
                    size.height = stringWidth;
                }
            }
        }

        size.width += border.left + border.right;
        size.height += border.top + border.bottom;
        return size;
    }

    /**
     * Keeps the preferred thickness but lets the bar shrink to 10 pixels along its axis;
     * getMaximumSize similarly lets it grow to Short.MAX_VALUE along the axis.
     */
    public Dimension getMinimumSize(final JComponent c) {
        final Dimension pref = getPreferredSize(myProgressBar);

        if (isHorizontal()) {
            pref.width = 10;
        } else {
            pref.height = 10;
        }
        return pref;
    }

    public Dimension getMaximumSize(final JComponent c) {
        final Dimension pref = getPreferredSize(myProgressBar);

        if (isHorizontal()) {
            pref.width = Short.MAX_VALUE;
        } else {
            pref.height = Short.MAX_VALUE;
        }
        return pref;
    }

    /**
     * The Animator is created lazily and reused; start reapplies the current repaint interval each
     * time.
     */
    protected void startAnimationTimer() {
        if (myAnimator == null) {
            myAnimator = new Animator();
        }

        myAnimator.start(getRepaintInterval());
    }

    protected void stopAnimationTimer() {
        if (myAnimator != null) {
            myAnimator.stop();
        }
    }

    /**
     * The returned constants are shared instances, so callers must copy them before changing them,
     * as getPreferredSize does with new Dimension.
     */
    protected Dimension getPreferredInnerHorizontal() {
        if (mySizeVariant.equals("normal")) {
            return PREFERRED_STANDRAD_INNER_HORIZONTAL;
        }
        return PREFERRED_SMALL_INNER_HORIZONTAL;
    }

    protected Dimension getPreferredInnerVertical() {
        if (mySizeVariant.equals("normal")) {
            return PREFERRED_STANDRAD_INNER_VERTICAL;
        }
        return PREFERRED_SMALL_INNER_VERTICAL;
    }

    /**
     * Gets the selection foreground color.
     * 
     * @return The selection foreground color
     */
    protected Color getSelectionForeground() {
        return mySelectionForeground;
    }

    /**
     * Gets the selection background color.
     * 
     * @return The selection background color
     */
    protected Color getSelectionBackground() {
        return mySelectionBackground;
    }

    protected void setAnimationIndex(final int newValue) {
        // do nothing
    }

    /**
     * Gets the length of each cell in the progressbar.
     * If the progressbar is a string progressbar, the cell length is 1.
     * 
     * @return cell length
     */
    protected int getCellLength() {
        if (myProgressBar.isStringPainted()) {
            return 1;
        }
        return myCellLength;
    }

    protected void setCellLength(final int cellLen) {
        myCellLength = cellLen;
    }

    /**
     * Gets the space between cells.
     * If the progressbar is a string progressbar, the cell space is 0.
     * 
     * @return cell spacing
     */
    protected int getCellSpacing() {
        if (myProgressBar.isStringPainted()) {
            return 0;
        }
        return myCellSpacing;
    }

    protected void setCellSpacing(final int cellSpace) {
        myCellSpacing = cellSpace;
    }

    /**
     * Returns 0 for an empty model range. Otherwise it scales the width, or the height for a
     * vertical bar, by the bar's percent complete and rounds. Example: a 146-pixel bar at 0.5
     * gives 73.
     */
    protected int getAmountFull(final Insets b, final int width, final int height) {
        int amountFull = 0;

        BoundedRangeModel model = myProgressBar.getModel();
        if (model.getMaximum() - model.getMinimum() != 0) {
            if (isHorizontal()) {
                amountFull = (int) Math.round(width * myProgressBar.getPercentComplete());
            } else { // VERTICAL
                amountFull = (int) Math.round(height * myProgressBar.getPercentComplete());
            }
        }
        return amountFull;
    }

    /**
     * The background track and its two shadow lines are drawn only when the bar is enabled; the
     * outline is drawn in both states. The clip is saved first because the vertical branch
     * replaces it.
     */
    protected void paintDeterminate(final Graphics g, final JComponent component) {
        if (!(g instanceof Graphics2D)) {
            return;
        }

        // Work out the bar area
        final Insets b = myProgressBar.getInsets(); // area for border
        int barRectWidth = myProgressBar.getWidth() - (b.left + b.right);
        int barRectHeight = myProgressBar.getHeight() - (b.top + b.bottom);

        int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
        Shape oldClip = g.getClip();

        // Determinate corners use fixed radii, 8 when small and 10 otherwise, unlike the theme
        // roundings used by paintIndeterminate.
        int radius = ComponentUtils.isSmall(component) ? 8 : 10;

        // paint the background only when bar is enabled
        if (myProgressBar.isEnabled()) {
            g.setColor((UIManager.getColor("ProgressBar.trackColor")));
            ((Graphics2D) g).fillRoundRect(0, b.top, (component.getWidth() - 1), (component.getHeight() - 1) - b.top, radius, radius);

            g.setColor(UIManager.getColor("ProgressBar.darkTrackShadow"));
            g.drawLine(2, (b.top + 1), (component.getWidth() - 3), (b.top + 1));
            g.setColor(UIManager.getColor("ProgressBar.midTrackShadow"));
            g.drawLine(2, (b.top + 2), (component.getWidth() - 3), (b.top + 2));
        }

        paintDeterminateOutline(g, component, radius);

        if (isHorizontal()) {
            // The fill rectangle is intersected with the rounded outline so the leading and
            // trailing ends of the fill follow the rounded corners.
            final Area rect = new Area(new Rectangle(b.left, b.top, amountFull + (b.left), barRectHeight));
            Area area = new Area(new RoundRectangle2D.Double(0, b.top, component.getWidth(), component.getHeight() - b.top, radius,
                    radius));
            area.intersect(rect);

            // paint the current background and highlight
            GradientUtils.drawVerticalGradient(myProgressBar, g, "ProgressBar.nsnGradient", area);
            paintTopHighlight(g, b.left, b.top, amountFull, area);
        } else {
            // A vertical bar clips to the rounded outline and fills from the bottom, with the
            // filled part starting barRectHeight - amountFull below the inset top.
            g.setClip(new RoundRectangle2D.Double(0, 0, component.getWidth(), component.getHeight(), radius, radius));
            GradientUtils.drawProgressBarGradient(myProgressBar, g, "ProgressBar.nsnGradient", true, false, true, b.left,
                    b.top + (barRectHeight - amountFull) - 0, barRectWidth, barRectHeight + 0);
        }

        g.setClip(oldClip);

        paintString(g, b, barRectWidth, barRectHeight, amountFull);
    }

    /**
     * Two highlight lines, in two theme colours, are drawn across the top of the filled part. They
     * extend slightly past it on both sides, but the clip to the fill area trims them to its
     * shape. The previous clip is restored afterwards.
     */
    private void paintTopHighlight(final Graphics g, final int boxLeft, final int boxTop, final int boxWidth, final Shape progressTrack) {
        Shape oldClip = g.getClip();
        g.setClip(progressTrack);
        g.setColor(UIManager.getColor("ProgressBar.topBorder"));
        g.drawLine(boxLeft - 1, boxTop, boxLeft + boxWidth + 2, boxTop);
        g.setColor(UIManager.getColor("ProgressBar.topBorder2"));
        g.drawLine(boxLeft - 1, boxTop + 1, boxLeft + boxWidth + 2, boxTop + 1);
        g.setClip(oldClip);
    }

    /**
     * Disabled bars get a plain antialiased outline in the theme's disabled colour instead of the
     * gradient; the colour and antialiasing are put back afterwards.
     */
    private void paintDeterminateOutline(final Graphics g, final JComponent c, final int radius) {
        final Insets insets = c.getInsets();

        if (myProgressBar.isEnabled()) {
            GradientUtils.drawVerticalGradientOutline(c, g, "ProgressBar.outlineGradient", new RoundRectangle2D.Double(0, insets.top,
                    c.getWidth() - 1, c.getHeight() - 1 - insets.top, radius, radius));

        } else {
            Object oldAa = NetUtils.antiAliasingOn(g);
            final Color oldColor = g.getColor();

            g.setColor(NetTheme.getDisabledComponentOutlineColor());

            ((Graphics2D) g).drawRoundRect(0, insets.top, c.getWidth() - 1, c.getHeight() - 1 - insets.top, radius, radius);
            g.setColor(oldColor);

            NetUtils.setAntialiasing(g, oldAa);
        }
    }

    /**
     * Draws the bar's own string when it is enabled, then the percent text for horizontal bars
     * when percentPainted is set. The percent text uses whatever colour the graphics holds after
     * the string step; when no string is painted, that is the selection or disabled colour set
     * here.
     */
    private void paintString(final Graphics g, final Insets b, final int barRectWidth, final int barRectHeight, final int amountFull) {
        Color oldColor = g.getColor();

        g.setColor((myProgressBar.isEnabled() ? getSelectionBackground() : UIManager.getColor("Label.disabledForeground")));

        // Paint the string
        if (myProgressBar.isStringPainted()) {
            paintString(g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b);
        }

        if (isHorizontal()) {
            final boolean percentsPainted = ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.percentPainted");

            if (percentsPainted) {
                paintPercents(g, b.left, b.top, barRectHeight);
            }
        }

        g.setColor(oldColor);
    }

    /**
     * Picks the range that is overdrawn in white on the track. Left-to-right bars fill from x.
     * Right-to-left bars fill from the right edge, at x + width - amountFull. Vertical bars fill
     * upwards from the bottom. Indeterminate bars use the fixed range 0 to 100.
     */
    protected void paintString(final Graphics g, final int x, final int y, final int width, final int height, final int amountFull,
            final Insets b) {
        if (isHorizontal()) {
            if (ComponentUtils.isLeftToRight(myProgressBar)) {
                if (myProgressBar.isIndeterminate()) {
                    paintString(g, x, y, width, height, 0, 100);
                } else {
                    paintString(g, x, y, width, height, x, amountFull);
                }
            } else {
                paintString(g, x, y, width, height, x + width - amountFull, amountFull);
            }
        } else {
            if (myProgressBar.isIndeterminate()) {
                paintString(g, x, y, width, height, 0, 100);
            } else {
                paintString(g, x, y, width, height, y + height - amountFull, amountFull);
            }
        }
    }

    /**
     * Returns the baseline point for the string. The vertical offset (height + ascent - leading -
     * descent) / 2 centres the glyphs. Example: height 15, ascent 11, descent 3 and leading 0 give
     * a baseline 11 pixels below y. Text drawn on the track is also centred horizontally; text
     * drawn off the track starts at x.
     */
    protected Point getStringPlacement(final Graphics g, final String progressString, final int x, final int y, final int width,
            final int height) {
        final FontMetrics fontSizer = myProgressBar.getFontMetrics(myProgressBar.getFont());
        final int stringWidth = fontSizer.stringWidth(progressString);
        final boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.stringPaintedOnTrack");

        if (isHorizontal()) {
            if (stringPaintedOnTrack) {
                return new Point(x + Math.round(width / 2.0f - stringWidth / 2.0f), y
                        + (height + fontSizer.getAscent() - fontSizer.getLeading() - fontSizer.getDescent()) / 2);
            } else {
                return new Point(x, y + (height + fontSizer.getAscent() - fontSizer.getLeading() - fontSizer.getDescent()) / 2);
            }
        } else {
            return new Point(x + (width - fontSizer.getAscent() + fontSizer.getLeading() + fontSizer.getDescent()) / 2 + 1, y
                    + Math.round(height / 2.0f - stringWidth / 2.0f));
        }
    }

    // INDETERMINATE
    protected int getAnimationIndex() {
        return myAnimationIndex;
    }

    /**
     * Wraps with myNumFrames, so the index goes 0 to 19 and back to 0, and every step repaints the
     * bar.
     */
    protected void incrementAnimationIndex() {
        final int newValue = getAnimationIndex() + 1;

        myAnimationIndex = newValue % myNumFrames; // increment index
        myProgressBar.repaint();
    }

    protected Rectangle getBox(final Rectangle r) {
        return r;
    }

    private int getCachedPercent() {
        return myCachedPercent;
    }

    private void setCachedPercent(final int cachedPercent) {
        myCachedPercent = cachedPercent;
    }

    /**
     * On the track, the string is drawn once in the track-text colour and then again in white,
     * clipped to the filled range. Text over the fill therefore turns white exactly where the fill
     * ends. Off the track, the string is drawn fontHeight + 2 pixels above its placement point,
     * and the translation is undone afterwards.
     */
    private void paintString(final Graphics g, final int x, final int y, final int width, final int height, final int fillStart,
            final int amountFull) {
        if (!(g instanceof Graphics2D)) {
            return;
        }

        NetLookAndFeel.toggleTextAntialiasing(g);

        Graphics2D g2 = (Graphics2D) g;

        String progressString = myProgressBar.getString();
        Font font = myProgressBar.getFont();
        // Only a font supplied by the look and feel (a UIResource) is swapped for the track font,
        // and only for vertical or on-track text; a font set by the application is kept.
        if (font instanceof UIResource
                && (!isHorizontal() || ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.stringPaintedOnTrack"))) {
            font = UIManager.getFont("ProgressBar.trackFont");
        }
        g2.setFont(font);

        Point renderLocation = getStringPlacement(g2, progressString, x, y, width, height);

        g2.setColor(myProgressBar.isEnabled() ? UIManager.getColor("ProgressBar.topBorder") : UIManager
                .getColor("Label.disabledForeground"));

        if (isHorizontal()) {
            if (ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.stringPaintedOnTrack")) {
                g2.drawString(progressString, renderLocation.x, renderLocation.y);

                Shape oldClip = g.getClip();

                g.clipRect(fillStart, y, amountFull, height);
                g.setColor(NetLookAndFeel.getWhite());
                g2.drawString(progressString, renderLocation.x, renderLocation.y);

                g.setClip(oldClip);

            } else {
                // render the string above the progress bar
                int fontHeight = g2.getFontMetrics().getHeight();

                Color oldColor = g2.getColor();
                g2.setColor(UIManager.getColor("Label.foreground"));

                g2.translate(0, -fontHeight - 2);
                g2.drawString(progressString, renderLocation.x, renderLocation.y);
                g2.translate(0, fontHeight + 2);

                g2.setColor(oldColor);
            }
        } else { // VERTICAL
            // Vertical bars draw with a font rotated a quarter turn, so the text reads along the
            // bar.
            AffineTransform rotate = AffineTransform.getRotateInstance(Math.PI / 2);
            g2.setFont(font.deriveFont(rotate));
            renderLocation = getStringPlacement(g2, progressString, x, y, width, height);
            g2.drawString(progressString, renderLocation.x, renderLocation.y);
        }
    }

    /**
     * On the track, the text is placed where "100%" would end at the right edge, so its left
     * position does not depend on the current value, and it is vertically centred. Otherwise it
     * sits one font height below the bar.
     */
    private void paintPercents(final Graphics g, final int x, final int y, final int height) {
        final FontMetrics fontSizer = myProgressBar.getFontMetrics(myProgressBar.getFont());
        g.setFont(myProgressBar.getFont());

        final int fontHeight = fontSizer.getHeight();
        final String percents = getCachedPercent() + "%";
        final boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(myProgressBar, "OrangeTouch.stringPaintedOnTrack");

        if (stringPaintedOnTrack) {
            g.drawString(percents, myProgressBar.getWidth() - fontSizer.stringWidth("100%"), y + (height - fontHeight) / 2
                    + fontSizer.getAscent());

        } else {
            g.drawString(percents, x, y + height + fontSizer.getHeight());
        }
    }

    private int getRepaintInterval() {
        return myRepaintInterval;
    }

    /**
     * Starts the timer immediately only if the bar is already displayable; otherwise the hierarchy
     * handler registered here starts it once the bar becomes displayable.
     */
    private void initIndeterminateValues() {
        myRepaintInterval = UIManager.getInt("ProgressBar.repaintInterval");

        if (myRepaintInterval <= 0) {
            myRepaintInterval = 100;
        }

        myAnimationIndex = 0;

        myProgressBar.addHierarchyListener(myHierarchyListener);

        if (myProgressBar.isDisplayable()) {
            startAnimationTimer();
        }
    }

    /**
     * Resets the index so a later switch back to indeterminate starts from the first frame.
     */
    private void cleanUpIndeterminateValues() {
        if (myProgressBar.isDisplayable()) {
            stopAnimationTimer();
        }

        myAnimationIndex = 0;
        myProgressBar.removeHierarchyListener(myHierarchyListener);
    }

    /**
     * Indeterminate bars are always treated as horizontal, whatever their orientation setting.
     */
    private boolean isHorizontal() {
        return myProgressBar.isIndeterminate() || (myProgressBar.getOrientation() == SwingConstants.HORIZONTAL);
    }

    /**
     * Both calls are needed: these property changes can alter the preferred size, which needs
     * revalidate, as well as the painted text, which needs repaint.
     */
    private void stringPaintedOnTrackChanged() {
        myProgressBar.revalidate();
        myProgressBar.repaint();
    }

    /**
     * Becomes non-opaque and drops the border so only the icon is visible; the change is one-way
     * within this class.
     */
    private void setCircular() {
        myProgressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(myProgressBar);
        myIsCircularDeterminate = true;
    }

    /**
     * For an opaque bar whose background is a UIResource, the gradient background replaces the
     * solid fill that super.update would draw.
     */
    @Override
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque() && c.getBackground() instanceof UIResource) {

            GradientUtils.drawVerticalBackgroundGradient(c, g);

            paint(g, c);
            return;
        }
        super.update(g, c);
    }

    /**
     * Turning the circular property on calls setCircular, but turning it off does not undo it. A
     * size-variant change relayouts because the inner preferred size depends on it.
     */
    private class PropertyChangeHandler implements PropertyChangeListener {
        public void propertyChange(final PropertyChangeEvent e) {
            final String prop = e.getPropertyName();

            if ("indeterminate".equals(prop)) {
                myIsIndeterminate = myProgressBar.isIndeterminate();
                if (myIsIndeterminate) {
                    initIndeterminateValues();
                } else {
                    cleanUpIndeterminateValues();
                }
                myProgressBar.repaint();
            } else if ("OrangeTouch.stringPaintedOnTrack".equals(prop)) {
                stringPaintedOnTrackChanged();
            } else if ("OrangeTouch.percentPainted".equals(prop)) {
                stringPaintedOnTrackChanged();
            } else if ("OrangeTouch.circularIndeterminate".equals(prop)) {
                if (Boolean.TRUE.equals(myProgressBar.getClientProperty("OrangeTouch.circularIndeterminate"))) {
                    setCircular();
                }
            } else if ("JComponent.sizeVariant".equals(prop)) {
                mySizeVariant = (String) myProgressBar.getClientProperty("JComponent.sizeVariant");
                if (mySizeVariant == null) {
                    mySizeVariant = "normal";
                }
                stringPaintedOnTrackChanged();
            }
        }
    }

    /**
     * Runs only for displayability changes, and only while indeterminate, so the timer runs only
     * while the bar can actually be shown.
     */
    private class HierarchyChangeHandler implements HierarchyListener {
        public void hierarchyChanged(final HierarchyEvent e) {
            if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                if (myProgressBar.isIndeterminate()) {
                    if (myProgressBar.isDisplayable()) {
                        startAnimationTimer();
                    } else {
                        stopAnimationTimer();
                    }
                }
            }
        }
    }

    /**
     * Class which controls animation
     */
    private class Animator implements ActionListener {
        /**
         * Delay used for the current one-shot tick, updated after each adjustment.
         */
        private Timer myTimer;
        private long myPreviousDelay;
        /**
         * Wall-clock time of the previous tick; 0 means no tick yet since start, so the first tick
         * is not adjusted.
         */
        private long myLastCall;
        /**
         * Lower bound in milliseconds on a computed delay, so a badly late tick cannot produce a
         * zero or negative wait.
         */
        private int myMinDelay = 5;

        /**
         * With adjustment on, the timer neither repeats nor coalesces, so actionPerformed re-arms
         * it after every tick.
         */
        private void start(final int interval) {
            myPreviousDelay = interval;
            myLastCall = 0;
            if (myTimer == null) {
                myTimer = new Timer(interval, this);
            } else {
                myTimer.setDelay(interval);
            }

            // If adjusting the timer, it doesn't repeat nor coalesce events.
            if (ADJUSTTIMER) {
                myTimer.setRepeats(false);
                myTimer.setCoalesce(false);
            }
            myTimer.start();
        }

        private void stop() {
            myTimer.stop();
        }

        /**
         * Corrects the next delay for lateness. The formula is the previous delay minus the time
         * actually elapsed, plus the interval. Example with a 100 ms interval: a tick 120 ms after
         * the last gives 100 - 120 + 100 = 80 ms, and a tick 85 ms after that gives 80 - 85 + 100
         * = 95 ms.
         */
        public void actionPerformed(final ActionEvent e) {
            if (ADJUSTTIMER) {
                long time = System.currentTimeMillis();
                if (myLastCall > 0) {
                    int nextDelay = (int) (myPreviousDelay - (time - myLastCall) + getRepaintInterval());
                    if (nextDelay < myMinDelay) {
                        nextDelay = myMinDelay;
                    }
                    myTimer.setInitialDelay(nextDelay);
                    myPreviousDelay = nextDelay;
                }
                myTimer.start();
                myLastCall = time;
            }
            incrementAnimationIndex();
        }
    }

    /**
     * Computes the percent in long arithmetic so 100 times a large value cannot overflow an int.
     * Example: minimum 0, maximum 200 and value 50 give 5000 / 200 = 25. An empty or inverted
     * range gives 0, and repainting happens only when the whole percent changes.
     */
    public class ChangeHandler implements ChangeListener {
        public void stateChanged(final ChangeEvent e) {
            BoundedRangeModel model = myProgressBar.getModel();
            int newRange = model.getMaximum() - model.getMinimum();
            int oldPercent = getCachedPercent();
            int newPercent;

            if (newRange > 0) {
                newPercent = (int) ((100L * (model.getValue() - model.getMinimum())) / newRange);
            } else {
                newPercent = 0;
            }

            if (newPercent != oldPercent) {
                setCachedPercent(newPercent);
                myProgressBar.repaint();
            }
        }
    }
}
