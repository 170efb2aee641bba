package com.nokia.widgets.text;

/**
 * A text field that can signal invalid input; the look and feel calls it in provideErrorFeedback.
 */
public interface ErrorTextField {

	/** Shows the user that the input was refused, for example by flashing the field. */
	void showError();
}
