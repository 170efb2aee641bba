/*
 * Logs each file-transfer event at debug level and turns the service callbacks into overridable
 * hooks: a numeric status goes to onStatus, a handled file name to onFileHandled, a completed
 * transfer with its byte count to onFileTransferred and a failed one to onFileError.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import org.apache.log4j.Logger;

/**
 * A {@link FileTransferService} that logs; subclasses take the events they need.
 */
public class DefaultFileTransferService implements FileTransferService {

	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	protected final Logger logger = Logger.getLogger(getClass());

	@Override
	public void reportStatus(int status) {
		onStatus(status);
	}

	@Override
	public void reportStatus(String fileName) {
		onFileHandled(fileName);
	}

	@Override
	public void release() {
		logger.debug("released");
	}

	public void onStatus(int status) {
		logger.debug("status " + status);
	}

	public void onFileHandled(String fileName) {
		logger.debug("handled " + fileName);
	}

	public void onFileTransferred(String fileName, long size) {
		logger.debug("transferred " + fileName + " " + size);
	}

	public void onFileError(String fileName) {
		logger.debug("error " + fileName);
	}

	public void transferCompleted(String fileName, long size) {
		onFileTransferred(fileName, size);
	}

	public void transferFailed(String fileName) {
		onFileError(fileName);
	}

	public void transferCancelled(String fileName) {
		logger.debug("cancelled " + fileName);
	}
}
