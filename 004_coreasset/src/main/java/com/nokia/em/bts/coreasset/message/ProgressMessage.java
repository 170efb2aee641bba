package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the progress of the scenario.
 */
public class ProgressMessage extends BtsMessage {

	public ProgressMessage(int id) {
		super(id);
	}
}
