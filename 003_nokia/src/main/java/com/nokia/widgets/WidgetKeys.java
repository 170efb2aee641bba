package com.nokia.widgets;

/**
 * Client property keys read by the look and feel on widget buttons.
 */
public final class WidgetKeys {

	/** A button that keeps its normal look under the mouse. */
	public static final String DISABLE_HIGHLIGHT = "disableHighlight";

	private WidgetKeys() {
	}
}
