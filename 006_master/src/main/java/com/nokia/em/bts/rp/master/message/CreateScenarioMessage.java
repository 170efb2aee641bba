package com.nokia.em.bts.rp.master.message;

/**
 * Request to create a scenario on the BTS.
 */
public class CreateScenarioMessage extends BtsMessage {

	public CreateScenarioMessage(int id, MessageTarget target) {
		super(id, target);
	}

	public CreateScenarioMessage(int id, String name) {
		super(id);
		put("name", name);
	}
}
