package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HW operation state query.
 */
public interface HwOperationRequest {

	void onSuccess();

	void onFailure(int code);
}
