package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Makes the file transfers of a connection.
 */
public class FileTransferFactory {

	public FileTransfer2 createFileTransfer() {
		return new FileTransfer2();
	}

	public FileTransfer2 createTransfer() {
		return createFileTransfer();
	}
}
