package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Told the progress of file transfers; the software transfer also tells its start, its entries, its progress, its
 * failures and aborts, and the file done.
 */
public interface FileTransferService {

	void reportStatus(int status);

	/**
	 * A file has been handled.
	 */
	void reportStatus(String fileName);

	/**
	 * The service is no longer used by the scenario.
	 */
	void release();

	default void transferStarted() {
	}

	default void entryReceived(String text, int type, int subType) {
	}

	default void progressChanged(float value) {
	}

	default void transferFailed(int code) {
		reportStatus(code);
	}

	default void transferFailed(int code, String label) {
		reportStatus(code);
	}

	default void transferAborted() {
	}

	default void transferAborted(int code) {
		reportStatus(code);
	}

	default void transferError(int code) {
		reportStatus(code);
	}

	default void fileTransferred(String fileName) {
		reportStatus(fileName);
	}
}
