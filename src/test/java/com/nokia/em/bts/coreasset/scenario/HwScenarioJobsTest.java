package com.nokia.em.bts.coreasset.scenario;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.CallbackHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwControl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwOperationRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStartRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResponseListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusHandler;

/**
 * The HW management jobs.
 */
public class HwScenarioJobsTest extends ScenarioJobTest {

	@Test
	public void interruptibleCommandWithoutReplyFails87() throws Exception {
		factory().createInterruptibleHwScenario(callback(HwHandler.class), true).start();
		noReplyTo("<HwScenarioRequest>");
		assertCall("onError[87]");
	}

	@Test
	public void unitStartWithoutReplyFails87() throws Exception {
		factory().createHwStartScenario(callback(HwStartRequest.class), true, "unit").start();
		noReplyTo("<StartMessage>");
		assertCall("onFailure[87]");
	}

	@Test
	public void inputEnableWithoutReplyIsUnexpected() throws Exception {
		factory().createHwCommandScenario(callback(HwCommandHandler.class), HwCommandHandler.HandlerDirection.INPUT, 3,
				4, HwCommandHandler.HandlerEvent.ON_ENABLE).start();
		noReplyTo("<StartScenarioMessage2>");
		assertCall("reportResult[28]");
	}

	@Test
	public void configTellsTheRequestSentAndNothingWithoutReply() throws Exception {
		factory().createConfigScenario(callback(ConfigRequest.class), true, false, true, false).start();
		noReplyTo("<ConfigMessage>");
		assertCall("onRequestSent[]");
		assertNoCall();
	}

	@Test
	public void cellActivationWithoutReplyIsUnexpected() throws Exception {
		factory().createHwCellScenario(callback(HwCellRequest.class), 7).start();
		noReplyTo("<CellActivateMessage>");
		assertCall("activationFailed[7, 28]");
	}

	@Test
	public void operationStateWithoutReplyFails62() throws Exception {
		factory().createHwOperationScenario(callback(HwOperationRequest.class)).start();
		noReplyTo("<OperationMessage>");
		assertCall("onFailure[62]");
	}

	@Test
	public void queryWithoutReplyIsUnexpected() throws Exception {
		factory().createHwQueryScenario(callback(ResultHandler.class)).start();
		noReplyTo("<QueryMessage>");
		assertCall("reportResult[28]");
	}

	@Test
	public void requestWithoutReplyTellsNothing() throws Exception {
		factory().createHwRequestScenario(callback(ResponseListener.class), 5).start();
		noReplyTo("<ScenarioRequestMessage>");
		assertNoCall();
	}

	@Test
	public void statusWithoutReplyTellsNothing() throws Exception {
		factory().createHwStatusScenario(callback(StatusHandler.class), callback(HwManagementScenario.class)).start();
		noReplyTo("<StatusRequestMessage>");
		assertNoCall();
	}

	@Test
	public void unitClassWithoutReplyIsAnError() throws Exception {
		factory().createHwScenarioRunner(callback(HwScenarioConfig.class)).start();
		noReplyTo("<HwRequestMessage>");
		assertCall("onError[]");
	}

	@Test
	public void btsTaskWithoutReplyFails87() throws Exception {
		factory().createBtsTaskScenario(callback(HwControl.class), new HwControl.Flags()).start();
		noReplyTo("<StartScenarioRequest>");
		assertCall("onError[87]");
	}

	@Test
	public void trsSetupWithoutReplyIsUnexpected() throws Exception {
		factory().createTrsSetupScenario(callback(CallbackHandler.class), "trs").start();
		noReplyTo("<ScenarioCreateMessage>");
		assertCall("reportResult[28]");
	}
}
