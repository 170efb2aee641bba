/*
 * Sends one request that sets the transfer limit, and a master user time, for a core of the BTS.
 * It reports to a FileOperationTarget: onSuccess for an accepted reply, onError with the code on
 * failure.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.message.FileOperationLimitRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Limits the file transfers of a core of the BTS.
 */
public class FileOperationLimitScenario extends RequestScenario {

	private final FileOperationTarget fileOperationTarget;
	private final int coreId;
	private final long transferLimit;
	private final long masterUserTime;

	public FileOperationLimitScenario(BtsConnection connection, FileOperationTarget fileOperationTarget, int coreId,
			long transferLimit) {
		// The shorter constructor sends -1 as the master user time.
		this(connection, fileOperationTarget, coreId, transferLimit, -1L);
	}

	public FileOperationLimitScenario(BtsConnection connection, FileOperationTarget fileOperationTarget, int coreId,
			long transferLimit, long masterUserTime) {
		// No message target; the reply wait is 60000 milliseconds.
		super(connection, null, 60000L);
		this.fileOperationTarget = fileOperationTarget;
		this.coreId = coreId;
		this.transferLimit = transferLimit;
		this.masterUserTime = masterUserTime;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new FileOperationLimitRequest(id, coreId, transferLimit, masterUserTime);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			fileOperationTarget.onSuccess();
		}
		// Returns false for every reply; onSuccess runs only when accepted says yes.
		return false;
	}

	@Override
	protected void failed(int code) {
		fileOperationTarget.onError(code);
	}
}
