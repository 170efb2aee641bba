package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * Told the progress of a tech log transfer: its start, each chunk and file, its end and its errors.
 */
public interface MessageSender extends FileTransferService {

	void onStart();

	void open();

	void sendChunk(String name, long offset);

	void onTransferred(String fileName, long size);

	void setStatus(int status);

	void reportError(int code);

	void reportError(String fileName);

	void onFailure(int code);

	void stop();
}
