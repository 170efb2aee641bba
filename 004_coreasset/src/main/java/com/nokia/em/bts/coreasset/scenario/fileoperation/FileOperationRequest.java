package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Receives the result of a file operation on the BTS.
 */
public interface FileOperationRequest {

	void operationCompleted();

	void reportStatus(int code);
}
