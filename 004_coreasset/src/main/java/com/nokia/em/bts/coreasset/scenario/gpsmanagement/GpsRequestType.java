package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Receives the result of a GPS request.
 */
public interface GpsRequestType {

	void onSuccess();

	void onError(int code);
}
