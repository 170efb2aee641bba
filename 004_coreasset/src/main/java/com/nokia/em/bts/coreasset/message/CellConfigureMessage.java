/*
 * Request that configures one cell, sent to the given MessageTarget, with the cell under the key
 * cell.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to configure a cell.
 */
public class CellConfigureMessage extends BtsMessage {

	public CellConfigureMessage(int id, int cell, MessageTarget target) {
		super(id, target);
		put("cell", cell);
	}
}
