package com.nokia.widgets.text;

/**
 * A text component with validation: validators, a mandatory flag and an error flash.
 */
public interface PTextComponent {

	void setMandatoryEntry(boolean mandatory);

	boolean isMandatoryEntry();

	void addValidationListener(TextValidator validator);

	void removeValidationListener(TextValidator validator);

	/** Flashes the component to signal an error. */
	void flashField();

	/** True when no value has been entered. */
	boolean isMissing();
}
