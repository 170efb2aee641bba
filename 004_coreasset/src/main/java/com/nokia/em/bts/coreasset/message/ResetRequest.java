/*
 * Builds a reset request carrying a verbose flag, with or without an explicit MessageTarget passed
 * to the superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to reset the BTS.
 */
public class ResetRequest extends BtsMessage {

	public ResetRequest(int id, Boolean verbose) {
		super(id);
		put("verbose", verbose);
	}

	public ResetRequest(int id, Boolean verbose, MessageTarget target) {
		super(id, target);
		put("verbose", verbose);
	}
}
