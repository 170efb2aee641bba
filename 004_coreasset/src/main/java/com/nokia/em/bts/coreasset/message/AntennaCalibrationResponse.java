/*
 * Reply to an antenna calibration, reduced to a single success flag.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Result of an antenna calibration.
 */
public class AntennaCalibrationResponse extends BaseMessage {

	private final boolean status;

	public AntennaCalibrationResponse(int id, Node node) {
		super(id);
		// Boolean.parseBoolean is true only for the text "true" in any case, so a null or other
		// status text gives false.
		status = Boolean.parseBoolean(childText(node, "status"));
	}

	public boolean isSuccessful() {
		return status;
	}
}
