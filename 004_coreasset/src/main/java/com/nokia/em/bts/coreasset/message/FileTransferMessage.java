/*
 * Builds a targeted file-transfer request whose body is filled by put. The body holds either a
 * whole FileTransferInfo under "file", or a BTS id and file name, optionally with a mode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to transfer a file between the BTS and a server.
 */
public class FileTransferMessage extends BtsMessage {

	public FileTransferMessage(int id, FileTransferInfo file, MessageTarget target) {
		super(id, target);
		put("file", file);
	}

	public FileTransferMessage(int id, int btsId, String fileName, MessageTarget target) {
		super(id, target);
		put("btsId", btsId);
		put("fileName", fileName);
	}

	/**
	 * Puts the same keys as the btsId/fileName overload plus "mode"; the two overloads differ only
	 * by that extra entry.
	 */
	public FileTransferMessage(int id, int btsId, String fileName, int mode, MessageTarget target) {
		super(id, target);
		put("btsId", btsId);
		put("fileName", fileName);
		put("mode", mode);
	}
}
