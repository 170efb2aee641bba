package com.nokia.em.bts.coreasset.application.raml.runtime.deltascf;

import java.io.File;

import com.nokia.em.bts.coreasset.application.tools.FeedbackResult;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * Activates a delta site configuration file on a BTS: sends it over the link's connection and waits for the BTS to
 * take it.
 */
public class DeltaScfActivator implements FileTransferService {

	/** The first BTS interface version that takes delta files. */
	private static final int FIRST_MAJOR_VERSION = 2;

	/** How long to wait for the BTS to take the file, in milliseconds. */
	private static final long TIMEOUT = 120000L;

	private final BtsLink link;
	private final File file;
	private Integer code;

	public DeltaScfActivator(BtsLink link, File file) {
		this.link = link;
		this.file = file;
	}

	/**
	 * Tells whether a BTS of the interface version ("major.minor") takes delta files.
	 */
	public static boolean isSupported(String version) {
		try {
			return Integer.parseInt(version.substring(0, version.indexOf('.'))) >= FIRST_MAJOR_VERSION;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Sends the file and waits for the outcome.
	 * @return the outcome under the name: code 0 when the BTS took the file, 8 when it did not answer in time, else
	 *         its code
	 */
	public synchronized FeedbackResult activate(String name) {
		FeedbackResult result = new FeedbackResult(name);
		new ScenarioFactoryImpl(link.getConnection()).createAntennaFileScenario(this, file).start();
		long end = System.currentTimeMillis() + TIMEOUT;
		try {
			long left;
			while (code == null && (left = end - System.currentTimeMillis()) > 0) {
				wait(left);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		int outcome = code == null ? 8 : code;
		if (outcome != 0) {
			AppLog.error(file.getName() + " not activated on " + link.getAddress() + ", code " + outcome);
			result.setSuccess(false);
			result.setErrorCode(outcome);
		}
		return result;
	}

	@Override
	public synchronized void reportStatus(int status) {
		code = status;
		notifyAll();
	}

	@Override
	public synchronized void reportStatus(String fileName) {
		code = 0;
		notifyAll();
	}

	/**
	 * Nothing is held for the transfer.
	 */
	@Override
	public void release() {
	}
}
