/*
 * Queries the remote antenna's type and name and passes them to RaeQueryRequest.onResult, while
 * failures reach onError with their code. The timeout argument is in seconds; for example, 10
 * becomes 10000 ms for the base scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaManagementMessage;
import com.nokia.em.bts.coreasset.message.AntennaManagementRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the type and name of the remote antenna.
 */
public class RaeQueryScenario extends RequestScenario {

	private final RaeQueryRequest request;

	/**
	 * @param timeout the time to wait for each reply, in seconds
	 */
	public RaeQueryScenario(BtsConnection connection, RaeQueryRequest request, int timeout) {
		super(connection, null, timeout * 1000L);
		this.request = request;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new AntennaManagementRequest(id);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		// An AntennaManagementMessage carries the answer: both of its fields are reported in a
		// single call, and false is returned. Other replies return accepted's answer, so an
		// acknowledgement arriving first can return true.
		if (reply instanceof AntennaManagementMessage) {
			AntennaManagementMessage antenna = (AntennaManagementMessage) reply;
			request.onResult(antenna.getAntennaType(), antenna.getAntennaName());
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
