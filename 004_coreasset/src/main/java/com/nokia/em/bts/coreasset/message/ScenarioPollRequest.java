/*
 * Builds a body-less poll request sent to the given MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Poll of the scenario.
 */
public class ScenarioPollRequest extends BtsMessage {

	public ScenarioPollRequest(int id, MessageTarget target) {
		super(id, target);
	}
}
