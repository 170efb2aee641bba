/*
 * Tests reset, BTS test, runtime flag, connection, SFP, cabinet and remote self test jobs from the
 * ScenarioJobTest factory. Most tests start a job, leave its request without a reply and check the
 * callback. Most jobs then report 28, while the reset options, runtime flag, test query, test run
 * and self test task jobs report 87, and a few report nothing or a code of their own. The other
 * tests push replies on the id that request returns and follow the calls that come back, or end a
 * job early with interruptScenario.
 */
package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQuery;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestParameters;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RuntimeFlags;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.ScenarioRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioControl;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioReporter;

/**
 * The reset, BTS test, runtime flag, connection test, SFP, cabinet and remote self test jobs.
 */
public class BtsTestScenarioJobsTest extends ScenarioJobTest {

	@Test
	public void statusCheckedResetWithoutReplyIsUnexpected() throws Exception {
		// With Boolean.TRUE the runner first asks for the reset status, so that request is where
		// the reply goes missing.
		assertWithoutReply(factory().createScenarioRunner(callback(BtsTest.class), Boolean.TRUE),
				"<ResetStatusRequest>", "reportFailure[28]");
	}

	/** A checked reset that hears no more once the BTS is busy (52) fails as one that hears nothing. */
	@Test
	public void statusCheckedResetThatHearsNoMoreWhileBusyIsUnexpected() throws Exception {
		acceptPushes();
		factory().createScenarioRunner(callback(BtsTest.class), Boolean.TRUE).start();
		int id = request("<ResetStatusRequest>");
		// Status 52 is reported but does not end the job; interrupting it then gives the same
		// failure as hearing nothing at all.
		bts.push(id, "<ResetStatusResponse><status>52</status></ResetStatusResponse>");
		assertCall("reportStatus[52]");
		connection.interruptScenario(id);
		assertCall("reportFailure[28]");
	}

	@Test
	public void retriedResetWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createResetScenario2(callback(BtsTest.class), Boolean.TRUE), "<ResetRequest>",
				"reportFailure[28]");
	}

	@Test
	public void slotResetWithoutReplyIsUnexpected() throws Exception {
		// The slot reset sends ResetRequest2, where the retried reset sends ResetRequest.
		assertWithoutReply(factory().createResetScenario(callback(BtsTest.class), 30), "<ResetRequest2>",
				"reportFailure[28]");
	}

	@Test
	public void btsTestWithoutReplyIsUnexpected() throws Exception {
		// The report starts with an empty text and test id 4, then the code 28.
		assertWithoutReply(factory().createBtsTestScenario(callback(ResultReporter.class),
				callback(TestParameters.class), 4, 5, 6, 1000L, 2), "<CreateScenarioMessage2>",
				"reportStatus[, 4, 28]");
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
		// startInitializing is told as soon as the job starts, ahead of the failure.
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

	/** A run that hears nothing fails: the settings are restored without a report and the test is not finished. */
	@Test
	public void scenarioTestRunThatHearsNothingFails() throws Exception {
		acceptPushes();
		factory().createScenarioTest(callback(TestControl.class), 1000L, "run").start();
		assertCall("prepare[]");
		int id = request("<CreateScenarioMessage2>");
		// An empty ScenarioResponse is enough to move the job on to beginTesting.
		bts.push(id, "<com.nokia.em.bts.rp.master.message.ScenarioResponse/>");
		assertCall("beginTesting[]");
		connection.interruptScenario(id);
		assertCall("reportError[28]");
		// The second request is the restoring one; ending it without a reply must leave the
		// control with no further call, such as a finish.
		connection.interruptScenario(request("<CreateScenarioMessage>"));
		assertNoCall();
	}

	@Test
	public void scenarioFileRunWithoutReplyFails() throws Exception {
		// The file run reports that it started and then fails with -1 rather than 28.
		assertWithoutReply(factory().createBtsTestScenario3(callback(ResultReporter.class), "/path", 1),
				"<CreateScenarioMessage3>", "reportStarted[]");
		assertCall("reportStatus[-1]");
	}

	@Test
	public void connectionTestWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createConnectionScenario(callback(ResultReporter.class), 4, 5, 6, 10L, 1000L),
				"<CreateScenarioMessage2>", "reportStatus[28]");
	}

	/** A connection test that hears nothing after its request ends its result task. */
	@Test
	public void connectionTestThatHearsNothingEndsItsResultTask() throws Exception {
		acceptPushes();
		// The cast reaches resend, which ConnectionScenario offers beyond a plain started job.
		ConnectionScenario scenario = (ConnectionScenario) factory().createConnectionScenario(
				callback(ResultReporter.class), 4, 5, 0, 10L, 1000L);
		scenario.start();
		int handle = request("<CreateScenarioMessage2>");
		// Error code 34 is not passed on; the report carries test 4 and 1 instead.
		bts.push(handle, "<ErrorMessage><errorCode>34</errorCode></ErrorMessage>");
		assertCall("reportStatus[, 4, 1]");
		// the test is registered just after it is reported
		for (int i = 0; i < 50 && bts.takeRequest(200L) == null; i++) {
			scenario.resend();
		}
		connection.interruptScenario(handle);
		assertCall("reportEvent[4, 1]");
		// Every thread whose name ends with ConnectionScenario$ResultTask must stop within five
		// seconds once the job has been interrupted.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().endsWith("ConnectionScenario$ResultTask")) {
				thread.join(5000L);
				assertFalse(thread.isAlive());
			}
		}
	}

	/** In snapshot mode the SFP monitor only tells that it cannot start. */
	@Test
	public void sfpMonitorInSnapshotModeDoesNotStart() throws Exception {
		// Snapshot mode is static on CoreAssetFactory, so the finally block turns it off again.
		CoreAssetFactory.setSnapshotEnabled(true);
		try {
			factory().createSfpMonitorScenario(callback(SfpDataListener.class)).start();
			assertCall("reportStartError[85]");
			// Waiting a second with no request arriving shows that the monitor sent nothing.
			assertNull(bts.takeRequest(1000L));
		} finally {
			CoreAssetFactory.setSnapshotEnabled(false);
		}
	}

	@Test
	public void sfpMonitorWithoutReplyTellsNothing() throws Exception {
		factory().createSfpMonitorScenario(callback(SfpDataListener.class)).start();
		// Unlike most jobs, the SFP monitor makes no call when it gets no reply.
		noReplyTo("<ScenarioStartRequest>");
		assertNoCall();
	}

	@Test
	public void cabinetTestWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createCabinetTestScenario(callback(CabinetTestListener.class), 1, false, 10, 2, 3,
				4, 5, 6, 7), "<CreateScenarioMessage2>", "reportError[28]");
	}

	@Test
	public void remoteSelfTestStartWithoutConnectionFails() throws Exception {
		factory().createRemoteSelfTestScenario(callback(ScenarioControl.class), "tag").start();
		assertCall("onStarted[]");
		noReplyTo("<CreateScenarioMessage2>");
		// The remote self test reports onStarted at once and then fails with 2, not 28.
		assertCall("onFailed[2]");
	}

	@Test
	public void remoteSelfTestStartAcceptedOnALiveConnectionCompletes() throws Exception {
		// With replies accepted, answering the creation request alone completes the start, and no
		// push is needed.
		acceptReplies();
		factory().createRemoteSelfTestScenario(callback(ScenarioControl.class), "tag").start();
		assertCall("onStarted[]");
		request("<CreateScenarioMessage2>");
		assertCall("onCompleted[]");
	}

	@Test
	public void remoteSelfTestResultsWithoutReplyFail() throws Exception {
		// Fetching the results fails with 2, like the self test start.
		assertWithoutReply(factory().createRemoteSelfTest(callback(ScenarioReporter.class)), "<SelfTestRequest>",
				"reportStatus[2]");
	}

	@Test
	public void uncheckedMasterResetWithoutReplyIsNoReply() throws Exception {
		// Unchecked, the reset goes straight to ResetRequest2 and, unlike the other resets, fails
		// through reportError with 87.
		assertWithoutReply(factory().createResetScenarioOptions(callback(BtsTest.class), false, true, true, false),
				"<ResetRequest2>", "reportError[87]");
	}

	/** A reset checked first waits while the BTS is busy (52) and resets once it may (51). */
	@Test
	public void checkedResetWaitsForTheStatusBeforeTheReset() throws Exception {
		acceptReplies();
		factory().createResetScenarioOptions(callback(BtsTest.class), true, true, false, true, 5).start();
		int id = request("<ResetStatusRequest>");
		// Both statuses are pushed on the one id of the status request.
		bts.push(id, "<ResetStatusResponse><status>52</status></ResetStatusResponse>");
		assertCall("reportStatus[52]");
		bts.push(id, "<ResetStatusResponse><status>51</status></ResetStatusResponse>");
		assertCall("reportStatus[51]");
		request("<ResetRequest><verbose>true</verbose>");
		// Status 51 is reported once more after the reset request, before reportDone.
		assertCall("reportStatus[51]");
		assertCall("reportDone[]");
	}

	@Test
	public void runtimeFlagWithoutReplyIsNoReply() throws Exception {
		// An empty record list is enough, because the request is matched on the flag name.
		assertWithoutReply(factory().createRuntimeFlagsScenario(callback(RuntimeFlags.class),
				RuntimeFlags.Flags.DISABLED, Collections.<ScenarioRecord>emptyList()),
				"<RuntimeFlagsRequest><flag>DISABLED</flag>", "onError[87]");
	}

	@Test
	public void testQueryWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createBtsTestQueryScenario(callback(BtsTestQuery.class)), "<BtsTestQueryRequest>",
				"onError[87]");
	}

	@Test
	public void testRunWithoutReplyIsNoReply() throws Exception {
		// The BtsTestRun values 7 and 3 appear in the request as test and handle.
		assertWithoutReply(factory().createBtsTestRunScenario(callback(ResultReporter.class),
				new BtsTestRun("loop", 3, true, 7)), "<test>7</test><handle>3</handle>", "reportStatus[87]");
	}

	@Test
	public void testRunReportsStartProgressAndResult() throws Exception {
		acceptReplies();
		factory().createBtsTestRunScenario(callback(ResultReporter.class), new BtsTestRun("loop", 3, true, 7)).start();
		int id = request("<test>7</test><handle>3</handle>");
		assertCall("reportStarted[]");
		bts.push(id, "<ScenarioProgressMessage/>");
		// Empty progress and complete messages both report -1.
		assertCall("reportProgress[-1]");
		bts.push(id, "<CompleteMessage/>");
		assertCall("reportResult[-1]");
	}

	@Test
	public void selfTestTaskWithoutReplyIsNoReply() throws Exception {
		// The self test task reports 87 through onError, unlike createRemoteSelfTest.
		assertWithoutReply(factory().createRemoteSelfTestTask(callback(RemoteSelfTestRequest.class)),
				"<SelfTestRequest>", "onError[87]");
	}
}
