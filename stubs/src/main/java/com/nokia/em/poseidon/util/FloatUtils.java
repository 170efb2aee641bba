// Stand-in: a small working replacement of the platform framework's float helpers (com.nokia.em.poseidon, not served
// by any registry).
package com.nokia.em.poseidon.util;

/**
 * Compares floating point values.
 */
public final class FloatUtils {

	private static final double EPSILON = 1e-6;

	private FloatUtils() {
	}

	/**
	 * Checks if two values differ by more than a rounding error.
	 */
	public static boolean differs(float value, double other) {
		return Math.abs(value - other) > EPSILON;
	}
}
