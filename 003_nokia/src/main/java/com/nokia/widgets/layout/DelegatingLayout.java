/*
 * Forwards each LayoutManager2 call unchanged to the layout given at construction, so a subclass
 * overrides only the calls it needs and inherits the rest. Registration, sizing, alignment,
 * invalidation and placement all reach the same delegate, which keeps any per-container state
 * itself.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * A layout that hands every call on to another one; subclasses change the calls they need.
 */
public abstract class DelegatingLayout implements LayoutManager2 {

	/**
	 * Set once by the constructor with no null check, so a null delegate makes every forwarded
	 * call throw NullPointerException.
	 */
	protected final LayoutManager2 delegate;

	protected DelegatingLayout(LayoutManager2 delegate) {
		this.delegate = delegate;
	}

	public void addLayoutComponent(String name, Component comp) {
		delegate.addLayoutComponent(name, comp);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		delegate.addLayoutComponent(comp, constraints);
	}

	public void removeLayoutComponent(Component comp) {
		delegate.removeLayoutComponent(comp);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return delegate.preferredLayoutSize(parent);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return delegate.minimumLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return delegate.maximumLayoutSize(target);
	}

	public float getLayoutAlignmentX(Container target) {
		return delegate.getLayoutAlignmentX(target);
	}

	public float getLayoutAlignmentY(Container target) {
		return delegate.getLayoutAlignmentY(target);
	}

	public void invalidateLayout(Container target) {
		delegate.invalidateLayout(target);
	}

	/**
	 * A subclass that overrides only this method still reports the delegate's sizes from the size
	 * methods.
	 */
	public void layoutContainer(Container parent) {
		delegate.layoutContainer(parent);
	}
}
