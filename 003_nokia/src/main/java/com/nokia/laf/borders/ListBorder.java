package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.nokia.laf.Palette;

/**
 * The frame of lists: a one pixel line in the border colour, the disabled colour when the list is disabled.
 */
public class ListBorder extends BaseBorder {

	public ListBorder() {
		super(1, 1, 1, 1);
	}

	protected ListBorder(int inset) {
		super(inset, inset, inset, inset);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(c.isEnabled() ? Palette.getBorderColor() : Palette.getDisabledBorderColor());
		g.drawRect(x, y, w - 1, h - 1);
	}
}
