package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to stop the scenario.
 */
public class StopMessage extends BtsMessage {

	public StopMessage(int id) {
		super(id);
	}
}
