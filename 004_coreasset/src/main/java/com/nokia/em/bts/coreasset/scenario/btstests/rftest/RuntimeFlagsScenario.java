/*
 * Sends one request that sets the runtime flag of one or more RF test scenarios, given as XML, and
 * forwards the outcome to a RuntimeFlags receiver: onSuccess for an accepted reply, onError with
 * the code on failure.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

import com.nokia.em.bts.coreasset.message.RuntimeFlagsRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sets the runtime flag of RF test scenarios, which go to the BTS as written by {@link ScenarioXmlWriter}.
 */
public class RuntimeFlagsScenario extends RequestScenario {

	private final RuntimeFlags parameter;
	private final RuntimeFlags.Flags runFlag;
	private final String scenarios;

	public RuntimeFlagsScenario(BtsConnection connection, RuntimeFlags parameter, RuntimeFlags.Flags runFlag,
			List<ScenarioRecord> scenarioRecord) {
		// A list of records becomes one XML text here, before the object exists, so the request
		// only ever holds the finished string.
		this(connection, parameter, runFlag, ScenarioXmlWriter.scenariosToXml(scenarioRecord));
	}

	public RuntimeFlagsScenario(BtsConnection connection, RuntimeFlags parameter, RuntimeFlags.Flags runFlag,
			ScenarioRecord scenarioRecord) {
		this(connection, parameter, runFlag, ScenarioXmlWriter.scenarioToXml(scenarioRecord));
	}

	private RuntimeFlagsScenario(BtsConnection connection, RuntimeFlags parameter, RuntimeFlags.Flags runFlag,
			String scenarios) {
		// No message target; 60000 is the reply wait in milliseconds, since the scenarios that
		// take seconds pass them times 1000.
		super(connection, null, 60000L);
		this.parameter = parameter;
		this.runFlag = runFlag;
		this.scenarios = scenarios;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new RuntimeFlagsRequest(id, runFlag, scenarios);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			parameter.onSuccess();
		}
		// Returns false whether or not the reply was accepted; onSuccess is called only for an
		// accepted one.
		return false;
	}

	@Override
	protected void failed(int code) {
		parameter.onError(code);
	}
}
