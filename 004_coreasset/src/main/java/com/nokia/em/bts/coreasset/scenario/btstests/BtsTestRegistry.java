package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The test runs that the BTS has accepted and not yet ended.
 */
public final class BtsTestRegistry {

	public static int counter = 0;

	private static final BtsTestRegistry INSTANCE = new BtsTestRegistry();

	private final List<BtsTestRun> runs = new CopyOnWriteArrayList<BtsTestRun>();

	private BtsTestRegistry() {
	}

	public static BtsTestRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds a run; it replaces an earlier run of the same scenario.
	 */
	public void add(BtsTestRun run) {
		remove(run.getHandle());
		runs.add(run);
	}

	/**
	 * Removes the run of the given scenario.
	 */
	public void remove(int handle) {
		for (BtsTestRun run : runs) {
			if (run.getHandle() == handle) {
				runs.remove(run);
			}
		}
	}

	/**
	 * Finds the run of the given name for the given id, or null.
	 */
	public BtsTestRun find(int id, String name) {
		for (BtsTestRun run : runs) {
			if (run.getId() == id && run.getName().equals(name)) {
				return run;
			}
		}
		return null;
	}
}
