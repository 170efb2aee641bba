/*
 * Turns MessageSender callbacks into calls on a file transfer service. Several callbacks meet on
 * one service method: onStart and open both report transferStarted. Every status and error code is
 * passed as it is, and stop and release both release the service. Files reach the service as their
 * names, with any size dropped.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * Tells the progress of a tech log transfer to the caller's file transfer service.
 */
class FileTransferMessenger implements MessageSender {

	private final FileTransferService service;

	FileTransferMessenger(FileTransferService service) {
		this.service = service;
	}

	@Override
	public void onStart() {
		service.transferStarted();
	}

	@Override
	public void open() {
		service.transferStarted();
	}

	@Override
	public void sendChunk(String name, long offset) {
		// The chunk name is dropped; the long offset becomes the service's float progress value.
		service.progressChanged(offset);
	}

	@Override
	public void onTransferred(String fileName, long size) {
		service.reportStatus(fileName);
	}

	@Override
	public void reportStatus(String fileName) {
		service.reportStatus(fileName);
	}

	@Override
	public void reportError(String fileName) {
		// The file name is dropped and only FILE_FAILED (37) is reported.
		service.reportStatus(FileTransferUtils.FILE_FAILED);
	}

	@Override
	public void setStatus(int status) {
		service.reportStatus(status);
	}

	@Override
	public void reportStatus(int status) {
		service.reportStatus(status);
	}

	@Override
	public void reportError(int code) {
		service.reportStatus(code);
	}

	@Override
	public void onFailure(int code) {
		service.reportStatus(code);
	}

	@Override
	public void stop() {
		service.release();
	}

	@Override
	public void release() {
		service.release();
	}
}
