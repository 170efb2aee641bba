/*
 * Unchecked exception that carries a numeric error code beside its message and cause, such as the
 * failed and cancelled codes of FileTransfer.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A file transfer failed.
 */
public class FileTransferException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public FileTransferException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
