package com.nokia.widgets.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Scales pixel sizes designed for a 96 dpi screen to the screen in use.
 */
public final class DimensionUtil {

	private static final int DPI = GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();

	private DimensionUtil() {
	}

	public static int scale(int pixels) {
		return DPI <= 96 ? pixels : Math.round(pixels * DPI / 96f);
	}
}
