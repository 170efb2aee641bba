/*
 * Runs a software update on one unit and returns the outcome as an SWUpdateResults. execute checks
 * the arguments, opens a link if none is given, finds the software file (extracting an archive
 * first when needed), then starts a transfer scenario and blocks on the transferCallback monitor.
 * The transfer callbacks set running to false and notify; TimeoutTask also notifies when no
 * progress arrives within timeout. A second, bounded wait on the software listener collects the
 * final update result. With autoRollback set, handleRetry then runs, and SWUpdateListener events
 * report each stage.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.ArgMap;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SWUpdateSingle extends ToolBase {
	private static final int MAX_ATTEMPTS = 4;

	// Texts are kept XOR-encoded with a rolling five-character key.
	static final private String[] strings = decodeStrings(
		new char[] {78, 88, 21, 48, 33},
		"", "", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "", "");
	static final private String[] transferStrings = decodeStrings(
		new char[] {41, 47, 106, 79, 9},
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "");
	static final private String[] softwareStrings = decodeStrings(
		new char[] {126, 34, 99, 35, 51},
		"", "");

	/**
	 * Each character is XORed with the key character at the same position modulo the key length;
	 * for example, character 7 with a five-character key uses key[2]. Decoded strings are
	 * interned.
	 */
	private static String[] decodeStrings(char[] key, String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] data = encoded[i].toCharArray();
			for (int j = 0; j < data.length; j++) {
				data[j] = (char) (data[j] ^ key[j % key.length]);
			}
			decoded[i] = new String(data).intern();
		}
		return decoded;
	}

	/**
	 * Cleared by a callback when the transfer ends; if it is still true after the wait, the
	 * wake-up came from the timeout.
	 */
	boolean running = true;
	/**
	 * Set when the software result has already arrived, so execute skips its second wait.
	 */
	boolean aborted = false;
	/**
	 * Replaced rather than reused in restartTimeout, because a cancelled java.util.Timer cannot
	 * schedule again.
	 */
	private Timer timer = new Timer();
	private TimeoutTask timeoutTask = new TimeoutTask();
	private FileTransferListener transferCallback;
	private Scenario scenarioTask = null;
	SWUpdateListener listener = new SWUpdateAdapter();
	/**
	 * Set only when onSoftwareResult reports code 1 or 2; it decides whether rollback handling
	 * runs.
	 */
	boolean transferDone = false;
	/**
	 * Names reported through onFileQueued; a later onFileReceived for the same name removes one
	 * entry and skips the marker check.
	 */
	List<String> pendingFiles = new ArrayList<String>();

	String unitName;

	SWUpdateAbortThread abortThread = null;

	public SWUpdateSingle() {
		super();
	}

	public void setListener(SWUpdateListener listener) {
		this.listener = listener;
	}

	
	/**
	 * Restores the run flags so the same instance can run execute again.
	 */
	@Override
	protected void reset() {
		super.reset();
		running = true;
		aborted = false;
		transferDone = false;
	}
	
	@Override
	public OperationResult execute(
			BtsLink link, BtsInformation btsInformation, ArgMap args) {
		
		// The 1200000 ms (20 minute) default is set before applyArguments runs, so the arguments
		// are applied after it.
		timeout = 1200000;
		// True when this method opened the link itself rather than using the caller's link; it is
		// passed to closeLink.
		boolean isLinkForExecDestroyed = false;
		applyArguments(args);
		unitName = btsInformation.getName();
		String hostName = btsInformation.getRncId();
		String port = btsInformation.getBtsId();
		Map readableParameters = getConnectionOptions(args);
		SWUpdateResults result = new SWUpdateResults(unitName);
		boolean forceUpdate = args.getBoolean(strings[15]);
		String swFileName = args.getString(strings[11]);
		// Without a file name no link is opened, and the result carries error code 3.
		if (swFileName == null) {
			AppLog.error(
					strings[17]);
			result.setMessage(strings[9]);
			result.setSuccess(false);
			result.setErrorCode(3);
			return result;
		}

		boolean autoRollback = args.getBoolean(strings[18]);

		if (link == null) {
			link = openLink(unitName, hostName, port, readableParameters);
			isLinkForExecDestroyed = true;
		}
		BtsConnection conn = null;
		if (link.isConnected()) {
			conn = link.getConnection();
			listener.onConnected(unitName);
			SiteConfig siteConfig = link.getSiteConfig();
			if (siteConfig == null) {
				siteConfig = loadSiteConfig(link);
			}
			result.setSiteInfo(getSiteInfo(siteConfig));

			// Resolve the software file, extracting an archive first if needed
			File swFile = prepareFile(new File(swFileName));
			// Null means the archive could not be prepared or held no matching file; this returns
			// code 16 and skips the cleanup at the end of the method.
			if (swFile == null) {
				result.setSuccess(false);
				result.setErrorCode(16);
				result.setMessage(strings[16]);
				closeLink(link, isLinkForExecDestroyed);
				listener.onFileMissing();
				return result;
			}

			/** Starts the software update scenario on the unit. */
			Scenario2 start = new ScenarioFactoryImpl(conn);
			/** Receives the progress of the file transfer to the unit. */
			transferCallback = new FileTransferListener() {
				@Override
				public void onTransferStarted(String fileName, long offset) {
					// Only one abort thread is started per instance, however many transfers start.
					if (abortThread != null) {
						return;
					}
					if (!args.getBoolean(transferStrings[17])) {
						return;
					}
					if (!transferStrings[15].equalsIgnoreCase(args.getString(transferStrings[14]))) {
						return;
					}
					abortThread = new SWUpdateAbortThread(self());

					if (args.getBoolean(transferStrings[16])) {
						// A timeout that cannot be parsed is ignored, so the thread keeps its own
						// setting.
						try {
							abortThread.setTimeout(Integer.parseInt(args.getString(transferStrings[13])));
						} catch (Exception e) {}
					}
					registerAbortThread(abortThread);
					new Thread(abortThread).start();
				}

				@Override
				public void onTransferProgress(String fileName,
						float progressPercentage) {
					// Each progress event pushes the timeout deadline forward, so only a silent
					// stall of timeout milliseconds ends the wait.
					restartTimeout();
				}

				@Override
				public void abort() {
					AppLog.info(transferStrings[6] + unitName);
					listener.onAborted(unitName);
					// this is the anonymous listener, the same object execute waits on, so notify
					// wakes that wait.
					synchronized(this) {
						result.setTransferSuccessful(false);
						result.setErrorCode(18);
						result.setMessage(transferStrings[7]);
						running = false;
						notify();
					}
				}

				@Override
				public void onTransferError(int reason) {
					String reasonCode = getReasonText(reason);
					AppLog.error(
						transferStrings[11] + reasonCode +
							transferStrings[10] + unitName);
					listener.onError(unitName, reasonCode);
					synchronized(this) {
						result.setTransferSuccessful(false);
						result.setErrorCode(17);
						result.setMessage(reasonCode);
						running = false;
						notify();
					}
				}

				@Override
				public void onTransferFailed(int reason) {
					String reasonCode = getReasonText(reason);
					AppLog.error(
							transferStrings[3] + reasonCode +
							transferStrings[2] + unitName);
					listener.onWarning(unitName, reasonCode);
				}

				@Override
				public void onTransferFailedWithReason(int reason,
						String errorMessage) {
					String reasonCode = getReasonText(reason);
					AppLog.error(
						transferStrings[0] + reasonCode +
							transferStrings[1] + unitName);
					// A supplied error message replaces the reason text in the result and listener
					// event, but the log keeps the reason text.
					if (errorMessage != null) {
						reasonCode = errorMessage;
					}
					listener.onError(unitName, reasonCode);
					synchronized(this) {
						result.setTransferSuccessful(false);
						result.setErrorCode(17);
						result.setMessage(reasonCode);
						running = false;
						notify();
					}

				}

				@Override
				public void onTransferAborted(int reason) {
					// After the transfer has already ended, a late abort notice must not overwrite
					// the result recorded earlier.
					if (!running) {
						return;
					}
					String reasonCode = getReasonText(reason);
					AppLog.error(
							transferStrings[4] + reasonCode +
							transferStrings[5] + unitName);
					listener.onError(unitName, reasonCode);
					synchronized (this) {
						result.setTransferSuccessful(false);
						result.setErrorCode(17);
						result.setMessage(reasonCode);
						running = false;
						notify();
					}
				}

				@Override
				public void onFileComplete(String fileName) {
					AppLog.info(transferStrings[12] + unitName);
					listener.onTransferComplete(unitName);
					synchronized(this) {
						running = false;
						notify();
					}
				}

				@Override
				public void onFileReceived(String fileName) {
					if (pendingFiles.contains(fileName)) {
						pendingFiles.remove(fileName);
						return;
					}
					String shortName = trimToMarker(fileName);
					AppLog.info(transferStrings[9] + shortName);
					result.setMarkerFound(shortName.toUpperCase().indexOf(transferStrings[8]) >= 0);
					restartTimeout();
				}

				@Override
				public void onFileQueued(String fileName) {
					AppLog.error(transferStrings[18] + trimToMarker(fileName));
					restartTimeout();
					pendingFiles.add(fileName);
				}
			};

			/**
			 * Informs the application on the outcome of the whole software
			 * update process on the unit.
			 */
			SoftwareManagementListener softwareListener =
				new SoftwareManagementListener() {
					@Override
					public void onSoftwareResult(int result) {
						// Codes 1 and 2 count as success; every other code reports failure.
						if (result == 1 || result == 2) {
							AppLog.info(
									softwareStrings[1]
									+ unitName);
							transferDone = true;
							listener.onUpdateResult(unitName, true);
						} else {
							AppLog.info(
									softwareStrings[0]
									+ unitName);
							listener.onUpdateResult(unitName, false);
						}
						// Here this is softwareListener, the monitor of execute's second wait.
						// aborted is set even on success so that wait is skipped if it has not
						// begun yet.
						synchronized(this) {
							aborted = true;
							running = false;
							notify();
						}
					}
			};
			AppLog.info(strings[19] + unitName);
			// Arms the timeout before the scenario starts, so a scenario that never calls back
			// still wakes the wait.
			restartTimeout();
			// Holding the monitor while the scenario starts makes any early callback block until
			// wait releases it, so no notify is lost before the wait begins.
			synchronized (transferCallback) {
				try {
					scenarioTask = start.createSoftwareTransferScenario(
						new TransferStatusAdapter(transferCallback), softwareListener,
						swFile.getAbsoluteFile(),
						forceUpdate);
					listener.onUpdateStarted(unitName);
					scenarioTask.start();
					transferCallback.wait();
				} catch (Exception e) {
				}
				timer.cancel();
				timeoutTask.cancel();
				// running still true means no callback ended the transfer, so the wake came from
				// the timer: this gives error code 8.
				if (running) {
					AppLog.error(strings[14] + unitName);
					result.setTransferSuccessful(false);
					result.setErrorCode(8);
					result.setMessage(strings[8]);
				}

			}
			if (result.isTransferSuccessful()) {
				AppLog.info(strings[10] + unitName);
			}
			// The second phase runs only if a callback ended the transfer and the result still
			// reports success. running is set to true again so that a timed-out wait can be
			// detected.
			if (!running && result.isSuccess()) {
				running = true;
				synchronized(softwareListener) {
					if (!aborted) {
						try {
							// Bounded by timeout, unlike the first wait, because no timer guards
							// this phase.
							softwareListener.wait(timeout);
							if (running) {
								AppLog.error(
									strings[13] + unitName);
							}
						} catch (Exception e) {
						}
					}
				}
			}
			if (transferDone) {
				if (autoRollback) {
					handleRetry(link, result);
					// Code 8 after handleRetry is reported as a rollback; any other code counts as
					// verified.
					if (result.getErrorCode() == 8) {
						result.setDetails(strings[7]);
						listener.onRollback(unitName);
					} else {
						listener.onUpdateVerified(unitName);
					}
				}
			} else {
				result.setDetails(strings[12]);
			}
			closeLink(link, isLinkForExecDestroyed);
		} else {
			reportConnectionFailure(result, link);
		}
		// Reached after both connected and failed connections, but not after the early returns
		// above.
		File tolibro = new File(strings[20]);
		if (tolibro.exists()) {
			FileUtils.delete(tolibro);
		}
		return result;
	}

	/**
	 * Synchronized because progress callbacks and execute can call it from different threads.
	 */
	final synchronized void restartTimeout() {
		timer.cancel();
		timeoutTask.cancel();
		timer = new Timer();
		timeoutTask = new TimeoutTask();
		timer.schedule(timeoutTask, timeout);
	}

	private String trimToMarker(String name) {
		if (name.indexOf("") > -1) {
			name = name.substring(name.indexOf(""));
		} else if (name.indexOf("") > -1) {
			name = name.substring(name.indexOf(""));
		}
		return name;
	}

	/**
	 * Does nothing until execute has created the scenario.
	 */
	public void abort() {
		if (scenarioTask != null) {
			scenarioTask.stop();
		}
	}

	private File prepareFile(File swfile) {
		// Only names with the archive suffix are extracted; any other file is returned unchanged.
		if (swfile.getName().toLowerCase().endsWith(strings[2])) {
			// The fixed temporary directory is deleted first so that files from an earlier
			// extraction cannot be picked.
			File tempDir = new File(strings[4]);
			if (tempDir.exists()) {
				FileUtils.delete(tempDir);
			}
			// Fails only if the directory could not be created and still does not exist.
			if (!tempDir.mkdir() && !tempDir.exists()) {
				AppLog.error(strings[1]);
				Logger.getLogger(this.getClass()).error(strings[3]);
				return null;
			} else {
				try {
					FileUtils.extract(swfile, tempDir);
					return findFirmwareFile(tempDir.listFiles());
				} catch (Exception e) {
					AppLog.error(
						strings[5]);
					Logger.getLogger(this.getClass()).error(strings[0], e);
					return null;
				}
			}
		}
		return swfile;
	}

	/**
	 * Searches depth first in listFiles order and returns the first file whose lowercased name
	 * contains the firmware text; null if no file in the tree matches.
	 */
	private File findFirmwareFile(File[] environment) {
		for (File file : environment) {
			if (file.isDirectory()) {
				File firmwarefile = findFirmwareFile(file.listFiles());
				if (firmwarefile == null) {
					continue;
				}
				return firmwarefile;
			} else if (file.getName().toLowerCase().contains(strings[6])) {
				return file;
			}
		}
		return null;
	}

	/**
	 * Wakes execute's transfer wait when the deadline passes; execute then sees running still true
	 * and records the timeout.
	 */
	private class TimeoutTask extends TimerTask {
		@Override
		public void run() {
			synchronized (transferCallback) {
				transferCallback.notify();
			}
		}
	}
	
	/**
	 * Gives the anonymous listener a way to pass the outer instance, since this there refers to
	 * the listener.
	 */
	final SWUpdateSingle self() {
		return this;
	}
	
	@Override
	protected String getToolName() {
		return strings[21];
	}
}
