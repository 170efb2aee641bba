/*
 * Resets the BTS in up to two exchanges over one scenario id. exchange can first send a
 * ResetStatusRequest, with checking set so that handleReply knows which phase a reply belongs to.
 * The status reply sets resetAllowed. The reset itself, chosen by createRequest, is sent only when
 * the check passes or is skipped. When no reset is required, done is reported instead.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest2;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Resets the BTS with options: when asked, its reset state is checked first (52 waits, 51 lets the reset go, 53
 * needs none, others fail with 37); when a reset is required, the whole BTS or only its master is reset.
 */
public class ResetScenarioOptions extends RequestScenario {

	private final BtsTest test;
	private final boolean useAlarmSync;
	private final boolean isResetRequired;
	private final boolean isMasterRequired;
	private final boolean isCheckForReset;
	private boolean checking;
	private boolean resetAllowed;

	/**
	 * @param testTimeout the time to wait for each reply, in seconds; -1 for 8 minutes
	 */
	public ResetScenarioOptions(BtsConnection connection, BtsTest test, MessageTarget target, boolean useAlarmSync,
			boolean isResetRequired, boolean isMasterRequired, boolean isCheckForReset, int testTimeout) {
		// Example: a testTimeout of 30 gives 30000 ms, and -1 gives 480000 ms.
		super(connection, target, testTimeout == -1 ? 8 * 60 * 1000L : testTimeout * 1000L);
		this.test = test;
		this.useAlarmSync = useAlarmSync;
		this.isResetRequired = isResetRequired;
		this.isMasterRequired = isMasterRequired;
		this.isCheckForReset = isCheckForReset;
	}

	@Override
	protected void exchange(int id) {
		if (isCheckForReset) {
			// checking is raised only around the status send, so replies during the check are
			// judged by accepted alone, without the reset-done reporting below.
			checking = true;
			send(new ResetStatusRequest(id, target));
			checking = false;
			// Only a status reply of 51 sets resetAllowed; any other outcome, a failed exchange
			// included, stops here.
			if (!resetAllowed) {
				return;
			}
		}
		// With a check, this is reached only after status 51.
		if (!isResetRequired) {
			test.reportDone();
			return;
		}
		send(createRequest(id));
	}

	@Override
	protected BtsMessage createRequest(int id) {
		// isMasterRequired picks ResetRequest2, which carries no alarm sync flag.
		return isMasterRequired ? new ResetRequest2(id, target) : new ResetRequest(id, useAlarmSync, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof ResetStatusResponse) {
			int status = ((ResetStatusResponse) reply).getStatus();
			test.reportStatus(status);
			// A status of 52 asks for another status reply.
			if (status == 52) {
				return true;
			}
			if (status == 53) {
				test.reportDone();
			} else if (status != 51) {
				test.reportFailure(37);
			}
			// Status 53 has already reported done, so only 51 lets exchange go on to the reset.
			resetAllowed = status == 51;
			return false;
		}
		if (checking) {
			return accepted(reply);
		}
		if (accepted(reply)) {
			// An accepted reset is reported as status 51 and then as done.
			test.reportStatus(51);
			test.reportDone();
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		test.reportError(code);
	}
}
