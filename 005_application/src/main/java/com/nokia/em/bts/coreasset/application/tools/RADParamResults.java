package com.nokia.em.bts.coreasset.application.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of changing RAD parameters on one site: whether each parameter was set.
 */
public class RADParamResults extends OperationResult {

	private final Map<String, Boolean> paramResults = new LinkedHashMap<>();

	public void addParamResult(String name, boolean set) {
		paramResults.put(name, set);
	}

	/**
	 * Lists each parameter with whether it was set.
	 */
	@Override
	public String getMessage() {
		return paramResults.toString();
	}
}
