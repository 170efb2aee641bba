package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run a scenario: a query, or an operation on a configuration.
 */
public class ScenarioRequestMessage extends BtsMessage {

	public ScenarioRequestMessage(int id, MessageTarget target) {
		super(id, target);
	}

	public ScenarioRequestMessage(int id, String query, MessageTarget target) {
		super(id, target);
		put("query", query);
	}

	public ScenarioRequestMessage(int id, int configId, int type, int operation) {
		super(id);
		put("configId", configId);
		put("type", type);
		put("operation", operation);
	}
}
