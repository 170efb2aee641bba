package com.nokia.widgets.progress.models;

/**
 * How a progress window behaves: shown at once or after a delay, closable, closed when the run is aborted; and
 * whether its run is active, as the presenter records it.
 */
public class ProgressSettings {

	private boolean active;

	/** Milliseconds between the start of a run and the window showing; 0 shows it with the run. */
	public long getShowDelay() {
		return 0;
	}

	/** The kind of window. */
	public String getType() {
		return "dialog";
	}

	public boolean isClosable() {
		return true;
	}

	public boolean isCloseOnAbort() {
		return true;
	}

	public boolean isShowImmediately() {
		return false;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
