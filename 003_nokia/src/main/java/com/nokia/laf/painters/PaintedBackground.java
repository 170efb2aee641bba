package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * A background colour that paints itself: installed as a component's background, it stands for its first colour
 * where a plain colour is asked for, and the delegates that know it let it paint the component's area.
 */
public abstract class PaintedBackground extends Color implements UIResource {

	protected final Color[] colors;

	protected PaintedBackground(Color[] colors) {
		super(colors[0].getRGB(), true);
		this.colors = colors;
	}

	/** Sets the graphics up for painting: antialiasing on, the first colour as the current colour. */
	public void prepare(Graphics g, JComponent c) {
		if (g instanceof Graphics2D) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		g.setColor(colors[0]);
	}

	/** Paints the background over the area from the origin to width and height. */
	public abstract void paint(Graphics g, JComponent c, int width, int height);
}
