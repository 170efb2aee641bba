package com.nokia.em.bts.rp.master.message;

/**
 * Request to cancel the scenario.
 */
public class CancelRequest extends BtsMessage {

	public CancelRequest(int id) {
		super(id);
	}
}
