package com.nokia.em.bts.coreasset.commissioning;

import java.io.File;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * Commissioning of a BTS: its information and the upload of a commissioning file. Results reach the given
 * {@link CommissioningListener}.
 */
public interface Commissioning {

	/**
	 * Fetches the BTS id and the file transfer endpoints of the BTS in the background.
	 */
	void fetchBtsInfo(CommissioningListener listener);

	/**
	 * Has the BTS fetch a file over FTP from this machine in the background, then parse it if asked.
	 */
	void uploadFile(File file, FileTransferService service, boolean parse, CommissioningListener listener);
}
