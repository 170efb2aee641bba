package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log of the BTS with its level.
 */
public class LogEntry {

	private final String name;
	private final int level;

	public LogEntry(String name, int level) {
		this.name = name;
		this.level = level;
	}

	public String getName() {
		return name;
	}
}
