package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.NodeMessage;
import com.nokia.em.bts.coreasset.message.SiteConfigRequest;
import com.nokia.em.bts.rp.master.ManagerKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.BtsEventListener;

/**
 * The configuration manager of a BTS connection.
 */
public class BTSConfigurationManagerImpl extends ConfigManager implements ConfigurationManager {

	/**
	 * @param connection connection where to send queries
	 * @param timeZoneListener object to be notified of the time zone of the BTS
	 */
	public BTSConfigurationManagerImpl(BtsConnection connection, BtsEventListener timeZoneListener) {
		super(connection);
		connection.addTimeZoneChangeListener(timeZoneListener);
	}

	/**
	 * @param connection connection where to send queries
	 * @param timeZoneListener object to be notified of the time zone of the BTS
	 * @param key the key the factory keeps this manager under
	 */
	public BTSConfigurationManagerImpl(BtsConnection connection, BtsEventListener timeZoneListener, ManagerKey key) {
		this(connection, timeZoneListener);
	}

	@Override
	public BtsConnection getBTSConnection() {
		return connection;
	}

	@Override
	public SiteConfig getSiteConfig() {
		int id = connection.createScenario();
		connection.sendToBTS(new SiteConfigRequest(id));
		BtsMessage reply = connection.receiveFromBTS(id);
		connection.deleteScenario(id);
		return reply instanceof NodeMessage ? new SiteConfig(((NodeMessage) reply).getNode()) : null;
	}
}
