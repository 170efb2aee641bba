package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

/**
 * Receives the start, reports and stop of a VSWR monitoring.
 */
public interface VswrCallback {

	void started();

	void startFailed(int code);

	void reportReceived(String data);

	void stopped();

	void stopFailed(int code);

	void connectionLost();
}
