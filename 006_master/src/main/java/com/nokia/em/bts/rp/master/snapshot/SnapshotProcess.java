package com.nokia.em.bts.rp.master.snapshot;

/**
 * A snapshot being taken, to which the observers report their progress. The host program implements the four
 * abstract methods; the others are their other names.
 */
public interface SnapshotProcess {

	/**
	 * An observer starts a task of the given number of steps.
	 */
	void reportStart(String task, int state, int steps, boolean localised);

	/**
	 * An observer's task reached a state.
	 */
	void reportState(String task, int state, boolean localised);

	/**
	 * An observer has saved its data.
	 */
	void setFinished(SnapshotObserver observer);

	/**
	 * An observer gave up; the others may go on.
	 */
	void allowOthers(SnapshotObserver observer);

	default void begin(String task, int state, int steps, boolean localised) {
		reportStart(task, state, steps, localised);
	}

	default void reportTaskProgress(String task, int state, int steps, boolean localised) {
		reportStart(task, state, steps, localised);
	}

	default void setProgress(String task, int state, int steps, boolean localised) {
		reportStart(task, state, steps, localised);
	}

	default void report(String task, int state, boolean localised) {
		reportState(task, state, localised);
	}

	default void reportTaskStatus(String task, int state, boolean localised) {
		reportState(task, state, localised);
	}

	default void setStatus(String task, int state, boolean localised) {
		reportState(task, state, localised);
	}

	default void completed(SnapshotObserver observer) {
		setFinished(observer);
	}

	default void observerFinished(SnapshotObserver observer) {
		setFinished(observer);
	}

	default void taskCompleted(SnapshotObserver observer) {
		setFinished(observer);
	}

	default void cancelled(SnapshotObserver observer) {
		allowOthers(observer);
	}

	default void removeObserver(SnapshotObserver observer) {
		allowOthers(observer);
	}

	default void taskCancelled(SnapshotObserver observer) {
		allowOthers(observer);
	}
}
