package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the temporary files of the transfers and deletes them when asked.
 */
public final class FileTransferManager {

	private static final FileTransferManager INSTANCE = new FileTransferManager();

	private final List<File> tempFiles = new CopyOnWriteArrayList<File>();
	private final Timer timer = new Timer("FileTransferManager", true);

	private FileTransferManager() {
	}

	public static FileTransferManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Keeps a temporary file until the next clean-up.
	 */
	public void addTempFile(File file) {
		tempFiles.add(file);
	}

	/**
	 * Deletes the temporary files kept so far after the given delay.
	 */
	public void cleanup(long delayMillis) {
		final List<File> files = new CopyOnWriteArrayList<File>(tempFiles);
		tempFiles.removeAll(files);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				for (File file : files) {
					file.delete();
				}
			}
		}, delayMillis);
	}
}
