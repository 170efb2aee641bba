package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import java.io.File;

import com.nokia.em.bts.coreasset.message.FileTransferRequestMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Has the BTS fetch a local antenna configuration file from the local file transfer server; the file name goes to the
 * file transfer service when it is accepted, a failure code otherwise (17 when no server is set up).
 */
public class AntennaFileScenario extends RequestScenario {

	private final FileTransferService fttServer;
	private final File localConfigFile;
	private FileTransferInfo info;

	public AntennaFileScenario(BtsConnection connection, FileTransferService fttServer, File localConfigFile,
			MessageTarget target) {
		super(connection, target, 60000L);
		this.fttServer = fttServer;
		this.localConfigFile = localConfigFile;
	}

	@Override
	protected void exchange(int id) {
		info = ScenarioFactoryImpl.getFileTransferConfig();
		if (info == null) {
			failed(FileTransfer.TRANSFER_FAILED);
			return;
		}
		info.setFileName(localConfigFile.getName());
		info.setPath(localConfigFile.getParent());
		super.exchange(id);
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new FileTransferRequestMessage(id, true, info, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			fttServer.reportStatus(localConfigFile.getName());
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		fttServer.reportStatus(code);
	}
}
