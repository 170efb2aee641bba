package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

/**
 * Switches of the 802.1X configuration scenarios.
 */
final class ConfigurationFlags {

	static boolean debugMode = false;

	private ConfigurationFlags() {
	}
}
