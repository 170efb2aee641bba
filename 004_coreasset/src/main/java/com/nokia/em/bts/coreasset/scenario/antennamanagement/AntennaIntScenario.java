/*
 * Sets one integer parameter of the antenna at the given index and reports to an
 * AntennaScenarioCallback. The callback gets paramDone when the BTS accepts, or paramResult with
 * the code when the base scenario fails. Unlike the enable scenario, neither callback carries the
 * antenna index, so each callback object has to know which antenna it was made for.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaIntRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Sets an integer parameter of an antenna.
 */
public class AntennaIntScenario extends RequestScenario {

	private final AntennaScenarioCallback callback;
	private final int antennaIndex;
	private final int value;

	public AntennaIntScenario(BtsConnection connection, AntennaScenarioCallback callback, int antennaIndex, int value,
			MessageTarget target) {
		super(connection, target, 60000L);
		this.callback = callback;
		this.antennaIndex = antennaIndex;
		this.value = value;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new AntennaIntRequest(id, antennaIndex, value, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			callback.paramDone();
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		callback.paramResult(code);
	}
}
