package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.nokia.laf.Palette;

/**
 * The frame of popups and menus: a one pixel line in the border colour.
 */
public class PopupBorder extends BaseBorder {

	public PopupBorder() {
		super(1, 1, 1, 1);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(Palette.getBorderColor());
		g.drawRect(x, y, w - 1, h - 1);
	}
}
