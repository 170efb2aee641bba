package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to reset the BTS or one slot of it.
 */
public class ResetRequest2 extends BtsMessage {

	public ResetRequest2(int id, MessageTarget target) {
		super(id, target);
	}

	public ResetRequest2(int id, int slot, MessageTarget target) {
		super(id, target);
		put("slot", slot);
	}
}
