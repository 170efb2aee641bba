package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Security handler working over a BTS connection.
 */
public class SecurityImpl implements Security {

	private final BtsConnection connection;

	public SecurityImpl(BtsConnection connection) {
		this.connection = connection;
	}
}
