/*
 * Builds a body-less reset-state request, optionally aimed at a given MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the reset state.
 */
public class ResetStatusRequest extends BtsMessage {

	public ResetStatusRequest(int id) {
		super(id);
	}

	public ResetStatusRequest(int id, MessageTarget target) {
		super(id, target);
	}
}
