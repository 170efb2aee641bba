/*
 * Drives one batch tech log transfer on its own daemon thread, sharing state with the scenario
 * through its fields: it records scenarioId, clears keepAlive, active and started, and keeps the
 * current download in fileTransfer. run creates the BTS scenario and waits for the reply to the
 * start message. It then starts a WorkerThread and lets transfer pull file lists, with fetch
 * downloading each file and the worker storing it. Every read goes through receive, so each wait
 * for the BTS is timed.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Runs a batch tech log transfer: asks the BTS for the logs, fetches each file it lists (trying again when the
 * scenario allows retries), hands it to a worker thread that stores it under the scenario's path, and at the end tells
 * the BTS every file taken. The progress and errors go to the scenario's file transfer service.
 */
class ThreadStarter extends Thread {

	/**
	 * 650000 ms is 650 seconds, just under eleven minutes, and it limits each single wait on the
	 * BTS, not the whole transfer.
	 */
	private static final long TIMEOUT_MS = 650000L;

	private final TechLogFilesScenario scenario;
	/**
	 * Shared with the creator: the raw names of the downloaded files, across every list, are
	 * appended here and sent back to the BTS as one list when the last list arrives; failed files
	 * never enter it.
	 */
	private final LinkedList<String> fetched;

	ThreadStarter(TechLogFilesScenario scenario, LinkedList<String> fetched) {
		super(ThreadStarter.class.getSimpleName());
		setDaemon(true);
		this.scenario = scenario;
		this.fetched = fetched;
	}

	@Override
	public void run() {
		TechLogFilesScenario s = scenario;
		// With snapshots enabled no BTS scenario is created, so there is nothing to delete and
		// only started is cleared.
		if (CoreAssetFactory.isSnapshotEnabled()) {
			s.fileTransferService.reportStatus(85);
			s.started = false;
			return;
		}
		MessageSender messenger = new FileTransferMessenger(s.fileTransferService);
		int id = s.connection.createScenario();
		s.scenarioId = id;
		s.connection.sendToBTS(new StartScenarioMessage(id, s.softwareName,
				s.logFiles == null ? Collections.<String>emptyList() : s.logFiles, s.getNodeType()));
		BtsMessage reply = receive(id);
		// Only an ErrorResponse is an expected reply; anything else, null included, goes to fail.
		if (!(reply instanceof ErrorResponse)) {
			fail(messenger, reply);
		} else if (!((ErrorResponse) reply).isSuccess()) {
			messenger.reportError(((ErrorResponse) reply).getErrorCode());
		} else {
			s.keepAlive = false;
			s.connection.sendToBTS(new CommandMessage(id, 119));
			WorkerThread worker = new WorkerThread(messenger, s.settings, s.path, s.connection.getBTSId(), false);
			s.scenarioMap.put(id, new WeakReference<WorkerThread>(worker));
			worker.start();
			// The order matters: cancel comes after transfer so the worker still stores what is
			// queued, and setSuccessful follows, since the worker leaves its loop only once both
			// are set and its queue is empty.
			boolean success = transfer(id, messenger, worker);
			worker.cancel();
			worker.setSuccessful(success);
			s.stopScenario(worker, true, id);
		}
		// Each of the three reply branches reaches this point, so the created scenario is deleted
		// whatever the outcome.
		s.connection.deleteScenario(id);
		s.active = false;
		s.started = false;
	}

	/**
	 * Fetches the files the BTS lists until it sends the last list.
	 * @return whether the BTS sent the last list
	 */
	private boolean transfer(int id, MessageSender messenger, WorkerThread worker) {
		TechLogFilesScenario s = scenario;
		while (!s.cancelled) {
			BtsMessage message = receive(id);
			if (!(message instanceof ScenarioRequest)) {
				fail(messenger, message);
				return false;
			}
			ScenarioRequest request = (ScenarioRequest) message;
			if (request.getStatus() != 36 && request.getStatus() != -1) {
				messenger.reportError(request.getStatus());
				return false;
			}
			for (FileTransferInfo file : request.getFiles()) {
				File local = fetch(id, file);
				// A file whose download failed on every try is reported by name, but the rest of
				// the list is still fetched.
				if (local != null) {
					fetched.add(file.getFileName());
					worker.enqueue(new FileChunk(FileTransferUtils.normalize(file.getFileName()), local));
				} else {
					messenger.reportError(file.getFileName());
				}
			}
			if (request.isLast()) {
				s.connection.sendToBTS(new FileListMessage(id, fetched));
				return true;
			}
		}
		return false;
	}

	private File fetch(int id, FileTransferInfo file) {
		TechLogFilesScenario s = scenario;
		// Example: with retries enabled and two failing tries, reportFailure runs twice and the
		// third try's file is returned. Cancelling stops any further tries and yields null.
		int tries = s.retryEnabled ? 3 : 1;
		for (int i = 0; i < tries && !s.cancelled; i++) {
			try {
				s.fileTransfer = s.connection.getFileTransferFactory().createTransfer();
				s.fileTransfer.setFileInfo(file);
				return s.fileTransfer.download(s.fileTransferService);
			} catch (FileTransferException e) {
				FileTransferUtils.reportFailure(s.connection, id, file.getFileName(), e);
			}
		}
		return null;
	}

	private BtsMessage receive(int id) {
		TimerService.getInstance().schedule(scenario.timerListener, TIMEOUT_MS);
		BtsMessage message = scenario.connection.receiveFromBTS(id);
		TimerService.getInstance().cancel(scenario.timerListener);
		return message;
	}

	private void fail(MessageSender messenger, BtsMessage message) {
		if (scenario.cancelled) {
			return;
		}
		messenger.setStatus(message instanceof ErrorMessage ? 68 : message == null ? 87 : 28);
	}
}
