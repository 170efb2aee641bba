package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.util.Messages;

/**
 * Validates whether an input string represents a number within a specifed range whose distance from the minimum
 * is an exact multiple of a specified step value. An error is reported if either condition is not met.
 * 
 * <p class="sectionHeading">Example</p>The following example shows a validator that accepts numbers between
 * 1000 and 5000 that are multiples of 10:
 * 
 * <pre>
 * StepRangeValidator validator = new StepRangeValidator(1000, 5000, 10);
 * </pre>
 */
public class StepRangeValidator extends RangeValidator {
    private static final String[] strings;

    protected double step;
    protected int scale = -1;
    
    /**
     * Creates a new validator.
     * 
     * @param minValue The minimum valid value
     * @param maxValue The maximum valid value
     * @param step The step value
     */
    public StepRangeValidator(double minValue, double maxValue, double step) {
        super(minValue, maxValue);
        if (BigDecimal.valueOf(step).compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalArgumentException(strings[1]);
        }
        this.step = step;
    }

    public StepRangeValidator(double minValue, double maxValue, double step, int scale) {
        this(minValue, maxValue, step);
        this.scale = scale;
    }

    /**
     * Sets the value by which all valid input values must be an exact multiple.
     * The value must be non-zero.
     * 
     * @param step The step value
     */
    public void setStep(double step) {
        this.step = step;
    }

    /**
     * Sets the scale value.
     *
     * @param scale The scale
     */
    public void setScale2(int scale) {
        this.scale = scale;
    }
    
    /** {@inheritDoc } */
    @Override
    public void validate(TextInputContext context) throws ValidationException {
        String value;
        try {
            value = context.getDocument().getText(0, context.getDocument().getLength());
            if (value.trim().length() == 0) {
                return;
            }

            BigDecimal curDiff = BigDecimal.valueOf(Double.parseDouble(value));
            curDiff = curDiff.subtract(BigDecimal.valueOf(getMinValue()));

            if (!isOutOfRange(value) && curDiff.remainder(BigDecimal.valueOf(step)).compareTo(BigDecimal.ZERO) == 0) {
                return;
            }

            String errMsg = Messages.getString(strings[0]);

            if (context.getDocument() != null) {
                if (context.getDocument() instanceof IntegerDocument
                        || context.getDocument() instanceof DecimalDocument2) {
                    errMsg = MessageFormat.format(errMsg, value, String.valueOf(Math.round(getMinValue())),
                            String.valueOf(Math.round(getMinValue()) + Math.round(step)), String.valueOf(Math.round(getMaxValue())));
                }
            }

            String stepview = String.valueOf(step);
            int scaleStep = stepview.substring(stepview.indexOf("")).length() - 1;
            
            String minview = String.valueOf(getMinValue());
            int scaleMin = minview.substring(minview.indexOf("")).length() - 1;

            errMsg = MessageFormat.format(errMsg, value, minview,
                    String.valueOf(new BigDecimal(getMinValue() + step).setScale(Math.max(scaleStep, scaleMin), BigDecimal.ROUND_HALF_UP)),
                    String.valueOf(getMaxValue()));

            throw new ValidationException(errMsg);

        } catch (NumberFormatException nfe) {
            throw new ValidationException();
        } catch (BadLocationException badEx) {
            throw new ValidationException();
        }
    }
    
    static {
        strings = new String[] { decode(""), decode("") };
    }

    /** Restores a string stored in XOR-masked form. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

}
