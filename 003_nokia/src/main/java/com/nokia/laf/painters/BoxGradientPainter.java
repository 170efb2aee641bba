package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Fills a box with a vertical gradient through the colours and draws its light top edge.
 */
public class BoxGradientPainter {

	public static final BoxGradientPainter INSTANCE = new BoxGradientPainter();

	static Color[] reverse(Color[] colors) {
		Color[] r = new Color[colors.length];
		for (int i = 0; i < colors.length; i++) {
			r[i] = colors[colors.length - 1 - i];
		}
		return r;
	}

	public void paint(JComponent c, Graphics2D g, Color[] colors, int x, int y, int width, int height, boolean forward) {
		RectGradientPainter.INSTANCE.paint(c, g, colors, x, y, width, height, forward);
		g.setColor(new Color(255, 255, 255, 110));
		g.drawLine(x, y, x + width - 1, y);
	}
}
