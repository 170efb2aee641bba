/*
 * Asks the BTS to enable or disable the antenna at the given index and reports to an
 * AntennaTarget. An accepted reply calls configurationAccepted, and a failure code from the base
 * scenario calls configurationFailed. Both callbacks pass the same index back, so one target can
 * serve several antennas and still tell which one each answer concerns.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaEnableRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Enables or disables an antenna.
 */
public class AntennaEnableScenario extends RequestScenario {

	private final AntennaTarget antennaTarget;
	private final int antennaIndex;
	private final boolean enabled;

	public AntennaEnableScenario(BtsConnection connection, AntennaTarget antennaTarget, int antennaIndex,
			boolean enabled, MessageTarget target) {
		// The request waits up to 60000 ms for the BTS's answer.
		super(connection, target, 60000L);
		this.antennaTarget = antennaTarget;
		this.antennaIndex = antennaIndex;
		this.enabled = enabled;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new AntennaEnableRequest(id, antennaIndex, enabled, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			antennaTarget.configurationAccepted(antennaIndex);
		}
		// A reply that accepted rejects makes no callback here, and false is returned in both
		// cases.
		return false;
	}

	@Override
	protected void failed(int code) {
		antennaTarget.configurationFailed(code, antennaIndex);
	}
}
