package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

/**
 * Receives the failure of a BTS information request.
 */
public interface BtsInfoRequest {

	void onError(int code);
}
