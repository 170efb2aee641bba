package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 *
 * This class provides integer typing for
 * PTextFields by having own document.
 */
public class IntegerDocument extends DocumentBase {
    // maxValue
    protected int myMaxValue;

    // minValue
    protected int myMinValue;

    // number of digits of the bound that is bigger in absolute value
    // (the  bigger one decides how many digits are enough)
    protected int myMaxDigits;

    /**
     * Creates a new <code>IntegerDocument</code>.
     * @param minValue Minimum value.
     * @param maxValue Maximum value.
     */
    public IntegerDocument(int minValue, int maxValue) {
        super();

        myMaxValue = maxValue;
        myMinValue = minValue;
        // The argument order does not matter, because only the larger absolute value is used.
        // Example: min -50, max 200 gives 3 digits.
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
    }

    /**
     * Sets the maximum value of this <code>IntegerDocument</code>.
     * @param maxValue Maximum value.
     */
    public void setMaxValue(int maxValue) {
        int oldMax = myMaxValue;
        myMaxValue = maxValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // "maxValue" is the name NumberFormatRangeValidator.propertyChange reacts to, so a
        // validator listening here picks up the new bound.
        mySupport.firePropertyChange("maxValue", oldMax, myMaxValue);
    }

    /**
     * Sets the minimum value of this <code>IntegerDocument</code>.
     * @param minValue Minimum value.
     */
    public void setMinValue(int minValue) {
        int oldMin = myMinValue;
        myMinValue = minValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // "minValue" is the name NumberFormatRangeValidator.propertyChange reacts to.
        mySupport.firePropertyChange("minValue", oldMin, myMinValue);
    }

    /**
     * Sets the value for this <code>IntegerDocument</code>.
     * @param newValue New value for the document.
     */
    public void setValue(int newValue) {
        try {
            // The new text goes through the overridden insertString, so an out-of-range value is
            // rejected there and the document is left empty.
            remove(0, getLength());
            insertString(0, String.valueOf(newValue), null);
        } catch (BadLocationException e) {}
    }
    /**
     * Returns the current value in this <code>IntegerDocument</code>.
     */
    public int getValue() {
        try {
            // An empty document or a lone "-" cannot be parsed and ends in NumberFormatException.
            return Integer.parseInt(getText(0, getLength()));
        } catch (BadLocationException e) {
            // this shouldn't happen
           throw new NumberFormatException("Parsing to ineger failed to BadLocationException");
        }
        catch (NumberFormatException e) {
           throw e;
        }
    }

    /**
     * Calculate how many digits it takes to represent absolutely bigger value of two give
     * as parameters.
     * @param minValue Minimum value.
     * @param maxValue Maximum value.
     */
    protected int calculateMaxDigits(int minValue, int maxValue) {
        // how many digits   
        int bigger = Math.max(Math.abs(minValue), Math.abs(maxValue));
        // Example: min -1234 and max 99 give bigger 1234, which is 4 digits.
        return String.valueOf(bigger).length();
    }

    /**
     * Inserts string based on various parameters.
     * More detailed information can be found from
       @link com.nokia.widgets.text.DocumentBase#insertString DocumentBase.insertString
     */
    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // beep and don't insert if invalid character 
        // beep and don't insert if string went to negative even if no minus was allowed
        StringBuffer builder = new StringBuffer(getText(0, getLength()));
        // The checks below run on the whole text as it would be after the insert, not only on the
        // inserted piece.
        String total = builder.insert(offs, str).toString();

        // Only minus is allowed temporely etc
        if (!total.equals("-")) {

            // A leading minus can never lead to a valid value when the minimum is zero or more.
            if (total.startsWith("-") && (myMinValue >= 0)) {
                notifyError();
                return;
            }

            // Integer.parseInt accepts a leading plus, so it has to be refused here.
            if (total.startsWith("+")) {
                notifyError();
                return;
            }

            // Check string for invalid characters
            for (int i = 0; i < str.length(); i++) {
                // A minus is let through only as the first inserted character; a minus in any
                // other place in the total fails parseInt below.
                if (i == 0 && str.charAt(0) == '-') {
                    continue;
                }
                // Only ASCII digits pass; Integer.parseInt would also accept other Unicode digits.
                if (str.charAt(i) > '9' || str.charAt(i) < '0') {
                    notifyError();
                    return;
                }
            }

            int value;
            try {
                // Fails on overflow such as "9999999999", or on a misplaced minus such as "5-".
                value = Integer.parseInt(total);
            } catch (NumberFormatException e) {
                // return because of overflow etc
                notifyError();
                return;
            }

            // remove minus from the beginning if it exists
            // so it doesn't affect value check
            if (value < 0) total = total.substring(1);

            // Check whether value is within range or not
            if ((total.length() > myMaxDigits) || // too many digits
                    ((myMaxValue >= 0) && (value > myMaxValue)) || // bigger than maxvalue if max >= 0
                    ((myMaxValue < 0) && (value >= 0)) || // not negative if maxvalue is negative
                    ((myMinValue <= 0) && (value < myMinValue)) || //  smaller than minvalue if min <= 0
                    ((myMinValue > 0) && (value <= 0)) ||// not smaller or equal to 0 if min is positive
                    ((myMaxDigits == 1) && (myMinValue >= 0) && (value < myMinValue)) // for different min/max same magnitude digits
                    ) {
                // Partial input is accepted while a valid value can still follow. Example: with
                // min 10 and max 50 (2 digits), "7" is kept because another digit may come, "0"
                // fails the positive-minimum test and "70" exceeds the maximum. With a one-digit
                // range such as 3..8, "2" is refused at once because nothing can be appended.
                notifyError();
                return;
            }
        } else {
            // A lone "-" is kept as intermediate text only when negative values are allowed.
            if (myMinValue >= 0) {
                notifyError();
                return;
            }
        }

        // Actual insert
        super.insertString(offs, str, a);
    }
}
