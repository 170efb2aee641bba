package com.nokia.widgets.text;

import com.nokia.widgets.text.utils.NumberUtils;
import com.nokia.widgets.util.WidgetResources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * A utility class for validating text fields and spinners using a NumberFormat with range.
 */

public class NumberFormatRangeValidator implements PValidationListener, PropertyChangeListener {

    /** Minimum acceptable value. */
    private double myMinValue = Double.MIN_VALUE;

    /** Maximum acceptable value. */
    private double myMaxValue = Double.MAX_VALUE;

    /** Format used in validation. */
    private DecimalFormat myFormat = new DecimalFormat("0.0");

    /**
     * Creates a new  <code>NumberFormatRangeValidator</code> for given.
     * @param minValue Minimum acceptable value.
     * @param maxValue Maximum acceptable value.
     * @param format Format used in validation.
     */
    public NumberFormatRangeValidator(double minValue, double maxValue, DecimalFormat format) {
        myMinValue = minValue;
        myMaxValue = maxValue;
        // The format is used only to print the bounds in the error message.
        myFormat = format;
    }

    /**
     * Sets the minimum value.
     * @param minValue The minimum value.
     */
    public void setMinValue(double minValue) {
        myMinValue = minValue;
    }

    /**
     * Sets the maximum value.
     * @param maxValue The maximum value.
     */
    public void setMaxValue(double maxValue) {
        myMaxValue = maxValue;
    }

    /**
     * Returns the minimum value.
     */
    public double getMinValue() {
        return myMinValue;
    }

    /**
     * Returns the maximum value.
     */
    public double getMaxValue() {
        return myMaxValue;
    }

    /**
     * Validates the value.
     * @param e The validation event.
     */
    @Override
    public void validate(PValidationEvent e) throws PValidationException {

        String strText = "";
        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (BadLocationException ble) {
            throw new PValidationException();
        }
        // Blank or whitespace-only text is never reported as out of range.
        if (strText.trim().length() == 0) {
            return;
        }
        try {
            if (isNumberOutOfRange(strText)) {
                String message = WidgetResources.getString("OutOfRange_Text");
                if (e.getDocument() != null
                        && (e.getDocument() instanceof IntegerDocument || e.getDocument() instanceof LongDocument)) {
                    // Integer and long documents show the bounds as whole numbers, for example 5.0
                    // as 5.
                    message = MessageFormat.format(message, strText, String.valueOf(Math.round(myMinValue)), String.valueOf(Math.round(myMaxValue)));
                }
                message = MessageFormat.format(message, strText, myFormat.format(myMinValue), myFormat.format(myMaxValue));
                throw new PValidationException(message);
            }
        } catch (NumberFormatException ex) {
            // A parse failure is reported as a validation error without a message.
            throw new PValidationException();
        }
    }

    /**
     * Updates the range when the minimum or maximum value property changes.
     * @param evt The property change event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        String propertyName = evt.getPropertyName();
        Object value = evt.getNewValue();

        // Values that are not numbers are ignored. The names match the properties IntegerDocument
        // fires from its setters.
        if (value instanceof Number) {

            Double newValue = ((Number) value).doubleValue();

            if ("minValue".equals(propertyName)) {
                myMinValue = newValue;
            } else if ("maxValue".equals(propertyName)) {
                myMaxValue = newValue;
            }
        }
    }

    /**
     * Checks if the supplied string is numeric and not out of range.
     */

    protected boolean isNumberOutOfRange(String strText) {

        // Non-numeric text counts as out of range. Example: with the range 0..100, both "150" and
        // "abc" fail.
        if (NumberUtils.isNumeric(strText.trim())) {

            double number = Double.parseDouble(strText);
            // Both bounds are inclusive.
            return ((number < myMinValue) || (number > myMaxValue));

        }

        // Here we consider non-numeric as being out of range.

        return true;
    }
}
