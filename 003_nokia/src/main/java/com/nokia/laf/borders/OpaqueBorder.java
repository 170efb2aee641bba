package com.nokia.laf.borders;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * A border that paints its component's background itself: the panel delegate leaves the component transparent
 * and calls paintOpaqueBorder, which fills the area inside the insets.
 */
public class OpaqueBorder extends BaseBorder {

	public OpaqueBorder(Insets insets) {
		super(insets);
	}

	public void paintOpaqueBorder(Graphics g, JComponent c) {
		Insets i = getBorderInsets(c);
		g.setColor(c.getBackground());
		g.fillRect(i.left, i.top, c.getWidth() - i.left - i.right, c.getHeight() - i.top - i.bottom);
	}
}
