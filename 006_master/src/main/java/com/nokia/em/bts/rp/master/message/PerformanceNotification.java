/*
 * Reads a transaction id and the transfer children of a notification into an array of endpoints,
 * using the shared reader in ParamsResponse.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * Notification that performance files are ready for transfer.
 */
public class PerformanceNotification extends BaseMessage {

	private final int transactionId;
	private final FileTransferInfo[] fileInfos;

	public PerformanceNotification(int id, Node node) {
		super(id);
		// The message id is passed as the default, so a notification lacking transactionId reports
		// its own id.
		transactionId = childInt(node, "transactionId", id);
		List<FileTransferInfo> files = new ArrayList<FileTransferInfo>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if ("transfer".equals(children.item(i).getNodeName())) {
				files.add(ParamsResponse.transferInfo(children.item(i)));
			}
		}
		fileInfos = files.toArray(new FileTransferInfo[0]);
	}

	public int getTransactionId() {
		return transactionId;
	}

	/**
	 * Returns the array itself, so a caller's changes show here.
	 */
	public FileTransferInfo[] getFileInfos() {
		return fileInfos;
	}
}
