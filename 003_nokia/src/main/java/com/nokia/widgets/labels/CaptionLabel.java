package com.nokia.widgets.labels;

/**
 * The caption beside a colour swatch, as in a chart's key.
 */
public class CaptionLabel extends LabelFactory {

	private static final long serialVersionUID = 1L;

	public CaptionLabel(String text) {
		super(text, LEADING);
	}
}
