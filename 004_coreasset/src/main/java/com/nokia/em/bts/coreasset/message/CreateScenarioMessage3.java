package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to create a scenario from a source in a mode.
 */
public class CreateScenarioMessage3 extends BtsMessage {

	public CreateScenarioMessage3(int id, String source, int mode, MessageTarget target) {
		super(id, target);
		put("source", source);
		put("mode", mode);
	}
}
