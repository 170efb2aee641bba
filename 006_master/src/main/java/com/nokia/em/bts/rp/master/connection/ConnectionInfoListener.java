package com.nokia.em.bts.rp.master.connection;

/**
 * Told when the BTS connection opens and closes.
 */
public interface ConnectionInfoListener {
	void btsConnected();

	void btsDisconnected();
}
