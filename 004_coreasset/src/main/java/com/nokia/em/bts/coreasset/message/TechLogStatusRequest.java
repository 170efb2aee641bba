package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the state of the technical logs: the log entries follow.
 */
public class TechLogStatusRequest extends BtsMessage {

	public TechLogStatusRequest(int id, MessageTarget target) {
		super(id, target);
	}
}
