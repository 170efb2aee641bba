package com.nokia.laf.painters;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * Fills a shape with a container's background: a painted background paints itself, a colour is filled.
 */
public class ContainerBackgroundPainter {

	/** With PARENT in the flags, the background of the container's parent is used. */
	public static final int PARENT = 1;

	private ContainerBackgroundPainter() {
	}

	public static void paint(Container c, Graphics2D g, Shape s, int flags) {
		Container source = (flags & PARENT) != 0 && c.getParent() != null ? c.getParent() : c;
		Shape clip = g.getClip();
		g.clip(s);
		if (source.getBackground() instanceof PaintedBackground && source instanceof JComponent) {
			PaintedBackground bg = (PaintedBackground) source.getBackground();
			bg.prepare(g, (JComponent) source);
			bg.paint(g, (JComponent) source, c.getWidth(), c.getHeight());
		} else {
			g.setColor(source.getBackground());
			g.fill(s);
		}
		g.setClip(clip);
	}
}
