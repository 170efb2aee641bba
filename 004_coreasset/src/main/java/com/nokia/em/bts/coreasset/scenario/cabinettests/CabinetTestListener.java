package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * Receives the test entries, results and end of a cabinet test.
 */
public interface CabinetTestListener {

	void reportEntries(long dataSize, List<CabinetTestItem> entries);

	void reportResult(CabinetTestItem item);

	void reportStatus(int status);

	void reportFinished(int status);

	void reportError(int code);
}
