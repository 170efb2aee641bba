package com.nokia.em.bts.rp.master.connection;

/**
 * A {@link ConnectionInfoListener} that ignores both events; subclasses take the ones they need.
 */
public abstract class ConnectionInfoAdapter implements ConnectionInfoListener {

	@Override
	public void btsConnected() {
	}

	@Override
	public void btsDisconnected() {
	}
}
