/*
 * Draws a sunken one-pixel frame within one-pixel insets, shaded from the surrounding background.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.nokia.laf.util.PaintUtils;

/**
 * A sunken frame in shades of the parent's background.
 */
public class InsetBorder extends BaseBorder {

	public InsetBorder() {
		super(1, 1, 1, 1);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Without a parent, the component's own background supplies the shades.
		PaintUtils.paintInsetFrame(g, c.getParent() != null ? c.getParent().getBackground() : c.getBackground(), x, y, w, h);
	}
}
