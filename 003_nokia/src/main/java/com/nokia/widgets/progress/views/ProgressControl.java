package com.nokia.widgets.progress.views;

/**
 * Receives the commands of a progress view or window.
 */
public interface ProgressControl {

	void dispatchEvent(ProgressEvent event);
}
