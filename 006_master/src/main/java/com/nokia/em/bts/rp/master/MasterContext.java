package com.nokia.em.bts.rp.master;

import java.io.File;

/**
 * Context of the master: its home directory, the session with the BTS and its settings.
 * The home directory is the system property {@code master.home} (default: the working directory).
 */
public final class MasterContext {

	public static final String fileSeparator = File.separator;

	private static final MasterContext INSTANCE = new MasterContext();
	private static volatile String session;

	private MasterContext() {
	}

	public static MasterContext getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets the home directory of the master.
	 */
	public String getFile() {
		return System.getProperty("master.home", System.getProperty("user.dir"));
	}

	/**
	 * Gets the id of the session the BTS granted, or null.
	 */
	public static String getSession() {
		return session;
	}

	public static void setSession(String id) {
		session = id;
	}

	/**
	 * Forgets the session with the BTS.
	 */
	public static void clearSession() {
		session = null;
	}

	/**
	 * Tells whether the BTS time zone is used before the BTS time is known (system property
	 * {@code master.timezone.fallback}).
	 */
	public static boolean isTimeZoneFallbackEnabled() {
		return Boolean.getBoolean("master.timezone.fallback");
	}
}
