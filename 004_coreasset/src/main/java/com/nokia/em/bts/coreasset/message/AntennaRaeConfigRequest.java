package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the remote antenna configuration: antennas and parameters.
 */
public class AntennaRaeConfigRequest extends BtsMessage {

	public AntennaRaeConfigRequest(int id) {
		super(id);
	}
}
