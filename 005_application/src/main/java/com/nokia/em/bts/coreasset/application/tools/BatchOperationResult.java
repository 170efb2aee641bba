package com.nokia.em.bts.coreasset.application.tools;

/**
 * The outcome of a whole tool run over its sites: the tool's result message and the run's error code.
 */
public class BatchOperationResult extends OperationResult {

	public BatchOperationResult(String message, int errorCode) {
		setMessage(message);
		setErrorCode(errorCode);
		setSuccess(errorCode == 0);
	}
}
