package com.nokia.widgets.util;

import javax.swing.SwingWorker;

/**
 * A task that computes its result on a worker thread and hands it over on the event thread (done()).
 */
public abstract class BackgroundTask<T> extends SwingWorker<T, Void> {

	/** Starts the work on a worker thread. */
	public void start() {
		execute();
	}
}
