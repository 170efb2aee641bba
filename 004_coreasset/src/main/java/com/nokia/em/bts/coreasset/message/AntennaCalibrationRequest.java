/*
 * Request message that asks the BTS to calibrate one antenna, sent to a MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to calibrate an antenna.
 */
public class AntennaCalibrationRequest extends BtsMessage {

	/**
	 * The antenna number, mode text and float gain go into the message under the keys antenna,
	 * mode and gain.
	 */
	public AntennaCalibrationRequest(int id, int antenna, String mode, float gain, MessageTarget target) {
		super(id, target);
		put("antenna", antenna);
		put("mode", mode);
		put("gain", gain);
	}
}
