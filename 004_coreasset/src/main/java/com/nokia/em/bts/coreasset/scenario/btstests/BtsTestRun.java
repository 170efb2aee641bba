package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A test run on the BTS: its name, the scenario that runs it, whether it is enabled and the BTS unit it runs on.
 */
public class BtsTestRun {

	private final String name;
	private final int handle;
	private final boolean enabled;
	private final int id;

	public BtsTestRun(String name, int handle, boolean enabled) {
		this(name, handle, enabled, 0);
	}

	public BtsTestRun(String name, int handle, boolean enabled, int id) {
		this.name = name;
		this.handle = handle;
		this.enabled = enabled;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public int getHandle() {
		return handle;
	}
}
