package com.nokia.em.bts.coreasset.application.util;

import org.apache.log4j.Logger;

/**
 * The log of a tool run: what the user is told on the console, also kept in the program's log.
 */
public final class AppLog {

	private static final Logger logger = Logger.getLogger(AppLog.class);

	private AppLog() {
	}

	public static void info(String message) {
		System.out.println(message);
		logger.info(message);
	}

	public static void info(String message, Throwable cause) {
		System.out.println(message);
		logger.info(message, cause);
	}

	public static void warn(String message) {
		System.out.println(message);
		logger.warn(message);
	}

	public static void error(String message) {
		System.err.println(message);
		logger.error(message);
	}

	public static void error(String message, Throwable cause) {
		System.err.println(message + ": " + cause);
		logger.error(message, cause);
	}

	/**
	 * Keeps the message in the program's log only.
	 */
	public static void debug(String message) {
		logger.debug(message);
	}
}
