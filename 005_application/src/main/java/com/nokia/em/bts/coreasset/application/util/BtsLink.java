package com.nokia.em.bts.coreasset.application.util;

import java.util.Collections;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;

/**
 * A tool's link to one site: the connection to its BTS, what the BTS told of itself and the site's configuration.
 */
public class BtsLink {

	/** Port of the BTS when the address names none. */
	private static final int DEFAULT_PORT = 80;

	private final String address;
	private final String rncId;
	private final String btsId;
	private final ToolFlags flags;
	private BtsConnection connection;
	private SiteConfig siteConfig;
	private boolean refused = false;
	private int major = 0;
	private int minor = 0;

	/**
	 * Makes a link to no site.
	 */
	public BtsLink() {
		this("", "", "", Collections.<String, String> emptyMap());
	}

	/**
	 * @param address the site's address, host or host:port
	 * @param rncId the id of the site's radio network controller
	 * @param btsId the id of the BTS
	 * @param options the connection options
	 */
	public BtsLink(String address, String rncId, String btsId, Map<String, String> options) {
		this.address = address;
		this.rncId = rncId;
		this.btsId = btsId;
		this.flags = new ToolFlags(options, btsId);
	}

	/**
	 * Connects to the BTS at the address; {@link #isConnected()} tells whether it worked.
	 */
	public void connect() {
		refused = false;
		connection = CoreAssetFactory.createConnection();
		connection.addHandShakeListener(new HandShakeListener() {
			@Override
			public void onPhaseChanged(int phase) {
				refused = phase == 2;
			}

			@Override
			public void onVersionChanged(int oldVersion, int newVersion) {
				major = newVersion;
			}

			@Override
			public void onMinorChanged(int oldVersion, int newVersion) {
				minor = newVersion;
			}

			@Override
			public void onDataReceived(String payload) {
				// the payload is the scenarios' concern
			}
		});
		connection.start();
		int colon = address.lastIndexOf(':');
		if (colon < 0) {
			connection.connect(address, DEFAULT_PORT);
		} else {
			connection.connect(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
		}
	}

	/**
	 * Connects again, after the BTS dropped the link.
	 * @return whether the link is connected
	 */
	public boolean reconnect() {
		close();
		connect();
		return isConnected();
	}

	/**
	 * Disconnects from the BTS.
	 */
	public void close() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	public boolean isConnected() {
		return connection != null && connection.isBTSConnected();
	}

	/**
	 * Tells whether the BTS answered but refused the connection.
	 */
	public boolean isRefused() {
		return refused;
	}

	/**
	 * Tells whether a connect found no BTS answering at the address.
	 */
	public boolean isUnreachable() {
		return connection != null && !refused && !connection.isBTSConnected();
	}

	public BtsConnection getConnection() {
		return connection;
	}

	public SiteConfig getSiteConfig() {
		return siteConfig;
	}

	public void setSiteConfig(SiteConfig siteConfig) {
		this.siteConfig = siteConfig;
	}

	/**
	 * Describes the link: the address and the version of the BTS.
	 */
	public String getLinkInfo() {
		return address + (major == 0 ? "" : ", version " + getVersion());
	}

	public String getAddress() {
		return address;
	}

	public String getRncId() {
		return rncId;
	}

	public String getBtsId() {
		return btsId;
	}

	/**
	 * Gets the interface version the BTS told at the handshake, "major.minor"; empty before.
	 */
	public String getVersion() {
		return major == 0 ? "" : major + "." + minor;
	}

	/**
	 * Gets the type of the BTS: the major interface version it told at the handshake; 0 before.
	 */
	public int getType() {
		return major;
	}

	/**
	 * Gets the options the link was opened with and the site's identifier.
	 */
	public ToolFlags getFlags() {
		return flags;
	}
}
