package com.nokia.em.bts.rp.master.connection;

/**
 * Address of the BTS and what it answered to the handshake.
 */
public class HandShakeParams {

	private boolean secure;
	private String host;
	private String port;
	private String versionMajor;
	private String versionMinor;
	private boolean enabled;
	private String payload;

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getVersionMajor() {
		return versionMajor;
	}

	public String getVersionMinor() {
		return versionMinor;
	}

	/**
	 * Tells whether the BTS accepts the connection.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public String getPayload() {
		return payload;
	}

	/**
	 * Stores the BTS answer.
	 */
	void setAnswer(String versionMajor, String versionMinor, boolean enabled, String payload) {
		this.versionMajor = versionMajor;
		this.versionMinor = versionMinor;
		this.enabled = enabled;
		this.payload = payload;
	}
}
