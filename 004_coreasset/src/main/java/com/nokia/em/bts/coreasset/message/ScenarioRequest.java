/*
 * Builds a scenario run request in one of two forms: a type string, or configId, operation and an
 * int type. Each form exists with and without a MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run a scenario: by type, or an operation on a configuration.
 */
public class ScenarioRequest extends BtsMessage {

	public ScenarioRequest(int id, String type) {
		super(id);
		put("type", type);
	}

	public ScenarioRequest(int id, MessageTarget target, String type) {
		super(id, target);
		put("type", type);
	}

	public ScenarioRequest(int id, int configId, int operation, int type) {
		super(id);
		put("configId", configId);
		put("operation", operation);
		put("type", type);
	}

	/**
	 * Puts the same three keys as the untargeted form; only the superclass constructor differs.
	 */
	public ScenarioRequest(int id, int configId, int operation, int type, MessageTarget target) {
		super(id, target);
		put("configId", configId);
		put("operation", operation);
		put("type", type);
	}
}
