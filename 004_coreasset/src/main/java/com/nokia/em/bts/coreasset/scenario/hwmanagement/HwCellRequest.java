package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the results of a cell activation and configuration.
 */
public interface HwCellRequest {

	void activated(int cellId);

	void activationFailed(int cellId, int code);

	void configured(int cellId);

	void configurationFailed(int cellId, int code);
}
