/*
 * Places a root pane's parts. The layered and glass panes fill the area inside its border. A
 * RootPaneUI's title bar, the menu bar and the content pane stack downward: the first two at their
 * preferred height, the content pane taking the rest.
 */
package com.nokia.laf.rootpane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.JComponent;
import javax.swing.JRootPane;

import com.nokia.laf.RootPaneUI;

/**
 * Lays out a decorated root pane: the title bar of its RootPaneUI along the top, the menu bar under it, the
 * content pane below; the layered pane, the glass pane and the decoration panel cover the area inside the
 * border.
 */
public class RootPaneLayout implements LayoutManager2 {

	private static JComponent titleBar(JRootPane root) {
		return root.getUI() instanceof RootPaneUI ? ((RootPaneUI) root.getUI()).getTitleBar() : null;
	}

	/**
	 * The heights of the visible title bar, menu bar and content pane add up, and the widest of
	 * them sets the width; e.g. 20, 18 and a 200x300 content pane give 200x338 plus the insets.
	 */
	private static Dimension size(Container parent, boolean preferred) {
		JRootPane root = (JRootPane) parent;
		Insets i = root.getInsets();
		int w = 0, h = 0;
		for (Component c : new Component[] { titleBar(root), root.getJMenuBar(), root.getContentPane() }) {
			if (c != null && c.isVisible()) {
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				w = Math.max(w, d.width);
				h += d.height;
			}
		}
		return new Dimension(w + i.left + i.right, h + i.top + i.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		JRootPane root = (JRootPane) parent;
		Insets i = root.getInsets();
		int w = root.getWidth() - i.left - i.right, h = root.getHeight() - i.top - i.bottom;
		if (root.getLayeredPane() != null) {
			root.getLayeredPane().setBounds(i.left, i.top, w, h);
		}
		if (root.getGlassPane() != null) {
			root.getGlassPane().setBounds(i.left, i.top, w, h);
		}
		// Bounds from here start at 0,0 rather than at the insets: they are relative to the
		// layered pane placed at the insets, which holds the menu bar and content pane.
		int y = 0;
		JComponent title = titleBar(root);
		if (title != null) {
			int th = title.getPreferredSize().height;
			title.setBounds(0, 0, w, th);
			y += th;
		}
		if (root.getJMenuBar() != null) {
			int mh = root.getJMenuBar().getPreferredSize().height;
			root.getJMenuBar().setBounds(0, y, w, mh);
			y += mh;
		}
		if (root.getContentPane() != null) {
			// The content pane gets what is left, never below zero: a height of 100 under a 20
			// title bar and an 18 menu bar leaves 62.
			root.getContentPane().setBounds(0, y, w, Math.max(0, h - y));
		}
		if (root.getUI() instanceof RootPaneUI && ((RootPaneUI) root.getUI()).getDecorationPanel() != null) {
			((RootPaneUI) root.getUI()).getDecorationPanel().setBounds(0, 0, w, h);
		}
	}

	/**
	 * These are no-ops because each layout reads its parts from the root pane itself, so nothing
	 * is recorded here.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	public void invalidateLayout(Container target) {
	}
}
