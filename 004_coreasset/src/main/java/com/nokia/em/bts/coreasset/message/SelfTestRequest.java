package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run the self test.
 */
public class SelfTestRequest extends BtsMessage {

	public SelfTestRequest(int id) {
		super(id);
	}
}
