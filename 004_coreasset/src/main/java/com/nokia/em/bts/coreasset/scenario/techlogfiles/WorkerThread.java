package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Stores the tech log files of one transfer as they are fetched: each file that the filter takes (by name and BTS id)
 * goes into the target directory, or becomes the target file, copied or moved, and is told to the sender. The thread
 * ends when the transfer is cancelled and its outcome set, or when it is aborted; a successful one is told as 36.
 */
class WorkerThread extends Thread {

	private static final Logger logger = Logger.getLogger(WorkerThread.class);

	private final BlockingQueue<FileChunk> queue = new LinkedBlockingQueue<FileChunk>();
	private final MessageSender sender;
	private final ScenarioHelper helper;
	private final String target;
	private final int btsId;
	private final boolean copy;
	private final BiPredicate<String, Integer> filter;
	private volatile boolean cancelled;
	private volatile boolean aborted;
	private volatile boolean keepRunning = true;
	private volatile Boolean successful;

	WorkerThread(MessageSender sender, ScenarioHelper helper, String target, int btsId, boolean copy) {
		this(sender, helper, target, btsId, copy, null);
	}

	WorkerThread(MessageSender sender, ScenarioHelper helper, String target, int btsId, boolean copy,
			BiPredicate<String, Integer> filter) {
		super(WorkerThread.class.getSimpleName());
		setDaemon(true);
		this.sender = sender;
		this.helper = helper;
		this.target = target;
		this.btsId = btsId;
		this.copy = copy;
		this.filter = filter;
	}

	void enqueue(FileChunk chunk) {
		queue.add(chunk);
	}

	/**
	 * No more files come; the queued ones are still stored.
	 */
	void cancel() {
		cancelled = true;
	}

	boolean isCancelled() {
		return cancelled;
	}

	void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	/**
	 * Ends the thread; the queued files are still stored unless it is told not to keep running.
	 */
	void abort() {
		aborted = true;
	}

	void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}

	boolean isFinished() {
		return !isAlive();
	}

	@Override
	public void run() {
		try {
			while (true) {
				FileChunk chunk = queue.poll(200L, TimeUnit.MILLISECONDS);
				if (chunk != null) {
					if (!aborted || keepRunning) {
						store(chunk);
					}
				} else if (aborted || (cancelled && successful != null)) {
					break;
				}
			}
		} catch (InterruptedException e) {
			logger.debug(e);
		}
		if (!aborted && Boolean.TRUE.equals(successful)) {
			sender.setStatus(36);
		}
	}

	private void store(FileChunk chunk) {
		if (filter != null && !filter.test(chunk.getName(), btsId)) {
			return;
		}
		File dir = new File(target);
		File stored = dir.isDirectory() ? new File(dir, chunk.getName()) : dir;
		try {
			if (copy) {
				Files.copy(chunk.getFile().toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.move(chunk.getFile().toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			sender.reportStatus(stored.getPath());
		} catch (IOException e) {
			logger.error(chunk.getName(), e);
			sender.reportError(chunk.getName());
		}
	}
}
