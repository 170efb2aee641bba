package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A named command to the scenario.
 */
public class ScenarioCommandMessage extends BtsMessage {

	public ScenarioCommandMessage(int id, String command) {
		super(id);
		put("command", command);
	}
}
