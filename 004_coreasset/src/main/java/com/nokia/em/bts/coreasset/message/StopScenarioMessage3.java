package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to stop the scenario.
 */
public class StopScenarioMessage3 extends BtsMessage {

	public StopScenarioMessage3(int id) {
		super(id);
	}
}
