package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the power, calibration data and direction of an antenna.
 */
public class AntennaParamRequest extends BtsMessage {

	public AntennaParamRequest(int id, int antenna, Float power, Byte[] calibrationData, float azimuth, float elevation,
			MessageTarget target) {
		super(id, target);
		put("antenna", antenna);
		put("power", power);
		put("calibrationData", calibrationData);
		put("azimuth", azimuth);
		put("elevation", elevation);
	}
}
