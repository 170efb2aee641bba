package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * A file transfer step of a scenario: as a request, the file to transfer; as the BTS answer, the result code, the
 * files (transfer elements, each with host, userName, password, path, fileName, sourcePath, sourceType, subsystem)
 * and the chunk to send next.
 */
public class ScenarioRequest extends BtsMessage {

	private final List<FileTransferInfo> files = new ArrayList<FileTransferInfo>();
	private int code = ErrorResponse.NO_ERROR;
	private String chunkName = "";
	private long offset = -1;
	private boolean last = true;

	public ScenarioRequest(int id, FileTransferInfo file, int btsId, MessageTarget target) {
		super(id, target);
		request(file, btsId);
	}

	public ScenarioRequest(int id, FileTransferInfo file, int btsId, int fixedLength) {
		super(id);
		request(file, btsId);
		put("fixedLength", fixedLength);
	}

	public ScenarioRequest(int id, FileTransferInfo file, int btsId, long checksum, MessageTarget target) {
		super(id, target);
		request(file, btsId);
		put("checksum", checksum);
	}

	public ScenarioRequest(int id, Node node) {
		super(id);
		code = BaseMessage.childInt(node, "code", ErrorResponse.NO_ERROR);
		offset = BaseMessage.childInt(node, "offset", -1);
		last = !"false".equals(BaseMessage.childText(node, "last"));
		String chunk = BaseMessage.childText(node, "chunkName");
		chunkName = chunk == null ? "" : chunk;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if ("transfer".equals(child.getNodeName())) {
				FileTransferInfo info = ParamsResponse.transferInfo(child);
				info.setSourcePath(text(child, "sourcePath"));
				info.setSourceType(text(child, "sourceType"));
				info.setSubsystem(text(child, "subsystem"));
				files.add(info);
			}
		}
	}

	private static String text(Node node, String name) {
		String text = BaseMessage.childText(node, name);
		return text == null ? "" : text;
	}

	private void request(FileTransferInfo file, int btsId) {
		files.add(file);
		put("btsId", btsId);
		put("fileName", file.getFileName());
		put("host", file.getHost());
		put("port", file.getServerPort());
		put("userName", file.getUserName());
		put("password", file.getPassword());
		put("path", file.getPath());
	}

	public List<FileTransferInfo> getFiles() {
		return files;
	}

	public List<FileTransferInfo> getFileInfos() {
		return files;
	}

	public int getCode() {
		return code;
	}

	public int getStatus() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}

	public int getResultCode() {
		return code;
	}

	public String getChunkName() {
		return chunkName;
	}

	/**
	 * Gets the offset of the chunk to send next, or -1.
	 */
	public long getOffset() {
		return offset;
	}

	/**
	 * Tells whether this is the last answer of the scenario.
	 */
	public boolean isLast() {
		return last;
	}
}
