package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the type and name of the remote antenna.
 */
public class AntennaManagementRequest extends BtsMessage {

	public AntennaManagementRequest(int id) {
		super(id);
	}
}
