package com.nokia.widgets.text;

/**
 * Runs a field's validators over its text and records the outcome in the field's client properties:
 * "invalidEntry" (with the refusal as the tool tip) and "requiredButMissing".
 */
public class TextComponentValidationHandler {

	private final PTextField field;

	private String validTooltip;

	public TextComponentValidationHandler(PTextField field) {
		this.field = field;
	}

	public void validate() {
		String error = null;
		for (TextValidator validator : field.getListeners(TextValidator.class)) {
			try {
				validator.validate(field);
			} catch (ValidationException e) {
				error = e.getMessage() != null ? e.getMessage() : "";
				break;
			}
		}
		boolean wasInvalid = field.isInvalidEntry();
		if (error != null && !wasInvalid) {
			validTooltip = field.getToolTipText();
		}
		field.putClientProperty("invalidEntry", error != null);
		field.putClientProperty("requiredButMissing", field.isMandatoryEntry() && field.isMissing());
		if (error != null) {
			field.setToolTipText(error.isEmpty() ? null : error);
		} else if (wasInvalid) {
			field.setToolTipText(validTooltip);
		}
		field.repaint();
	}
}
