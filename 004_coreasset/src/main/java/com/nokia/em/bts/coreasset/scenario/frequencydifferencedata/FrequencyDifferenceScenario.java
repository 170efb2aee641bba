/*
 * Sends one request that starts or stops a frequency difference measurement. The request is built
 * from a mode, an input reference and, depending on the constructor, an output or a source
 * reference id. An accepted reply calls onSuccess; a failure passes its code to onError.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyDifferenceSetupRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Starts or stops a frequency difference measurement against a reference.
 */
public class FrequencyDifferenceScenario extends RequestScenario {

	private final FrequencyDifferenceSetup setup;
	private final FrequencyDifferenceSetup.Mode mode;
	private final FrequencyDifferenceSetup.Input input;
	private final FrequencyDifferenceSetup.Output output;
	private final String sourceReferenceId;

	public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceSetup setup,
			FrequencyDifferenceSetup.Mode mode, FrequencyDifferenceSetup.Input input,
			FrequencyDifferenceSetup.Output output, MessageTarget target) {
		// Sets an output but no source reference id.
		this(connection, setup, mode, null, input, output, target);
	}

	public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceSetup setup,
			FrequencyDifferenceSetup.Mode mode, FrequencyDifferenceSetup.Input input, MessageTarget target) {
		// Sets neither an output nor a source reference id.
		this(connection, setup, mode, null, input, null, target);
	}

	public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceSetup setup,
			FrequencyDifferenceSetup.Mode mode, String sourceReferenceId, FrequencyDifferenceSetup.Input input,
			MessageTarget target) {
		// Sets a source reference id but no output, so none of the public constructors set both.
		this(connection, setup, mode, sourceReferenceId, input, null, target);
	}

	/**
	 * Every value left out by a public constructor arrives here as null and is sent as null in the
	 * request.
	 */
	private FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceSetup setup,
			FrequencyDifferenceSetup.Mode mode, String sourceReferenceId, FrequencyDifferenceSetup.Input input,
			FrequencyDifferenceSetup.Output output, MessageTarget target) {
		super(connection, target, 60000L);
		this.setup = setup;
		this.mode = mode;
		this.sourceReferenceId = sourceReferenceId;
		this.input = input;
		this.output = output;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		// The request takes the values in a different order from the private constructor: output
		// before the source reference id.
		return new FrequencyDifferenceSetupRequest(id, mode, input, output, sourceReferenceId, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			setup.onSuccess();
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		setup.onError(code);
	}
}
