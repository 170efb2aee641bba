// Stand-in: a small working replacement of the platform framework's runtime (com.nokia.em.poseidon, not served by
// any registry): a registry of services looked up by class, and the platform configuration.
package com.nokia.em.poseidon;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Platform runtime: registered services and configuration.
 */
public final class PoseidonRuntime {

	private static final PoseidonRuntime INSTANCE = new PoseidonRuntime();

	private final List<Object> services = new CopyOnWriteArrayList<Object>();
	private final Configuration configuration = new Configuration();

	private PoseidonRuntime() {
	}

	/**
	 * Gets the runtime of this process.
	 */
	public static PoseidonRuntime getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets the first registered service of the given type, or null.
	 */
	public Object getService(Class<?> type) {
		for (Object service : services) {
			if (type.isInstance(service)) {
				return service;
			}
		}
		return null;
	}

	/**
	 * Registers a service under a name; a shared service is offered before the ones registered earlier.
	 */
	public void registerService(Object service, String name, boolean shared) {
		if (shared) {
			services.add(0, service);
		} else {
			services.add(service);
		}
	}

	/**
	 * Gets the platform configuration.
	 */
	public Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * Platform configuration; defaults are the system properties.
	 */
	public static final class Configuration {
		private final Properties properties = new Properties(System.getProperties());

		/**
		 * Reads a flag; a missing key is false.
		 */
		public boolean getBoolean(String key) {
			return Boolean.parseBoolean(properties.getProperty(key));
		}
	}
}
