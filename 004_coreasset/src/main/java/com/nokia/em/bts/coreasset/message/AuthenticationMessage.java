package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to sign in to the BTS with a user name and password.
 */
public class AuthenticationMessage extends BtsMessage {

	public AuthenticationMessage(int id, String userName, String password) {
		super(id);
		put("userName", userName);
		put("password", password);
	}
}
