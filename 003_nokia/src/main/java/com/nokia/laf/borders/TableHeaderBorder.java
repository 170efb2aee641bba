package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.nokia.laf.Palette;

/**
 * The border of a table header cell: a line along its bottom and, unless turned off, a separator at its right.
 */
public class TableHeaderBorder extends BaseBorder {

	private final boolean separator;

	public TableHeaderBorder() {
		this(true);
	}

	public TableHeaderBorder(boolean separator) {
		super(2, 4, 2, 4);
		this.separator = separator;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(Palette.getSeparatorColor());
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		if (separator) {
			g.drawLine(x + w - 1, y + 3, x + w - 1, y + h - 4);
		}
	}
}
