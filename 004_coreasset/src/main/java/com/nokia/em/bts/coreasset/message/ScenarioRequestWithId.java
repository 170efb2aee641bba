package com.nokia.em.bts.coreasset.message;

/**
 * Request naming a scenario to run, with the id of the scenario on the BTS.
 */
public class ScenarioRequestWithId extends CoreAssetConstants {

	public ScenarioRequestWithId(int id, String scenario, int scenarioId) {
		super(id, scenario);
		put("scenarioId", scenarioId);
	}

	public ScenarioRequestWithId(int id, String scenario, MessageTarget target, int scenarioId) {
		super(id, scenario, target);
		put("scenarioId", scenarioId);
	}
}
