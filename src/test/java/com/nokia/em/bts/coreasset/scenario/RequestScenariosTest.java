package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationOptions;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationSecondaryScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaEnableScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIntScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationLimitScenario;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsPositionScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFileScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCredentials;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareQueryScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Listener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestWithMap;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogStatusScenario;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * The scenarios of one request and its acknowledgement, and those whose result follows the acknowledgement.
 */
public class RequestScenariosTest extends ScenarioTestSupport {

	private final Recorder recorder = new Recorder(events);

	@Test
	public void gpsPositionIsLatitudeThenLongitude() throws Exception {
		new GpsPositionScenario(connection, recorder, 5).start();
		int id = request("<GpsPositionQuery>");
		bts.push(id, "<DoubleValueMessage/>");
		bts.push(id, "<DoubleValueMessage/>");
		assertEquals("position 0.0 0.0", event());
	}

	@Test
	public void stoppedScenarioReportsNothing() throws Exception {
		GpsPositionScenario scenario = new GpsPositionScenario(connection, recorder, 5);
		scenario.start();
		request("<GpsPositionQuery>");
		scenario.stop();
		assertNull(events.poll(6, java.util.concurrent.TimeUnit.SECONDS));
	}

	@Test
	public void techLogRequestSendsFilterAndCodes() throws Exception {
		new TechLogRequestScenario(connection, recorder, MessageTarget.BTS, "op.*", Arrays.asList(3, 4)).start();
		int id = request("<disabledOpcodes>op.*</disabledOpcodes><errorCodes><item>3</item><item>4</item>");
		bts.push(id, "<TechLogFilesMessage/>");
		assertEquals("files 0", event());
	}

	@Test
	public void techLogRequestWithMapSendsScenarioAndIds() throws Exception {
		new TechLogRequestWithMap(connection, recorder, "s1", 5,
				new HashMap<Long, Long>(Collections.singletonMap(1L, 2L)),
				MessageTarget.BTS).start();
		int id = request("<scenario>s1</scenario><ids><item>1=2</item></ids>");
		bts.push(id, "<TechLogFilesMessage/>");
		assertEquals("files 0", event());
	}

	@Test
	public void techLogRequestWithMapTakesItsTimeoutAsText() throws Exception {
		bts.stop();
		new TechLogRequestWithMap(connection, recorder, "1", MessageTarget.BTS).start();
		assertEquals("error 87", event());
	}

	@Test
	public void techLogRequestWithFilesIsAcknowledged() throws Exception {
		new TechLogRequestWithMap(connection, recorder, 5, Arrays.asList(new TechLogFile(1L, 2L, "a")),
				MessageTarget.BTS).start();
		int id = request("<files><item>");
		bts.push(id, "<TechLogFilesMessage/>");
		assertEquals("files 0", event());
	}

	@Test
	public void techLogStatusWithoutEntriesIsRejected() throws Exception {
		new TechLogStatusScenario(connection, new Listener() {
			@Override
			public void onFiles(java.util.List<LogEntry> entries) {
				events.add("files");
			}

			@Override
			public void onFilesWithErrors(java.util.List<LogEntry> entries) {
				events.add("files with errors");
			}

			@Override
			public void onRejectedWithErrors(java.util.List<LogEntry> entries) {
				events.add("rejected " + entries.size());
			}

			@Override
			public void onSkipped(int code) {
				events.add("skipped " + code);
			}

			@Override
			public void onError(int code) {
				events.add("error " + code);
			}
		}, MessageTarget.BTS).start();
		int id = request("<TechLogStatusRequest>");
		bts.push(id, "<TechLogFilesMessage2/>");
		assertEquals("rejected 0", event());
	}

	@Test
	public void antennaEnableAndIntParameterAreAccepted() throws Exception {
		new AntennaEnableScenario(connection, new AntennaTarget() {
			@Override
			public void configurationAccepted(int antennaIndex) {
				events.add("accepted " + antennaIndex);
			}

			@Override
			public void configurationFailed(int code, int antennaIndex) {
				events.add("failed " + code);
			}

			@Override
			public void synchronizationStatus(int code, int antennaIndex) {
			}

			@Override
			public void synchronizationResult(int status, String detail, int antennaIndex) {
			}
		}, 2, true, MessageTarget.BTS).start();
		request("<antenna>2</antenna><enabled>true</enabled>");
		assertEquals("accepted 2", event());
		new AntennaIntScenario(connection, new AntennaScenarioCallback() {
			@Override
			public void paramDone() {
				events.add("done");
			}

			@Override
			public void paramResult(int code) {
				events.add("result " + code);
			}

			@Override
			public void calibrationDone() {
			}

			@Override
			public void calibrationResult(int code) {
			}

			@Override
			public void paramStatus(int code) {
			}
		}, 3, 40, MessageTarget.BTS).start();
		request("<AntennaIntRequest><antenna>3</antenna><value>40</value>");
		assertEquals("done", event());
	}

	@Test
	public void softwareQueryReportsTheState() throws Exception {
		new SoftwareQueryScenario(connection, recorder, MessageTarget.BTS).start();
		int id = request("<SoftwareQueryRequest>");
		bts.push(id, "<com.nokia.em.bts.rp.master.message.StatusMessage2/>");
		assertEquals("status -1", event());
	}

	@Test
	public void licenceFileIsSentAndMissingFileFails() throws Exception {
		File file = File.createTempFile("licence", ".xml");
		Files.write(file.toPath(), "<licence/>".getBytes(StandardCharsets.UTF_8));
		LicenceListener listener = new LicenceListener() {
			@Override
			public void onSuccess(String path) {
				events.add("installed");
			}

			@Override
			public void failed(int code) {
				events.add("failed " + code);
			}

			@Override
			public void licencesReceived(Licence[] licences) {
			}

			@Override
			public void onStatusChanged(String path, int status) {
			}

			@Override
			public void onRejected(String path) {
				events.add("rejected");
			}

			@Override
			public void onCompleted(String path) {
			}
		};
		new LicenceFileScenario(connection, listener, file.getPath(), MessageTarget.BTS).start();
		request("<content>&lt;licence/&gt;</content>");
		assertEquals("installed", event());
		file.delete();
		new LicenceFileScenario(connection, listener, file.getPath(), MessageTarget.BTS).start();
		assertEquals("failed 10", event());
	}

	@Test
	public void batteryBackupTimeFollowsTheAcknowledgement() throws Exception {
		new BatteryBackupScenario(connection, recorder).start();
		int id = request("<BatteryBackupQuery>");
		bts.push(id, "<NumericValueMessage/>");
		assertEquals("backup -1", event());
	}

	@Test
	public void authenticationSendsTheCredentials() throws Exception {
		new AuthenticationScenario(connection, recorder, "user", "secret").start();
		request("<userName>user</userName><password>secret</password>");
		assertEquals("success", event());
	}

	@Test
	public void serviceAccountSendsTheCredentials() throws Exception {
		new ServiceAccountScenario(connection, recorder,
				new ServiceAccountCredentials("service", "pw".toCharArray())).start();
		request("<userName>service</userName><password>pw</password>");
		assertEquals("success", event());
	}

	@Test
	public void fileOperationLimitSendsTheLimits() throws Exception {
		new FileOperationLimitScenario(connection, recorder, 1, 500L, 20L).start();
		request("<coreId>1</coreId><transferLimit>500</transferLimit><masterUserTime>20</masterUserTime>");
		assertEquals("success", event());
	}

	@Test
	public void btsInfoGoesToTheCallback() throws Exception {
		new BtsInfoScenario(connection, recorder, data -> events.add("info " + data.isEnabled())).start();
		int id = request("<BtsInfoRequest>");
		bts.push(id, "<com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoData/>");
		assertEquals("info false", event());
	}

	/** The body is written with hidden tag names: the parameter names stand without tags. */
	@Test
	public void secondaryBackhaulParamsAreWritten() throws Exception {
		new AcConfigurationSecondaryScenario(connection, recorder,
				new AcConfigurationOptions(new BackhaulParams(new HashMap<>()))).start();
		request("</header>PRIMARY_IOMS_IP_ADDRESS");
		assertEquals("params", event());
	}
}
