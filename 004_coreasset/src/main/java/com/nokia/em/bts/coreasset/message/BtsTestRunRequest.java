package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run a test of the BTS: its id and handle.
 */
public class BtsTestRunRequest extends BtsMessage {

	public BtsTestRunRequest(int id, BtsTestRun testRun, MessageTarget target) {
		super(id, target);
		put("test", testRun.getId());
		put("handle", testRun.getHandle());
	}
}
