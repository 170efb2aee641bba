package com.nokia.widgets.text.utils;

import java.util.regex.Pattern;

/**
 * Checks on the text of number fields.
 */
public final class NumberChecks {

	private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)");

	private NumberChecks() {
	}

	/** Whether the text is a plain decimal number (digits, an optional sign and point). */
	public static boolean isNumber(String text) {
		return text != null && NUMBER.matcher(text).matches();
	}
}
