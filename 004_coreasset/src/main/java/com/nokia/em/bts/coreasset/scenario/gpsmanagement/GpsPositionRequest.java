package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Receives the GPS position of the BTS.
 */
public interface GpsPositionRequest {

	void onPosition(double latitude, double longitude);

	void onError(int code);
}
