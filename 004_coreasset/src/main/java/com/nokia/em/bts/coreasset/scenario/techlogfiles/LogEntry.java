package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.LinkedHashMap;
import java.util.Map;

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

	/**
	 * Gets the values of the entry, by name, as a request carries them.
	 */
	public Map<String, Object> getValues() {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("name", name);
		values.put("level", level);
		return values;
	}
}
