package com.nokia.em.bts.rp.master.connection;

/**
 * Told the outcome of the version handshake with the BTS.
 */
public interface HandShakeListener {

	/**
	 * The BTS cannot be used: 1 its version is not understood, 2 it refuses connections.
	 */
	void onPhaseChanged(int phase);

	void onVersionChanged(int oldVersion, int newVersion);

	void onMinorChanged(int oldVersion, int newVersion);

	void onDataReceived(String payload);
}
