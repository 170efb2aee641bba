package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the visible components out in one column, top to bottom, with a gap between them and padding around the
 * column. Components are as wide as the column, unless an alignment is set: then they keep their preferred width
 * and sit at the leading edge, the centre or the trailing edge (SwingConstants values).
 */
public class PaddedLayout implements LayoutManager {

	private static final int FILL = -1;

	private int top, left, bottom, right;
	private int gap;
	private int alignment = FILL;

	public PaddedLayout() {
		this(6);
	}

	/** @param gap the space between two components */
	public PaddedLayout(int gap) {
		this.gap = gap;
	}

	/** The padding around the column, and a gap of 6. */
	public PaddedLayout(int top, int left, int bottom, int right) {
		this(6);
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	/** The same padding on all four sides. */
	public void setInset(int inset) {
		top = left = bottom = right = inset;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred) {
		int width = 0, height = 0, count = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height;
				count++;
			}
		}
		Insets in = parent.getInsets();
		height += Math.max(0, count - 1) * gap;
		return new Dimension(width + left + right + in.left + in.right, height + top + bottom + in.top + in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int x = in.left + left;
		int width = parent.getWidth() - x - in.right - right;
		int y = in.top + top;
		boolean ltr = parent.getComponentOrientation().isLeftToRight();
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = c.getPreferredSize();
			int w = alignment == FILL ? width : Math.min(d.width, width);
			int cx = x;
			if (alignment == SwingConstants.CENTER) {
				cx += (width - w) / 2;
			} else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING && ltr
				|| alignment == SwingConstants.LEADING && !ltr) {
				cx += width - w;
			}
			c.setBounds(cx, y, w, d.height);
			y += d.height + gap;
		}
	}
}
