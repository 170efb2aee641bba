/*
 * Builds a targeted request that sets the mode and input of a frequency difference measurement,
 * with optional output and reference.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSetup;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start or stop a frequency difference measurement against a reference.
 */
public class FrequencyDifferenceSetupRequest extends BtsMessage {

	public FrequencyDifferenceSetupRequest(int id, FrequencyDifferenceSetup.Mode mode,
			FrequencyDifferenceSetup.Input input,
			FrequencyDifferenceSetup.Output output, String sourceReferenceId, MessageTarget target) {
		super(id, target);
		put("mode", mode);
		put("input", input);
		// Output is optional: when it is null the "output" key is never put.
		if (output != null) {
			put("output", output);
		}
		// The reference id goes under the key "source"; a null id leaves it out.
		if (sourceReferenceId != null) {
			put("source", sourceReferenceId);
		}
	}
}
