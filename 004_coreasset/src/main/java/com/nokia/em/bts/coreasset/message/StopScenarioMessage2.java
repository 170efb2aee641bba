package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to stop an operation on a unit.
 */
public class StopScenarioMessage2 extends BtsMessage {

	public StopScenarioMessage2(int id, int entity, int operation, int unit, MessageTarget target) {
		super(id, target);
		put("entity", entity);
		put("operation", operation);
		put("unit", unit);
	}
}
