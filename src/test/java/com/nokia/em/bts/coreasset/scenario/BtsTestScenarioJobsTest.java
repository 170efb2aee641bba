package com.nokia.em.bts.coreasset.scenario;

import java.util.Vector;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestParameters;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioControl;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioReporter;

/**
 * The reset, BTS test, connection test, SFP, cabinet and remote self test jobs.
 */
public class BtsTestScenarioJobsTest extends ScenarioJobTest {

	@Test
	public void statusCheckedResetWithoutReplyIsUnexpected() throws Exception {
		factory().createScenarioRunner(callback(BtsTest.class), Boolean.TRUE).start();
		noReplyTo("<ResetStatusRequest>");
		assertCall("reportFailure[28]");
	}

	@Test
	public void retriedResetWithoutReplyIsUnexpected() throws Exception {
		factory().createResetScenario2(callback(BtsTest.class), Boolean.TRUE).start();
		noReplyTo("<ResetRequest>");
		assertCall("reportFailure[28]");
	}

	@Test
	public void slotResetWithoutReplyIsUnexpected() throws Exception {
		factory().createResetScenario(callback(BtsTest.class), 30).start();
		noReplyTo("<ResetRequest2>");
		assertCall("reportFailure[28]");
	}

	@Test
	public void btsTestWithoutReplyIsUnexpected() throws Exception {
		factory().createBtsTestScenario(callback(ResultReporter.class), callback(TestParameters.class), 4, 5, 6, 1000L,
				2).start();
		noReplyTo("<CreateScenarioMessage2>");
		assertCall("reportStatus[, 4, 28]");
	}

	@Test
	public void scenarioTestWithoutReplyTellsNothing() throws Exception {
		Vector<String> tests = new Vector<String>();
		tests.add("test");
		factory().createBtsScenarioTest(callback(ResultReporter.class), 4, tests, "cabinet", 1, 2, "profile").start();
		noReplyTo("<CreateScenarioMessage2>");
		assertNoCall();
	}

	@Test
	public void testLevelInitializingWithoutReplyIsUnexpected() throws Exception {
		factory().createBtsTestScenario2(callback(TestControl.class), TestControl.TestLevel.OFF, "level").start();
		assertCall("startInitializing[]");
		noReplyTo("<ScenarioStartMessage>");
		assertCall("setInitializingError[28]");
	}

	@Test
	public void scenarioTestRunWithoutReplyIsUnexpected() throws Exception {
		factory().createScenarioTest(callback(TestControl.class), 1000L, "run").start();
		assertCall("prepare[]");
		noReplyTo("<CreateScenarioMessage2>");
		assertCall("reportError[28]");
	}

	@Test
	public void scenarioFileRunWithoutReplyFails() throws Exception {
		factory().createBtsTestScenario3(callback(ResultReporter.class), "/path", 1).start();
		noReplyTo("<CreateScenarioMessage3>");
		assertCall("reportStarted[]");
		assertCall("reportStatus[-1]");
	}

	@Test
	public void connectionTestWithoutReplyIsUnexpected() throws Exception {
		factory().createConnectionScenario(callback(ResultReporter.class), 4, 5, 6, 10L, 1000L).start();
		noReplyTo("<CreateScenarioMessage2>");
		assertCall("reportStatus[28]");
	}

	@Test
	public void sfpMonitorWithoutReplyTellsNothing() throws Exception {
		factory().createSfpMonitorScenario(callback(SfpDataListener.class)).start();
		noReplyTo("<ScenarioStartRequest>");
		assertNoCall();
	}

	@Test
	public void cabinetTestWithoutReplyIsUnexpected() throws Exception {
		factory().createCabinetTestScenario(callback(CabinetTestListener.class), 1, false, 10, 2, 3, 4, 5, 6, 7).start();
		noReplyTo("<CreateScenarioMessage2>");
		assertCall("reportError[28]");
	}

	@Test
	public void remoteSelfTestStartWithoutConnectionCompletes() throws Exception {
		factory().createRemoteSelfTestScenario(callback(ScenarioControl.class), "tag").start();
		assertCall("onStarted[]");
		noReplyTo("<CreateScenarioMessage2>");
		assertCall("onCompleted[]");
	}

	@Test
	public void remoteSelfTestResultsWithoutReplyFail() throws Exception {
		factory().createRemoteSelfTest(callback(ScenarioReporter.class)).start();
		noReplyTo("<SelfTestRequest>");
		assertCall("reportStatus[2]");
	}
}
