package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to cancel the scenario.
 */
public class CancelScenarioMessage extends BtsMessage {

	public CancelScenarioMessage(int id) {
		super(id);
	}
}
