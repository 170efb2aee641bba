/*
 * Builds a body-less stop request, with or without an explicit MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to stop the scenario.
 */
public class StopScenarioMessage extends BtsMessage {

	public StopScenarioMessage(int id) {
		super(id);
	}

	public StopScenarioMessage(int id, MessageTarget target) {
		super(id, target);
	}
}
