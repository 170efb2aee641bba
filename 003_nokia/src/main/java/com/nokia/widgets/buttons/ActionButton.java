package com.nokia.widgets.buttons;

/**
 * One of the command buttons of a button bar.
 */
public class ActionButton extends TextButton {

	private static final long serialVersionUID = 1L;
}
