/*
 * Builds a targeted request for the id of a named scenario; the second overload also puts a list
 * of BTS ids under "btsIds".
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the id of a named scenario.
 */
public class ScenarioIdRequest extends BtsMessage {

	public ScenarioIdRequest(int id, String name, MessageTarget target) {
		super(id, target);
		put("name", name);
	}

	public ScenarioIdRequest(int id, String name, MessageTarget target, List<Integer> btsIds) {
		super(id, target);
		put("name", name);
		put("btsIds", btsIds);
	}
}
