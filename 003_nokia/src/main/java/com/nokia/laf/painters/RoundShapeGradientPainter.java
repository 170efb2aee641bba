/*
 * Strokes a shape's outline with a top-to-bottom gradient over its bounds, sets antialiasing for
 * the draw, then restores the former paint and antialiasing hint.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * Draws the outline of a rounded shape with a gradient through the colours, smoothed or not.
 */
public class RoundShapeGradientPainter {

	public static final RoundShapeGradientPainter INSTANCE = new RoundShapeGradientPainter();

	public void paint(JComponent c, Graphics2D g, Color[] colors, Shape s, boolean smooth) {
		Paint old = g.getPaint();
		Object hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			smooth ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		// With one colour, or bounds of zero width or height, this is a plain paint of the first
		// colour.
		g.setPaint(ShapeGradientPainter.gradient(s.getBounds(), colors, true));
		g.draw(s);
		g.setPaint(old);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}
}
