package com.nokia.em.bts.coreasset.configuration;

/**
 * Configuration data of the kind {@link ConfigA}.
 */
public abstract class ConfigAEntry extends AbstractConfiguration implements ConfigA {

	protected ConfigAEntry(ConfigurationManager source, int revision, int category) {
		super(source, revision, category);
	}
}
