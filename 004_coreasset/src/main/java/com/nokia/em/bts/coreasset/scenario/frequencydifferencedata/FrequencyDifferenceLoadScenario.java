/*
 * Sends one load request for frequency difference data, with an optional difference file content,
 * and reports onSuccess for an accepted reply or onError with the failure code.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceLoadRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Loads frequency difference data on the BTS, with the content of a difference file when given.
 */
public class FrequencyDifferenceLoadScenario extends RequestScenario {

	private final FrequencyDifferenceRequest request;
	private final String diffFileContent;

	public FrequencyDifferenceLoadScenario(BtsConnection connection, FrequencyDifferenceRequest request,
			MessageTarget target) {
		// The short form waits 60 seconds and sends no difference file content.
		this(connection, request, target, 60, null);
	}

	/**
	 * @param timeOut the time to wait for the acknowledgement, in seconds
	 */
	public FrequencyDifferenceLoadScenario(BtsConnection connection, FrequencyDifferenceRequest request,
			MessageTarget target, int timeOut, String diffFileContent) {
		// The seconds become milliseconds as a long: 60 gives 60000, and the long literal keeps a
		// large value from overflowing int.
		super(connection, target, timeOut * 1000L);
		this.request = request;
		this.diffFileContent = diffFileContent;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		// true marks a load; the unload scenario sends the same request type with false.
		return new FrequencyDifferenceLoadRequest(id, true, diffFileContent, target);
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
