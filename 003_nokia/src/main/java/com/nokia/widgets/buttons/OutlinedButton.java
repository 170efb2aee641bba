package com.nokia.widgets.buttons;

import javax.swing.JButton;

/**
 * A button that keeps only its outline while pressed: the look and feel's button border leaves its pressed
 * face unpainted.
 */
public class OutlinedButton extends JButton {

	private static final long serialVersionUID = 1L;
}
