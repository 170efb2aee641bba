package com.nokia.em.bts.coreasset.configuration;

/**
 * State shared by the configuration handlers.
 */
public final class ConfigurationState {

	public static int controlFlag = 0;

	private ConfigurationState() {
	}
}
