package com.nokia.widgets.navigation;

import java.awt.Component;

/**
 * Hands a navigation panel the view to show when its action is chosen.
 */
public interface ComponentProvider {

	Component getComponent();
}
