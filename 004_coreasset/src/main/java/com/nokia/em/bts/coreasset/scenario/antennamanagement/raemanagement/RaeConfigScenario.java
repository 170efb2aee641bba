/*
 * Reads the remote antenna configuration from the BTS and hands the AntennaRaeConfigMessage reply
 * to RaeConfig.onConfig. A failure code goes to onError.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeConfigMessage;
import com.nokia.em.bts.coreasset.message.AntennaRaeConfigRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the remote antenna configuration: its antennas and parameters.
 */
public class RaeConfigScenario extends RequestScenario {

	private final RaeConfig raeConfig;

	/**
	 * @param responseTimer the time to wait for each reply, in seconds
	 */
	public RaeConfigScenario(BtsConnection connection, RaeConfig raeConfig, int responseTimer) {
		// The seconds are multiplied by the long 1000L, so the product is computed as a long: 30
		// gives 30000 ms, and large values do not overflow int.
		super(connection, null, responseTimer * 1000L);
		this.raeConfig = raeConfig;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new AntennaRaeConfigRequest(id);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		// The configuration reply is reported and ends handling with false. Any other reply
		// returns whatever accepted decides, so an acknowledgement that comes before the data can
		// return true.
		if (reply instanceof AntennaRaeConfigMessage) {
			raeConfig.onConfig((AntennaRaeConfigMessage) reply);
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		raeConfig.onError(code);
	}
}
