/*
 * Paints a RollingCounter as a strip of labels spaced stepSpacing pixels apart, scrolled so the
 * current position sits in the centre, and optionally bent by a ProjectionPainter to look like a
 * drum. A value-change event places position at the old value's pixel and picks a step and timer
 * delay; each Timer tick then moves position toward the new value's pixel and repaints until the
 * target is reached. paint fills the background, draws labels and icons into an offscreen buffer
 * masked by edge fades, and puts a cached frame with outline and pointers on top. Both images and
 * the projection are cached and rebuilt when the size or a watched property changes.
 */
package com.nokia.widgets.rollingcounter;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.painters.ProjectionPainter;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.ArrowIcon2;
import com.nokia.widgets.util.IconHelper;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;

public class RollingCounterUI<T extends Number> extends ComponentUI implements ActionListener, PropertyChangeListener {
    /**
     * Pixels that position moves per timer tick; recomputed at each value change and negative only
     * when backward rolling is on.
     */
    private int step = 3;
    /**
     * Outline colour for the frame; set once by the static block.
     */
    private static final Color tickColor;
    private RollingCounter<T> counter;
    private static ArrowIcon2 topPointer =  new ArrowIcon2(10,5, new Color(0, 0, 200, 50));
    private static ArrowIcon2 bottomPointer = new ArrowIcon2(10,5, new Color(0, 0, 200, 50), 1);
    /**
     * Created per UI instance with this as listener; it starts only when a value changes, and its
     * 6 ms delay may be replaced in propertyChange.
     */
    private Timer animationTimer;
    /**
     * Animated scroll offset in strip pixels; paintDigits uses it only while the timer runs and
     * otherwise derives the offset from the current value.
     */
    private int position = -1;
    private static Color accentColor = new Color(18, 65, 145);
    /**
     * Label image; it is reused while its size matches and cleared before each paint.
     */
    private BufferedImage buffer;
    /**
     * Frame image, redrawn only when the size changes or a property change drops it.
     */
    private BufferedImage borderBuffer;
    private ProjectionPainter projection;

    /**
     * Used as a DstIn mask, these colours scale the labels' alpha inside the side regions, from
     * 18/255 at one end of a gradient to full at the other.
     */
    private Color[] fadeColors = {
            LafUtil.withAlpha(accentColor, 18),
            LafUtil.withAlpha(accentColor, 255)
    };

    /**
     * Translucent accent tint painted over the frame's side regions when dimmed edges are on.
     */
    private Color[] edgeColors = {
            LafUtil.withAlpha(accentColor, 60),
            LafUtil.withAlpha(accentColor, 0)
    };
    /**
     * Buffer height when the current projection was built; a different height forces a rebuild.
     */
    private int lastHeight;
    /**
     * Time of the previous value change in milliseconds, used to fit the animation into the gap
     * between changes.
     */
    private double lastTime;
    private static final String[] STRINGS;

    // Builds the encoded string table (property names) and the tick color.
    static {
        String[] table = new String[7];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int slot = -1;
        // Same scheme as the counter's table: slots -1 to 5 fill indices 0 to 6, and the last slot
        // then decodes one more string for the tick colour.
        decode:
        while (true) {
            int currentSlot = slot;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] source = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = source;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 122;
                                break;
                            case 1:
                                key = 117;
                                break;
                            case 2:
                                key = 87;
                                break;
                            case 3:
                                key = 15;
                                break;
                            default:
                                key = 107;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = source;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(source).intern();
                    switch (currentSlot) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            slot = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            slot = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            slot = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            slot = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            slot = 5;
                            continue decode;
                        // The decoded text must be in a form Color.decode accepts; break decode
                        // ends the block, so the default case below is not reached from here.
                        case 5:
                            {
                                target[index] = decoded;
                                STRINGS = table;
                                char[] colorChars = "".toCharArray();
                                int colorLength = colorChars.length;
                                int colorPos = 0;
                                int colorLimit = colorLength;
                                char[] colorSource = colorChars;
                                int colorState;
                                if (colorLength == 1) {
                                    colorState = 0;
                                } else {
                                    colorState = 1;
                                }
                                while (true) {
                                    if (colorState == 0) {
                                        char[] colorWork = colorSource;
                                        int colorAt = colorPos;
                                        while (true) {
                                            char ch = colorWork[colorAt];
                                            int key;
                                            switch (colorPos % 5) {
                                                case 0:
                                                    key = 122;
                                                    break;
                                                case 1:
                                                    key = 117;
                                                    break;
                                                case 2:
                                                    key = 87;
                                                    break;
                                                case 3:
                                                    key = 15;
                                                    break;
                                                default:
                                                    key = 107;
                                                    break;
                                            }
                                            colorWork[colorAt] = (char) (ch ^ key);
                                            colorPos++;
                                            if (colorLimit != 0) {
                                                break;
                                            }
                                            colorWork = colorSource;
                                            colorAt = colorLimit;
                                        }
                                        colorState = 1;
                                        continue;
                                    }
                                    if (colorLimit <= colorPos) {
                                        String colorCode = new String(colorSource).intern();
                                        tickColor = Color.decode(colorCode);
                                        break decode;
                                    }
                                    colorState = 0;
                                }
                            }
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            slot = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    {
        // Instance initializer: every UI instance owns its timer, so counters animate
        // independently.
        animationTimer = new Timer(6, this);
    }


    /**
     * Only RollingCounter components are accepted; the cast fails for any other JComponent.
     */
    public void installUI(JComponent c) {
        counter = (RollingCounter<T>)c;
        animationTimer.setRepeats(true);
        super.installUI(c);
        counter.addPropertyChangeListener(this);
    }

    /**
     * The timer is stopped before counter is nulled; a tick arriving afterwards would dereference
     * the null counter in actionPerformed.
     */
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        animationTimer.stop();
        counter.removePropertyChangeListener(this);
        counter = null;
    }

    /**
     * Order matters: the background comes first, the labels next and the frame last, so the
     * outline and pointers sit above the text.
     */
    public void paint(Graphics g, JComponent c) {
        LafUtil.enableAntialiasing(g);
        Insets insets = c.getInsets();

        int width = counter.getWidth() - (insets.left + insets.right);
        int height = counter.getHeight() - (insets.top + insets.bottom);
        g.setColor(counter.getBackground());
        g.fillRoundRect(insets.left, insets.top, width, height, 20, 20);
        paintDigits(g, insets.top, insets.left, width, height);
        paintFrame(g, insets, width, height);
    }


    /**
     * The frame image depends only on size, the dimmed-edges and pointer flags, and tickColor, so
     * it is drawn once and copied on later paints.
     */
    private void paintFrame(Graphics g, Insets insets, int width, int height) {
        if (borderBuffer == null ||
                borderBuffer.getWidth() != width || borderBuffer.getHeight() != height) {

            borderBuffer = IconHelper.createBuffer(width, height);

            Graphics2D g2 = borderBuffer.createGraphics();
            LafUtil.enableAntialiasing(g2);

            if (counter.isDimmedEdges()) {
                // Passed one pixel larger than the image so the fades reach past the last row and
                // column.
                paintEdgeFades(g2, edgeColors, width+1, height+1);
            }

            g2.setColor(tickColor);
            g2.drawRoundRect(0,0,width-1,height-1, 20, 20);

            if (counter.isShowPointer()) {
                paintPointers(g2, width, height);
            }

            g2.dispose();
        }
        g.drawImage(borderBuffer, insets.left, insets.top, null);
    }

    /**
     * Both pointers are centred horizontally. The top one starts 2 pixels above the image and the
     * bottom one ends 1 pixel below it, so both are partly clipped; the top icon's size is used
     * for both, and the two icons are built the same size.
     */
    private void paintPointers(Graphics2D g2, int width, int height) {
        topPointer.paintIcon(counter, g2, width/2 - topPointer.getIconWidth()/2, -2);
        bottomPointer.paintIcon(counter, g2, width/2 - topPointer.getIconWidth()/2, height - topPointer.getIconHeight() + 1);
    }

    private void paintDigits(Graphics g, int vInset, int hInset, int width, int height) {
        final boolean allDigits = RollingCounter.traceEnabled;
        // With projection, the middle third stays flat and each side of radius r is wrapped as a
        // quarter circle with arc length πr/2. Example: width 300 gives span 99, r 100.5 and
        // drawWidth (int)(99 + 315.73) = 414 source pixels.
        int visibleCenterWidth = (int) (0.33 * width);
        double r = (width - visibleCenterWidth) * 0.5;
        int drawWidth = counter.isCircleProjection() ? (int) (visibleCenterWidth + Math.PI * r) : width;

        LafUtil.setTextHints(g);
        NokiaLookAndFeel.applyRenderingHints(g);

        g.setColor(counter.getForeground());
        Font font = counter.getFont();
        g.setFont(font);

        final Graphics2D buf;
        // A reused buffer still holds the last frame's pixels, so it is cleared to full
        // transparency with AlphaComposite.Clear before drawing.
        if (!needsNewBuffer(height, drawWidth)) {
            buf = this.buffer.createGraphics();
            Composite oldComposite = buf.getComposite();
            buf.setComposite(AlphaComposite.Clear);
            buf.fillRect(0,0, buffer.getWidth(), buffer.getHeight());
            buf.setComposite(oldComposite);
        } else {
            buffer = IconHelper.createBuffer(drawWidth, height);
            buf = buffer.createGraphics();
        }

        final Insets insets = counter.getInsets();
        buf.setFont(font);
        buf.setColor(counter.getForeground());

        // Example: top inset 0, inner margin 16, 22pt font gives a baseline at 16 + 22 - 2 = 36.
        int y = insets.top + counter.getInnerMargin() + font.getSize() - 2;
        FontMetrics metrics = buf.getFontMetrics();
        int position = animationTimer.isRunning() ? this.position : toPixel(counter.getValue().doubleValue());
        // left and right bound the strip pixels visible in a buffer centred on position.
        int left = position - drawWidth / 2;
        int right = position + drawWidth / 2;

        NokiaLookAndFeel.applyRenderingHints(buf);
        LafUtil.setTextHints(buf);
        // Shifts drawing so strip pixel position lands at the buffer centre drawWidth / 2.
        buf.translate(-position + drawWidth / 2.0, 0.0);

        // One extra label on each side is drawn so that labels partly in view are not skipped;
        // indices start at 0 because no label comes before the minimum. Example: spacing 100,
        // drawWidth 414, position 600 gives left 393 and right 807, so labels 2 to 9.
        int digitFrom = Math.max(0,toDigitIndex(left) - 1);
        int digitUntil = toDigitIndex(right) + 1;

        double paintableValue = counter.getMinimum().doubleValue();
        double advanceBy = counter.getIncrement().doubleValue();
        int paintableSpacing = counter.getStepSpacing();

        paintableValue += (digitFrom * advanceBy);

        boolean paintText = counter.isPaintLabels();
        for (int i = digitFrom; (allDigits && i == digitFrom) || i <= digitUntil; i++) {
            // Label i sits at (i + 1) * spacing, so the minimum's label is at strip pixel spacing,
            // the same place toPixel maps the minimum.
            int tx = (i + 1) * paintableSpacing;

            if (paintText) {
                String s = counter.formatValue(paintableValue);
                // Centres the text on tx using its measured width.
                buf.drawString(s, (int)(tx - (metrics.getStringBounds(s, buf).getWidth()/2)), y);
            }

            Icon annotationIcon = counter.getIconForValue(paintableValue);
            if (annotationIcon != null) {
                // The icon goes 6 pixels below the baseline under the text, or is centred
                // vertically when labels are off.
                int yy = paintText ? y + 6 : height / 2 - annotationIcon.getIconHeight() / 2;
                annotationIcon.paintIcon(counter, buf, tx - (annotationIcon.getIconWidth()/2), yy);
            }
            paintableValue += advanceBy;
        }

        buf.translate(position - drawWidth / 2, 0);

        LafUtil.enableAntialiasing(buf);
        // From here on, drawing multiplies the buffer's alpha by the drawn colour's alpha, so the
        // fades work as a mask; areas they don't cover stay unchanged.
        buf.setComposite(AlphaComposite.DstIn);

        if (counter.isDimmedEdges()) {
            paintEdgeFades(buf, fadeColors, drawWidth, height);
        }
        buffer.flush();
        buf.dispose();

        if (counter.isCircleProjection()) {
            // The projection is rebuilt only when the radius or span differs by more than 0.01 or
            // the buffer height changed; otherwise it is reused between frames.
            if (projection == null || !PlatformUtil.nearlyEqual(r, projection.getRadius(), 0.01) ||
                    !PlatformUtil.nearlyEqual(visibleCenterWidth, projection.getSpan(), 0.01) ||
                    buffer.getHeight() != lastHeight) {
                projection = new ProjectionPainter(r, visibleCenterWidth);
                lastHeight = buffer.getHeight();
            }
            ((Graphics2D) g).drawImage(buffer, projection, hInset, vInset);

            // A projected frame is done here; the flat drawImage below serves the non-projected
            // case.
            if (!allDigits) {
                return;
            }
        }

        g.drawImage(buffer, hInset, vInset, null);
    }


    /**
     * True when no buffer exists yet or when its width or height no longer match the current size.
     */
    private boolean needsNewBuffer(int height, int drawWidth) {
        return buffer == null || (buffer.getWidth() != drawWidth) || (buffer.getHeight() != height);
    }

    // Maps a value to its horizontal pixel offset on the counter strip.
    private int toPixel(double value) {
        double advanceBy = counter.getIncrement().doubleValue();
        double lowest = counter.getMinimum().doubleValue();
        double highest = counter.getMaximum().doubleValue();
        int paintableSpacing = counter.getStepSpacing();

        // Count of labels from minimum to maximum; the multiplier below turns value units into
        // pixels. Example: min 0, max 10, increment 2, spacing 100 gives 6 steps and 100 * 5 / 10
        // = 50 pixels per unit, so value 4 maps to 100 + 200 = 300, the x of label 2.
        int nCalibrationSteps = (int) (Math.floor((highest-lowest)/advanceBy) + 1);

        return paintableSpacing + (int)(((int)paintableSpacing*(nCalibrationSteps-1)/(highest-lowest))  * (value-lowest));
    }
    /**
     * Floor division, so pixel 393 with spacing 100 gives index 3, and negative pixels give
     * negative indices.
     */
    private int toDigitIndex(double value) {
        return (int) Math.floor(value / counter.getStepSpacing());
    }

    /**
     * Fills the left and right thirds with rounded gradient shapes; the right side gets the
     * colours reversed so both sides mirror each other.
     */
    private void paintEdgeFades(Graphics buf, Color[] colors, int width, int height) {
        int w = width / 3;
        Shape left = LafUtil.createRoundedShape(counter, 0, 0, w, height, 22, 3, false);
        Shape right = LafUtil.createRoundedShape(counter, width - w - 1, 0, w + 1, height, 22, 7, false);
        PaintUtils.paintGradient(counter, buf, colors, left);
        PaintUtils.paintGradient(counter, buf, new Color[] { colors[1], colors[0] }, right);
    }


    /**
     * Example: margin 16, 22pt font, no icon and a border inset of 3 at the bottom give height 32
     * + 22 + 3 = 57 and width 2 * spacing.
     */
    public Dimension getPreferredSize(JComponent c) {
        Font font = counter.getFont();

        int height = 2 * counter.getInnerMargin();
        if (counter.isPaintLabels()) {
            height += font.getSize();
        }
        Icon annotationIcon = counter.getIconForValue(counter.getMinimum().doubleValue());
        if (annotationIcon != null) {
            height += annotationIcon.getIconHeight() + 2;
        }

        int width = 2 * counter.getStepSpacing();
        Insets insets = c.getInsets();
        if (insets != null) {
            width += insets.left + insets.right;
            height += insets.top + insets.bottom;
        }

        return new Dimension(width, height);
    }

    /**
     * The timer stops without snapping position; once it is stopped, paintDigits draws at the
     * value's own pixel, so the last frame lands exactly on the value.
     */
    public void actionPerformed(ActionEvent e) {
        boolean allDigits = RollingCounter.traceEnabled;
        Number value = counter.getValue();

        if (step > 0) {
            if (position + step < toPixel(value.doubleValue())) {
                position += step;
                if (allDigits) {
                    animationTimer.stop();
                }
            } else {
                animationTimer.stop();
            }
            if (!allDigits) {
                counter.repaint();
                return;
            }
        }

        // Reached when step is not positive (or in the trace flag case); a negative step moves
        // position down until one more step would pass the target.
        if (counter.isAnimateBackwardRolling()) {
            if (position + step > toPixel(value.doubleValue())) {
                position += step;
                if (allDigits) {
                    animationTimer.stop();
                }
            } else {
                animationTimer.stop();
            }
        }
        counter.repaint();
    }

    /**
     * The event's old and new values must be Numbers. Without backward rolling the distance is
     * made positive, so a decrease starts a forward step that stops on the first tick and the
     * counter jumps to the new value.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (STRINGS[1].equals(evt.getPropertyName())) {
            Number oldValue  = (Number) evt.getOldValue();
            position = toPixel(oldValue.doubleValue());
            Number newValue = (Number) evt.getNewValue();
            int pixel = toPixel(newValue.doubleValue());

            int distance = counter.isAnimateBackwardRolling() ? (pixel - position) : Math.abs(pixel - position);
            double minStep = distance >= 0 ? Math.max(3.0, distance / 40.0) : Math.min(-3.0, distance / 40.0);
            // With interpolation the step is a third of the distance, so about three ticks;
            // otherwise it is distance / 40 with at least 3 pixels. Example: distance 400 gives
            // 133 pixels, or 10 pixels over 40 ticks.
            this.step = (int) (counter.isInterpolateRollingSpeed() ? (distance / 3) : minStep);

            long now = System.currentTimeMillis();
            double t = now - lastTime;
            if (counter.isInterpolateRollingSpeed()) {
                // The delay becomes a third of the time since the previous change, so changes 300
                // ms apart get 100 ms ticks and each roll finishes about when the next change
                // comes.
                animationTimer.setDelay((int)(t/3));
            }
            lastTime =  now;

            animationTimer.restart();
        }
        // These properties change the geometry or content, so the projection is dropped and
        // rebuilt on the next paint.
        if (STRINGS[3].equals(evt.getPropertyName()) ||
                STRINGS[0].equals(evt.getPropertyName()) ||
                STRINGS[5].equals(evt.getPropertyName()) ||
                STRINGS[4].equals(evt.getPropertyName()) ) {
            projection = null;
            if (STRINGS[2].equals(evt.getPropertyName())) {
                borderBuffer = buffer = null;
            }
            counter.revalidate();
            counter.repaint();
        }
        // Only the frame image depends on this property, so the label buffer and the projection
        // are kept.
        if (STRINGS[6].equals(evt.getPropertyName())) {
            borderBuffer = null;
            counter.revalidate();
            counter.repaint();
        }
    }
}
