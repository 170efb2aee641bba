package com.nokia.widgets.progress.views;

/**
 * Renders the items of a progress view again (run on the event thread).
 */
class RefreshTask implements Runnable {

	private final ProgressView view;

	RefreshTask(ProgressView view) {
		this.view = view;
	}

	public void run() {
		view.rebuildItems(0);
	}
}
