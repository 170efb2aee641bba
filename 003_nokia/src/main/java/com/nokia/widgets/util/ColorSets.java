package com.nokia.widgets.util;

import java.awt.Color;

/**
 * Colours shared by the search highlights and the gradients of the look and feel.
 */
public final class ColorSets {

	private static final Color MATCH = new Color(255, 238, 128);
	private static final Color CURRENT_MATCH = new Color(255, 170, 60);
	private static final Color HIGHLIGHT = new Color(255, 214, 102);

	private ColorSets() {
	}

	/** Background of every text match. */
	public static Color getMatchColor() {
		return MATCH;
	}

	/** Background of the match the search stands on. */
	public static Color getCurrentMatchColor() {
		return CURRENT_MATCH;
	}

	/** Background of highlighted ranges in labels, trees and tables. */
	public static Color getHighlightColor() {
		return HIGHLIGHT;
	}

	public static Color highlightColor() {
		return getHighlightColor();
	}

	public static Color lineColor() {
		return new Color(160, 160, 160);
	}

	public static Color gradientStart() {
		return new Color(250, 250, 250);
	}

	public static Color gradientMiddle() {
		return new Color(236, 236, 236);
	}

	public static Color gradientEnd() {
		return new Color(218, 218, 218);
	}
}
