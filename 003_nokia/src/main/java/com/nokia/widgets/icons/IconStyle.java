package com.nokia.widgets.icons;

import java.awt.Color;

/**
 * Colour and size of the glyphs that IconHelper draws.
 */
public class IconStyle {

	private final Color color;

	private final int size;

	public IconStyle() {
		this(new Color(90, 90, 90), 12);
	}

	public IconStyle(Color color, int size) {
		this.color = color;
		this.size = size;
	}

	public Color getColor() {
		return color;
	}

	public int getSize() {
		return size;
	}
}
