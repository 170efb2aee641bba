package com.nokia.widgets.util;

import javax.swing.JComponent;

import com.nokia.widgets.ClientKeys;

/**
 * Reads the style name a component carries in its STYLE client property.
 */
public final class StyleUtil {

	private StyleUtil() {
	}

	public static boolean hasStyle(JComponent c, String style) {
		return hasStyleValue(c, style);
	}

	public static boolean hasStyleValue(JComponent c, Object style) {
		Object value = c.getClientProperty(ClientKeys.STYLE);
		return value != null && value.equals(style);
	}
}
