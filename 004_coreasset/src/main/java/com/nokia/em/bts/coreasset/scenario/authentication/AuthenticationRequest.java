package com.nokia.em.bts.coreasset.scenario.authentication;

/**
 * Receives the outcome of signing in to the BTS.
 */
public interface AuthenticationRequest {

	void onSuccess();

	void onError(int code);
}
