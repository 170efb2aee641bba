package com.nokia.widgets.buttons;

import javax.swing.JButton;

/**
 * The help button at the trailing end of a dialog's button row.
 */
public class HelpButton extends JButton {

	private static final long serialVersionUID = 1L;

	public HelpButton() {
		super("?");
		setFocusable(false);
	}
}
