package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.FileListMessage;

/**
 * Fetches one tech log file of a collection, trying up to three times, hands it to the worker thread and tells the
 * BTS that the file is taken (37 when it could not be fetched).
 */
class ResultReporter implements Runnable {

	private static final int MAX_TRIES = 3;

	private final BtsConnection connection;
	private final FileTransferInfo file;
	private final WorkerThread worker;
	private final FileTransferService service;
	private final int scenarioId;
	private final int retryDelay;
	private volatile FileTransfer transfer;
	private volatile boolean cancelled;
	private volatile boolean finished;

	ResultReporter(BtsConnection connection, FileTransferInfo file, WorkerThread worker, FileTransferService service,
			int scenarioId, int retryDelay) {
		this.connection = connection;
		this.file = file;
		this.worker = worker;
		this.service = service;
		this.scenarioId = scenarioId;
		this.retryDelay = retryDelay;
	}

	@Override
	public void run() {
		String name = file.getFileName();
		File fetched = null;
		for (int tries = 0; fetched == null && !cancelled && tries < MAX_TRIES; tries++) {
			try {
				transfer = connection.getFileTransferFactory().createTransfer();
				transfer.setFileInfo(file);
				fetched = transfer.download(service);
			} catch (FileTransferException e) {
				FileTransferUtils.reportFailure(connection, scenarioId, name, e);
				pause();
			}
		}
		FileListMessage fileList = FileTransferUtils.buildFileList(scenarioId, name);
		if (fetched != null) {
			worker.enqueue(new FileChunk(FileTransferUtils.normalize(name), fetched));
		} else {
			fileList.setCode(FileTransferUtils.FILE_FAILED);
		}
		connection.sendToBTS(fileList);
		finished = true;
	}

	/**
	 * Stops the fetch; the file is then told to the BTS as not taken.
	 */
	void cancel() {
		cancelled = true;
		FileTransfer running = transfer;
		if (running != null) {
			running.cancel();
		}
	}

	boolean isFinished() {
		return finished;
	}

	private void pause() {
		try {
			Thread.sleep(retryDelay);
		} catch (InterruptedException e) {
			cancelled = true;
		}
	}
}
