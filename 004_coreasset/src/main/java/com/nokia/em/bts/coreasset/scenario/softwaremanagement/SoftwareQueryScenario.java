/*
 * Queries the software files of the BTS and passes the answer to a file transfer service. A
 * StatusMessage2 reply sends each file name, then the overall status, to the service. Any other
 * reply is judged by accepted. A failure code goes to the same service, so the service gets names
 * through reportStatus(String) and codes through reportStatus(int).
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.message.SoftwareQueryRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.StatusMessage2;

/**
 * Reads the software files of the BTS: each file name, then the state, go to the file transfer service.
 */
public class SoftwareQueryScenario extends RequestScenario {

	private final FileTransferService fttServer;

	public SoftwareQueryScenario(BtsConnection connection, FileTransferService fttServer, MessageTarget target) {
		super(connection, target, 60000L);
		this.fttServer = fttServer;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new SoftwareQueryRequest(id, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof StatusMessage2) {
			StatusMessage2 status = (StatusMessage2) reply;
			// The names go out first, in the order getEntries gives them; the status always comes
			// last.
			for (FileTransferInfo file : status.getEntries()) {
				fttServer.reportStatus(file.getFileName());
			}
			fttServer.reportStatus(status.getStatus());
			return false;
		}
		// Any other reply only counts as accepted or not.
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		fttServer.reportStatus(code);
	}
}
