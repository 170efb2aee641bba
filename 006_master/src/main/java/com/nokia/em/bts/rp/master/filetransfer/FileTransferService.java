package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Told the progress of file transfers. The short names are the software transfer's reports: {@code a()} accepted,
 * {@code a(text, type, subType)} an entry, {@code a(value)} a value, {@code a(code)}, {@code a(code, label)},
 * {@code b(code)} and {@code c(code)} a failure, {@code b()} aborted, {@code d(file)} a file done.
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

	default void a() {
	}

	default void a(String text, int type, int subType) {
	}

	default void a(float value) {
	}

	default void a(int code) {
		reportStatus(code);
	}

	default void a(int code, String label) {
		reportStatus(code);
	}

	default void b() {
	}

	default void b(int code) {
		reportStatus(code);
	}

	default void c(int code) {
		reportStatus(code);
	}

	default void d(String fileName) {
		reportStatus(fileName);
	}
}
