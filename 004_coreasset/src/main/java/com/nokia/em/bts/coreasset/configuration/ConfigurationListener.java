package com.nokia.em.bts.coreasset.configuration;

/**
 * Told of the changes of configuration data and of the synchronisation of a unit.
 */
public interface ConfigurationListener {

	void configurationChanged(ConfigData data);

	void configurationReloaded();

	void rangeChanged(int min, int max);

	void valueChanged(int min, int max);

	/**
	 * The unit is synchronised with the BTS.
	 */
	void unitSynchronized();

	/**
	 * The synchronisation of the unit failed with the given code.
	 */
	void unitSynchronizationFailed(int code);
}
