package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Backgrounds of one flat colour.
 */
public class SolidPainter {

	/** Fills the area with the first colour. */
	public static class Default extends PaintedBackground {

		public Default(Color[] colors) {
			super(colors);
		}

		@Override
		public void paint(Graphics g, JComponent c, int width, int height) {
			g.setColor(colors[0]);
			g.fillRect(0, 0, width, height);
		}
	}
}
