package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A background of a vertical gradient through its colours.
 */
public class GradientPainter extends PaintedBackground {

	public GradientPainter(Color[] colors) {
		super(colors);
	}

	@Override
	public void paint(Graphics g, JComponent c, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(ShapeGradientPainter.gradient(new Rectangle(0, 0, width, height), colors, true));
		g2.fillRect(0, 0, width, height);
	}

	/** The gradient's first colour over the upper half and its last over the lower half. */
	public static class Flat extends GradientPainter {

		public Flat(Color[] colors) {
			super(colors);
		}

		@Override
		public void paint(Graphics g, JComponent c, int width, int height) {
			g.setColor(colors[0]);
			g.fillRect(0, 0, width, height / 2);
			g.setColor(colors[colors.length - 1]);
			g.fillRect(0, height / 2, width, height - height / 2);
		}
	}
}
