package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.LinearGradientPaint;

import javax.swing.JComponent;

/**
 * Fills a shape with a gradient through the colours, evenly spaced along its height or its width.
 */
public class ShapeGradientPainter {

	public static final ShapeGradientPainter INSTANCE = new ShapeGradientPainter();

	/** A paint running through the colours across the bounds, top to bottom or left to right. */
	static Paint gradient(Rectangle b, Color[] colors, boolean vertical) {
		if (colors.length == 1 || b.width <= 0 || b.height <= 0) {
			return colors[0];
		}
		float[] fractions = new float[colors.length];
		for (int i = 0; i < colors.length; i++) {
			fractions[i] = (float) i / (colors.length - 1);
		}
		float x2 = vertical ? b.x : b.x + b.width, y2 = vertical ? b.y + b.height : b.y;
		return new LinearGradientPaint(b.x, b.y, x2, y2, fractions, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);
	}

	public void paint(JComponent c, Graphics2D g, Color[] colors, Shape s, boolean vertical) {
		Paint old = g.getPaint();
		g.setPaint(gradient(s.getBounds(), colors, vertical));
		g.fill(s);
		g.setPaint(old);
	}
}
