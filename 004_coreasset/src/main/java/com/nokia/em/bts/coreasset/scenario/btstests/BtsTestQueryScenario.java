/*
 * Asks the given target for its test runs and delivers them as a list of BtsTestRun to
 * BtsTestQuery.onTests. Failures go to onError with their code. The same target is given both to
 * the base scenario and to the request.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.ArrayList;

import com.nokia.em.bts.coreasset.message.BtsScenarioMessage;
import com.nokia.em.bts.coreasset.message.BtsTestQueryRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Reads the test runs of the BTS.
 */
public class BtsTestQueryScenario extends RequestScenario {

	private final BtsTestQuery btsTestQuery;

	public BtsTestQueryScenario(BtsConnection connection, BtsTestQuery btsTestQuery, MessageTarget target) {
		super(connection, target, 60000L);
		this.btsTestQuery = btsTestQuery;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new BtsTestQueryRequest(id, target);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof BtsScenarioMessage) {
			// The reply's scenarios are copied into a new ArrayList, so the listener gets a list
			// of its own. The unchecked conversion assumes the reply holds BtsTestRun elements,
			// and the suppressed warning hides that check.
			btsTestQuery.onTests(new ArrayList<BtsTestRun>(((BtsScenarioMessage) reply).getScenarios()));
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		btsTestQuery.onError(code);
	}
}
