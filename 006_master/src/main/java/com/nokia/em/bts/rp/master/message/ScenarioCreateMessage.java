package com.nokia.em.bts.rp.master.message;

/**
 * Request to create a scenario on an object.
 */
public class ScenarioCreateMessage extends BtsMessage {

	public ScenarioCreateMessage(int id, String object, MessageTarget target) {
		super(id, target);
		put("object", object);
	}
}
