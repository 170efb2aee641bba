/*
 * Moves focus through the added components in the order they were added, wrapping at both ends.
 * Each query walks the list from a component and returns the first one that is showing, enabled
 * and focusable. First and last start from the opposite end so that the wrap reaches them.
 */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the focus through the added components in the order they were added, skipping those that cannot take it.
 */
public class FocusOrderPolicy extends FocusTraversalPolicy {

	private final List<Component> order = new ArrayList<Component>();

	public void add(Component c) {
		order.add(c);
	}

	private Component step(Component from, int direction) {
		int n = order.size();
		// A component not in the list gives -1, so a forward walk starts at index 0.
		int start = order.indexOf(from);
		for (int i = 1; i <= n; i++) {
			Component c = order.get(Math.floorMod(start + i * direction, n));
			// The starting component counts only on the final step, so when it alone can take
			// focus it gets it back.
			if (c.isShowing() && c.isEnabled() && c.isFocusable() && (c != from || i == n)) {
				return c;
			}
		}
		return null;
	}

	@Override
	public Component getComponentAfter(Container root, Component c) {
		return step(c, 1);
	}

	@Override
	public Component getComponentBefore(Container root, Component c) {
		return step(c, -1);
	}

	@Override
	public Component getFirstComponent(Container root) {
		// Stepping forward from the last entry wraps to index 0; with n=3 it tries 0, 1, then 2.
		return order.isEmpty() ? null : step(order.get(order.size() - 1), 1);
	}

	@Override
	public Component getLastComponent(Container root) {
		return order.isEmpty() ? null : step(order.get(0), -1);
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}
}
