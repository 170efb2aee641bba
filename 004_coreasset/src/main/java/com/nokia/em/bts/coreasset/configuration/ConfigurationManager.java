package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Manages the configurations of a BTS.
 */
public interface ConfigurationManager {

	BtsConnection getBTSConnection();
}
