package com.nokia.widgets.progress.views;

/**
 * A status text shown by a progress view.
 */
class StatusMessage {

	private final String text;

	StatusMessage(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
