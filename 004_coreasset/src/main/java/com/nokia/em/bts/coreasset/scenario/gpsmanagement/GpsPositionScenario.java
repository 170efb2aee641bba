/*
 * Sends one GPS position query and expects two DoubleValueMessage replies. The value from the
 * first is kept, and the second completes the pair passed to onPosition, with the kept one as
 * latitude.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.message.DoubleValueMessage;
import com.nokia.em.bts.coreasset.message.GpsPositionQuery;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the GPS position of the BTS: the latitude, then the longitude.
 */
public class GpsPositionScenario extends RequestScenario {

	private final GpsPositionRequest request;
	private DoubleValueMessage latitude;

	/**
	 * @param responseTimer the time to wait for each reply, in seconds
	 */
	public GpsPositionScenario(BtsConnection connection, GpsPositionRequest request, int responseTimer) {
		// Seconds to milliseconds; for example, 30 becomes 30000.
		super(connection, null, responseTimer * 1000L);
		this.request = request;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new GpsPositionQuery(id);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (!(reply instanceof DoubleValueMessage)) {
			return accepted(reply);
		}
		if (latitude == null) {
			latitude = (DoubleValueMessage) reply;
			// Returns true only for the first value, which is kept in the latitude field.
			return true;
		}
		// The kept first value is passed as latitude and this reply's value as longitude.
		request.onPosition(latitude.getValue(), ((DoubleValueMessage) reply).getValue());
		return false;
	}

	@Override
	protected void failed(int code) {
		request.onError(code);
	}
}
