package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;

/**
 * Receives the 802.1X configuration parameters read from the BTS.
 */
public interface AcConfigurationRequest {

	void onParamsReceived(BackhaulParams params);

	void onError(int code);
}
