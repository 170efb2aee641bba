/*
 * Sends one BTS information request and waits up to 60000 milliseconds for the reply. A
 * BtsInfoData reply goes to the callback; any other reply is judged by accepted, and failures go
 * to the separate BtsInfoRequest receiver.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the BTS information; it goes to the callback, a failure to the request.
 */
public class BtsInfoScenario extends RequestScenario {

	private final BtsInfoRequest request;
	private final BtsInfoCallback callback;

	public BtsInfoScenario(BtsConnection connection, BtsInfoRequest request, BtsInfoCallback callback) {
		super(connection, null, 60000L);
		this.request = request;
		this.callback = callback;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		// Fully qualified because this package's BtsInfoRequest interface hides the message class
		// of the same name.
		return new com.nokia.em.bts.rp.master.message.BtsInfoRequest(id);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof BtsInfoData) {
			callback.onBtsInfo((BtsInfoData) reply);
			return false;
		}
		// The result of accepted is returned unchanged for any reply other than BtsInfoData.
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
