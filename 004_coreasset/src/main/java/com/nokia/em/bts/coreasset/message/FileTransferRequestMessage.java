/*
 * Builds a request for the BTS to fetch a file by putting the overwrite flag and the
 * FileTransferInfo. The two overloads differ only in whether a MessageTarget is passed to the
 * superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to the BTS to fetch a file from a server.
 */
public class FileTransferRequestMessage extends BtsMessage {

	public FileTransferRequestMessage(int id, boolean overwrite, FileTransferInfo file) {
		super(id);
		put("overwrite", overwrite);
		put("file", file);
	}

	public FileTransferRequestMessage(int id, boolean overwrite, FileTransferInfo file, MessageTarget target) {
		super(id, target);
		put("overwrite", overwrite);
		put("file", file);
	}
}
