package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the service account of the BTS: its user name and password.
 */
public class ServiceAccountMessage extends BtsMessage {

	public ServiceAccountMessage(int id, String userName, char[] password) {
		super(id);
		put("userName", userName);
		put("password", password);
	}
}
