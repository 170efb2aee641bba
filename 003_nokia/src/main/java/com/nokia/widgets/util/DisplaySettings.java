package com.nokia.widgets.util;

/**
 * Display options that the borders follow.
 */
public final class DisplaySettings {

	private DisplaySettings() {
	}

	/** The focused component gets a tinted highlight unless the desktop is in high-contrast mode. */
	public static boolean paintsFocusHighlight() {
		return !PlatformUtil.isFocusTintDisabled();
	}
}
