package com.nokia.em.bts.coreasset.application.util;

/**
 * Makes names fit for file names.
 */
public final class FileNameUtil {

	private FileNameUtil() {
	}

	/**
	 * Replaces every character that is not a letter, digit, dot, dash or underscore with an underscore.
	 */
	public static String toFileName(String name) {
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
