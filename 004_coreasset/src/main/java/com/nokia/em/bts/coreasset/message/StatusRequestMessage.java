package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the state of the hardware a request names.
 */
public class StatusRequestMessage extends BtsMessage {

	public StatusRequestMessage(int id, Object request, MessageTarget target) {
		super(id, target);
		put("request", request);
	}
}
