package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * Checks the text of a field; registered on a PTextField, it runs whenever the text changes.
 */
public interface TextValidator extends EventListener {

	/** Throws when the text is not valid; the exception's message tells why. */
	void validate(ValidationText text) throws ValidationException;
}
