package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * Acknowledge of a request: accepted (code 34) or refused with an error code and text.
 */
public class ErrorResponse extends BaseMessage {

	/** Code of an accepted request. */
	public static final int NO_ERROR = 34;

	private final int errorCode;
	private final String errorText;
	private final boolean busy;
	private final long dataSize;
	private final FileTransferInfo transferInfo;

	public ErrorResponse(int id, Node node) {
		super(id);
		errorCode = childInt(node, "errorCode", NO_ERROR);
		String text = childText(node, "errorText");
		errorText = text == null ? "" : text;
		busy = Boolean.parseBoolean(childText(node, "busy"));
		dataSize = childInt(node, "dataSize", 0);
		String host = childText(node, "host");
		if (host != null) {
			String password = childText(node, "password");
			transferInfo = new FileTransferInfo(childText(node, "fileName"), host, childText(node, "userName"),
					password == null ? new char[0] : password.toCharArray());
		} else {
			transferInfo = null;
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getCode() {
		return errorCode;
	}

	public int getResultCode() {
		return errorCode;
	}

	public int getRejectCause() {
		return errorCode;
	}

	public int getStatus() {
		return errorCode;
	}

	public boolean isSuccess() {
		return errorCode == NO_ERROR;
	}

	public boolean isAccepted() {
		return isSuccess();
	}

	public boolean isSuccessful() {
		return isSuccess();
	}

	public boolean isOk() {
		return isSuccess();
	}

	/**
	 * Tells whether the BTS refused the request because it is busy with another one.
	 */
	public boolean isBusy() {
		return busy;
	}

	public String getErrorText() {
		return errorText;
	}

	public String getErrorMessage() {
		return errorText;
	}

	public String getReason() {
		return errorText;
	}

	@Override
	public String getDetail() {
		return errorText;
	}

	/**
	 * Gets the size of the data the accepted request will produce.
	 */
	public long getDataSize() {
		return dataSize;
	}

	/**
	 * Gets the transfer endpoint the reply names, or null.
	 */
	public FileTransferInfo getTransferInfo() {
		return transferInfo;
	}
}
