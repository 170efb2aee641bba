package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.ScenarioAckMessage;

/**
 * Receives the acknowledges and the result of a TRS setup.
 */
public interface CallbackHandler {

	void reportAck(ScenarioAckMessage message);

	void reportResult(int code);
}
