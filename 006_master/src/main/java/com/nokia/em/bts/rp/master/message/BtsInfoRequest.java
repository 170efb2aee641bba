package com.nokia.em.bts.rp.master.message;

/**
 * Request of the BTS information and its transfer endpoints.
 */
public class BtsInfoRequest extends BtsMessage {

	public BtsInfoRequest(int id) {
		super(id);
	}
}
