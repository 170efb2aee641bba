package com.nokia.widgets;

/**
 * A switch read by the font chooser; starts false.
 */
public final class Flags {

	public static boolean flag;

	private Flags() {
	}
}
