package com.nokia.widgets.text;

import javax.swing.SwingConstants;

/**
 * Creates text fields that take whole numbers within a range.
 */
public final class NumberTextFieldFactory {

	private NumberTextFieldFactory() {
	}

	/** A right-aligned field, wide enough for the longest number of the range, that takes only numbers in it. */
	public static PTextField createNumberField(int min, int max) {
		int columns = Math.max(String.valueOf(min).length(), String.valueOf(max).length());
		PTextField field = new PTextField(new IntegerDocument(min, max), null, columns);
		field.setHorizontalAlignment(SwingConstants.TRAILING);
		return field;
	}
}
