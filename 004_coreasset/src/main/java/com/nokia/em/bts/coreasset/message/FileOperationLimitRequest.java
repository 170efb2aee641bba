package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to limit the file transfers of a core, with the master user time when given (not -1).
 */
public class FileOperationLimitRequest extends BtsMessage {

	public FileOperationLimitRequest(int id, int coreId, long transferLimit, long masterUserTime) {
		super(id);
		put("coreId", coreId);
		put("transferLimit", transferLimit);
		if (masterUserTime != -1L) {
			put("masterUserTime", masterUserTime);
		}
	}
}
