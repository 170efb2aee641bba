package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * The callback of a software transfer whose caller gives none: the mode reached is dropped.
 */
class DefaultScenarioCallback implements ScenarioCallback {

	@Override
	public void modeReached(int mode) {
	}
}
