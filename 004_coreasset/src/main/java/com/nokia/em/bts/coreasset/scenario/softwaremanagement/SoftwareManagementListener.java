package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Receives the outcome of a software update: the mode the BTS ends the transfer with (1 or 2 when it took the
 * software).
 */
public interface SoftwareManagementListener extends ScenarioCallback {

	void onSoftwareResult(int result);

	@Override
	default void modeReached(int mode) {
		onSoftwareResult(mode);
	}
}
