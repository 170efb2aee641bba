package com.nokia.widgets.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.nokia.widgets.util.IconHelper;

/**
 * Sizes icons.
 */
public final class IconUtils {

	private IconUtils() {
	}

	/** The icon scaled to a square of the size; null for no icon. */
	public static Icon resize(Icon icon, int size) {
		if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
			return icon;
		}
		return new ImageIcon(IconHelper.scale(IconHelper.toImage(null, icon), size, size));
	}
}
