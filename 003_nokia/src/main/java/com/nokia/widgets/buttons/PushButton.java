/*
 * Passes its text straight to TextButton, which handles default-button marking.
 */
package com.nokia.widgets.buttons;

/**
 * A dialog's command button.
 */
public class PushButton extends TextButton {

	private static final long serialVersionUID = 1L;

	public PushButton(String text) {
		super(text);
	}
}
