package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Receives the outcome of setting the file transfer limit of a core.
 */
public interface FileOperationTarget {

	void onSuccess();

	void onError(int code);
}
