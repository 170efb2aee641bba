package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Size calculations shared by the layouts.
 */
public final class LayoutUtil {

	private LayoutUtil() {
	}

	/** The widest preferred width and the highest preferred height of the components. */
	public static Dimension getMaxPreferredSize(Component[] components) {
		Dimension max = new Dimension();
		for (Component c : components) {
			Dimension size = c.getPreferredSize();
			max.width = Math.max(max.width, size.width);
			max.height = Math.max(max.height, size.height);
		}
		return max;
	}
}
