package com.nokia.em.bts.coreasset.ascu;

/**
 * Access to an antenna controller (ASCU): connection, antenna tilt and status. Results reach the
 * registered {@link AntennaListener}s.
 */
public interface AntennaApi {

	void addListener(AntennaListener listener);

	/**
	 * Connects to the controller at the given address in the background.
	 */
	void connect(String host, String port, String path);

	void disconnect();

	/**
	 * Tilts an antenna to the given angle.
	 */
	void setTilt(String antennaId, int angle);

	/**
	 * Asks for the status of an antenna.
	 */
	void requestStatus(String antennaId);
}
