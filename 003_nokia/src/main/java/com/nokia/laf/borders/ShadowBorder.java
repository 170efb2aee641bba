package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A soft shadow in the insets: rings of black whose alpha fades towards the outside.
 */
public class ShadowBorder extends BaseBorder {

	/** A shadow to the lower right of four pixels. */
	public ShadowBorder() {
		this(0, 0, 4, 4);
	}

	public ShadowBorder(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Insets i = getBorderInsets(c);
		int rings = Math.max(Math.max(i.top, i.bottom), Math.max(i.left, i.right));
		for (int r = 0; r < rings; r++) {
			g.setColor(new Color(0, 0, 0, 6 + 40 * r / Math.max(1, rings)));
			int dt = Math.min(r, i.top), dl = Math.min(r, i.left), db = Math.min(r, i.bottom), dr = Math.min(r, i.right);
			g.drawRect(x + dl, y + dt, w - 1 - dl - dr, h - 1 - dt - db);
		}
	}
}
