package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.StandInReplies;
import com.nokia.em.bts.coreasset.scenario.ScenarioJobTest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

public class CommissioningImplTest extends ScenarioJobTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	private final CommissioningListener listener = StandInReplies.recorder(CommissioningListener.class, events);
	private Commissioning commissioning;

	@Before
	public void createCommissioning() {
		acceptReplies();
		connection.addMessageFactory(new StandInReplies());
		commissioning = CoreAssetFactory.createCommissioning(connection);
	}

	private String event() throws InterruptedException {
		return events.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void btsInfoGivesTheBtsIdAndTransferEndpoints() throws Exception {
		commissioning.fetchBtsInfo(listener);
		int id = request("<BtsInfoRequest>");
		bts.push(id, "<com.nokia.em.bts.rp.master.message.ParamsResponse><btsId>12</btsId><transfer><host>10.0.0.2</host>"
				+ "</transfer></com.nokia.em.bts.rp.master.message.ParamsResponse>");
		String received = event();
		assertTrue(received, received.startsWith("onBtsInfoReceived[[com.nokia.em.bts.rp.master.filetransfer."));
		assertEquals(12, connection.getBTSId());
	}

	@Test
	public void btsIsToldWhereToFetchTheFile() throws Exception {
		File file = File.createTempFile("commissioning", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), "<site/>".getBytes());
		commissioning.uploadFile(file, StandInReplies.recorder(FileTransferService.class, events), false, listener);
		int id = request("<fileName>" + file.getName() + "</fileName>");
		bts.push(id, "<upload>36</upload>");
		assertEquals("onUploadCompleted", event());
	}
}
