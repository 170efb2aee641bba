/*
 * Asks the BTS for its remote self test items: createRequest builds a SelfTestRequest for the
 * scenario id, a CoreAssetListMessage reply hands its items to onItems, and failure codes reach
 * onError.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CoreAssetListMessage;
import com.nokia.em.bts.coreasset.message.SelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the items of the remote self test of the BTS.
 */
public class RemoteSelfTestTask extends RequestScenario {

	private final RemoteSelfTestRequest request;

	public RemoteSelfTestTask(BtsConnection connection, RemoteSelfTestRequest request) {
		// No message target, and a reply timeout of 60000 ms.
		super(connection, null, 60000L);
		this.request = request;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new SelfTestRequest(id);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof CoreAssetListMessage) {
			request.onItems(((CoreAssetListMessage) reply).getItems());
			// The item list ends the exchange, and any other reply is judged by accepted.
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
