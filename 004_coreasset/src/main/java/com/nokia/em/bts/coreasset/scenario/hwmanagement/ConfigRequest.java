package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the progress and result of a HW configuration message.
 */
public interface ConfigRequest {

	void onRequestSent();

	void onSuccess();

	void onFailure(int code);
}
