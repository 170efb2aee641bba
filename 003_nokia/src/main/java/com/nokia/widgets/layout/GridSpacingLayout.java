package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays components out in a grid of a given number of columns, filled row by row. Each column is as wide as its
 * widest component and each row as high as its highest; gaps lie between the cells and margins around the grid.
 * In its cell a component keeps its preferred size (or fills the cell as set by setFill, a GridBagConstraints
 * fill value) and sits at the alignment (a SwingConstants value, leading by default), vertically centred.
 */
public class GridSpacingLayout implements LayoutManager {

	private final int columns;
	private int hgap, vgap;
	private final int hmargin, vmargin;
	private int fill = GridBagConstraints.NONE;
	private int alignment = SwingConstants.LEADING;

	public GridSpacingLayout(int columns) {
		this(columns, 6, 6, 0, 0);
	}

	public GridSpacingLayout(int columns, int hgap, int vgap, int hmargin, int vmargin) {
		this.columns = columns;
		this.hgap = hgap;
		this.vgap = vgap;
		this.hmargin = hmargin;
		this.vmargin = vmargin;
	}

	public void setHorizontalGap(int hgap) {
		this.hgap = hgap;
	}

	public void setVerticalGap(int vgap) {
		this.vgap = vgap;
	}

	public void setFill(int fill) {
		this.fill = fill;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/* The widths of the columns and the heights of the rows. */
	private int[][] cells(Container parent, boolean preferred) {
		Component[] comps = parent.getComponents();
		int[] widths = new int[columns];
		int[] heights = new int[(comps.length + columns - 1) / columns];
		for (int i = 0; i < comps.length; i++) {
			Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
			widths[i % columns] = Math.max(widths[i % columns], d.width);
			heights[i / columns] = Math.max(heights[i / columns], d.height);
		}
		return new int[][] { widths, heights };
	}

	private Dimension size(Container parent, boolean preferred) {
		int[][] cells = cells(parent, preferred);
		Insets in = parent.getInsets();
		return new Dimension(sum(cells[0], hgap) + 2 * hmargin + in.left + in.right,
			sum(cells[1], vgap) + 2 * vmargin + in.top + in.bottom);
	}

	private static int sum(int[] sizes, int gap) {
		int total = Math.max(0, sizes.length - 1) * gap;
		for (int s : sizes) {
			total += s;
		}
		return total;
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public void layoutContainer(Container parent) {
		int[][] cells = cells(parent, true);
		Insets in = parent.getInsets();
		boolean ltr = parent.getComponentOrientation().isLeftToRight();
		Component[] comps = parent.getComponents();
		int y = in.top + vmargin;
		for (int row = 0; row < cells[1].length; row++) {
			int x = in.left + hmargin;
			for (int col = 0; col < columns && row * columns + col < comps.length; col++) {
				Component c = comps[row * columns + col];
				Dimension d = c.getPreferredSize();
				int cw = cells[0][col], ch = cells[1][row];
				boolean fillX = fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH;
				boolean fillY = fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH;
				int w = fillX ? cw : Math.min(d.width, cw);
				int h = fillY ? ch : Math.min(d.height, ch);
				int dx = 0;
				if (alignment == SwingConstants.CENTER) {
					dx = (cw - w) / 2;
				} else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING && ltr
					|| alignment == SwingConstants.LEADING && !ltr) {
					dx = cw - w;
				}
				int cx = ltr ? x + dx : parent.getWidth() - x - cw + dx;
				c.setBounds(cx, y + (ch - h) / 2, w, h);
				x += cw + hgap;
			}
			y += cells[1][row] + vgap;
		}
	}
}
