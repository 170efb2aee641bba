package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a task with flags.
 */
public class StartScenarioRequest extends BtsMessage {

	public StartScenarioRequest(int id, Object flags, MessageTarget target) {
		super(id, target);
		put("flags", flags);
	}
}
