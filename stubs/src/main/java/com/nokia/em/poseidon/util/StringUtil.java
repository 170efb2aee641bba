// Stand-in: the platform framework's string helpers (com.nokia.em.poseidon, not served by any registry), called
// members only.
package com.nokia.em.poseidon.util;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Tells whether the text is a whole decimal number.
	 */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("[+-]?\\d+");
	}
}
