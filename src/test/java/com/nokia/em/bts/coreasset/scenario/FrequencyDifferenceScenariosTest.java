/*
 * Tests the frequency difference jobs from the ScenarioJobTest factory. The setup, load, unload
 * and data jobs, left without a reply, each report onError[87]. The count job is checked to send
 * its request again under the same id before it gives up. The data job is checked to save a pushed
 * compressed value into a local file, whose path comes back in onData.
 */
package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSetup;

/**
 * The frequency difference setup, load, unload, count and data jobs.
 */
public class FrequencyDifferenceScenariosTest extends ScenarioJobTest {

	@Test
	public void setupWithoutReplyIsNoReply() throws Exception {
		// The enum names START and EXTERNAL appear in the request as written, followed by the
		// source text.
		assertWithoutReply(factory().createFrequencyDifferenceScenario(callback(FrequencyDifferenceSetup.class),
				FrequencyDifferenceSetup.Mode.START, "ref1", FrequencyDifferenceSetup.Input.EXTERNAL),
				"<mode>START</mode><input>EXTERNAL</input><source>ref1</source>", "onError[87]");
	}

	@Test
	public void loadWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createFrequencyDifferenceLoadScenario(callback(FrequencyDifferenceRequest.class),
				5, "diff"), "<load>true</load><content>diff</content>", "onError[87]");
	}

	@Test
	public void unloadWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(
				factory().createFrequencyDifferenceUnloadScenario(callback(FrequencyDifferenceRequest.class)),
				"<load>false</load>", "onError[87]");
	}

	/** A request without reply in time is sent again, in the same scenario, while retries are left. */
	@Test
	public void countIsAskedAgainWhileRetriesAreLeft() throws Exception {
		factory().createFrequencyDifferenceCountScenario(callback(FrequencyDifferenceRequest.class), 1, 1, "config")
				.start();
		// The retry must come with the same id, so it stays in one scenario, and the error is told
		// only after the retry.
		int id = request("<configData>config</configData>");
		assertEquals(id, request("<configData>config</configData>"));
		assertCall("onError[87]");
	}

	@Test
	public void dataWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createFrequencyDifferenceDataScenario(callback(FrequencyDifferenceInfo.class)),
				"<FrequencyDifferenceDataRequest>", "onError[87]");
	}

	@Test
	public void dataIsSavedInALocalFile() throws Exception {
		acceptReplies();
		factory().createFrequencyDifferenceDataScenario(callback(FrequencyDifferenceInfo.class), "fdtest").start();
		int id = request("<FrequencyDifferenceDataRequest>");
		bts.push(id, "<CompressedTextValue>aGVsbG8=</CompressedTextValue>");
		String call = nextCall();
		assertTrue(call, call.startsWith("onData["));
		// The path is the text between "onData[" and the closing bracket, cut from both ends of
		// the call string.
		File file = new File(call.substring("onData[".length(), call.length() - 1));
		// The file holds 5 bytes while the pushed text has 8 characters, so the value is not
		// written as it was sent.
		assertEquals(5, file.length());
		file.delete();
	}
}
