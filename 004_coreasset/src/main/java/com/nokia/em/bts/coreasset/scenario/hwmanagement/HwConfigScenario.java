/*
 * Asks the BTS for its HW configuration through the request flow of RequestScenario: createRequest
 * builds a CellInfoMessage for the scenario id, handleReply turns a CoreAssetConfigMessage into
 * one onConfig call, and failure codes reach onError.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.CellInfoMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the HW configuration of the BTS.
 */
public class HwConfigScenario extends RequestScenario {

	private final HwConfigRequest request;

	public HwConfigScenario(BtsConnection connection, HwConfigRequest request) {
		// No message target, and a reply timeout of 60000 ms (one minute).
		super(connection, null, 60000L);
		this.request = request;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new CellInfoMessage(id);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof CoreAssetConfigMessage) {
			CoreAssetConfigMessage config = (CoreAssetConfigMessage) reply;
			request.onConfig(config.getTypeCode(), config.getSubtypeCode(), config.getLabel());
			// The config reply ends the exchange, and any other reply is judged by accepted.
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
