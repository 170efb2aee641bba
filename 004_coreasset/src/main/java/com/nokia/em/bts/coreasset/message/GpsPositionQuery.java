package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the GPS position of the BTS: its latitude and longitude follow, one value each.
 */
public class GpsPositionQuery extends BtsMessage {

	public GpsPositionQuery(int id) {
		super(id);
	}
}
