package com.nokia.em.bts.coreasset.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Keeps the configuration modules of the units of a BTS and synchronises units with the BTS.
 */
public class ConfigManager {

	final Logger log = Logger.getLogger(getClass());

	final BtsConnection connection;

	private final Map<Integer, ConfigurationModule> modules = new ConcurrentHashMap<Integer, ConfigurationModule>();

	protected ConfigManager(BtsConnection connection) {
		this.connection = connection;
	}

	/**
	 * Creates the configuration module of a unit.
	 * 
	 * @param unitId the unit
	 * @param configId the configuration of the unit
	 * @return the module
	 */
	public ConfigurationModule addModule(int unitId, int configId) {
		ConfigurationModule module = new ConfigurationModule(connection, configId);
		modules.put(unitId, module);
		return module;
	}

	/**
	 * Synchronises a unit with the BTS in the background; the listeners of its module are told the result.
	 */
	public void synchronizeUnit(int unitId) {
		new UnitSyncTask(this, unitId).start();
	}

	/**
	 * Gets the module of a unit, or null.
	 */
	ConfigurationModule getModule(int unitId) {
		return modules.get(unitId);
	}

	/**
	 * The unit is synchronised: the listeners of its module reload its configuration.
	 */
	void unitSynchronized(int unitId) {
		modules.get(unitId).cleanup();
	}
}
