package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run a file operation on files of the BTS.
 */
public class FileOperationMessage extends BtsMessage {

	public FileOperationMessage(int id, int operation, List<String> files, MessageTarget target) {
		super(id, target);
		put("operation", operation);
		put("files", files);
	}
}
