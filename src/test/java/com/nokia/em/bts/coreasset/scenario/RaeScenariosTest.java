package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.AntennaRaeConfigMessage;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCommandScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelectScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelection;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetScenario;

public class RaeScenariosTest extends ScenarioTestSupport {

	private final RaeConfig config = new RaeConfig() {
		@Override
		public void onConfig(AntennaRaeConfigMessage message) {
			events.add("config " + message.getRaeParameters().size());
		}

		@Override
		public void onError(int code) {
			events.add("error " + code);
		}
	};

	private final RaeQueryRequest query = new RaeQueryRequest() {
		@Override
		public void onResult(int antennaType, String antennaName) {
			events.add("result " + antennaType + " " + antennaName);
		}

		@Override
		public void onError(int code) {
			events.add("error " + code);
		}
	};

	private RaeParameter parameter() {
		RaeParameter parameter = new RaeParameter();
		parameter.setId(4);
		parameter.setValue(12);
		return parameter;
	}

	private final Callback done = new Callback();

	/** The three parameter requests report to callbacks of the same two methods. */
	private class Callback implements com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCommandRequest,
			com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelectRequest,
			com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetRequest {
		@Override
		public void onSuccess() {
			events.add("success");
		}

		@Override
		public void onError(int code) {
			events.add("error " + code);
		}
	}

	@Test
	public void configIsAcknowledgedThenDelivered() throws Exception {
		new RaeConfigScenario(connection, config, 5).start();
		int id = request("<AntennaRaeConfigRequest>");
		bts.push(id, "<AntennaRaeConfigMessage/>");
		assertEquals("config 0", event());
	}

	@Test
	public void configWithoutReplyReportsNoReply() throws Exception {
		bts.stop();
		new RaeConfigScenario(connection, config, 1).start();
		assertEquals("error 87", event());
	}

	@Test
	public void queryDeliversTypeAndName() throws Exception {
		new RaeQueryScenario(connection, query, 5).start();
		int id = request("<AntennaManagementRequest>");
		bts.push(id, "<AntennaManagementMessage/>");
		assertEquals("result -1 null", event());
	}

	@Test
	public void commandSendsTheParameter() throws Exception {
		new RaeCommandScenario(connection, done, 5, parameter()).start();
		request("<AntennaRaeRequest><parameter>4</parameter><value>12</value></AntennaRaeRequest>");
		assertEquals("success", event());
	}

	@Test
	public void selectSendsTheAntenna() throws Exception {
		new RaeSelectScenario(connection, done, 5, parameter(), new RaeSelection("A1")).start();
		request("<value>12</value><antenna>A1</antenna>");
		assertEquals("success", event());
	}

	@Test
	public void setSendsTheRange() throws Exception {
		new RaeSetScenario(connection, done, 5, parameter(), new RaeRange(1), new RaeRange(20)).start();
		request("<min>1</min><max>20</max>");
		assertEquals("success", event());
	}
}
