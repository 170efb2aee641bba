package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the runtime flag of RF test scenarios, given as XML text.
 */
public class RuntimeFlagsRequest extends BtsMessage {

	public RuntimeFlagsRequest(int id, Object flag, String scenarios) {
		super(id);
		put("flag", flag);
		put("scenarios", scenarios);
	}
}
