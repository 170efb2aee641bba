/*
 * Shows the value of a NumberRangeModel as a rolling strip of labels, and holds the display
 * options that RollingCounterUI reads when it paints. The value, minimum and maximum live in the
 * model; their setters pass changes to it and then fire property changes named from the STRINGS
 * table, so the installed UI can start an animation or drop its cached images. setValue wraps
 * values above the maximum back into the range when wrapOnOverflow is on, before the model stores
 * them. The constructor sets font, background and CounterBorder before it installs a fresh
 * RollingCounterUI, which later calls formatValue to turn each label value into text.
 */
package com.nokia.widgets.rollingcounter;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.numberrangemodel.NumberRangeModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 * RollingCounter shows the values of a number range model as a
 * horizontally rolling strip of labels.
 *
 */
public class RollingCounter<T extends Number> extends JComponent {
    /**
     * Source of value, minimum and maximum; every getter and setter for these delegates here, so
     * the counter keeps no separate copy of the value.
     */
    private NumberRangeModel<T> model;
    /**
     * By default this rounds to whole numbers without grouping; it may be set to null, and
     * formatValue then falls back to String.valueOf.
     */
    private InternationalFormatter valueFormatter = createDefaultFormatter();
    /**
     * Horizontal distance in pixels between the centres of neighbouring labels on the strip; the
     * UI also uses it to map values to pixels.
     */
    private int stepSpacing = 100;
    /**
     * Value difference between neighbouring labels; label i shows minimum + i * increment.
     */
    private Number increment;
    private Icon icon = null;
    private boolean interpolateRollingSpeed = true;
    private boolean paintLabels = true;
    private boolean showPointer = true;
    /**
     * Read only by wrapValue, so changing it affects the next setValue and never the stored value.
     */
    private boolean wrapOnOverflow = true;
    /**
     * Vertical padding in pixels: it moves the label baseline down and adds twice its size to the
     * preferred height.
     */
    private int innerMargin = 16;
    private boolean circleProjection = true;
    private boolean dimmedEdges = true;
    private boolean animateBackwardRolling = false;

    /**
     * Static, so it is shared by every counter; the constructor flips it when LafUtil.traceActive
     * is set, and the UI reads it as a painting flag.
     */
    public static boolean traceEnabled;
    /**
     * Filled once by the static block below; entry 2 is a UIManager font key, and the others name
     * the property changes fired by the setters.
     */
    private static final String[] STRINGS;

    // Builds the encoded string table (property names and UI keys).
    static {
        String[] table = new String[9];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int slot = -1;
        // Each pass of this loop decodes one string; slot picks the array index for the result and
        // the next slot, moving -1, 0, 1 … 7 so indices 0 to 8 are filled in order before STRINGS
        // is assigned.
        decode:
        while (true) {
            int currentSlot = slot;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] source = chars;
            int state;
            // State 1 checks whether every character is done and otherwise switches to state 0,
            // which transforms one character and returns to state 1.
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
                        // The key cycles through five values by position, so character 7 uses the
                        // key for 7 % 5 = 2; XOR with the same key twice restores a character.
                        switch (pos % 5) {
                            case 0:
                                key = 73;
                                break;
                            case 1:
                                key = 32;
                                break;
                            case 2:
                                key = 43;
                                break;
                            case 3:
                                key = 66;
                                break;
                            default:
                                key = 87;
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
                // Once pos reaches the length, the text is interned and stored in the slot's array
                // entry.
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
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            slot = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            slot = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            STRINGS = table;
                            break decode;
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

    /**
     * The look and feel must supply a font under the key STRINGS[2]; if UIManager returns null,
     * deriveFont is called on null and throws.
     */
    public RollingCounter(NumberRangeModel<T> model, Number increment) {
        super();
        this.model = model;
        this.increment = increment;
        Font font = UIManager.getFont(STRINGS[2]);
        font = font.deriveFont(22f);
        setFont(font);
        setBackground(Color.WHITE);
        setBorder(new CounterBorder());
        // Called here because the border and font have to be set before the UI installs, and the
        // UI needs a live instance to register its property listener.
        updateUI();
        if (LafUtil.traceActive) {
            traceEnabled = !traceEnabled;
        }
    }

    public void updateUI() {
        setUI(new RollingCounterUI<T>());
    }
    /**
     * Cast of the installed delegate; it throws if setUI installed a different ComponentUI.
     */
    public RollingCounterUI getCounterUI() {
        return (RollingCounterUI)ui;
    }

    public boolean isCircleProjection() {
        return circleProjection;
    }

    /**
     * Fires under the name STRINGS[6] so a listening UI can rebuild its cached images.
     */
    public void setCircleProjection(boolean circleProjection) {
        boolean oldCircleProjection = this.circleProjection;
        this.circleProjection = circleProjection;
        firePropertyChange(STRINGS[6], oldCircleProjection, this.circleProjection);
    }

    public boolean isDimmedEdges() {
        return dimmedEdges;
    }

    /**
     * Paints four translucent black lines on the bottom three pixel rows, each inset by a
     * different amount, as a soft shadow; its insets reserve only those 3 bottom pixels.
     */
    private static class CounterBorder extends AbstractBorder {
        private static Color colors[] = new Color[] {
                LafUtil.withAlpha(Color.BLACK, 4),
                LafUtil.withAlpha(Color.BLACK, 5),
                LafUtil.withAlpha(Color.BLACK, 5),
                LafUtil.withAlpha(Color.BLACK, 3),
        };

        /**
         * Draws the rows with alpha 3 to 5, the shorter lines on lower rows. When traceEnabled is
         * set, each paint also flips the global LafUtil.traceActive.
         */
        @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            boolean tracing = traceEnabled;
            g.setColor(colors[0]);
            g.drawLine(x+50, height-3, width-50, height-3);
            g.setColor(colors[1]);
            g.drawLine(x+22, height-3, width-22, height-3);
            g.setColor(colors[2]);
            g.drawLine(x+31, height-2, width-31, height-2);
            g.setColor(colors[3]);
            g.drawLine(x+36, height-1, width-36, height-1);
            if (tracing) {
                LafUtil.traceActive = !LafUtil.traceActive;
            }
        }

        @Override
            public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 0;
            insets.left = 0;
            insets.right = 0;
            insets.bottom = 3;
            return insets;
        }

        @Override
            public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
    }

    /**
     * No event is fired; the flag only matters on the next setValue.
     */
    public void setWrapOnOverflow(boolean wrapOnOverflow) {
        this.wrapOnOverflow = wrapOnOverflow;
    }

    public void setDimmedEdges(boolean dimmedEdges) {
        boolean oldDimmedEdges = this.dimmedEdges;
        this.dimmedEdges = dimmedEdges;
        firePropertyChange(STRINGS[8], oldDimmedEdges, this.dimmedEdges);
    }

    public void setPaintLabels(boolean paintLabels) {
        boolean oldPaintLabels = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(STRINGS[7], oldPaintLabels, this.paintLabels);
    }

    public boolean isPaintLabels() {
        return paintLabels;
    }

    public void setShowPointer(boolean showPointer) {
        boolean oldShowPointer = this.showPointer;
        this.showPointer = showPointer;
        firePropertyChange(STRINGS[1], oldShowPointer, this.showPointer);
    }

    public boolean isShowPointer() {
        return showPointer;
    }

    /**
     * No event is fired; the UI reads this flag at the next value change to choose step size and
     * timer delay.
     */
    public void setInterpolateRollingSpeed(boolean enabled) {
        interpolateRollingSpeed = enabled;
    }

    public boolean isInterpolateRollingSpeed() {
        return interpolateRollingSpeed;
    }

    public void setIcon(Icon icon) {
        Icon oldAnnotationIcon = this.icon;
        this.icon = icon;
        firePropertyChange(STRINGS[4], oldAnnotationIcon, this.icon);
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getIconForValue(double value) {
        // The same icon is used for every value.
        return getIcon();
    }

    /**
     * set the space between the visible decimal dividers
     * @param stepSpacing number of pixels
     */
    public void setStepSpacing(int stepSpacing) {
        this.stepSpacing = stepSpacing;
    }
    public int getStepSpacing() {
        return stepSpacing;
    }

    /**
     * Null is accepted; formatValue then prints the raw double.
     */
    public void setValueFormatter(InternationalFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * The old value is read before wrapping, so the event carries the model's previous value and
     * the wrapped new one; the UI animates between the two.
     */
    public void setValue(T newValue) {
        Number oldValue = model.getValue();
        newValue = wrapValue(newValue);
        model.setValue(newValue);

        firePropertyChange(STRINGS[0], oldValue, newValue);
    }

    /**
     * The result is a Double whatever T is. Example: min 0, max 100, value 250: range 100,
     * floor(2.5) * 100 = 200, giving 50. A value equal to the maximum is not wrapped, and values
     * below the minimum pass through unchanged.
     */
    private T wrapValue(T newValue) {
        double newValueD = newValue.doubleValue();
        double maximumD = model.getMaximum().doubleValue();

        if (wrapOnOverflow) {
            if (newValueD > maximumD) {
                double range = maximumD - model.getMinimum().doubleValue();
                newValueD -=  (Math.floor(newValueD / range) * range);
                return (T)Double.valueOf(newValueD);
            }
        }
        return newValue;
    }

    public void setAnimateBackwardRolling(boolean animateBackwardRolling) {
        this.animateBackwardRolling = animateBackwardRolling;
    }

    public boolean isAnimateBackwardRolling() {

        return animateBackwardRolling;
    }

    /**
     * ParseException, declared by valueToString, is answered with the plain String.valueOf text.
     */
    public String formatValue(double d) {
        try {
            return (valueFormatter == null) ? String.valueOf(d) : valueFormatter.valueToString(d);
        } catch (ParseException pe) {
            return String.valueOf(d);
        }
    }

    public T getValue() {
        return getModel().getValue();
    }

    private NumberRangeModel<T> getModel() {
        return model;
    }

    /**
     * Uses the default locale's NumberFormat with no fraction digits and no grouping, so 1234.6
     * prints as "1235" and not "1,235.6".
     */
    private static NumberFormatter createDefaultFormatter() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    public Number getIncrement() {
        return increment;
    }

    public T getMinimum() {
        return getModel().getMinimum();
    }

    /**
     * The model is updated before the event, so listeners that read getMinimum see the new bound.
     */
    public void setMinimum(T newMinimum) {
        Number oldMinimum = getModel().getMinimum();
        getModel().setMinimum(newMinimum);
        firePropertyChange(STRINGS[3], oldMinimum, newMinimum);
    }

    public Number getMaximum() {
        return getModel().getMaximum();
    }

    /**
     * Revalidates and repaints only on a real change, because the margin changes the preferred
     * height; no property event is fired.
     */
    public void setInnerMargin(int inset) {
        int oldInnerMargin = innerMargin;
        innerMargin = inset;
        if (oldInnerMargin != innerMargin) {
            revalidate();
            repaint();
        }
    }

    public int getInnerMargin() {
        return innerMargin;
    }

    /**
     * The model is updated before the event fires, so listeners already see the new maximum.
     */
    public void setMaximum(T newMaximum) {
        Number oldMaximum = getModel().getMaximum();
        getModel().setMaximum(newMaximum);
        firePropertyChange(STRINGS[5], oldMaximum, newMaximum);
    }

}
