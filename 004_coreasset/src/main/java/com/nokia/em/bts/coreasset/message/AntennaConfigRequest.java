package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the tilt and azimuth of an antenna.
 */
public class AntennaConfigRequest extends BtsMessage {

	public AntennaConfigRequest(int id, int antenna, float tilt, float azimuth, MessageTarget target) {
		super(id, target);
		put("antenna", antenna);
		put("tilt", tilt);
		put("azimuth", azimuth);
	}
}
