package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run the scenario on log entries.
 */
public class ScenarioRequest3 extends BtsMessage {

	public ScenarioRequest3(int id, List<?> entries, MessageTarget target) {
		super(id, target);
		put("entries", entries);
	}
}
