package com.nokia.em.bts.coreasset.application.util;

import java.util.Map;

/**
 * The site data a link was opened with: the connection options by name and the site's identifier.
 */
public class ToolFlags {

	public static final String FLAG_D = "D";
	public static final String FLAG_G = "G";
	public static final String FLAG_L = "L";
	public static final String FLAG_P = "P";

	private final Map<String, String> properties;
	private final String identifier;

	public ToolFlags(Map<String, String> properties, String identifier) {
		this.properties = properties;
		this.identifier = identifier;
	}

	/**
	 * Tells whether the option is given.
	 */
	public boolean has(String flag) {
		return properties.containsKey(flag);
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getIdentifier() {
		return identifier;
	}
}
