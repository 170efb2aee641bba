package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the software of the BTS.
 */
public class SoftwareManagementRequest extends BtsMessage {

	public SoftwareManagementRequest(int id, MessageTarget target) {
		super(id, target);
	}
}
