package com.nokia.widgets.buttons;

import javax.swing.JButton;
import javax.swing.JRootPane;

/**
 * A button with a text, such as the buttons at the foot of a popup or dialog; one marked as the default button
 * becomes its root pane's default button when it is shown.
 */
public class TextButton extends JButton {

	private static final long serialVersionUID = 1L;

	private boolean defaultButton;

	public TextButton() {
	}

	public TextButton(String text) {
		super(text);
	}

	public void setDefaultButton(boolean defaultButton) {
		this.defaultButton = defaultButton;
		JRootPane root = getRootPane();
		if (root != null && defaultButton) {
			root.setDefaultButton(this);
		} else if (root != null && root.getDefaultButton() == this) {
			root.setDefaultButton(null);
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (defaultButton && getRootPane() != null) {
			getRootPane().setDefaultButton(this);
		}
	}
}
