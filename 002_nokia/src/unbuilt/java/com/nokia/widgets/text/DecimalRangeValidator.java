/*
 * Checks that a text document's whole content is a number within an inclusive minimum and maximum,
 * and throws a ValidationException with a formatted message when it is not. validate reads the
 * full text, lets blank input pass and asks isOutOfRange, which also treats non-numeric text as
 * out of range. The bounds come from the constructor, the setters or matching propertyChange
 * events, and validate always reads their current values.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.text.utils.NumericStrings;
import com.nokia.widgets.util.Messages;

/**
 * Performs range validation on decimal values.
 */
public class DecimalRangeValidator implements TextValidator, PropertyChangeListener {
    /**
     * Index 0 is the message key, 1 and 2 are the property names matched in propertyChange, and 3
     * is the default format pattern; the static block fills it before any instance exists.
     */
    private static final String[] strings;

    private double minValue = Double.MIN_VALUE;
    private double maxValue = Double.MAX_VALUE;
    /**
     * The constructor replaces this, so the pattern from strings[3] is only used until the
     * constructor body runs.
     */
    private DecimalFormat format = new DecimalFormat(strings[3]);
    
    public DecimalRangeValidator(double minValue, double maxValue, DecimalFormat format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
    
    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }
    
    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }
    
    public double getMinValue() {
        return minValue;
    }
    
    public double getMaxValue() {
        return maxValue;
    }
    
    @Override
    public void validate(TextInputContext context) throws ValidationException {
        String value;
        try {
            value = context.getDocument().getText(0, context.getDocument().getLength());
            // Blank or whitespace-only text passes, so an empty field is never reported.
            if (value.trim().length() == 0) {
                return;
            }
            
            if (isOutOfRange(value)) {
                String errMsg = Messages.getString(strings[0]);
                
                if (context.getDocument() != null) {
                    if (context.getDocument() instanceof IntegerDocument
                            || context.getDocument() instanceof DecimalDocument2) {
                        errMsg = MessageFormat.format(errMsg, value, String.valueOf(Math.round(minValue)), String.valueOf(Math.round(maxValue)));
                    }
                }
                // The message gets the raw text as argument 0 and the bounds, formatted with
                // format, as arguments 1 and 2.
                errMsg = MessageFormat.format(errMsg, value, format.format(minValue), format.format(maxValue));
                throw new ValidationException(errMsg);
            }
        } catch (NumberFormatException nfe) {
            throw new ValidationException();
        } catch (BadLocationException badEx) {
            throw new ValidationException();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        String propertyName = propertyChangeEvent.getPropertyName();
        Object newValue = propertyChangeEvent.getNewValue();
        // A null or non-Number new value is ignored and leaves both bounds unchanged.
        if (!(newValue instanceof Number)) {
            return;
        }
        double newNumber = ((Number)newValue).doubleValue();
        if (strings[1].equals(propertyName)) {
            minValue = newNumber;
        } else if (strings[2].equals(propertyName)) {
            maxValue = newNumber;
        }
    }
    
    /**
     * Returns true if the value is not numeric or lies outside of the range.
     */
    protected boolean isOutOfRange(String value) {
        if (NumericStrings.isNumeric(value.trim())) {
            double v = Double.parseDouble(value);
            // Both bounds are inclusive: with min 1 and max 10, 10 passes and 10.5 fails.
            if (v < minValue || v > maxValue) {
                return true;
            }
            return false;
        }

        // Text that NumericStrings rejects counts as out of range, so validate reports it with the
        // range message rather than as a parse error.
        return true;
    }    
    
    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    /** Restores a string stored in XOR-masked form. */
    private static String decode(String masked) {
        // Each character is XORed with a mask picked by its position modulo 5, so the five masks
        // repeat along the string; an empty input gives an empty result.
        char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }
}
