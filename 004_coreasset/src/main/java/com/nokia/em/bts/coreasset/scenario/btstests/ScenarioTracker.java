package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The BTS tests that run, by scenario, until the BTS reports them finished (34) or stopped (39).
 */
public final class ScenarioTracker {

	private static final ScenarioTracker INSTANCE = new ScenarioTracker();

	private final Map<Integer, Cancellable> running = new ConcurrentHashMap<Integer, Cancellable>();

	private ScenarioTracker() {
	}

	public static ScenarioTracker getInstance() {
		return INSTANCE;
	}

	public void register(Cancellable test, int handle) {
		running.put(handle, test);
	}

	/**
	 * Takes the status the BTS reports for a scenario; a finished or stopped test is forgotten.
	 */
	public void update(int handle, int status) {
		if (status == 34 || status == 39) {
			running.remove(handle);
		}
	}
}
