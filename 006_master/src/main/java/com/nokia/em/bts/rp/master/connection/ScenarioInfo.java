package com.nokia.em.bts.rp.master.connection;

/**
 * A scenario of a connection: its id and whether it runs on the secure channel.
 */
public class ScenarioInfo {

	private final int id;
	private final boolean secure;

	public ScenarioInfo(int id, boolean secure) {
		this.id = id;
		this.secure = secure;
	}
}
