package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.List;

/**
 * Receives the test runs of the BTS.
 */
public interface BtsTestQuery {

	void onTests(List<BtsTestRun> tests);

	void onError(int code);
}
