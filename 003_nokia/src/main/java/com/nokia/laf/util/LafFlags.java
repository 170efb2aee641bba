package com.nokia.laf.util;

/**
 * Switches read by the widgets; active starts false.
 */
public final class LafFlags {

	public static boolean active;

	private LafFlags() {
	}
}
