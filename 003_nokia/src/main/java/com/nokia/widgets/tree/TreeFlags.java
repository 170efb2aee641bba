package com.nokia.widgets.tree;

/**
 * Switches read by the tree renderers; inverted starts false.
 */
public final class TreeFlags {

	public static boolean inverted;

	private TreeFlags() {
	}
}
