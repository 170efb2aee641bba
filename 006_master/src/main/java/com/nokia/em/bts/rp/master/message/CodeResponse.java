package com.nokia.em.bts.rp.master.message;

/**
 * A reply of the BTS that is a header only; nothing reads more of it than its id.
 */
public class CodeResponse extends BaseMessage {

	public CodeResponse(int id) {
		super(id);
	}
}
