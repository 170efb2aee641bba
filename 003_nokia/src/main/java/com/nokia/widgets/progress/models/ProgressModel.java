package com.nokia.widgets.progress.models;

import java.util.Observable;

/**
 * The state of a run that reports progress: 0 idle, 1 running, 2 stopped, 3 failed; whether it was aborted and
 * why. Observers are told of a change when fireStateChanged is called.
 */
public class ProgressModel extends Observable {

	private int state;
	private boolean aborted;
	private String abortReason;
	private boolean restartable = true;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void fireStateChanged() {
		setChanged();
		notifyObservers();
	}

	/** Ends the run: the state becomes stopped and observers are told. */
	public void stopRun() {
		setState(2);
		fireStateChanged();
	}

	/** The run came to its end without being aborted. */
	public void complete() {
		aborted = false;
		stopRun();
	}

	/** The run was aborted for the reason given: it becomes idle and observers are told. */
	public void abort(String reason) {
		aborted = true;
		abortReason = reason;
		setState(0);
		fireStateChanged();
	}

	public String getAbortReason() {
		return abortReason;
	}

	public boolean isAborted() {
		return aborted;
	}

	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	/** Whether an aborted run may start again. */
	public boolean isRestartable() {
		return restartable;
	}

	public void setRestartable(boolean restartable) {
		this.restartable = restartable;
	}
}
