package com.nokia.widgets.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Looks colours up in the UI defaults with a fallback key.
 */
public final class ColorProvider {

	private ColorProvider() {
	}

	/** The colour under the key, else under the fallback key, else black. */
	public static Color getColor(String key, String fallbackKey) {
		Color c = UIManager.getColor(key);
		if (c == null) {
			c = UIManager.getColor(fallbackKey);
		}
		return c != null ? c : Color.BLACK;
	}
}
