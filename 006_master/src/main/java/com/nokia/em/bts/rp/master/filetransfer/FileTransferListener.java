/*
 * Lists the callbacks a file transfer scenario may deliver, each a no-op by default, so an
 * implementer overrides only the events it wants. As a FileTransferHandle, a listener can be
 * passed wherever a handle is expected.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Told the progress of a file transfer scenario; every event is ignored unless taken.
 */
public interface FileTransferListener extends FileTransferHandle {

	default void onStatus(int status) {
	}

	default void onFileHandled(String fileName) {
	}

	default void onFileTransferred(String fileName) {
	}

	/**
	 * The two onFileError overloads do not call each other, so a listener that must see every
	 * error overrides both.
	 */
	default void onFileError(String message, String fileName) {
	}

	default void onFileError(String message, String fileName, int resultCode) {
	}

	default void onCompleted() {
	}

	default void onTransferStarted(String fileName, long offset) {
	}

	default void onTransferProgress(String fileName, float progress) {
	}

	default void abort() {
	}

	default void onTransferError(int reason) {
	}

	default void onTransferFailed(int reason) {
	}

	default void onTransferFailedWithReason(int reason, String text) {
	}

	default void onTransferAborted(int reason) {
	}

	default void onFileComplete(String fileName) {
	}

	default void onFileReceived(String fileName) {
	}

	default void onFileQueued(String fileName) {
	}
}
