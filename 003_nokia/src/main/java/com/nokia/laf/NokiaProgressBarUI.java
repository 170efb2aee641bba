/*
 * Paints a JProgressBar as a rounded bar in one of three ways: a determinate fill, an animated
 * indeterminate block, or a busy icon when the bar is marked transparent. installUI reads colors,
 * padding and timing from UIManager and attaches change, property and hierarchy listeners. Those
 * listeners cache the whole percent, switch indeterminate mode on and off, and start or stop a
 * Swing Timer as the bar gains or loses displayability. In indeterminate mode each timer tick
 * calls advanceAnimation, which moves animationIndex and repaints the old and new indicator
 * rectangles derived from trackBounds. Every UIManager and client-property key comes from the
 * static strings table, which the static initializer fills before any instance exists.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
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
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;

public class NokiaProgressBarUI extends ProgressBarUI {

    /**
     * Pixels the indicator is shifted back from the track start, so at index 0 it begins outside
     * the track. computeIndicatorLength sets it to the scaled track length.
     */
    private int indicatorOffset = 0;
    /**
     * Positional table of UIManager and client-property keys, 42 entries, filled once by the
     * static initializer and indexed directly throughout the class.
     */
    private static final String[] strings;
    /**
     * Preferred bar sizes before insets are added; getHorizontalBarSize and getVerticalBarSize
     * pick between the full and the thinner pair by comparing variant. These shared instances are
     * copied before use and must not be mutated.
     */
    private static final Dimension horizontalBarSize = new Dimension(146, 15);
    private static final Dimension verticalBarSize = new Dimension(15, 146);
    private static final Dimension horizontalIndeterminateSize = new Dimension(146, 10);
    private static final Dimension verticalIndeterminateSize = new Dimension(10, 146);
    /**
     * Whole percent cached by ValueChangeHandler and drawn by paintPercentText; it only changes
     * when the integer percent changes.
     */
    private int percentValue;
    private int horizontalPadding;
    private int verticalPadding;
    private Color foregroundColor;
    private Color backgroundColor;
    /**
     * Mirror of progressBar.isIndeterminate(), refreshed in installUI and by PropertyHandler;
     * paint and uninstallUI branch on it rather than querying the bar.
     */
    private boolean indeterminate = false;
    /**
     * Created lazily by startAnimation and reused for later starts; uninstallUI drops it.
     */
    private AnimationTimer animationTimer;
    private PropertyChangeListener propertyListener;
    protected JProgressBar progressBar;
    protected ChangeListener changeListener;
    /**
     * Created in installListeners but attached to the bar only by startIndeterminate and detached
     * by stopIndeterminate, so displayability changes affect the timer only while indeterminate.
     */
    protected HierarchyHandler hierarchyListener;
    /**
     * Current animation frame. advanceAnimation cycles it from 0 to stepCount/2 - 1, and
     * setAnimationIndex repaints whenever it changes.
     */
    private int animationIndex = 0;
    /**
     * repeatLength / frameDelay, fixed when indeterminate mode starts. Half of it is the number of
     * distinct indicator positions; zero means indeterminate mode is off.
     */
    private int stepCount;
    /**
     * Milliseconds between animation frames, read from UIManager and forced positive by
     * normalizeTiming.
     */
    private int frameDelay;
    /**
     * Length of one full animation cycle in milliseconds, rounded by normalizeTiming to an even
     * multiple of frameDelay.
     */
    private int repeatLength;
    /**
     * Set true in the static initializer. It makes AnimationTimer run as a one-shot timer that
     * rearms itself on each tick.
     */
    private static boolean legacyTimer;
    /**
     * Reused rectangle that holds the indicator position for the current index, rewritten by
     * computeIndicatorBounds.
     */
    private Rectangle indicatorBounds;
    /**
     * Indicator position before an index change; setAnimationIndex unions it with the new position
     * to form the repaint region.
     */
    private Rectangle clipBounds;
    /**
     * Inner area of the bar (bounds minus insets). boundsChanged refreshes it on every call, and
     * all indicator geometry derives from it.
     */
    private Rectangle trackBounds;
    /**
     * Copy of trackBounds from the previous boundsChanged call, used to detect resizing.
     */
    private Rectangle lastBounds;
    /**
     * Pixels the indicator moves per animation step. Zero means the geometry must be recomputed
     * before the next use.
     */
    private double animationFraction = 0.0D;
    /**
     * Far end of the indicator's travel in pixels, computed with animationFraction; zero also
     * forces a recompute.
     */
    private int indicatorEnd = 0;
    /**
     * Set by makeTransparent and not reset elsewhere in this class. While set, paint shows the
     * busy icon and the preferred size is 37x37 plus insets.
     */
    private boolean transparent = false;
    /**
     * Selects the bar size pair. It starts at the default strings[31] and is replaced from a
     * client property by PropertyHandler.
     */
    private String variant;
    /**
     * Busy icons shared by all instances; the alternate one is used for compact bars.
     */
    private static Icon indeterminateIcon;
    private static Icon alternateIcon;

    /**
     * Every new delegate starts with the default variant until the bar's client property overrides
     * it.
     */
    public NokiaProgressBarUI() {
        this.variant = strings[31];
    }

    /**
     * Returns a fresh delegate per component, because all animation and geometry state is per
     * instance.
     */
    public static ComponentUI createUI(JComponent component) {
        return new NokiaProgressBarUI();
    }

    @Override
    public void installUI(JComponent component) {
        // The cast throws ClassCastException if the delegate is installed on anything other than a
        // JProgressBar.
        this.progressBar = (JProgressBar) component;
        this.installDefaults();
        // Listeners must be installed before startIndeterminate, because that method attaches
        // hierarchyListener, which is created here.
        this.installListeners();
        this.indeterminate = this.progressBar.isIndeterminate();
        if(this.indeterminate) {
            this.startIndeterminate();
            // The transparency client property is checked here only for bars that are already
            // indeterminate; later changes arrive through PropertyHandler.
            Boolean transparentProperty = (Boolean)this.progressBar.getClientProperty(strings[38]);
            if(transparentProperty != null && transparentProperty.booleanValue()) {
                this.makeTransparent();
            }
        }

    }

    @Override
    public void uninstallUI(JComponent component) {
        // Stops indeterminate mode first, while progressBar and the hierarchy listener are still
        // in place, since stopIndeterminate uses both.
        if(this.indeterminate) {
            this.stopIndeterminate();
        }

        this.uninstallDefaults();
        this.uninstallListeners();
        // Dropping the timer and bar lets a later installUI build fresh state instead of reusing a
        // timer bound to the old bar.
        this.animationTimer = null;
        this.progressBar = null;
    }

    protected void installDefaults() {
        // The bar is made opaque so update paints the background before the bar itself;
        // makeTransparent later reverses this.
        this.progressBar.setOpaque(true);
        // LookAndFeel.installBorder and installColorsAndFont replace only values that are null or
        // UIResource, so a border, color or font set by the application is kept.
        LookAndFeel.installBorder(this.progressBar, strings[20]);
        LookAndFeel.installColorsAndFont(this.progressBar, strings[23], strings[24], strings[27]);
        // UIManager.getInt returns 0 for a missing key, so both paddings default to zero.
        this.horizontalPadding = UIManager.getInt(strings[26]);
        this.verticalPadding = UIManager.getInt(strings[19]);
        this.foregroundColor = UIManager.getColor(strings[25]);
        this.backgroundColor = UIManager.getColor(strings[22]);
        ComponentProperties.registerProperty((JComponent)this.progressBar, (Object)strings[28]);
        ComponentProperties.registerProperty((JComponent)this.progressBar, (Object)strings[21]);
        // Size may now differ because of the new font and border, so the bar is revalidated as
        // well as repainted.
        this.revalidateAndRepaint();
    }

    protected void uninstallDefaults() {
        // After this call getForegroundColor and getBackgroundColor return null until defaults are
        // installed again.
        LookAndFeel.uninstallBorder(this.progressBar);
        this.foregroundColor = null;
        this.backgroundColor = null;
    }

    protected void installListeners() {
        this.changeListener = new NokiaProgressBarUI.ValueChangeHandler();
        this.progressBar.addChangeListener(this.changeListener);
        this.propertyListener = new NokiaProgressBarUI.PropertyHandler();
        this.progressBar.addPropertyChangeListener(this.propertyListener);
        // Not added to the bar here; see startIndeterminate.
        this.hierarchyListener = new NokiaProgressBarUI.HierarchyHandler();
    }

    protected void uninstallListeners() {
        this.progressBar.removePropertyChangeListener(this.propertyListener);
        this.propertyListener = null;
        this.progressBar.removeChangeListener(this.changeListener);
        this.changeListener = null;
        // Removing a hierarchy listener that was never added has no effect, so this is harmless
        // for determinate bars.
        this.progressBar.removeHierarchyListener(this.hierarchyListener);
        this.hierarchyListener = null;
    }

    @Override
    public void paint(Graphics graphics, JComponent component) {
        // Indeterminate transparent bars get the busy icon, other indeterminate bars get the
        // moving block, and determinate bars get the fill. The look-and-feel enabled flag decides
        // whether painting returns after an earlier stage or continues into the later ones.
        boolean nokia = NokiaLookAndFeel.enabled;
        if(this.indeterminate) {
            if(this.transparent) {
                this.paintBusyIcon(graphics, component);
                if(!nokia) {
                    return;
                }
            }

            this.paintIndeterminate(graphics, component);
            if(!nokia) {
                return;
            }
        }

        this.paintDeterminate(graphics, component);
    }

    private void paintBusyIcon(Graphics graphics, JComponent component) {
        // Icons are painted at the component origin without insets, matching the 37x37 preferred
        // size used in transparent mode.
        if(ComponentUtil.isCompact((Component)this.progressBar)) {
            alternateIcon.paintIcon(component, graphics, 0, 0);
            if(!NokiaLookAndFeel.enabled) {
                return;
            }
        }

        indeterminateIcon.paintIcon(component, graphics, 0, 0);
    }

    public void paintIndeterminate(Graphics graphics, JComponent component) {
        boolean nokia = NokiaLookAndFeel.enabled;
        // Drawing below uses Graphics2D-only calls, so any other Graphics is skipped entirely.
        if(!(graphics instanceof Graphics2D)) {
            return;
        }

        Insets insets = this.progressBar.getInsets();
        // Inner width and height exclude insets; fillExtent is computed only for the text pass in
        // paintContent.
        int width = this.progressBar.getWidth() - (insets.left + insets.right);
        int height = this.progressBar.getHeight() - (insets.top + insets.bottom);
        int fillExtent = this.computeFillExtent(insets, width, height);
        // Passing null makes computeIndicatorBounds allocate a new rectangle, so the cached
        // indicatorBounds is left untouched here.
        Rectangle indicator = this.computeIndicatorBounds(null);
        boolean leftToRight = ComponentUtil.isLeftToRight((Component)component);
        // Compact bars use the smaller corner arc from Palette so rounding matches their height.
        int arc = ComponentUtil.isCompact((Component)component)?Palette.getCompactArc():Palette.getArc();
        if(this.isHorizontal()) {
            // Fills the rounded track, then draws two highlight lines one and two pixels below the
            // top inset, running from x=2 to width-3 so they stay inside the rounded corners.
            graphics.setColor(UIManager.getColor(strings[12]));
            ((Graphics2D) graphics).fillRoundRect(0, insets.top, component.getWidth() - 1, component.getHeight() - 1 - insets.top, arc, arc);
            graphics.setColor(UIManager.getColor(strings[10]));
            graphics.drawLine(2, 1 + insets.top, -3 + component.getWidth(), 1 + insets.top);
            graphics.setColor(UIManager.getColor(strings[11]));
            graphics.drawLine(2, 2 + insets.top, -3 + component.getWidth(), 2 + insets.top);
            if(this.progressBar.isEnabled()) {
                // Enabled bars get a PaintUtils outline. Disabled bars get a plain rounded
                // rectangle in whatever color was set last.
                PaintUtils.paintOutline(component, graphics, strings[14], new RoundRectangle2D.Double(0.0D, insets.top, component.getWidth() - 1, component.getHeight() - 1 - insets.top, arc, arc));
                if(nokia) {
                    ((Graphics2D) graphics).drawRoundRect(0, 0, component.getWidth() - 1, component.getHeight() - 1, arc, arc);
                }
            } else {
                ((Graphics2D) graphics).drawRoundRect(0, 0, component.getWidth() - 1, component.getHeight() - 1, arc, arc);
            }

            // The indicator rectangle spans the full inner height plus one pixel and is
            // intersected with the rounded bar shape. This keeps rounded ends on the block while
            // it overlaps either end of the track.
            Area indicatorArea = new Area(new Rectangle(indicator.x, insets.top, indicator.width, height + 1));
            Area barArea = new Area(new RoundRectangle2D.Double(0.0D, insets.top, component.getWidth(), component.getHeight() - insets.top, arc, arc));
            barArea.intersect(indicatorArea);
            PaintUtils.paintShape(this.progressBar, graphics, strings[9], barArea);
            // Highlight lines are drawn only within the visible part of the indicator, since
            // paintEdgeLines clips to barArea.
            this.paintEdgeLines(graphics, indicator.x, 0, indicator.width, barArea);
            if(nokia) {
                PaintUtils.paintGradient(this.progressBar, graphics, strings[13], true, leftToRight, false, insets.left, indicator.y, width, indicator.height);
            }
        } else {
            // Vertical bars draw the indicator as a gradient positioned by indicator.y.
            PaintUtils.paintGradient(this.progressBar, graphics, strings[13], true, leftToRight, false, insets.left, indicator.y, width, indicator.height);
        }

        // Text and percent labels are painted last, so they appear on top of the indicator.
        this.paintContent(graphics, insets, width, height, fillExtent);
    }

    @Override
    public Dimension getPreferredSize(JComponent component) {
        // Worked case: a horizontal bar with base size 146x15 and a font of size 14, with the
        // fit-text property set, fails 14 <= 12 and grows to height 18. Insets are added on every
        // return path.
        boolean nokia = NokiaLookAndFeel.enabled;
        Insets insets = this.progressBar.getInsets();
        int fontSize = this.progressBar.getFont().getSize();
        FontMetrics metrics = this.progressBar.getFontMetrics(this.progressBar.getFont());
        Dimension size;
        if(this.transparent) {
            // Transparent bars are sized to hold the busy icon rather than a track.
            size = new Dimension(37, 37);
            if(!nokia) {
                size.width += insets.left + insets.right;
                size.height += insets.top + insets.bottom;
                return size;
            }
        }

        if(this.isHorizontal()) {
            size = new Dimension(this.getHorizontalBarSize());
            // When set, this property lets the bar grow taller to fit its font, as the check below
            // shows.
            boolean fitText = ComponentProperties.isPropertySet(this.progressBar, strings[40]);
            if(!this.progressBar.isStringPainted()) {
                size.width += insets.left + insets.right;
                size.height += insets.top + insets.bottom;
                return size;
            }

            // Text wider than the bar widens the preferred width; it never narrows it.
            int textWidth = metrics.stringWidth(this.progressBar.getString());
            if(textWidth > size.width) {
                size.width = textWidth;
            }

            if(!fitText || fontSize <= size.height - 3) {
                size.width += insets.left + insets.right;
                size.height += insets.top + insets.bottom;
                return size;
            }

            // Four pixels of room around the font size; for example, font 14 gives height 18.
            size.height = 4 + fontSize;
            if(!nokia) {
                size.width += insets.left + insets.right;
                size.height += insets.top + insets.bottom;
                return size;
            }
        }

        // The vertical size is based on rotated text: width must fit the font size and height must
        // fit the string width.
        size = new Dimension(this.getVerticalBarSize());
        if(this.progressBar.isStringPainted()) {
            String text = this.progressBar.getString();
            if(fontSize > size.width) {
                size.width = fontSize;
            }

            int textWidth = metrics.stringWidth(text);
            if(textWidth > size.height) {
                size.height = textWidth;
            }
        }

        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    }

    @Override
    public Dimension getMinimumSize(JComponent component) {
        // Orientation 0 is SwingConstants.HORIZONTAL. The minimum keeps the preferred cross size
        // but allows the bar to shrink to 10 pixels along its axis.
        Dimension size = this.getPreferredSize(this.progressBar);
        if(this.progressBar.getOrientation() == 0) {
            size.width = 10;
            if(!NokiaLookAndFeel.enabled) {
                return size;
            }
        }

        size.height = 10;
        return size;
    }

    @Override
    public Dimension getMaximumSize(JComponent component) {
        // 32767 equals Short.MAX_VALUE, letting layouts stretch the bar without limit along its
        // axis.
        Dimension size = this.getPreferredSize(this.progressBar);
        if(this.progressBar.getOrientation() == 0) {
            size.width = 32767;
            if(!NokiaLookAndFeel.enabled) {
                return size;
            }
        }

        size.height = 32767;
        return size;
    }

    protected void startAnimation() {
        // The timer is reused across starts, and startTimer applies the current frame delay each
        // time.
        if(this.animationTimer == null) {
            this.animationTimer = new NokiaProgressBarUI.AnimationTimer();
        }

        this.animationTimer.startTimer(this.getFrameDelay());
    }

    protected void stopAnimation() {
        // Safe to call before any start, because it does nothing while no timer has been created.
        if(this.animationTimer != null) {
            this.animationTimer.stopTimer();
        }

    }

    protected Dimension getHorizontalBarSize() {
        // Any variant other than strings[0] gets the thinner 10-pixel size. The shared Dimension
        // is returned, so getPreferredSize copies it before changing it.
        return this.variant.equals(strings[0])?horizontalBarSize:horizontalIndeterminateSize;
    }

    protected Dimension getVerticalBarSize() {
        return this.variant.equals(strings[37])?verticalBarSize:verticalIndeterminateSize;
    }

    protected Color getForegroundColor() {
        return this.foregroundColor;
    }

    protected Color getBackgroundColor() {
        return this.backgroundColor;
    }

    protected int getHorizontalPadding() {
        // A painted string overrides the configured padding with a fixed value.
        return this.progressBar.isStringPainted()?1:this.horizontalPadding;
    }

    protected void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
    }

    protected int getVerticalPadding() {
        return this.progressBar.isStringPainted()?0:this.verticalPadding;
    }

    protected void setVerticalPadding(int padding) {
        this.verticalPadding = padding;
    }

    protected int computeFillExtent(Insets insets, int width, int height) {
        int extent = 0;
        BoundedRangeModel model = this.progressBar.getModel();
        // A zero range yields extent 0 instead of scaling by getPercentComplete. Example: inner
        // width 146 at 40% complete gives round(58.4) = 58.
        if(model.getMaximum() - model.getMinimum() != 0) {
            if(this.isHorizontal()) {
                extent = (int)Math.round(width * this.progressBar.getPercentComplete());
                if(!NokiaLookAndFeel.enabled) {
                    return extent;
                }
            }

            extent = (int)Math.round(height * this.progressBar.getPercentComplete());
        }

        return extent;
    }

    protected Rectangle computeIndicatorBounds(Rectangle bounds) {
        Rectangle result = bounds;
        // boundsChanged refreshes trackBounds as a side effect, so it must run before
        // computeTrackBounds reads it.
        int index = this.getAnimationIndex();
        int halfSteps = this.stepCount / 2;
        // Geometry is recomputed after a resize, or when fraction or end were zeroed by
        // setAnimationIndex or stopIndeterminate.
        if(this.boundsChanged() || PlatformUtil.nearlyEquals(this.animationFraction, 0.0D) || PlatformUtil.nearlyEquals(this.indicatorEnd, 0.0D)) {
            this.computeIndicatorLength();
        }

        result = this.computeTrackBounds(result);
        if(result != null && halfSteps > 0) {
            // Example: track x=2 and width 142 give offset 95 and end 239. With stepCount 20 the
            // fraction is 23.9, so index 5 gives round(119.5) = 120 and x = 2+120-95 = 27, with
            // width 95.
            int offset = (int) Math.round(this.animationFraction * index);
            if(this.isHorizontal()) {
                result.x = this.trackBounds.x + offset - this.indicatorOffset;
                if(!NokiaLookAndFeel.enabled) {
                    return result;
                }
            }

            result.y = this.trackBounds.y + (this.trackBounds.height - offset);
            return result;
        } else {
            // Null when indeterminate mode is off (stepCount below 2) or when the track has
            // negative size; callers handle null.
            return null;
        }
    }

    protected void paintDeterminate(Graphics graphics, JComponent component) {
        // Same Graphics2D guard as paintIndeterminate.
        if(!(graphics instanceof Graphics2D)) {
            return;
        }

        Insets insets = this.progressBar.getInsets();
        int width = this.progressBar.getWidth() - (insets.left + insets.right);
        int height = this.progressBar.getHeight() - (insets.top + insets.bottom);
        int fillExtent = this.computeFillExtent(insets, width, height);
        Shape clip = graphics.getClip();
        // The arc here is fixed at 8 or 10 rather than taken from Palette as in the indeterminate
        // path.
        int arc = ComponentUtil.isCompact((Component)component)?8:10;
        if(this.progressBar.isEnabled()) {
            // Disabled bars skip the track fill and highlights; paintBorderRing still draws their
            // outline.
            graphics.setColor(UIManager.getColor(strings[32]));
            ((Graphics2D) graphics).fillRoundRect(0, insets.top, component.getWidth() - 1, component.getHeight() - 1 - insets.top, arc, arc);
            graphics.setColor(UIManager.getColor(strings[33]));
            graphics.drawLine(2, 1 + insets.top, -3 + component.getWidth(), 1 + insets.top);
            graphics.setColor(UIManager.getColor(strings[35]));
            graphics.drawLine(2, 2 + insets.top, -3 + component.getWidth(), 2 + insets.top);
        }

        this.paintBorderRing(graphics, component, arc);
        if(this.isHorizontal()) {
            // The fill rectangle begins at the left inset and is intersected with the rounded bar,
            // so a short fill still shows a rounded left end.
            Area fillArea = new Area(new Rectangle(insets.left, insets.top, fillExtent + insets.left, height));
            Area barArea = new Area(new RoundRectangle2D.Double(0.0D, insets.top, component.getWidth(), component.getHeight() - insets.top, arc, arc));
            barArea.intersect(fillArea);
            PaintUtils.paintShape(this.progressBar, graphics, strings[36], barArea);
            this.paintEdgeLines(graphics, insets.left, insets.top, fillExtent, barArea);
            if(!NokiaLookAndFeel.enabled) {
                graphics.setClip(clip);
                this.paintContent(graphics, insets, width, height, fillExtent);
                return;
            }
        }

        // The gradient is clipped to the rounded component so its corners match the track. The
        // saved clip is restored before text is drawn.
        graphics.setClip(new RoundRectangle2D.Double(0.0D, 0.0D, component.getWidth(), component.getHeight(), arc, arc));
        // The gradient starts fillExtent above the bottom, so vertical fill grows upward. Example:
        // height 146 and extent 58 start at insets.top + 88.
        PaintUtils.paintGradient(this.progressBar, graphics, strings[34], true, false, true, insets.left, insets.top + (height - fillExtent) - 0, width, height + 0);
        graphics.setClip(clip);
        this.paintContent(graphics, insets, width, height, fillExtent);
    }

    /**
     * Draws two one-pixel lines along the top of a shape. The lines run one pixel past each side
     * of the range and rely on the shape clip to trim them at the rounded ends. The clip is
     * restored, but the color is left changed.
     */
    private void paintEdgeLines(Graphics graphics, int x, int y, int width, Shape shape) {
        Shape clip = graphics.getClip();
        graphics.setClip(shape);
        graphics.setColor(UIManager.getColor(strings[8]));
        graphics.drawLine(x - 1, y, x + width + 2, y);
        graphics.setColor(UIManager.getColor(strings[7]));
        graphics.drawLine(x - 1, y + 1, x + width + 2, y + 1);
        graphics.setClip(clip);
    }

    /**
     * Enabled bars get a PaintUtils outline. Otherwise an antialiased rounded border in the
     * palette color is drawn, and the previous color and rendering hints are put back afterward.
     */
    private void paintBorderRing(Graphics graphics, JComponent component, int arc) {
        Insets insets = component.getInsets();
        if(this.progressBar.isEnabled()) {
            PaintUtils.paintOutline(component, graphics, strings[39], new RoundRectangle2D.Double(0.0D, insets.top, component.getWidth() - 1, component.getHeight() - 1 - insets.top, arc, arc));
            if(!NokiaLookAndFeel.enabled) {
                return;
            }
        }

        Object renderingState = LafUtil.enableAntialiasing(graphics);
        Color oldColor = graphics.getColor();
        graphics.setColor(Palette.getBorderColor());
        ((Graphics2D)graphics).drawRoundRect(0, insets.top, component.getWidth() - 1, component.getHeight() - 1 - insets.top, arc, arc);
        graphics.setColor(oldColor);
        LafUtil.restoreAntialiasing(graphics, renderingState);
    }

    /**
     * The text color depends on whether the bar is enabled; paintIndicator and paintPercentText
     * inherit it, and the caller's color is restored at the end.
     */
    private void paintContent(Graphics graphics, Insets insets, int width, int height, int fillExtent) {
        Color oldColor = graphics.getColor();
        graphics.setColor(this.progressBar.isEnabled()?this.getBackgroundColor():UIManager.getColor(strings[17]));
        if(this.progressBar.isStringPainted()) {
            this.paintIndicator(graphics, insets.left, insets.top, width, height, fillExtent, insets);
        }

        // The percent label applies only to horizontal bars that have this client property set.
        if(this.progressBar.getOrientation() == 0 && ComponentProperties.isPropertySet(this.progressBar, strings[18])) {
            this.paintPercentText(graphics, insets.left, insets.top, height);
        }

        graphics.setColor(oldColor);
    }

    /**
     * Chooses which span of the text is highlighted. Indeterminate bars use the moving indicator,
     * left-to-right determinate bars use the leftmost fillExtent pixels, right-to-left bars use
     * the rightmost, and vertical bars use the bottom fillExtent pixels.
     */
    protected void paintIndicator(Graphics graphics, int x, int y, int width, int height, int fillExtent, Insets insets) {
        boolean nokia = NokiaLookAndFeel.enabled;
        if(this.isHorizontal()) {
            if(ComponentUtil.isLeftToRight((Component)this.progressBar)) {
                if(this.progressBar.isIndeterminate()) {
                    // The cached rectangle is reused so each repaint does not allocate a new one.
                    this.indicatorBounds = this.computeIndicatorBounds(this.indicatorBounds);
                    this.paintString(graphics, x, y, width, height, this.indicatorBounds.x, this.indicatorBounds.width);
                    if(!nokia) {
                        return;
                    }
                }

                this.paintString(graphics, x, y, width, height, x, fillExtent);
                if(!nokia) {
                    return;
                }
            }

            this.paintString(graphics, x, y, width, height, x + width - fillExtent, fillExtent);
            if(!nokia) {
                return;
            }
        }

        if(this.progressBar.isIndeterminate()) {
            this.indicatorBounds = this.computeIndicatorBounds(this.indicatorBounds);
            this.paintString(graphics, x, y, width, height, this.indicatorBounds.y, this.indicatorBounds.height);
            if(!nokia) {
                return;
            }
        }

        this.paintString(graphics, x, y, width, height, y + height - fillExtent, fillExtent);
    }

    /**
     * Baseline y is y + (height + ascent - leading - descent)/2. Example: height 15, ascent 12,
     * leading 0 and descent 3 give y+12. With the centering property, x is offset by half the
     * leftover width; vertical bars center the rotated text along the height.
     */
    protected Point computeStringLocation(Graphics graphics, String text, int x, int y, int width, int height) {
        FontMetrics metrics = this.progressBar.getFontMetrics(this.progressBar.getFont());
        int textWidth = metrics.stringWidth(text);
        boolean centered = ComponentProperties.isPropertySet(this.progressBar, strings[41]);
        if(this.isHorizontal()) {
            return centered?new Point(x + Math.round(width / 2.0F - textWidth / 2.0F), y + (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) / 2):new Point(x, y + (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) / 2);
        } else {
            return new Point(1 + x + (width - metrics.getAscent() + metrics.getLeading() + metrics.getDescent()) / 2, y + Math.round(height / 2.0F - textWidth / 2.0F));
        }
    }

    protected int getAnimationIndex() {
        return this.animationIndex;
    }

    /**
     * Does nothing if the index is unchanged.
     */
    protected void setAnimationIndex(int index) {
        boolean nokia = NokiaLookAndFeel.enabled;
        if(this.animationIndex != index) {
            // After a resize the old indicator rectangle is unreliable. The index is stored, end
            // and fraction are zeroed so the next computeIndicatorBounds recomputes them, and the
            // whole bar is repainted.
            if(this.boundsChanged()) {
                this.animationIndex = index;
                this.indicatorEnd = 0;
                this.animationFraction = 0.0D;
                this.progressBar.repaint();
                return;
            }

            // The old position must be captured before animationIndex changes, because
            // computeIndicatorBounds reads the current index.
            this.clipBounds = this.computeIndicatorBounds(this.clipBounds);
            this.animationIndex = index;
            if(this.clipBounds != null) {
                this.indicatorBounds = this.computeIndicatorBounds(this.indicatorBounds);
                if(this.indicatorBounds != null) {
                    // The union of the old and new rectangles covers both erasing the previous
                    // block and drawing the new one.
                    this.clipBounds.add(this.indicatorBounds);
                    if(nokia) {
                        return;
                    }
                }
            }

            if(this.clipBounds != null) {
                this.progressBar.repaint(this.clipBounds);
                if(!nokia) {
                    return;
                }
            }

            // Falls back to a full repaint when the old position could not be computed.
            this.progressBar.repaint();
            return;
        }

    }

    protected void advanceAnimation() {
        int next = this.getAnimationIndex() + 1;
        // Wraps at stepCount/2. With stepCount 20, indices run 0 through 9 and then return to 0.
        this.setAnimationIndex(next < this.stepCount / 2?next:0);
    }

    private int getPercentValue() {
        return this.percentValue;
    }

    private void setPercentValue(int value) {
        this.percentValue = value;
    }

    private void computeIndicatorLength() {
        // The offset is two-thirds of the track length along the axis, and the end is track start
        // + length + offset. The fraction is 2*end/stepCount, so stepCount/2 steps together move
        // the indicator by indicatorEnd pixels.
        if(this.isHorizontal()) {
            this.indicatorOffset = this.scaleForIndicator(this.trackBounds.width);
            this.indicatorEnd = this.trackBounds.x + this.trackBounds.width + this.indicatorOffset;
            if(NokiaLookAndFeel.enabled) {
                this.indicatorOffset = this.scaleForIndicator(this.trackBounds.height);
                this.indicatorEnd = this.trackBounds.y + this.trackBounds.height + this.indicatorOffset;
            }
        } else {
            this.indicatorOffset = this.scaleForIndicator(this.trackBounds.height);
            this.indicatorEnd = this.trackBounds.y + this.trackBounds.height + this.indicatorOffset;
        }

        this.animationFraction = 2.0D * this.indicatorEnd / this.stepCount;
    }

    private Rectangle computeTrackBounds(Rectangle bounds) {
        // Reuses the given rectangle when there is one. The indicator spans two-thirds of the
        // track along the axis and the full track across it. Example: width 142 gives round(94.67)
        // = 95.
        Rectangle result = bounds;
        if(result == null) {
            result = new Rectangle();
        }

        if(this.isHorizontal()) {
            result.width = this.scaleForIndicator(this.trackBounds.width);
            if(result.width < 0) {
                // A negative scaled length, which happens when insets exceed the bar size, makes
                // the result null.
                return null;
            }

            result.height = this.trackBounds.height;
            result.y = this.trackBounds.y;
            if(!NokiaLookAndFeel.enabled) {
                return result;
            }
        }

        result.height = this.scaleForIndicator(this.trackBounds.height);
        if(result.height < 0) {
            result = null;
        } else {
            result.width = this.trackBounds.width;
            result.x = this.trackBounds.x;
        }

        return result;
    }

    /**
     * Two-thirds of the length, rounded to the nearest pixel.
     */
    private int scaleForIndicator(int length) {
        return (int) Math.round(length / 1.5D);
    }

    private void paintString(Graphics graphics, int x, int y, int width, int height, int highlightStart, int highlightLength) {
        boolean nokia = NokiaLookAndFeel.enabled;
        if(!(graphics instanceof Graphics2D)) {
            return;
        }

        NokiaLookAndFeel.applyRenderingHints(graphics);
        Graphics2D g2 = (Graphics2D)graphics;
        String text = this.progressBar.getString();
        Font font = this.progressBar.getFont();
        // A font supplied by the look and feel is swapped for the UIManager font on vertical bars
        // or when the property is set; a font set by the application is kept.
        if(font instanceof UIResource && (!this.isHorizontal() || ComponentProperties.isPropertySet(this.progressBar, strings[6]))) {
            font = UIManager.getFont(strings[4]);
        }

        g2.setFont(font);
        Point location = this.computeStringLocation(g2, text, x, y, width, height);
        g2.setColor(this.progressBar.isEnabled()?UIManager.getColor(strings[1]):UIManager.getColor(strings[5]));
        if(this.isHorizontal()) {
            // With this property set, the text is drawn once in the base color and again in white,
            // clipped to the highlight span. The part over the fill then appears inverted.
            if(ComponentProperties.isPropertySet(this.progressBar, strings[3])) {
                g2.drawString(text, location.x, location.y);
                Shape clip = graphics.getClip();
                graphics.clipRect(highlightStart, y, highlightLength, height);
                graphics.setColor(NokiaLookAndFeel.getWhite());
                g2.drawString(text, location.x, location.y);
                graphics.setClip(clip);
                if(!nokia) {
                    return;
                }
            }

            int lineHeight = g2.getFontMetrics().getHeight();
            Color oldColor = g2.getColor();
            g2.setColor(UIManager.getColor(strings[2]));
            // A second copy is drawn one line height plus 2 pixels higher in another UIManager
            // color. The translate is undone right after so later drawing is not shifted.
            g2.translate(0, -lineHeight - 2);
            g2.drawString(text, location.x, location.y);
            g2.translate(0, 2 + lineHeight);
            g2.setColor(oldColor);
            if(!nokia) {
                return;
            }
        }

        // The font is rotated by pi/2, a quarter turn clockwise, for vertical text, and the
        // location is recomputed with the rotated font's metrics.
        g2.setFont(font.deriveFont(AffineTransform.getRotateInstance(1.5707963267948966D)));
        Point rotatedLocation = this.computeStringLocation(g2, text, x, y, width, height);
        g2.drawString(text, rotatedLocation.x, rotatedLocation.y);
    }

    private void paintPercentText(Graphics graphics, int x, int y, int height) {
        FontMetrics metrics = this.progressBar.getFontMetrics(this.progressBar.getFont());
        graphics.setFont(this.progressBar.getFont());
        int lineHeight = metrics.getHeight();
        // Shows the integer cached by ValueChangeHandler, not a value read from the model at paint
        // time.
        String text = this.getPercentValue() + "";
        if(ComponentProperties.isPropertySet(this.progressBar, strings[16])) {
            // With this property set, the label is right-aligned by the width of the sample string
            // strings[15] and vertically centered in the bar. Otherwise it is drawn one line below
            // the bar.
            graphics.drawString(text, this.progressBar.getWidth() - metrics.stringWidth(strings[15]), y + (height - lineHeight) / 2 + metrics.getAscent());
            if(!NokiaLookAndFeel.enabled) {
                return;
            }
        }

        graphics.drawString(text, x, y + height + metrics.getHeight());
    }

    /**
     * Each call copies trackBounds into lastBounds, recomputes trackBounds in place with
     * SwingUtilities.calculateInnerArea, and compares the two. Returns true when either rectangle
     * is null, which is the case outside indeterminate mode.
     */
    private boolean boundsChanged() {
        if(this.lastBounds != null && this.trackBounds != null) {
            this.lastBounds.setRect(this.trackBounds);
            this.trackBounds = SwingUtilities.calculateInnerArea(this.progressBar, this.trackBounds);
            return !this.lastBounds.equals(this.trackBounds);
        } else {
            return true;
        }
    }

    private int getFrameDelay() {
        return this.frameDelay;
    }

    private int loadFrameDelay() {
        // UIManager.getInt yields 0 for a missing key; normalizeTiming replaces a non-positive
        // result.
        this.frameDelay = UIManager.getInt(strings[30]);
        return this.frameDelay;
    }

    private int loadRepeatLength() {
        this.repeatLength = UIManager.getInt(strings[29]);
        return this.repeatLength;
    }

    /**
     * A non-positive frame delay becomes 100 ms. A cycle shorter than one frame becomes 20 frames.
     * The cycle is then rounded up to an even number of frames, for example delay 30 and repeat
     * 1000 give ceil(1000/60) = 17 and a repeat of 1020, which is 34 steps.
     */
    private void normalizeTiming() {
        this.loadFrameDelay();
        this.loadRepeatLength();
        if(this.frameDelay <= 0) {
            this.frameDelay = 100;
        }

        if(this.frameDelay > this.repeatLength) {
            this.repeatLength = this.frameDelay * 20;
            if(!NokiaLookAndFeel.enabled) {
                return;
            }
        }

        int cycles = (int)Math.ceil(this.repeatLength / (2.0D * this.frameDelay));
        this.repeatLength = this.frameDelay * cycles * 2;
    }

    private void startIndeterminate() {
        this.normalizeTiming();
        // Always a whole, even number after normalizeTiming, so stepCount/2 positions divide the
        // cycle evenly.
        this.stepCount = this.repeatLength / this.frameDelay;
        // Runs while lastBounds is still null, so boundsChanged reports a change and
        // setAnimationIndex takes its reset branch without touching the rectangles allocated
        // below.
        this.resetAnimationPosition();
        this.indicatorBounds = new Rectangle();
        this.clipBounds = new Rectangle();
        this.trackBounds = new Rectangle();
        this.lastBounds = new Rectangle();
        // From here, hierarchy events start and stop the timer. A bar that is already displayable
        // starts animating immediately.
        this.progressBar.addHierarchyListener(this.hierarchyListener);
        if(this.progressBar.isDisplayable()) {
            this.startAnimation();
        }

    }

    private void stopIndeterminate() {
        // A bar that is not displayable already had its timer stopped by HierarchyHandler.
        if(this.progressBar.isDisplayable()) {
            this.stopAnimation();
        }

        // Zeroing stepCount makes computeIndicatorBounds return null, and zeroed timing forces
        // normalizeTiming to run again on the next start.
        this.frameDelay = 0;
        this.repeatLength = 0;
        this.animationIndex = 0;
        this.stepCount = 0;
        this.indicatorEnd = 0;
        this.animationFraction = 0.0D;
        this.clipBounds = null;
        this.indicatorBounds = null;
        this.lastBounds = null;
        this.trackBounds = null;
        this.progressBar.removeHierarchyListener(this.hierarchyListener);
    }

    private boolean isHorizontal() {
        // 0 is SwingConstants.HORIZONTAL.
        return this.progressBar.getOrientation() == 0;
    }

    private void resetAnimationPosition() {
        // Horizontal animation starts at index 0; vertical animation starts at stepCount.
        if(this.isHorizontal()) {
            this.setAnimationIndex(0);
            if(!NokiaLookAndFeel.enabled) {
                return;
            }
        }

        this.setAnimationIndex(this.stepCount);
    }

    private void revalidateAndRepaint() {
        this.progressBar.revalidate();
        this.progressBar.repaint();
    }

    /**
     * Removes the background and border so only the busy icon shows; paint and getPreferredSize
     * switch behavior on the flag set here.
     */
    private void makeTransparent() {
        this.progressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(this.progressBar);
        this.transparent = true;
    }

    @Override
    public void update(Graphics graphics, JComponent component) {
        // An opaque bar with a look-and-feel background is filled by PaintUtils. Any other bar
        // uses ComponentUI.update, which fills with the background color when opaque and then
        // calls paint.
        if(component.isOpaque() && component.getBackground() instanceof UIResource) {
            PaintUtils.paintBackground(component, graphics);
            this.paint(graphics, component);
        } else {
            super.update(graphics, component);
        }

    }

    static {
        // Key table decoded by position; the order of entries fixes which index each caller reads.
        String[] encoded = {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        String[] decoded = new String[42];
        for(int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        // Puts every AnimationTimer into one-shot, self-rearming mode.
        legacyTimer = true;
        // The UIManager key for the shared busy icon is decoded the same way as the table entries.
        indeterminateIcon = UIManager.getIcon(decode(""));
        alternateIcon = IconFactory.getCompactBusyIcon();
    }

    // Strings are stored XOR-encoded with a rolling five-value key.
    private static String decode(String text) {
        // Each character is XORed with a key chosen by index mod 5, so the key pattern repeats
        // every five characters. XOR is its own inverse, so the same routine both encodes and
        // decodes. The result is interned, so equal keys share one String instance.
        char[] chars = text.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    // Same scheme as decode, with the key used for the property names.
    private static String decodePropertyName(String text) {
        // Uses a different five-value key from decode and serves only the PropertyHandler key
        // table.
        char[] chars = text.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Drives indeterminate frames with a javax.swing.Timer, so advanceAnimation runs on the event
     * dispatch thread. delay is the currently scheduled wait, lastFireTime of 0 marks the first
     * frame, and minimumDelay is a 5 ms floor.
     */
    private class AnimationTimer implements ActionListener {
        private Timer timer;
        private long delay;
        private long lastFireTime;
        private int minimumDelay = 5;

        private void startTimer(int interval) {
            // Resetting lastFireTime makes the first tick after a restart skip drift correction.
            this.delay = interval;
            this.lastFireTime = 0L;
            if(this.timer == null) {
                // The Timer constructor sets both the initial and the repeat delay to interval.
                this.timer = new Timer(interval, this);
                if(NokiaLookAndFeel.enabled) {
                    this.timer.setDelay(interval);
                }
            } else {
                this.timer.setDelay(interval);
            }

            // A non-repeating, non-coalescing timer fires once per start, so actionPerformed must
            // call start again to keep the animation running.
            if(NokiaProgressBarUI.legacyTimer) {
                this.timer.setRepeats(false);
                this.timer.setCoalesce(false);
            }

            this.timer.start();
        }

        private void stopTimer() {
            // Stops future ticks; a later startTimer reuses this Timer.
            this.timer.stop();
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if(NokiaProgressBarUI.legacyTimer) {
                long now = System.currentTimeMillis();
                if(this.lastFireTime > 0L) {
                    // Reschedule so the next frame compensates for the drift of this one.
                    int nextDelay = (int)(this.delay - now + this.lastFireTime + NokiaProgressBarUI.this.getFrameDelay());
                    if(nextDelay < this.minimumDelay) {
                        nextDelay = this.minimumDelay;
                    }

                    // A one-shot timer waits its initial delay after start, so the corrected delay
                    // is set there.
                    this.timer.setInitialDelay(nextDelay);
                    this.delay = nextDelay;
                }

                this.timer.start();
                this.lastFireTime = now;
            }

            // Each tick moves the indicator one step and triggers the repaint.
            NokiaProgressBarUI.this.advanceAnimation();
        }
    }

    private class PropertyHandler implements PropertyChangeListener {
        /**
         * Seven property names decoded with the second key, compared against each event's property
         * name.
         */
        private static final String[] propertyNames;

        static {
            String[] encoded = { "", "", "", "", "", "", "" };
            String[] decoded = new String[7];
            for(int index = 0; index < encoded.length; index++) {
                decoded[index] = decodePropertyName(encoded[index]);
            }
            propertyNames = decoded;
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            boolean nokia = NokiaLookAndFeel.enabled;
            String propertyName = event.getPropertyName();
            // Indeterminate toggled: start or stop the animation, then repaint, since the paint
            // path changes.
            if(propertyNames[2].equals(propertyName)) {
                NokiaProgressBarUI.this.indeterminate = NokiaProgressBarUI.this.progressBar.isIndeterminate();
                if(NokiaProgressBarUI.this.indeterminate) {
                    NokiaProgressBarUI.this.startIndeterminate();
                    if(nokia) {
                        NokiaProgressBarUI.this.stopIndeterminate();
                    }
                } else {
                    NokiaProgressBarUI.this.stopIndeterminate();
                }

                NokiaProgressBarUI.this.progressBar.repaint();
                if(!nokia) {
                    return;
                }
            }

            // Changes to these two properties alter the preferred size, so the bar is revalidated
            // as well as repainted.
            if(propertyNames[6].equals(propertyName)) {
                NokiaProgressBarUI.this.revalidateAndRepaint();
                if(!nokia) {
                    return;
                }
            }

            if(propertyNames[5].equals(propertyName)) {
                NokiaProgressBarUI.this.revalidateAndRepaint();
                if(!nokia) {
                    return;
                }
            }

            // Transparency turns on only when the named client property is Boolean.TRUE; nothing
            // here turns it off again.
            if(propertyNames[0].equals(propertyName) && Boolean.TRUE.equals(NokiaProgressBarUI.this.progressBar.getClientProperty(propertyNames[1]))) {
                NokiaProgressBarUI.this.makeTransparent();
                if(!nokia) {
                    return;
                }
            }

            if(propertyNames[4].equals(propertyName)) {
                // The cast throws ClassCastException for a non-String value; null falls back to
                // the default variant.
                NokiaProgressBarUI.this.variant = (String)NokiaProgressBarUI.this.progressBar.getClientProperty(propertyNames[3]);
                if(NokiaProgressBarUI.this.variant == null) {
                    NokiaProgressBarUI.this.variant = strings[31];
                }
                NokiaProgressBarUI.this.revalidateAndRepaint();
            }
        }
    }

    private class HierarchyHandler implements HierarchyListener {
        @Override
        public void hierarchyChanged(HierarchyEvent event) {
            // Reacts only to displayability changes of indeterminate bars. The timer runs while
            // the bar is displayable and stops when it is not.
            if((event.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0L && NokiaProgressBarUI.this.progressBar.isIndeterminate()) {
                if(NokiaProgressBarUI.this.progressBar.isDisplayable()) {
                    NokiaProgressBarUI.this.startAnimation();
                    if(!NokiaLookAndFeel.enabled) {
                        return;
                    }
                }

                NokiaProgressBarUI.this.stopAnimation();
            }
        }
    }

    public class ValueChangeHandler implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent event) {
            // The percent is computed in long arithmetic so 100 * (value - min) cannot overflow
            // int. Example: min 0, max 200 and value 50 give 25, and 199 of 200 truncates to 99. A
            // non-positive range gives 0.
            BoundedRangeModel model = NokiaProgressBarUI.this.progressBar.getModel();
            int range = model.getMaximum() - model.getMinimum();
            int oldPercent = NokiaProgressBarUI.this.getPercentValue();
            int percent;
            if(range > 0) {
                percent = (int)(100L * (model.getValue() - model.getMinimum()) / range);
                if(NokiaLookAndFeel.enabled) {
                    percent = 0;
                }
            } else {
                percent = 0;
            }

            // Repaints only when the whole percent changes.
            if(percent != oldPercent) {
                NokiaProgressBarUI.this.setPercentValue(percent);
                NokiaProgressBarUI.this.progressBar.repaint();
            }
        }
    }
}
