package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

/**
 * Receives the BTS information: its description, whether it is enabled, and its file transfer endpoint.
 */
public interface BtsInfoCallback {

	void onBtsInfo(BtsInfoData data);
}
