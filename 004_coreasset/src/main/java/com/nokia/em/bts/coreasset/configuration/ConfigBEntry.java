package com.nokia.em.bts.coreasset.configuration;

/**
 * Configuration data of the kind {@link ConfigB}.
 */
public abstract class ConfigBEntry extends AbstractConfiguration implements ConfigB {

	protected ConfigBEntry(ConfigurationManager source, int revision, int category) {
		super(source, revision, category);
	}
}
