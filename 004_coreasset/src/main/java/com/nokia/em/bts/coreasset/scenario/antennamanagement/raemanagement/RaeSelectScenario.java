/*
 * Sends an AntennaRaeRequest built from the parameter and the chosen antenna name. It reports
 * onSuccess when the BTS accepts, or onError with the code when the base scenario fails. The
 * command, select and set scenarios share this request class and differ only in the extra
 * arguments: none, a selection, or a min and max range.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Selects the value of a remote antenna parameter for one antenna.
 */
public class RaeSelectScenario extends RequestScenario {

	private final RaeSelectRequest request;
	private final RaeParameter raeParam;
	private final RaeSelection raeSelect;

	/**
	 * @param timeout the time to wait for the acknowledgement, in seconds
	 */
	public RaeSelectScenario(BtsConnection connection, RaeSelectRequest request, int timeout,
			RaeParameter raeParam, RaeSelection raeSelect) {
		// Seconds to milliseconds in long arithmetic; 5 becomes 5000.
		super(connection, null, timeout * 1000L);
		this.request = request;
		this.raeParam = raeParam;
		this.raeSelect = raeSelect;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new AntennaRaeRequest(id, raeParam, raeSelect);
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
