package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Manages the configurations of a BTS.
 */
public interface ConfigurationManager {

	BtsConnection getBTSConnection();

	/**
	 * Reads the configuration of the site from the BTS.
	 * @return the configuration, or null when the BTS told none in time
	 */
	SiteConfig getSiteConfig();
}
