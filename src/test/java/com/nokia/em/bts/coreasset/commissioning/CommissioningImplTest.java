/*
 * Tests the commissioning jobs for BTS info and file upload over the ScenarioJobTest harness.
 * Without a reply, both jobs report 28 to the shared listener. After readReplies, a pushed
 * ParamsResponse reaches onBtsInfoReceived and sets the BTS id of the connection, and a pushed
 * upload result completes the upload. upload creates a temporary file and returns the fileName
 * element that the outgoing request is matched on.
 */
package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.StandInReplies;
import com.nokia.em.bts.coreasset.scenario.ScenarioJobTest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

public class CommissioningImplTest extends ScenarioJobTest {

	private final CommissioningListener listener = callback(CommissioningListener.class);
	private Commissioning commissioning;

	@Before
	public void createCommissioning() {
		commissioning = CoreAssetFactory.createCommissioning(connection);
	}

	/**
	 * Lets the connection read the stand-in's replies and pushed upload results, which the program's parser does not
	 * know.
	 */
	private void readReplies() {
		acceptReplies();
		connection.addMessageFactory(new StandInReplies());
	}

	/**
	 * Uploads a new file and gets the text that the request to the BTS must hold.
	 */
	private String upload() throws IOException {
		// createTempFile gives a unique name, so the matched fileName text fits only this upload;
		// deleteOnExit removes the file when the JVM ends.
		File file = File.createTempFile("commissioning", ".xml");
		file.deleteOnExit();
		commissioning.uploadFile(file, callback(FileTransferService.class), false, listener);
		return "<fileName>" + file.getName() + "</fileName>";
	}

	@Test
	public void jobsWithoutReplyAreUnexpected() throws Exception {
		commissioning.fetchBtsInfo(listener);
		interruptAt("<BtsInfoRequest>");
		assertEquals("onBtsInfoStatus[28]", nextCall());
		interruptAt(upload());
		assertEquals("onUploadStatus[28]", nextCall());
	}

	@Test
	public void btsInfoGivesTheBtsIdAndTransferEndpoints() throws Exception {
		readReplies();
		commissioning.fetchBtsInfo(listener);
		int id = request("<BtsInfoRequest>");
		// The btsId of 12 is read back from the connection below, which proves that the response
		// set it.
		bts.push(id, "<com.nokia.em.bts.rp.master.message.ParamsResponse><btsId>12</btsId><transfer><host>10.0.0.2</host>"
				+ "</transfer></com.nokia.em.bts.rp.master.message.ParamsResponse>");
		String received = nextCall();
		assertTrue(received, received.startsWith("onBtsInfoReceived[[com.nokia.em.bts.rp.master.filetransfer."));
		assertEquals(12, connection.getBTSId());
	}

	@Test
	public void btsIsToldWhereToFetchTheFile() throws Exception {
		readReplies();
		int id = request(upload());
		bts.push(id, "<upload>36</upload>");
		assertEquals("onUploadCompleted[]", nextCall());
	}
}
