package com.nokia.widgets.progress.views;

/**
 * A command from a progress view or window, such as a click on its button.
 */
public class ProgressEvent {

	private final String command;

	public ProgressEvent(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
