package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Fills a rectangle with a vertical gradient through the colours, from first to last or, reversed, from last to
 * first.
 */
public class RectGradientPainter {

	public static final RectGradientPainter INSTANCE = new RectGradientPainter();

	public void paint(JComponent c, Graphics2D g, Color[] colors, int x, int y, int width, int height, boolean forward) {
		Color[] stops = forward ? colors : BoxGradientPainter.reverse(colors);
		ShapeGradientPainter.INSTANCE.paint(c, g, stops, new Rectangle(x, y, width, height), true);
	}
}
