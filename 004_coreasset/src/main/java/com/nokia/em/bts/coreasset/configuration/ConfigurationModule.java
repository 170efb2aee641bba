package com.nokia.em.bts.coreasset.configuration;

import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * The configuration of one unit of a BTS: activated or deactivated on the BTS in the background.
 */
public class ConfigurationModule {

	final BtsConnection connection;

	final Logger logger = Logger.getLogger(getClass());

	private final int currentId;

	private final Vector<ConfigurationListener> listeners = new Vector<ConfigurationListener>();

	ConfigurationModule(BtsConnection connection, int currentId) {
		this.connection = connection;
		this.currentId = currentId;
	}

	public void addListener(ConfigurationListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Gets the id of the configuration of the unit.
	 */
	public int getCurrentId() {
		return currentId;
	}

	/**
	 * Activates the configuration of the unit.
	 */
	public void activate(ConfigListener listener) {
		new ScenarioTask(this, listener).start();
	}

	/**
	 * Deactivates the configuration of the unit, on a secure scenario.
	 */
	public void deactivate(ConfigListener listener) {
		new ForcedScenarioTask(this, listener).start();
	}

	/**
	 * After an operation on the BTS: the listeners reload the configuration.
	 */
	void cleanup() {
		Vector<ConfigurationListener> copy = (Vector<ConfigurationListener>) listeners.clone();
		for (ConfigurationListener listener : copy) {
			listener.configurationReloaded();
		}
	}

	/**
	 * Gets the listeners.
	 */
	Vector<ConfigurationListener> getListeners() {
		return listeners;
	}
}
