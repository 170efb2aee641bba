/*
 * Request that activates one cell, given as the int cell under the key cell, with no target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to activate a cell.
 */
public class CellActivateMessage extends BtsMessage {

	public CellActivateMessage(int id, int cell) {
		super(id);
		put("cell", cell);
	}
}
