package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sends a command with its value to a remote antenna parameter.
 */
public class RaeCommandScenario extends RequestScenario {

	private final RaeCommandRequest request;
	private final RaeParameter raeParam;

	/**
	 * @param timeout the time to wait for the acknowledgement, in seconds
	 */
	public RaeCommandScenario(BtsConnection connection, RaeCommandRequest request, int timeout,
			RaeParameter raeParam) {
		super(connection, null, timeout * 1000L);
		this.request = request;
		this.raeParam = raeParam;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new AntennaRaeRequest(id, raeParam);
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
