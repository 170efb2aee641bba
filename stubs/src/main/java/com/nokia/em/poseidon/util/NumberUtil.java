// Stand-in: a small working replacement of the platform framework's number helpers (com.nokia.em.poseidon, not served
// by any registry).
package com.nokia.em.poseidon.util;

/**
 * Number helpers.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * Tells whether the text is a decimal number.
	 */
	public static boolean isNumber(String text) {
		if (text == null) {
			return false;
		}
		try {
			Double.parseDouble(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
