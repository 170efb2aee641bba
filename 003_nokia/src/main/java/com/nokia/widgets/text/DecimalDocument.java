package com.nokia.widgets.text;

import java.text.DecimalFormatSymbols;

/**
 * A document that holds a decimal number: digits, a leading minus sign and one decimal separator of the default
 * locale.
 */
public class DecimalDocument extends NumericDocument {

	private static final long serialVersionUID = 1L;

	private final char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();

	@Override
	protected boolean accepts(String text) {
		int at = text.indexOf(separator);
		return at < 0 ? super.accepts(text)
			: text.indexOf(separator, at + 1) < 0 && super.accepts(text.substring(0, at))
				&& text.substring(at + 1).matches("\\d*");
	}
}
