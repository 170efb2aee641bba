package com.nokia.widgets.progress;

/**
 * Hides a presenter's progress window (run on the event thread).
 */
class HideViewTask implements Runnable {

	private final ProgressPresenter presenter;

	HideViewTask(ProgressPresenter presenter) {
		this.presenter = presenter;
	}

	public void run() {
		presenter.getDialog().setVisible(false);
	}
}
