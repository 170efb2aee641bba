/*
 * Passes software transfer events on to a file transfer service. Handled and transferred files
 * reach it as their names, with the size dropped. Statuses pass through unchanged, and a file
 * error becomes code 37.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferService;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * Tells the events of a software file transfer to the caller's file transfer service.
 */
class TransferListener extends DefaultFileTransferService {

	private final FileTransferService service;

	TransferListener(FileTransferService service) {
		this.service = service;
	}

	@Override
	public void onStatus(int status) {
		service.reportStatus(status);
	}

	@Override
	public void onFileHandled(String fileName) {
		service.reportStatus(fileName);
	}

	@Override
	public void onFileTransferred(String fileName, long size) {
		service.reportStatus(fileName);
	}

	@Override
	public void onFileError(String fileName) {
		// The file name is dropped; 37 is the same value the tech log code uses for a file it
		// could not fetch.
		service.reportStatus(37);
	}
}
