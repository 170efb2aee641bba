/*
 * Asks the BTS for its HW units: createRequest builds a HwDeviceQuery for the scenario id, a
 * HwUnitListMessage reply hands its unit list to onUnits, and failure codes reach onError.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwDeviceQuery;
import com.nokia.em.bts.coreasset.message.HwUnitListMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the HW units of the BTS.
 */
public class HwDeviceScenario extends RequestScenario {

	private final HwDeviceRequest request;

	public HwDeviceScenario(BtsConnection connection, HwDeviceRequest request) {
		// No message target, and a reply timeout of 60000 ms.
		super(connection, null, 60000L);
		this.request = request;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new HwDeviceQuery(id);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof HwUnitListMessage) {
			request.onUnits(((HwUnitListMessage) reply).getHwUnits());
			// The unit list ends the exchange, and other replies are judged by accepted, as in the
			// other request scenarios here.
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
