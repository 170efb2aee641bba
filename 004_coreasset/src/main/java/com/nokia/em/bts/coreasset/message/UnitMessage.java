package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to synchronise a unit.
 */
public class UnitMessage extends BtsMessage {

	public UnitMessage(int id, int unit) {
		super(id);
		put("unit", unit);
	}
}
