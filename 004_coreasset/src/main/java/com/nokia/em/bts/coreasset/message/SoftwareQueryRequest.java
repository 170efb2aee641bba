package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the software files of the BTS and their state.
 */
public class SoftwareQueryRequest extends BtsMessage {

	public SoftwareQueryRequest(int id, MessageTarget target) {
		super(id, target);
	}
}
