package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to configure a scenario on a BTS.
 */
public class ScenarioConfig extends BtsMessage {

	public ScenarioConfig(int id, int btsId, boolean withReply, MessageTarget target) {
		super(id, target);
		put("btsId", btsId);
		put("withReply", withReply);
	}
}
