/*
 * Sets a remote antenna parameter by sending its id and value, together with the lower and upper
 * RaeRange bounds, in one AntennaRaeRequest. Acceptance calls RaeSetRequest.onSuccess, and a
 * failure code calls onError.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sets a remote antenna parameter within a range.
 */
public class RaeSetScenario extends RequestScenario {

	private final RaeSetRequest request;
	private final RaeParameter raeParam;
	private final RaeRange minRange;
	private final RaeRange maxRange;

	/**
	 * @param timeout the time to wait for the acknowledgement, in seconds
	 */
	public RaeSetScenario(BtsConnection connection, RaeSetRequest request, int timeout,
			RaeParameter raeParam, RaeRange minRange, RaeRange maxRange) {
		// The timeout is given in seconds and converted as a long: 20 becomes 20000 ms.
		super(connection, null, timeout * 1000L);
		this.request = request;
		this.raeParam = raeParam;
		this.minRange = minRange;
		this.maxRange = maxRange;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new AntennaRaeRequest(id, raeParam, minRange, maxRange);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		// A reply that accepted rejects makes no callback here, and false is returned in both
		// cases.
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
