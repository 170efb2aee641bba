package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceCountRequest;
import com.nokia.em.bts.coreasset.message.IntegerValueMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Counts the frequency difference records of the BTS; the request is sent again while no reply comes and retries
 * are left.
 */
public class FrequencyDifferenceCountScenario extends RequestScenario {

	private final FrequencyDifferenceRequest request;
	private final String configDataFileContent;

	/**
	 * @param timeOut the time to wait for each reply, in seconds
	 */
	public FrequencyDifferenceCountScenario(BtsConnection connection, FrequencyDifferenceRequest request, int timeOut,
			MessageTarget target) {
		this(connection, request, 0, target, timeOut, null);
	}

	/**
	 * @param timeout the time to wait for each reply, in seconds
	 */
	public FrequencyDifferenceCountScenario(BtsConnection connection, FrequencyDifferenceRequest request, int retries,
			MessageTarget target, int timeout, String configDataFileContent) {
		super(connection, target, timeout * 1000L);
		this.request = request;
		this.retries = retries;
		this.configDataFileContent = configDataFileContent;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new FrequencyDifferenceCountRequest(id, configDataFileContent, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof IntegerValueMessage) {
			request.onCount(((IntegerValueMessage) reply).getValue());
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
