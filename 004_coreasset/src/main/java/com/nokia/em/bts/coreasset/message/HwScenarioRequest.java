/*
 * Builds a targeted hardware-scenario start request whose only body entry is the ackRequired flag.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a hardware scenario.
 */
public class HwScenarioRequest extends BtsMessage {

	public HwScenarioRequest(int id, boolean ackRequired, MessageTarget target) {
		super(id, target);
		put("ackRequired", ackRequired);
	}
}
