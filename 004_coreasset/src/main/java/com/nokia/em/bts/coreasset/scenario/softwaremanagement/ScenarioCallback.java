package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Receives the mode that a software transfer reaches.
 */
public interface ScenarioCallback {

	void modeReached(int mode);
}
