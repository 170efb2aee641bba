package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the HW units of the BTS.
 */
public class HwDeviceQuery extends BtsMessage {

	public HwDeviceQuery(int id) {
		super(id);
	}
}
