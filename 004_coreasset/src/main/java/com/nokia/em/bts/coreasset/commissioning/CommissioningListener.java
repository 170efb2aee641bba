/*
 * Callbacks that the commissioning jobs report to: the BTS info fetch status and endpoints, the
 * upload status and completion, and the parse outcome.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * Told the results of the commissioning jobs.
 */
public interface CommissioningListener {

	void onBtsInfoStatus(int status);

	void onBtsInfoReceived(List<FileTransferInfo> transferInfoList);

	void onUploadStatus(int status);

	/**
	 * The parse callbacks follow this only when an upload was asked to parse the file.
	 */
	void onUploadCompleted();

	void onParseCompleted();

	void onParseFailed(int errorCode);
}
