/*
 * Reads the state of the technical logs and sorts the reply into one of three listener calls. An
 * entry list lacking the standard entry is rejected with errors. A list that has a non-standard
 * entry is accepted with errors, and any other list is accepted as is. Replies of other types are
 * only judged by accepted, and a failure code goes to onError.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogStatusRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Reads the state of the technical logs: the log entries, all in the standard level, some not, or none.
 */
public class TechLogStatusScenario extends RequestScenario {

	private final Listener statusListener;

	public TechLogStatusScenario(BtsConnection connection, Listener statusListener, MessageTarget target) {
		super(connection, target, 60000L);
		this.statusListener = statusListener;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new TechLogStatusRequest(id, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof TechLogFilesMessage2) {
			TechLogFilesMessage2 status = (TechLogFilesMessage2) reply;
			// The checks run in this order, so a reply that both lacks the standard entry and has
			// a non-standard one is reported as rejected.
			if (status.lacksStandardEntry()) {
				statusListener.onRejectedWithErrors(status.getEntries());
			} else if (status.hasNonStandardEntry()) {
				statusListener.onFilesWithErrors(status.getEntries());
			} else {
				statusListener.onFiles(status.getEntries());
			}
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		statusListener.onError(code);
	}
}
