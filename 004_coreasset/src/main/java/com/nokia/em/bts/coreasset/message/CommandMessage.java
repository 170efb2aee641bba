package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A coded command to the scenario.
 */
public class CommandMessage extends BtsMessage {

	public CommandMessage(int id, int command) {
		super(id);
		put("command", command);
	}
}
