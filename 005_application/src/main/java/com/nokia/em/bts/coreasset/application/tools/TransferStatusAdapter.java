package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * Hands each call of the software transfer scenario on to the matching call of a software update's transfer
 * listener: the acceptance as the start, an entry of a file as received when successful (36), else as queued, a
 * failure as failed (with its reason when labelled), an abort as aborted (with its code when given), any other code
 * as an error of the transfer and a file name as the file it completed.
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
	public void transferStarted() {
		listener.onTransferStarted(null, 0);
	}

	@Override
	public void entryReceived(String fileName, int type, int status) {
		if (status == 36) {
			listener.onFileReceived(fileName);
		} else {
			listener.onFileQueued(fileName);
		}
	}

	@Override
	public void transferFailed(int reason) {
		listener.onTransferFailed(reason);
	}

	@Override
	public void transferFailed(int reason, String text) {
		listener.onTransferFailedWithReason(reason, text);
	}

	@Override
	public void transferAborted(int reason) {
		listener.onTransferAborted(reason);
	}

	@Override
	public void progressChanged(float progress) {
		listener.onTransferProgress(null, progress);
	}

	@Override
	public void transferAborted() {
		listener.abort();
	}

	/**
	 * Nothing is held for the transfer.
	 */
	@Override
	public void release() {
	}
}
