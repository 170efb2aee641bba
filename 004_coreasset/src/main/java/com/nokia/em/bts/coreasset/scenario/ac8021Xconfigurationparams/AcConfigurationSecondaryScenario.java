/*
 * Sends a BackhaulParamsRequest built from the secondary options. Once the reply is accepted, it
 * hands those same options to the primary callback as the parameters received. Failures reach only
 * the primary's onError.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Writes the secondary backhaul parameters to the BTS; once accepted they go to the primary's callback as the
 * parameters now in force.
 */
public class AcConfigurationSecondaryScenario extends RequestScenario {

	private final AcConfigurationRequest primary;
	private final AcConfigurationOptions secondary;

	public AcConfigurationSecondaryScenario(BtsConnection connection, AcConfigurationRequest primary,
			AcConfigurationOptions secondary) {
		super(connection, null, 60000L);
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new BackhaulParamsRequest(id, secondary.getParams());
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		// A reply that is not accepted triggers no callback here, and the method returns false
		// either way.
		if (accepted(reply)) {
			primary.onParamsReceived(secondary.getParams());
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		primary.onError(code);
	}
}
