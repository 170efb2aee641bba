/*
 * Declares the callbacks that report each step of an update. All but onFileMissing name the unit,
 * and errors and warnings also carry a reason.
 */
package com.nokia.em.bts.coreasset.application.tools;

/**
 * Follows the steps of a software update on a unit.
 */
public interface SWUpdateListener {

	void onConnected(String unitName);

	void onFileMissing();

	void onAborted(String unitName);

	void onError(String unitName, String reason);

	void onWarning(String unitName, String reason);

	void onTransferComplete(String unitName);

	void onUpdateStarted(String unitName);

	/**
	 * The flag tells whether the update on that unit succeeded.
	 */
	void onUpdateResult(String unitName, boolean successful);

	void onRollback(String unitName);

	void onUpdateVerified(String unitName);
}
