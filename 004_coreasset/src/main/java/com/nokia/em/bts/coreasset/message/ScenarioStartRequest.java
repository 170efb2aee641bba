/*
 * Builds a body-less scenario start request addressed to the given MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start the scenario.
 */
public class ScenarioStartRequest extends BtsMessage {

	public ScenarioStartRequest(int id, MessageTarget target) {
		super(id, target);
	}
}
