package com.nokia.widgets.progress;

/**
 * A party to a run that a progress controller asks before the run completes or is aborted, and tells when it
 * completes, is aborted or is cancelled.
 */
public interface ProgressStep {

	boolean canComplete();

	void complete();

	boolean canAbort();

	void abort();

	void cancel();
}
