// Stand-in: a small working replacement of the platform framework's configuration reader (com.nokia.em.poseidon, not
// served by any registry), called members only.
package com.nokia.em.poseidon.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read from property files, shared by the whole program.
 */
public final class ConfigReader {

	private static final ConfigReader instance = new ConfigReader();

	private final Properties settings = new Properties();

	private ConfigReader() {
	}

	public static ConfigReader getInstance() {
		return instance;
	}

	/**
	 * Adds the settings of a property file; a setting read before under the same key is replaced.
	 */
	public void load(InputStream stream) throws IOException {
		settings.load(stream);
	}

	/**
	 * Gets a setting, or null when none is read under the key.
	 */
	public Object get(String key) {
		return settings.get(key);
	}
}
