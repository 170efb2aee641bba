/*
 * Builds a targeted request to start or stop VSWR monitoring of the listed antennas; the second
 * overload also puts a period.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start or stop VSWR monitoring of antennas.
 */
public class VswrMonitoringRequest extends BtsMessage {

	public VswrMonitoringRequest(int id, List<Integer> antennas, boolean start, MessageTarget target) {
		super(id, target);
		put("antennas", antennas);
		put("start", start);
	}

	/**
	 * Puts the same antennas and start keys as the first overload, with "period" added last.
	 */
	public VswrMonitoringRequest(int id, List<Integer> antennas, boolean start, int period, MessageTarget target) {
		super(id, target);
		put("antennas", antennas);
		put("start", start);
		put("period", period);
	}
}
