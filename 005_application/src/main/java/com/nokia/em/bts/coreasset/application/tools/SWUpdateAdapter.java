/*
 * Gives every callback of the update listener an empty body, so a subclass overrides only the
 * steps it needs and inherits do-nothing methods for the rest.
 */
package com.nokia.em.bts.coreasset.application.tools;

/**
 * A software update listener that ignores every step: the listener while nobody follows the update.
 */
public class SWUpdateAdapter implements SWUpdateListener {

	@Override
	public void onConnected(String unitName) {
	}

	@Override
	public void onFileMissing() {
	}

	@Override
	public void onAborted(String unitName) {
	}

	@Override
	public void onError(String unitName, String reason) {
	}

	@Override
	public void onWarning(String unitName, String reason) {
	}

	@Override
	public void onTransferComplete(String unitName) {
	}

	@Override
	public void onUpdateStarted(String unitName) {
	}

	/**
	 * The outcome flag is dropped here; a subclass that reports results must override this.
	 */
	@Override
	public void onUpdateResult(String unitName, boolean successful) {
	}

	@Override
	public void onRollback(String unitName) {
	}

	@Override
	public void onUpdateVerified(String unitName) {
	}
}
