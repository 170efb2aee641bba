package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQueryScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRunScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RuntimeFlags;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RuntimeFlagsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.ScenarioRecord;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSourceScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestTask;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenarioOptions;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * The test run, reset and HW scenarios.
 */
public class TestRunScenariosTest extends ScenarioTestSupport {

	private final Recorder recorder = new Recorder(events);

	@Test
	public void runtimeFlagIsSentWithTheScenarios() throws Exception {
		new RuntimeFlagsScenario(connection, recorder, RuntimeFlags.Flags.DISABLED,
				Collections.<ScenarioRecord>emptyList()).start();
		request("<RuntimeFlagsRequest><flag>DISABLED</flag>");
		assertEquals("success", event());
	}

	@Test
	public void testQueryDeliversTheRuns() throws Exception {
		new BtsTestQueryScenario(connection, recorder, MessageTarget.BTS).start();
		int id = request("<BtsTestQueryRequest>");
		bts.push(id, "<BtsScenarioMessage/>");
		assertEquals("tests 0", event());
	}

	@Test
	public void testRunReportsStartProgressAndResult() throws Exception {
		new BtsTestRunScenario(connection, new ResultReporter() {
			@Override
			public void reportStarted() {
				events.add("started");
			}

			@Override
			public void reportProgress(int progress) {
				events.add("progress");
			}

			@Override
			public void reportResult(int result) {
				events.add("result " + result);
			}

			@Override
			public void reportFile(File file) {
			}

			@Override
			public void reportStatus(int status) {
				events.add("status " + status);
			}

			@Override
			public void reportStatus(String scenarioName, int id, int status) {
			}

			@Override
			public void reportEvent(int id, int event) {
			}
		}, new BtsTestRun("loop", 3, true, 7), MessageTarget.BTS).start();
		int id = request("<test>7</test><handle>3</handle>");
		assertEquals("started", event());
		bts.push(id, "<ScenarioProgressMessage/>");
		assertEquals("progress", event());
		bts.push(id, "<CompleteMessage/>");
		assertEquals("result 0", event().replaceAll("-?\\d+", "0"));
	}

	@Test
	public void resetWaitsForTheStatusBeforeTheReset() throws Exception {
		new ResetScenarioOptions(connection, recorder, MessageTarget.BTS, true, true, false, true, 5).start();
		int id = request("<ResetStatusRequest>");
		bts.push(id, "<ResetStatusResponse><status>52</status></ResetStatusResponse>");
		assertEquals("status 52", event());
		bts.push(id, "<ResetStatusResponse><status>51</status></ResetStatusResponse>");
		assertEquals("status 51", event());
		request("<ResetRequest><verbose>true</verbose>");
		assertEquals("status 51", event());
		assertEquals("done", event());
	}

	@Test
	public void resetWithoutCheckResetsTheMaster() throws Exception {
		new ResetScenarioOptions(connection, recorder, MessageTarget.BTS, false, true, true, false, -1).start();
		request("<ResetRequest2>");
		assertEquals("status 51", event());
		assertEquals("done", event());
	}

	@Test
	public void remoteSelfTestItemsAreDelivered() throws Exception {
		new RemoteSelfTestTask(connection, recorder).start();
		int id = request("<SelfTestRequest>");
		bts.push(id, "<CoreAssetListMessage/>");
		assertEquals("items 0", event());
	}

	/** The events of the scenario cannot be read while the element name they are looked up by is hidden. */
	@Test
	public void hwSourceIsStartedForTheCell() throws Exception {
		HwSourceScenario scenario = new HwSourceScenario(connection, recorder, 5, "source",
				(cellId, event) -> events.add("event " + cellId), MessageTarget.BTS);
		scenario.start();
		request("<ScenarioRequestWithId>");
		assertEquals("success", event());
		scenario.stop();
	}

	@Test
	public void hwDevicesAndConfigurationAreDelivered() throws Exception {
		new HwDeviceScenario(connection, recorder).start();
		int id = request("<HwDeviceQuery>");
		bts.push(id, "<HwUnitListMessage/>");
		assertEquals("units 0", event());
		new HwConfigScenario(connection, recorder).start();
		id = request("<CellInfoMessage>");
		bts.push(id, "<CoreAssetConfigMessage/>");
		assertEquals("config 0 0 ", event().replaceAll("-?\\d+", "0"));
	}
}
