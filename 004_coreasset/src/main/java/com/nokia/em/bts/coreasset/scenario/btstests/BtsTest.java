package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the progress and result of a BTS reset.
 */
public interface BtsTest {

	void reportStatus(int status);

	void reportDone();

	void reportFailure(int code);

	void reportError(int code);
}
