package com.nokia.widgets.progress;

/**
 * Shows a presenter's progress window (run on the event thread).
 */
class ShowViewTask implements Runnable {

	private final ProgressPresenter presenter;

	ShowViewTask(ProgressPresenter presenter) {
		this.presenter = presenter;
	}

	public void run() {
		presenter.getDialog().setVisible(true);
	}
}
