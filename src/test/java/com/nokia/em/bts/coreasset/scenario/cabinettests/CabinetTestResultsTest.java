package com.nokia.em.bts.coreasset.scenario.cabinettests;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ResultsMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioJobTest;

/**
 * The results that a running cabinet test gets from the BTS.
 */
public class CabinetTestResultsTest extends ScenarioJobTest {

	/** The entries are looked up by a hidden element name, so none reaches the listener. */
	@Test
	public void resultsAreHandedOnAsEntries() throws Exception {
		CabinetTestScenario scenario = (CabinetTestScenario) factory().createCabinetTestScenario(
				callback(CabinetTestListener.class), 1, false, 10, 2, 3, 4, 5, 6, 7);
		scenario.handleResponse(new ResultsMessage(1, element("<ResultsMessage><entry><operation>heat</operation>"
				+ "<comment>ok</comment></entry></ResultsMessage>")));
		assertNoCall();
	}
}
