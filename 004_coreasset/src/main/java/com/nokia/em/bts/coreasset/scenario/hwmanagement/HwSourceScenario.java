/*
 * Starts a named HW source scenario for one cell and then keeps listening. createRequest sends a
 * ScenarioRequestWithId that carries the name, target and cell id. handleReply passes each
 * CoreAssetTypeMessage to the event listener as a (cellId, message type) event. It calls onSuccess
 * once, when the BTS accepts the start.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestWithId;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Starts a named HW source scenario of a cell; once accepted, its events go to the event listener until the
 * scenario is stopped.
 */
public class HwSourceScenario extends RequestScenario {

	private final HwSourceRequest request;
	private final int cellId;
	private final String scenarioName;
	private final HwEventListener eventListener;

	public HwSourceScenario(BtsConnection connection, HwSourceRequest request, int cellId, String scenarioName,
			HwEventListener eventListener, MessageTarget target) {
		super(connection, target, 60000L);
		this.request = request;
		this.cellId = cellId;
		this.scenarioName = scenarioName;
		this.eventListener = eventListener;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new ScenarioRequestWithId(id, scenarioName, target, cellId);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof CoreAssetTypeMessage) {
			// Events can arrive both before and after acceptance, and they never end the exchange.
			eventListener.onEvent(cellId, ((CoreAssetTypeMessage) reply).getMessageType());
			return true;
		}
		if (accepted(reply)) {
			request.onSuccess();
			// After acceptance, the 60000 ms limit from the constructor is replaced by 0 for the
			// event waits that follow.
			timeout = 0;
			return true;
		}
		// A reply that is neither an event nor accepted ends the exchange without a call to
		// onSuccess.
		return false;
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
