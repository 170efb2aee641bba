package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the azimuth and elevation of an antenna.
 */
public class AntennaConfigRequest extends BtsMessage {

	public AntennaConfigRequest(int id, int antenna, float azimuth, float elevation, MessageTarget target) {
		super(id, target);
		put("antenna", antenna);
		put("azimuth", azimuth);
		put("elevation", elevation);
	}
}
