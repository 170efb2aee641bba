package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Receives the result of an upload to the BTS.
 */
public interface ResultListener {

	void onSuccess(String sourcePath, int detailCode, String detailText);

	void onError(int code, int detailCode, String detailText);
}
