package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.time.MasterTimeClock;
import com.nokia.em.bts.rp.master.time.TimeSource;
import com.nokia.em.poseidon.comm.ftp.FtpService;

/**
 * Entry point of the master: snapshot mode, the BTS clock, connections and the FTP service.
 */
public final class MasterFacade {

	/** Separator of the paths below the server URL. */
	public static final String SERVICE_NAME = "/";

	private static final Logger logger = Logger.getLogger(MasterFacade.class);
	private static final MasterTimeClock timeService = new MasterTimeClock();
	private static final List<SnapshotObserver> snapshotObservers = new CopyOnWriteArrayList<SnapshotObserver>();
	private static volatile boolean snapshotEnabled;
	private static volatile SnapshotListener snapshot;
	private static volatile FtpService ftpService;

	private MasterFacade() {
	}

	public static void setSnapshotEnabled(boolean enabled) {
		snapshotEnabled = enabled;
	}

	public static boolean isSnapshotEnabled() {
		return snapshotEnabled;
	}

	/**
	 * Tells whether a snapshot handler is set.
	 */
	public static boolean isEnabled() {
		return snapshot != null;
	}

	public static void setSnapshot(SnapshotListener listener) {
		snapshot = listener;
	}

	public static void addSnapshotListener(SnapshotObserver observer) {
		snapshotObservers.add(observer);
	}

	public static void removeSnapshotListener(SnapshotObserver observer) {
		snapshotObservers.remove(observer);
	}

	/**
	 * Gets the BTS clock.
	 */
	public static TimeSource getTimeService() {
		return timeService;
	}

	/**
	 * Creates an unstarted connection: the offline one in snapshot mode, else one to a BTS.
	 */
	public static BtsConnection createConnection(boolean throwOnError) {
		if (snapshotEnabled) {
			return new SnapshotBTSConnectionImpl(timeService);
		}
		return new BTSConnectionImpl(timeService, throwOnError);
	}

	/**
	 * Gets the FTP service of the master; one is made on first use.
	 */
	public static synchronized FtpService getFtpService() {
		if (ftpService == null) {
			ftpService = new FtpService();
		}
		return ftpService;
	}

	public static synchronized void setFtpService(FtpService service) {
		ftpService = service;
	}

	/**
	 * Leaves snapshot mode, forgets the snapshot handler and observers, and resets the clock.
	 */
	public static void reset() {
		snapshotEnabled = false;
		snapshot = null;
		snapshotObservers.clear();
		timeService.reset();
	}

	/**
	 * Gets the URL of the master's home directory, below which its data lie.
	 */
	public static URL getServerUrl() {
		try {
			return new File(MasterContext.getInstance().getFile()).toURI().toURL();
		} catch (MalformedURLException e) {
			logger.error(e);
			return null;
		}
	}
}
