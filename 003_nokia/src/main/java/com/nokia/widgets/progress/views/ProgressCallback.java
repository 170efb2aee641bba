package com.nokia.widgets.progress.views;

/**
 * Takes over from a progress presenter when its run ends by the window's command.
 */
public interface ProgressCallback {

	void onAbort();
}
