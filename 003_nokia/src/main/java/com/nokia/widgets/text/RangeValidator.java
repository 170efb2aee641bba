package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.text.utils.NumberChecks;
import com.nokia.widgets.util.Messages;

public class RangeValidator implements TextValidator, PropertyChangeListener {

	private double minValue;
	private double maxValue;

	public RangeValidator(double min, double max) {
		super();
		minValue = Double.MIN_VALUE;
		maxValue = Double.MAX_VALUE;
		minValue = min;
		maxValue = max;
	}

	/**
	 * Sets the minimum value of range.
	 * 
	 * @param min
	 *            the minimum value of range.
	 */
	public void setMinValue(double min) {
		minValue = min;
	}

	/**
	 * Sets the maximum value of range.
	 * 
	 * @param max
	 *            the maximum value of range.
	 */
	public void setMaxValue(double max) {
		maxValue = max;
	}

	/**
	 * Returns the minimum value.
	 * 
	 * @return the minimum value
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * Returns the maximum value.
	 * 
	 * @return the maximum value
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * Verifies if the input is valid.
	 * 
	 */
	@Override
	public void validate(ValidationText node) throws ValidationException {
		String text = "";
		try {
			text = node.getDocument()
					.getText(0, node.getDocument().getLength());
		}
		catch (BadLocationException e) {
			throw new ValidationException();
		}

		if (text.trim()
				.length() == 0)
			return;
		try {
			if (isOutOfRange(text)) {
				String message = Messages.getString(strings[2]);
				if (node.getDocument() != null) {
					if (node.getDocument() instanceof IntegerDocument
							|| node.getDocument() instanceof NumericDocument) {
						message = MessageFormat.format(message, text,
								String.valueOf(Math.round(minValue)),
								String.valueOf(Math.round(maxValue)));
					}
				}
				message = MessageFormat.format(message, text,
						String.valueOf(minValue), String.valueOf(maxValue));

				throw new ValidationException(message);
			}
		}
		catch (NumberFormatException e) {
			throw new ValidationException();
		}

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		Object newValue = evt.getNewValue();

		if (newValue instanceof Number) {
			Double value = ((Number) newValue).doubleValue();

			if (strings[0].equals(property)) {
				minValue = value;
			}
			else if (strings[1].equals(property)) {
				maxValue = value;
			}
		}
	}

	/**
	 * Checks whether the value is out of range.
	 * 
	 * @param source
	 *            the value to be verified.
	 * @return true, if it is not a number or out of range, false otherwise.
	 */
	protected boolean isOutOfRange(String source) {
		String text = source.trim();
		if (NumberChecks.isNumber(text) == false)
			return true;
		double val = Double.parseDouble(text);
		if (val < minValue)
			return true;
		if (val > maxValue)
			return true;
		else
			return false;
	}

	private static final String[] strings;
	static {
		String as[] = {
				"", "", ""
		};
		strings = new String[as.length];
		for (int i = 0; i < as.length; i++) {
			strings[i] = decode(as[i]);
		}
	}

	/**
	 * Restores an encoded string by XOR-ing each character with a
	 * five-character key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			chars[index] = (char) (chars[index] ^ mask(index));
			index++;
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 5) {
			case 0:
				return 1;
			case 1:
				return 17;
			case 2:
				return 93;
			case 3:
				return 49;
			default:
				return 120;
		}
	}
}
