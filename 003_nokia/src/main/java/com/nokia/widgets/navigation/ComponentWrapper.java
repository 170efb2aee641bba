/*
 * Wraps an existing component as a ComponentProvider; every getComponent call returns that same
 * instance.
 */
package com.nokia.widgets.navigation;

import java.awt.Component;

/**
 * Provides one view that exists already.
 */
class ComponentWrapper implements ComponentProvider {

	private final Component component;

	ComponentWrapper(NavigationPanel panel, Component component) {
		this.component = component;
	}

	public Component getComponent() {
		return component;
	}
}
