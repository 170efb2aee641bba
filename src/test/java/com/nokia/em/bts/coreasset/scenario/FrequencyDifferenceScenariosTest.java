package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCountScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceLoadScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSetup;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceUnloadScenario;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class FrequencyDifferenceScenariosTest extends ScenarioTestSupport {

	private final Recorder recorder = new Recorder(events);

	@Test
	public void setupSendsModeInputAndReference() throws Exception {
		new FrequencyDifferenceScenario(connection, recorder, FrequencyDifferenceSetup.Mode.START, "ref1",
				FrequencyDifferenceSetup.Input.EXTERNAL, MessageTarget.BTS).start();
		request("<mode>START</mode><input>EXTERNAL</input><source>ref1</source>");
		assertEquals("success", event());
	}

	@Test
	public void loadSendsTheDifferenceFile() throws Exception {
		new FrequencyDifferenceLoadScenario(connection, recorder, MessageTarget.BTS, 5, "diff").start();
		request("<load>true</load><content>diff</content>");
		assertEquals("success", event());
	}

	@Test
	public void unloadIsAcknowledged() throws Exception {
		new FrequencyDifferenceUnloadScenario(connection, recorder, MessageTarget.BTS).start();
		request("<load>false</load>");
		assertEquals("success", event());
	}

	@Test
	public void countIsDeliveredAfterTheAcknowledgement() throws Exception {
		new FrequencyDifferenceCountScenario(connection, recorder, 5, MessageTarget.BTS).start();
		int id = request("<FrequencyDifferenceCountRequest>");
		bts.push(id, "<IntegerValueMessage/>");
		assertEquals("count -1", event());
	}

	@Test
	public void countIsAskedAgainWhileRetriesAreLeft() throws Exception {
		new FrequencyDifferenceCountScenario(connection, recorder, 1, MessageTarget.BTS, 1, "config").start();
		int id = request("<configData>config</configData>");
		assertEquals(id, request("<configData>config</configData>"));
		assertEquals("error 87", event());
	}

	@Test
	public void dataIsSavedInALocalFile() throws Exception {
		new FrequencyDifferenceDataScenario(connection, recorder, MessageTarget.BTS, "fdtest").start();
		int id = request("<FrequencyDifferenceDataRequest>");
		bts.push(id, "<CompressedTextValue>aGVsbG8=</CompressedTextValue>");
		assertEquals("data 5", event());
	}
}
