/*
 * Request that asks the BTS to create a scenario of a named type. The four constructors differ
 * only in whether they add a description and whether they pass a MessageTarget to the super
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to create a scenario of a type, with a description.
 */
public class CreateScenarioMessage2 extends BtsMessage {

	/**
	 * This form sets only the type key and uses super(id) without a target.
	 */
	public CreateScenarioMessage2(int id, String type) {
		super(id);
		put("type", type);
	}

	/**
	 * A description adds a second key next to type; the target versions below repeat this pattern.
	 */
	public CreateScenarioMessage2(int id, String type, String description) {
		super(id);
		put("type", type);
		put("description", description);
	}

	public CreateScenarioMessage2(int id, String type, MessageTarget target) {
		super(id, target);
		put("type", type);
	}

	public CreateScenarioMessage2(int id, String type, String description, MessageTarget target) {
		super(id, target);
		put("type", type);
		put("description", description);
	}
}
