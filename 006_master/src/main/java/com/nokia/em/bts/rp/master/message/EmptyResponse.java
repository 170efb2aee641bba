package com.nokia.em.bts.rp.master.message;

/**
 * A reply of the BTS with an empty body; nothing reads more of it than its id.
 */
public class EmptyResponse extends BaseMessage {

	public EmptyResponse(int id) {
		super(id);
	}
}
