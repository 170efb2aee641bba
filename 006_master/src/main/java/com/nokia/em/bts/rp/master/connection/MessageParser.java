package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Builds messages from documents received from the BTS.
 */
public interface MessageParser {

	/**
	 * Parses a received document.
	 * @return the message, or null when the document is not one this parser knows
	 */
	BtsMessage parse(ReceivedMessage message) throws InstantiationException;
}
