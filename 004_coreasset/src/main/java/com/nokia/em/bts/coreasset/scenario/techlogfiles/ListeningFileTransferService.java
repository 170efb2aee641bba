package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * A file transfer service that tells each transferred file, the progress and each failure; its release goes to the
 * service it wraps.
 */
abstract class ListeningFileTransferService implements FileTransferService {

	private final FileTransferService service;
	private String fileName;

	ListeningFileTransferService(FileTransferService service) {
		this.service = service;
	}

	/**
	 * A file has been transferred; its size is -1 when the transfer does not tell it.
	 */
	public abstract void onTransferred(String fileName, long size);

	public abstract void onPercent(String fileName, float percent);

	public abstract void onFailure(int errorCode);

	@Override
	public void reportStatus(int status) {
		onFailure(status);
	}

	@Override
	public void reportStatus(String fileName) {
		this.fileName = fileName;
		onTransferred(fileName, -1L);
	}

	@Override
	public void progressChanged(float value) {
		onPercent(fileName, value);
	}

	@Override
	public void release() {
		service.release();
	}
}
