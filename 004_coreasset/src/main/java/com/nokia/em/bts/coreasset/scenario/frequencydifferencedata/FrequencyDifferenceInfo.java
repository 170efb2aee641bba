package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.io.File;

/**
 * Receives the frequency difference log of the BTS, saved in a local file.
 */
public interface FrequencyDifferenceInfo {

	void onData(File file);

	void onError(int code);
}
