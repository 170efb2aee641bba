package com.nokia.em.bts.coreasset.commissioning;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * Commissioning of the BTS of a connection.
 */
public class CommissioningImpl implements Commissioning {

	static int failures = 0;

	final BtsConnection connection;

	final Logger logger = Logger.getLogger(getClass());

	/** The transfer endpoint of the BTS, once fetched. */
	FileTransferInfo transferInfo;

	public CommissioningImpl(BtsConnection connection) {
		this.connection = connection;
	}

	@Override
	public void fetchBtsInfo(CommissioningListener listener) {
		new BtsInfoFetchTask(this, listener).start();
	}

	/**
	 * Uploads over the transfer endpoint of the BTS; without one, over this machine's address.
	 */
	@Override
	public void uploadFile(File file, FileTransferService service, boolean parse, CommissioningListener listener) {
		FileTransferInfo info = transferInfo == null ? new FileTransferInfo() : transferInfo;
		if (info.getHost() == null) {
			info.setHost(connection.getLocalIPAddress());
		}
		info.setPath(file.getParent());
		info.setFileName(file.getName());
		new FileUploadTask(this, listener, info, service, parse).start();
	}
}
