package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeConfigMessage;

/**
 * Receives the remote antenna configuration of the BTS.
 */
public interface RaeConfig {

	void onConfig(AntennaRaeConfigMessage config);

	void onError(int code);
}
