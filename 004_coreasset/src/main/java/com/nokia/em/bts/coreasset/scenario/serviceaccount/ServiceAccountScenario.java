/*
 * Sets the service account of the BTS by sending the user name and password in one message, with
 * no message target and a 60 second wait. An accepted reply is passed to the request's onSuccess.
 * A failure goes to onError with its code.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.message.ServiceAccountMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sets the service account of the BTS.
 */
public class ServiceAccountScenario extends RequestScenario {

	private final ServiceAccountRequest request;
	private final ServiceAccountCredentials credentials;

	public ServiceAccountScenario(BtsConnection connection, ServiceAccountRequest request,
			ServiceAccountCredentials credentials) {
		super(connection, null, 60000L);
		this.request = request;
		this.credentials = credentials;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new ServiceAccountMessage(id, credentials.getUserName(), credentials.getPassword());
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			request.onSuccess();
		}
		// Returns false whatever the reply, accepted or not.
		return false;
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
