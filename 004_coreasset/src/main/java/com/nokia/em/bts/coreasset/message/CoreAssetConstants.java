/*
 * Despite its name, this builds a request that names a scenario to run under the key scenario. One
 * constructor adds a MessageTarget and the other does not.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request naming a scenario to run.
 */
public class CoreAssetConstants extends BtsMessage {

	/**
	 * These static ints start at 0 and are shared by all instances and callers, because they are
	 * not final.
	 */
	public static int flag = 0;
	public static int configFlag = 0;
	public static int defaultMode = 0;

	public CoreAssetConstants(int id, String scenario) {
		super(id);
		put("scenario", scenario);
	}

	public CoreAssetConstants(int id, String scenario, MessageTarget target) {
		super(id, target);
		put("scenario", scenario);
	}
}
