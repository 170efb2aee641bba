package com.nokia.widgets.buttons;

import javax.swing.JButton;

/**
 * A button that a button bar layout places at its leading edge, apart from the other buttons.
 */
public class LeadingButton extends JButton {

	private static final long serialVersionUID = 1L;
}
