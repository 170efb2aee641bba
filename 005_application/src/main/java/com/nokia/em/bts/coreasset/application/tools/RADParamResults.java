package com.nokia.em.bts.coreasset.application.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of changing RAD parameters on one site: whether each parameter was set; a success while no error code
 * is set.
 */
public class RADParamResults extends OperationResult {

	private final Map<String, Boolean> paramResults = new LinkedHashMap<>();

	public void addParamResult(String name, boolean set) {
		paramResults.put(name, set);
	}

	/**
	 * Sets the error code of a parameter that was not set, which makes the result a failure.
	 */
	@Override
	public void setErrorCode(int errorCode) {
		super.setErrorCode(errorCode);
		setSuccess(false);
	}

	/**
	 * Lists each parameter with whether it was set.
	 */
	@Override
	public String getMessage() {
		return paramResults.toString();
	}
}
