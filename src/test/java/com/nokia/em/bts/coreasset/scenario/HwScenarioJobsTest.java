package com.nokia.em.bts.coreasset.scenario;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.CallbackHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwControl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwOperationRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSourceRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStartRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResponseListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusHandler;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

/**
 * The HW management jobs.
 */
public class HwScenarioJobsTest extends ScenarioJobTest {

	@Test
	public void interruptibleCommandWithoutReplyFails87() throws Exception {
		// The boolean is passed through as given, and the HwHandler proxy is expected to record
		// onError with 87.
		assertWithoutReply(factory().createInterruptibleHwScenario(callback(HwHandler.class), true),
				"<HwScenarioRequest>", "onError[87]");
	}

	@Test
	public void unitStartWithoutReplyFails87() throws Exception {
		assertWithoutReply(factory().createHwStartScenario(callback(HwStartRequest.class), true, "unit"),
				"<StartMessage>", "onFailure[87]");
	}

	@Test
	public void inputEnableWithoutReplyIsUnexpected() throws Exception {
		// The direction, the two numbers and the event are passed as given; the result reaches the
		// proxy through reportResult.
		assertWithoutReply(factory().createHwCommandScenario(callback(HwCommandHandler.class),
				HwCommandHandler.HandlerDirection.INPUT, 3, 4, HwCommandHandler.HandlerEvent.ON_ENABLE),
				"<StartScenarioMessage2>", "reportResult[28]");
	}

	@Test
	public void configTellsTheRequestSentAndNothingWithoutReply() throws Exception {
		// The four flags are passed as given. The first recorded call, onRequestSent[], may come
		// before or after the cut. The following assertNoCall then waits one second to show that
		// the cut adds no second call.
		assertWithoutReply(factory().createConfigScenario(callback(ConfigRequest.class), true, false, true, false),
				"<ConfigMessage>", "onRequestSent[]");
		assertNoCall();
	}

	@Test
	public void cellActivationWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createHwCellScenario(callback(HwCellRequest.class), 7), "<CellActivateMessage>",
				"activationFailed[7, 28]");
	}

	/** A refused configuration of the activated cell ends the scenario, so that it can start again. */
	@Test
	public void refusedCellConfigurationEndsTheScenario() throws Exception {
		acceptPushes();
		HwCellScenario scenario = (HwCellScenario) factory().createHwCellScenario(callback(HwCellRequest.class), 7);
		scenario.start();
		// An ErrorResponse with no error code answers the activation, and the proxy is expected to
		// record activated for cell 7.
		bts.push(request("<CellActivateMessage>"), "<" + ErrorResponse.class.getName() + "/>");
		assertCall("activated[7]");
		// proceed sends the configuration request that the next line waits for.
		scenario.proceed();
		// An ErrorResponse carrying errorCode 5 is reported with the cell and that code, as
		// configurationFailed[7, 5].
		bts.push(request("<CellConfigureMessage>"), "<" + ErrorResponse.class.getName() + "><errorCode>5</errorCode></"
				+ ErrorResponse.class.getName() + ">");
		assertCall("configurationFailed[7, 5]");
		// Starting the same object again must send a fresh activation request; request fails the
		// test if none arrives within ten seconds.
		scenario.start();
		request("<CellActivateMessage>");
	}

	@Test
	public void operationStateWithoutReplyFails62() throws Exception {
		assertWithoutReply(factory().createHwOperationScenario(callback(HwOperationRequest.class)),
				"<OperationMessage>", "onFailure[62]");
	}

	@Test
	public void queryWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createHwQueryScenario(callback(ResultHandler.class)), "<QueryMessage>",
				"reportResult[28]");
	}

	@Test
	public void requestWithoutReplyFails87() throws Exception {
		assertWithoutReply(factory().createHwRequestScenario(callback(ResponseListener.class), 5),
				"<ScenarioRequestMessage>", "completed[87]");
	}

	@Test
	public void statusWithoutReplyFails87() throws Exception {
		// Both proxies write to one shared queue, so completed[87] may come from either of them.
		assertWithoutReply(factory().createHwStatusScenario(callback(StatusHandler.class),
				callback(HwManagementScenario.class)), "<StatusRequestMessage>", "completed[87]");
	}

	@Test
	public void unitClassWithoutReplyIsAnError() throws Exception {
		assertWithoutReply(factory().createHwScenarioRunner(callback(HwScenarioConfig.class)), "<HwRequestMessage>",
				"onError[]");
	}

	@Test
	public void btsTaskWithoutReplyFails87() throws Exception {
		assertWithoutReply(factory().createBtsTaskScenario(callback(HwControl.class), new HwControl.Flags()),
				"<StartScenarioRequest>", "onError[87]");
	}

	/** The setup goes to the factory's target, the BTS unless set otherwise. */
	@Test
	public void trsSetupGoesToItsTargetAndWithoutReplyIsUnexpected() throws Exception {
		// The expected text runs from the header's target element into the start of the body. It
		// therefore also checks that BTS is the last header field before the message.
		assertWithoutReply(factory().createTrsSetupScenario(callback(CallbackHandler.class), "trs"),
				"<target>BTS</target></header><ScenarioCreateMessage>", "reportResult[28]");
	}

	@Test
	public void sourceWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createHwSourceScenario(callback(HwSourceRequest.class), 5, "source",
				callback(HwEventListener.class)), "<ScenarioRequestWithId>", "onError[87]");
	}

	@Test
	public void devicesWithoutReplyAreNoReply() throws Exception {
		assertWithoutReply(factory().createHwDeviceScenario(callback(HwDeviceRequest.class)), "<HwDeviceQuery>",
				"onError[87]");
	}

	@Test
	public void cellConfigurationWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createHwConfigScenario(callback(HwConfigRequest.class)), "<CellInfoMessage>",
				"onError[87]");
	}
}
