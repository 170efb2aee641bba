package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;

/**
 * The secondary backhaul parameters to write to the BTS.
 */
public class AcConfigurationOptions {

	private final BackhaulParams params;

	public AcConfigurationOptions(BackhaulParams params) {
		this.params = params;
	}

	public BackhaulParams getParams() {
		return params;
	}
}
