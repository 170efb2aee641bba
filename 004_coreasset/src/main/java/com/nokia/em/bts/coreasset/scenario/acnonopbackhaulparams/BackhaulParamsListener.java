package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Receives the backhaul parameters read from or written to the BTS, or an error code.
 */
public interface BackhaulParamsListener {

	void report(BackhaulParams params);

	void report(int code);
}
