package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.nokia.laf.Palette;
import com.nokia.laf.util.PaintUtils;

/**
 * A raised frame: a light top and left edge, a shadowed bottom and right edge.
 */
public class RaisedBorder extends BaseBorder {

	public RaisedBorder() {
		super(1, 1, 1, 1);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		PaintUtils.drawBevel(g, Palette.controlHighlight, Palette.BEVEL_SHADOW, x, y, w - 1, h - 1);
	}
}
