/*
 * Sends one unload request for the BTS frequency difference data and reports onSuccess for an
 * accepted reply or onError with the failure code.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceLoadRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Unloads the frequency difference data of the BTS.
 */
public class FrequencyDifferenceUnloadScenario extends RequestScenario {

	private final FrequencyDifferenceRequest request;

	public FrequencyDifferenceUnloadScenario(BtsConnection connection, FrequencyDifferenceRequest request,
			MessageTarget target) {
		super(connection, target, 60000L);
		this.request = request;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		// Uses the load request type with false and no difference file content, which is what
		// separates it from a load.
		return new FrequencyDifferenceLoadRequest(id, false, null, target);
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
