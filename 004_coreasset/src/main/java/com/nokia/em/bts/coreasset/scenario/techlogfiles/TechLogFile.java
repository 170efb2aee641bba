package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tech log file of the BTS: a file that the BTS reports with its size, or a tech log parameter sent to it.
 */
public class TechLogFile {

	private final long id;
	private final long value;
	private final String name;
	private final double size;

	/**
	 * A file the BTS reports.
	 */
	public TechLogFile(String name, double size) {
		this(-1L, 0L, name, size);
	}

	/**
	 * A parameter of the given id and value for the named test.
	 */
	public TechLogFile(long id, long value, String name) {
		this(id, value, name, 0.0);
	}

	private TechLogFile(long id, long value, String name, double size) {
		this.id = id;
		this.value = value;
		this.name = name;
		this.size = size;
	}

	/**
	 * Gets the values of a parameter, by name, as a request carries them.
	 */
	public Map<String, Object> getValues() {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("id", id);
		values.put("value", value);
		values.put("name", name);
		return values;
	}
}
