package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Fills a rectangle with a gradient set by its arguments: the colours, whether they run vertically, whether they
 * run forward (else reversed) and whether they are mirrored about the middle.
 */
public class CustomGradientPainter {

	public static final CustomGradientPainter INSTANCE = new CustomGradientPainter();

	/** args: Color[] colours, Boolean vertical, Boolean forward, Boolean mirrored. */
	public void paint(JComponent c, Graphics2D g, int x, int y, int width, int height, Object[] args) {
		Color[] colors = (Color[]) args[0];
		boolean vertical = ((Boolean) args[1]).booleanValue();
		if (!((Boolean) args[2]).booleanValue()) {
			colors = BoxGradientPainter.reverse(colors);
		}
		if (((Boolean) args[3]).booleanValue()) {
			Color[] mirrored = new Color[colors.length * 2 - 1];
			for (int i = 0; i < colors.length; i++) {
				mirrored[i] = colors[i];
				mirrored[mirrored.length - 1 - i] = colors[i];
			}
			colors = mirrored;
		}
		ShapeGradientPainter.INSTANCE.paint(c, g, colors, new Rectangle(x, y, width, height), vertical);
	}
}
