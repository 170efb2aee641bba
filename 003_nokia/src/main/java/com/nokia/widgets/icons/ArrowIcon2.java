/*
 * Paints a solid triangle for a combo box, a sort order or a tree node, pointing in the stored
 * direction. paintIcon works out an odd base and a depth half as long from the icon's size, builds
 * the three corners around the centre and fills them.
 */
package com.nokia.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * A filled triangle pointing in one of the SwingConstants directions (NORTH, EAST, SOUTH, WEST), centred in the
 * icon's area.
 */
public class ArrowIcon2 implements Icon {

	private final int width;

	private final int height;

	private final Color color;

	private int direction;

	/**
	 * Points down when no direction is given.
	 */
	public ArrowIcon2(int width, int height, Color color) {
		this(width, height, color, SwingConstants.SOUTH);
	}

	public ArrowIcon2(int width, int height, Color color, int direction) {
		this.width = width;
		this.height = height;
		this.color = color;
		this.direction = direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// NORTH and SOUTH set the base along the width; the other directions set it along the
		// height.
		boolean vertical = direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH;
		// the triangle's base runs across the arrow, its height is half the base
		int base = Math.min(vertical ? width : height, 2 * (vertical ? height : width));
		// An odd base gives the apex a middle pixel; for 9 by 5 facing south the base stays min(9,
		// 10) = 9 and the depth is 5.
		base -= base % 2 == 0 ? 1 : 0;
		int depth = (base + 1) / 2;
		int cx = x + width / 2, cy = y + height / 2;
		int[] xs, ys;
		switch (direction) {
		case SwingConstants.NORTH:
			// The far corner gets one more pixel, because a filled polygon leaves out its right
			// and bottom edges.
			xs = new int[] { cx - base / 2, cx + base / 2 + 1, cx };
			ys = new int[] { cy + depth / 2 + 1, cy + depth / 2 + 1, cy - depth / 2 };
			break;
		case SwingConstants.EAST:
			xs = new int[] { cx - depth / 2, cx - depth / 2, cx + depth / 2 + 1 };
			ys = new int[] { cy - base / 2, cy + base / 2 + 1, cy };
			break;
		case SwingConstants.WEST:
			xs = new int[] { cx + depth / 2 + 1, cx + depth / 2 + 1, cx - depth / 2 };
			ys = new int[] { cy - base / 2, cy + base / 2 + 1, cy };
			break;
		default:
			xs = new int[] { cx - base / 2, cx + base / 2 + 1, cx };
			ys = new int[] { cy - depth / 2, cy - depth / 2, cy + depth / 2 + 1 };
			break;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// A disabled component always gets grey, whatever colour was given.
		g2.setColor(c != null && !c.isEnabled() ? Color.GRAY : color);
		g2.fillPolygon(xs, ys, 3);
		g2.dispose();
	}
}
