package com.nokia.em.bts.coreasset.application.tools;

/**
 * The outcome of a check on one site, reported under the name of the site it was run for.
 */
public class FeedbackResult extends OperationResult {

	private final String checkName;

	public FeedbackResult(String checkName) {
		this.checkName = checkName;
	}

	public String getCheckName() {
		return checkName;
	}
}
