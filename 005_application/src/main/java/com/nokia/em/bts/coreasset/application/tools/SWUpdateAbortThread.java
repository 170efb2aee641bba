package com.nokia.em.bts.coreasset.application.tools;

import org.apache.log4j.Logger;

/**
 * Aborts a software update once its timeout has passed, unless it is cancelled first.
 */
public class SWUpdateAbortThread implements Runnable {

	private final SWUpdateSingle update;
	private int timeoutSeconds = 0;
	private boolean cancelled = false;

	public SWUpdateAbortThread(SWUpdateSingle update) {
		this.update = update;
	}

	/**
	 * Sets the time to wait before aborting, in seconds.
	 */
	public void setTimeout(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	/**
	 * Stops the wait: the update is not aborted.
	 */
	public synchronized void cancel() {
		cancelled = true;
		notifyAll();
	}

	@Override
	public void run() {
		synchronized (this) {
			long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
			for (long left = end - System.currentTimeMillis(); !cancelled && left > 0;
					left = end - System.currentTimeMillis()) {
				try {
					wait(left);
				} catch (InterruptedException e) {
					Logger.getLogger(getClass()).debug("abort wait interrupted", e);
					return;
				}
			}
			if (cancelled) {
				return;
			}
		}
		update.abort();
	}
}
