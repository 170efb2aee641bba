/*
 * Sends the user name and password in an AuthenticationMessage. It reports
 * AuthenticationRequest.onSuccess when the BTS accepts them, or onError with the code when the
 * base scenario fails. Only the acceptance triggers a success callback here.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.message.AuthenticationMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Signs in to the BTS with a user name and password; the BTS accepts or refuses them.
 */
public class AuthenticationScenario extends RequestScenario {

	private final AuthenticationRequest request;
	private final String userName;
	/**
	 * The password is held as a String for the life of the scenario and passed unchanged into each
	 * request built.
	 */
	private final String passWord;

	public AuthenticationScenario(BtsConnection connection, AuthenticationRequest request, String userName,
			String passWord) {
		super(connection, null, 60000L);
		this.request = request;
		this.userName = userName;
		this.passWord = passWord;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new AuthenticationMessage(id, userName, passWord);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			request.onSuccess();
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
