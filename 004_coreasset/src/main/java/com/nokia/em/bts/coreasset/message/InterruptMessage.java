package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to interrupt a named scenario.
 */
public class InterruptMessage extends BtsMessage {

	public InterruptMessage(int id, String name) {
		super(id);
		put("name", name);
	}
}
