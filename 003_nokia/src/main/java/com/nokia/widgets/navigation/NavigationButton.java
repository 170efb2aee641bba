package com.nokia.widgets.navigation;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A button of the navigation bar: runs its action when chosen and stays selected until another is chosen. It
 * shows its icon, and its text unless the bar hides texts.
 */
public class NavigationButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	public NavigationButton(Action action) {
		super(action);
	}

	public void setShowText(boolean showText) {
		setHideActionText(!showText);
	}
}
