package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the hardware of the BTS.
 */
public class HwRequestMessage extends BtsMessage {

	public HwRequestMessage(int id) {
		super(id);
	}
}
