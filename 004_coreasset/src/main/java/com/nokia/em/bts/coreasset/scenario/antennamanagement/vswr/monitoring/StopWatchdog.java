package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Watches the stop of a VSWR monitoring: tells its listener when the BTS has not confirmed the stop in time.
 */
class StopWatchdog {

	static boolean flag = false;

	private static final int DEFAULT_TIMEOUT_SECONDS = 60;

	private final Timer timer;

	StopWatchdog(ActionListener listener) {
		timer = new Timer(DEFAULT_TIMEOUT_SECONDS * 1000, listener);
		timer.setRepeats(false);
	}

	void start() {
		timer.restart();
	}

	void stop() {
		timer.stop();
	}

	boolean isRunning() {
		return timer.isRunning();
	}

	void setTimeout(int seconds) {
		timer.setInitialDelay(seconds * 1000);
	}
}
