/*
 * Starts one test run on the target and follows it to its result through a ResultReporter. The
 * acceptance calls reportStarted, each ScenarioProgressMessage calls reportProgress, and a
 * CompleteMessage calls reportResult. A failure code goes to reportStatus.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BtsTestRunRequest;
import com.nokia.em.bts.coreasset.message.CompleteMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgressMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Runs a test of the BTS: reported started when accepted, then its progress until its result.
 */
public class BtsTestRunScenario extends RequestScenario {

	private final ResultReporter resultReporter;
	private final BtsTestRun testRun;

	public BtsTestRunScenario(BtsConnection connection, ResultReporter resultReporter, BtsTestRun testRun,
			MessageTarget target) {
		super(connection, target, 60000L);
		this.resultReporter = resultReporter;
		this.testRun = testRun;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new BtsTestRunRequest(id, testRun, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		// Progress and completion are tested before accepted, so those messages never reach it.
		// Progress and acceptance return true, since further replies follow them. Completion, and
		// any reply accepted rejects, return false.
		if (reply instanceof ScenarioProgressMessage) {
			resultReporter.reportProgress(((ScenarioProgressMessage) reply).getProgress());
			return true;
		}
		if (reply instanceof CompleteMessage) {
			resultReporter.reportResult(((CompleteMessage) reply).getResult());
			return false;
		}
		if (accepted(reply)) {
			resultReporter.reportStarted();
			return true;
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		resultReporter.reportStatus(code);
	}
}
