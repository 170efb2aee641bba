package com.nokia.em.bts.coreasset.configuration;

/**
 * Told how a configuration operation on the BTS goes: accepted or rejected, then completed or failed.
 */
public interface ConfigListener {

	void accepted();

	void rejected(int errorCode);

	void failed(int code);

	void completed();
}
