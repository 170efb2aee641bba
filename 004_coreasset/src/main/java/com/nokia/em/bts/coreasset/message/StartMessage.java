/*
 * Builds a targeted request to start one named unit, with a forced flag put alongside it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a hardware unit.
 */
public class StartMessage extends BtsMessage {

	public StartMessage(int id, boolean forced, String unit, MessageTarget target) {
		super(id, target);
		put("forced", forced);
		put("unit", unit);
	}
}
