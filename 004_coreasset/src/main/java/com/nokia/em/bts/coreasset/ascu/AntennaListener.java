package com.nokia.em.bts.coreasset.ascu;

/**
 * Receives the events of an antenna controller client: connection, tilt, commands and updates.
 */
public interface AntennaListener {

	void onConnected();

	void onConnectFault(int code, String text);

	void onDone(String target);

	void onStatus(String target, String status, String text);

	void onUpdateFault(int code, String text);

	void setCommandDone();

	void setCommandError(int code, String text);

	void setTiltReady(String antennaId);

	void setTiltFailed(String antennaId, String status, String text);

	void setTiltError(int code, String text);
}
