package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a BTS task start.
 */
public interface HwControl {

	void onSuccess();

	void onError(int code);

	/**
	 * The start flags that the caller passes on to the BTS; their text is sent.
	 */
	class Flags {

		public static boolean order = false;
	}
}
