package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a scenario at a level.
 */
public class ScenarioStartMessage extends BtsMessage {

	public ScenarioStartMessage(int id, String level) {
		super(id);
		put("level", level);
	}
}
