package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * The base of the layouts that place components by constraints: a component added by name takes the name as its
 * constraints, the minimum size is the preferred one and nothing is cached.
 */
public abstract class AbstractLayoutManager implements LayoutManager2 {

	public void addLayoutComponent(String name, Component component) {
		addLayoutComponent(component, name);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
