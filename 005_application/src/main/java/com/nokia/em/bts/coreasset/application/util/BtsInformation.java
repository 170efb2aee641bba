package com.nokia.em.bts.coreasset.application.util;

/**
 * A target site of a tool run: its address and ids, with the state of its processing in the run.
 */
public class BtsInformation {

	private final String name;
	private final String rncId;
	private final String btsId;
	private int attempts = 0;
	private boolean busy = false;

	/**
	 * @param name the site's address, host or host:port
	 * @param rncId the id of the site's radio network controller, may be empty
	 * @param btsId the id of the BTS, may be empty
	 */
	public BtsInformation(String name, String rncId, String btsId) {
		this.name = name;
		this.rncId = rncId;
		this.btsId = btsId;
	}

	public String getName() {
		return name;
	}

	public String getRncId() {
		return rncId;
	}

	public String getBtsId() {
		return btsId;
	}

	public int getAttempts() {
		return attempts;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}
}
