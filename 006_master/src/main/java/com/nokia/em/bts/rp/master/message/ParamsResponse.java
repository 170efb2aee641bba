/*
 * Reads the BTS id and every direct transfer child of a reply into endpoint objects, in document
 * order. The static reader is shared with the other replies that carry transfer elements.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * BTS information: its id and its transfer endpoints (transfer elements).
 */
public class ParamsResponse extends BaseMessage {

	private final int btsId;
	private final List<FileTransferInfo> transfers = new ArrayList<FileTransferInfo>();

	public ParamsResponse(int id, Node node) {
		super(id);
		// -1 is the default passed to childInt for a reply without btsId.
		btsId = childInt(node, "btsId", -1);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if ("transfer".equals(children.item(i).getNodeName())) {
				transfers.add(transferInfo(children.item(i)));
			}
		}
	}

	/**
	 * Reads a transfer endpoint from the host, userName, password and path children of a node.
	 */
	static FileTransferInfo transferInfo(Node node) {
		// Also reads fileName; PerformanceNotification and ScenarioRequest build their file lists
		// through this same method.
		FileTransferInfo info = new FileTransferInfo();
		info.setHost(childText(node, "host"));
		info.setUserName(childText(node, "userName"));
		info.setPassword(childText(node, "password"));
		info.setPath(childText(node, "path"));
		info.setFileName(childText(node, "fileName"));
		return info;
	}

	public int getBtsId() {
		return btsId;
	}

	/**
	 * Both getters return the same list object, not a copy.
	 */
	public List<FileTransferInfo> getTransferInfoList() {
		return transfers;
	}

	public List<FileTransferInfo> getFileTransfers() {
		return transfers;
	}
}
