package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the outcome of a request as one status: 36 when the BTS answered with its files, else the error code.
 */
public abstract class ScenarioListener implements TechLogRequest {

	public abstract void onResponse(int status);

	@Override
	public void onFiles(List<TechLogFile> files) {
		onResponse(36);
	}

	@Override
	public void onError(int code) {
		onResponse(code);
	}
}
