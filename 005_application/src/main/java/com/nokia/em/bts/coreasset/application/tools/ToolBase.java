package com.nokia.em.bts.coreasset.application.tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioHelper;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.poseidon.util.ArgMap;

/**
 * One worker of a tool: runs the tool's operation on one site at a time. The helpers open and close the link to the
 * site, read its configuration and report a failed connection.
 */
public abstract class ToolBase {

	/** How long to wait for the BTS, in milliseconds. */
	protected int timeout = 60000;

	/** Whether to log each step. */
	protected boolean verbose = false;

	/** Whether to keep the files fetched from the BTS. */
	protected boolean keepFiles = false;

	/** Name of the file the BTS keeps the results of its last run in. */
	private static final String RESULT_FILE = "results.xml";

	private boolean busy = true;
	private ArgMap arguments;
	private SWUpdateAbortThread abortThread;

	/**
	 * Runs the operation on one site.
	 * @param link the link to the site, or null to open one
	 * @param site the site
	 * @param args the arguments of the run
	 */
	public abstract OperationResult execute(BtsLink link, BtsInformation site, ArgMap args);

	protected abstract String getToolName();

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * Makes the worker ready for the next site.
	 */
	public void cleanUp() {
		if (abortThread != null) {
			abortThread.cancel();
			abortThread = null;
		}
		reset();
	}

	/**
	 * Clears the state of the last site; subclasses clear their own and call this.
	 */
	protected void reset() {
		arguments = null;
	}

	/**
	 * Stops the running operation; subclasses that can be stopped do so.
	 */
	protected void cancel() {
		AppLog.debug(getToolName() + " cannot be cancelled");
	}

	/**
	 * Keeps the arguments all tools share: the output directory.
	 */
	protected void applyArguments(ArgMap args) {
		arguments = args;
	}

	/**
	 * Gets the output directory of the arguments, as the tool run resolves it, followed by the file separator, or an
	 * empty string for the working directory.
	 */
	protected String getOutputDirectory() {
		String path = arguments == null ? null : ToolImpl.resolveBasePath(arguments);
		return path == null ? "" : path + File.separator;
	}

	/**
	 * Gets the options a link to the site is opened with: the arguments of the run, each with its first value.
	 */
	protected Map<String, String> getConnectionOptions(ArgMap args) {
		Map<String, String> options = new HashMap<>();
		for (String name : args.keySet()) {
			options.put(name, args.getString(name));
		}
		return options;
	}

	/**
	 * Opens a link to the site.
	 * @param address the site's address, host or host:port
	 * @return the link; {@link BtsLink#isConnected()} tells whether it is connected
	 */
	protected BtsLink openLink(String address, String rncId, String btsId, Map<String, String> options) {
		BtsLink link = new BtsLink(address, rncId, btsId, options);
		link.connect();
		return link;
	}

	/**
	 * Closes the link if the tool opened it.
	 */
	protected void closeLink(BtsLink link, boolean internal) {
		if (internal && link != null) {
			link.close();
		}
	}

	/**
	 * Reads the site's configuration over the link and keeps it in the link.
	 * @return the configuration, or null when it could not be read
	 */
	protected SiteConfig loadSiteConfig(BtsLink link) {
		link.setSiteConfig(CoreAssetFactory.createConfigurationManager(link.getConnection(), null).getSiteConfig());
		return link.getSiteConfig();
	}

	/**
	 * Describes the site's configuration for the result.
	 */
	protected String getSiteInfo(SiteConfig siteConfig) {
		return siteConfig == null ? null : "site " + siteConfig.getSiteId();
	}

	/**
	 * Fails the result with the reason the link did not connect: code 5 refused, 4 unreachable, 6 otherwise.
	 */
	protected void reportConnectionFailure(OperationResult result, BtsLink link) {
		int code = link.isRefused() ? 5 : link.isUnreachable() ? 4 : 6;
		String reason = code == 5 ? " refused the connection" : code == 4 ? " is unreachable" : " is not connected";
		AppLog.error(getToolName() + ": " + link.getAddress() + reason);
		result.setSuccess(false);
		result.setErrorCode(code);
		result.setMessage(link.getAddress() + reason);
	}

	/**
	 * Waits for the site to come back after it restarted: connects the link again until the timeout, and fails the
	 * result with code 8 when it does not come back.
	 */
	protected void handleRetry(BtsLink link, OperationResult result) {
		long end = System.currentTimeMillis() + timeout;
		while (!link.reconnect()) {
			if (System.currentTimeMillis() >= end) {
				AppLog.error(getToolName() + ": " + link.getAddress() + " did not come back");
				result.setSuccess(false);
				result.setErrorCode(8);
				return;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Keeps the abort thread of the running operation, to be cancelled when the operation ends.
	 */
	protected void registerAbortThread(SWUpdateAbortThread thread) {
		abortThread = thread;
	}

	/**
	 * Gets the text told for a failure reason code.
	 */
	protected String getReasonText(int reason) {
		return "reason " + reason;
	}

	/**
	 * Fetches the file of the results of the BTS's last run into the output directory.
	 * @return the file, or null when the BTS did not send it in time
	 */
	protected File fetchResultFile(BtsLink link, Scenario2 scenario) {
		File file = new File(getOutputDirectory() + link.getAddress().replace(':', '_') + '-' + RESULT_FILE);
		ResultFetch fetch = new ResultFetch();
		synchronized (fetch) {
			scenario.createTechLogFilesScenario(new ScenarioHelper() {
			}, fetch, RESULT_FILE, file.getPath(), false).start();
			long end = System.currentTimeMillis() + timeout;
			try {
				long left;
				while (fetch.status == null && (left = end - System.currentTimeMillis()) > 0) {
					fetch.wait(left);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return fetch.status == Boolean.TRUE && file.exists() ? file : null;
	}

	/**
	 * Learns whether the BTS sent the result file: a file name when it did, a code when it failed.
	 */
	private static final class ResultFetch implements FileTransferService {

		private Boolean status;

		@Override
		public synchronized void reportStatus(int code) {
			AppLog.debug("result file not fetched, code " + code);
			status = Boolean.FALSE;
			notifyAll();
		}

		@Override
		public synchronized void reportStatus(String fileName) {
			status = Boolean.TRUE;
			notifyAll();
		}

		/**
		 * Nothing is held for the transfer.
		 */
		@Override
		public void release() {
		}
	}
}
