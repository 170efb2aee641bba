package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * Hands what the software transfer scenario reports on to a software update's transfer listener: a code is an error
 * of the transfer, a file name the file it completed, an end without either an abort.
 */
class TransferStatusAdapter implements FileTransferService {

	private final FileTransferListener listener;

	TransferStatusAdapter(FileTransferListener listener) {
		this.listener = listener;
	}

	@Override
	public void reportStatus(int status) {
		listener.onTransferError(status);
	}

	@Override
	public void reportStatus(String fileName) {
		listener.onFileComplete(fileName);
	}

	@Override
	public void a(float progress) {
		listener.onTransferProgress(null, progress);
	}

	@Override
	public void b() {
		listener.abort();
	}

	/**
	 * Nothing is held for the transfer.
	 */
	@Override
	public void release() {
	}
}
