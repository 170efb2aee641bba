package com.nokia.em.bts.coreasset.scenario;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationOptions;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationRequest;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsPositionRequest;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCredentials;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Listener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * The jobs of one request, its acknowledgement and the result that may follow it: GPS position, tech log requests,
 * software query, licence file, battery backup, authentication, service account, file operation limits, BTS info and
 * the secondary 802.1X parameters.
 */
public class RequestScenariosTest extends ScenarioJobTest {

	@Test
	public void gpsPositionWithoutReplyEndsAtItsTimeout() throws Exception {
		// The connection stays open here, unlike in assertWithoutReply. The onError[87] must come
		// from the job itself within nextCall's ten-second poll.
		factory().createGpsPositionScenario(callback(GpsPositionRequest.class), 1).start();
		request("<GpsPositionQuery>");
		assertCall("onError[87]");
	}

	@Test
	public void stoppedRequestReportsNothing() throws Exception {
		Scenario scenario = factory().createGpsPositionScenario(callback(GpsPositionRequest.class), 5);
		scenario.start();
		request("<GpsPositionQuery>");
		// The job is stopped before the disconnect, so the cut must not reach the callback;
		// assertNoCall waits one second for any call.
		scenario.stop();
		connection.disconnect();
		assertNoCall();
	}

	/** The position follows the acknowledgement as latitude, then longitude; a refusal ends with its code. */
	@Test
	public void gpsPositionFollowsTheAcknowledgementAndARefusalEndsIt() throws Exception {
		acceptReplies();
		GpsPositionRequest position = callback(GpsPositionRequest.class);
		factory().createGpsPositionScenario(position, 5).start();
		int id = request("<GpsPositionQuery>");
		// Two empty DoubleValueMessage pushes supply the two coordinates. Both are read as 0.0, so
		// the expected call shows that both were consumed, but not which came first.
		bts.push(id, "<DoubleValueMessage/>");
		bts.push(id, "<DoubleValueMessage/>");
		assertCall("onPosition[0.0, 0.0]");
		// The same proxy is reused with a fresh job, so the next recorded call belongs to this
		// second run.
		factory().createGpsPositionScenario(position, 5).start();
		// An ErrorMessage with errorCode 5 ends the job with onError[5].
		bts.push(request("<GpsPositionQuery>"), "<ErrorMessage><errorCode>5</errorCode></ErrorMessage>");
		assertCall("onError[5]");
	}

	@Test
	public void techLogRequestWithoutReplyIsNoReply() throws Exception {
		// The opcode pattern is written as disabledOpcodes, and each error code becomes one item
		// in the order given.
		assertWithoutReply(factory().createTechLogRequestScenario(callback(TechLogRequest.class), "op.*",
				Arrays.asList(3, 4)), "<disabledOpcodes>op.*</disabledOpcodes><errorCodes><item>3</item><item>4</item>",
				"onError[87]");
	}

	@Test
	public void techLogRequestWithMapTakesItsTimeoutAsText() throws Exception {
		// The timeout is given as the string "1". As in the GPS test, no disconnect follows, so
		// the job must end by itself.
		factory().createTechLogRequestWithMap(callback(TechLogRequest.class), "1").start();
		request("<TechLogRequestMessage>");
		assertCall("onError[87]");
	}

	@Test
	public void techLogStatusWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createTechLogStatusScenario(callback(Listener.class)), "<TechLogStatusRequest>",
				"onError[87]");
	}

	@Test
	public void techLogStatusWithoutEntriesIsRejected() throws Exception {
		acceptReplies();
		factory().createTechLogStatusScenario(callback(Listener.class)).start();
		// An empty TechLogFilesMessage2 carries no entries, and the listener gets
		// onRejectedWithErrors with an empty list.
		bts.push(request("<TechLogStatusRequest>"), "<TechLogFilesMessage2/>");
		assertCall("onRejectedWithErrors[[]]");
	}

	@Test
	public void softwareQueryWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createSoftwareQueryScenario(callback(FileTransferService.class)),
				"<SoftwareQueryRequest>", "reportStatus[87]");
	}

	@Test
	public void licenceFileIsSentAndAMissingOneFails() throws Exception {
		File file = File.createTempFile("licence", ".xml");
		// The request carries the file's text XML-escaped inside its content element.
		Files.write(file.toPath(), "<licence/>".getBytes(StandardCharsets.UTF_8));
		LicenceListener listener = callback(LicenceListener.class);
		assertWithoutReply(factory().createLicenceFileScenario(listener, file.getPath()),
				"<content>&lt;licence/&gt;</content>", "failed[87]");
		file.delete();
		// A new job on the path of the deleted file is expected to fail with failed[10]; only the
		// callback is checked, not the BTS.
		factory().createLicenceFileScenario(listener, file.getPath()).start();
		assertCall("failed[10]");
	}

	@Test
	public void batteryBackupWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createBatteryBackupScenario(callback(BatteryBackupRequest.class)),
				"<BatteryBackupQuery>", "onError[87]");
	}

	@Test
	public void authenticationWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createAuthenticationScenario(callback(AuthenticationRequest.class), "user",
				"secret"), "<userName>user</userName><password>secret</password>", "onError[87]");
	}

	@Test
	public void serviceAccountWithoutReplyIsNoReply() throws Exception {
		// The password is given as a char array and appears in the request as plain text after the
		// user name.
		assertWithoutReply(factory().createServiceAccountScenario(callback(ServiceAccountRequest.class),
				new ServiceAccountCredentials("service", "pw".toCharArray())),
				"<userName>service</userName><password>pw</password>", "onError[87]");
	}

	@Test
	public void fileOperationLimitWithoutReplyIsNoReply() throws Exception {
		// The core id, transfer limit and master user time appear in that order as 1, 500 and 20.
		assertWithoutReply(factory().createFileOperationLimitScenario(callback(FileOperationTarget.class), 1, 500L,
				20L), "<coreId>1</coreId><transferLimit>500</transferLimit><masterUserTime>20</masterUserTime>",
				"onError[87]");
	}

	@Test
	public void btsInfoWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createBtsInfoScenario(callback(BtsInfoRequest.class),
				callback(BtsInfoCallback.class)), "<BtsInfoRequest>", "onError[87]");
	}

	/** The body is written with hidden tag names: the parameter names stand without tags. */
	@Test
	public void secondaryBackhaulParamsWithoutReplyAreNoReply() throws Exception {
		// An empty map in BackhaulParams still yields PRIMARY_IOMS_IP_ADDRESS as the first text
		// after the header.
		assertWithoutReply(factory().createAcConfigurationSecondaryScenario(callback(AcConfigurationRequest.class),
				new AcConfigurationOptions(new BackhaulParams(new HashMap<>()))), "</header>PRIMARY_IOMS_IP_ADDRESS",
				"onError[87]");
	}
}
