package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * A caller's request for the performance files of the BTS: once started, the handler fetches the files announced
 * under its key into a directory of its own and hands each received file on to the caller's file transfer service;
 * announcements no record takes go to the fallback handler.
 */
public class TransferRecord implements Scenario {

	private final Logger logger = Logger.getLogger(getClass());
	private final FallbackHandler fallbackHandler;
	private final PerformanceListener listener;
	private final FileTransferService service;
	private final PerformanceFileTransferHandler handler;
	private final String key;
	private File localDirectory;
	private volatile boolean active;
	private volatile long busyUntil;

	public TransferRecord(BtsConnection connection, FallbackHandler fallbackHandler, FileTransferService service,
			PerformanceFileTransferHandler handler, String key, Map setup, boolean overwrite, MessageTarget target) {
		this(connection, fallbackHandler, null, service, handler, key, setup, overwrite, target);
	}

	public TransferRecord(BtsConnection connection, FallbackHandler fallbackHandler, PerformanceListener listener,
			FileTransferService service, PerformanceFileTransferHandler handler, String key, Map setup,
			boolean overwrite, MessageTarget target) {
		this.fallbackHandler = fallbackHandler;
		this.listener = listener;
		this.service = service;
		this.handler = handler;
		this.key = key;
	}

	/**
	 * Registers the record with the handler, which then fetches the files announced under its key.
	 */
	@Override
	public void start() {
		if (listener != null) {
			handler.setListener(listener);
		}
		handler.setFallbackHandler(fallbackHandler);
		handler.addRecord(key, this);
	}

	@Override
	public boolean stop() {
		handler.removeRecord(key);
		active = false;
		service.release();
		return true;
	}

	/**
	 * Tells whether a failed fetch is waiting for its retry delay.
	 */
	public boolean isBusy() {
		return System.currentTimeMillis() < busyUntil;
	}

	/**
	 * Makes the record busy for the given number of seconds.
	 */
	public void setRetryDelay(int seconds) {
		busyUntil = System.currentTimeMillis() + seconds * 1000L;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Begins the fetch of a series of announced files.
	 */
	public void startTransfer() {
		active = true;
		service.transferStarted();
	}

	/**
	 * Goes on with the series of announced files.
	 */
	public void continueTransfer() {
		active = true;
	}

	/**
	 * Gets the directory the files of this record are fetched into, made on first use.
	 */
	public synchronized String getLocalDirectory() {
		if (localDirectory == null) {
			try {
				localDirectory = Files.createTempDirectory("performance").toFile();
			} catch (IOException e) {
				logger.error(key, e);
				return null;
			}
		}
		return localDirectory.getPath();
	}

	/**
	 * Hands on a file fetched for a transaction; a file the resolver dropped (null) is not.
	 */
	public void addReceivedFile(String transactionId, File file) {
		if (file != null) {
			service.reportStatus(file.getPath());
		}
	}
}
