package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the test runs of the BTS.
 */
public class BtsTestQueryRequest extends BtsMessage {

	public BtsTestQueryRequest(int id, MessageTarget target) {
		super(id, target);
	}
}
