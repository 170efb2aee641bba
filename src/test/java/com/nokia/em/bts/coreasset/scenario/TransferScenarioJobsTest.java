package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsListener;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationRequest;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ResultListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSource;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsRequestType;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FallbackHandler;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Listener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.MessageSender;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioHelper;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogUnit;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * The software, licence, tech log, file, performance, frequency difference, commissioning, set RND, GPS, 802.1X and
 * backhaul jobs.
 */
public class TransferScenarioJobsTest extends ScenarioJobTest {

	@Test
	public void softwareActivationWithoutReplyFails87() throws Exception {
		assertWithoutReply(factory().createSoftwareManagementScenario(callback(SoftwareManagementCallback.class)),
				"<SoftwareManagementRequest>", "scenarioFailed[87]");
	}

	@Test
	public void softwareFileStatusWithoutReplyFails37() throws Exception {
		assertWithoutReply(factory().createSoftwareManagementScenario2(callback(FileTransferService.class)),
				"<CreateScenarioMessage>", "reportStatus[37]");
	}

	@Test
	public void softwareUpdateWithoutReplyFails110() throws Exception {
		// An empty temporary file is enough for the transfer request; deleteOnExit removes it when
		// the JVM exits.
		File software = File.createTempFile("software", ".bin");
		software.deleteOnExit();
		assertWithoutReply(factory().createSoftwareTransferScenario(callback(FileTransferService.class), software,
				true), "<FileTransferRequestMessage>", "transferError[110]");
	}

	/** A software update stopped before its transfer is set up is told as aborted. */
	@Test
	public void softwareUpdateStoppedAtOnceIsAborted() throws Exception {
		File software = File.createTempFile("software", ".bin");
		software.deleteOnExit();
		// The job is stopped right after start and no request is taken from the BTS; the only
		// check is that transferAborted[] is recorded.
		Scenario update = factory().createSoftwareTransferScenario(callback(FileTransferService.class), software, true);
		update.start();
		update.stop();
		assertCall("transferAborted[]");
	}

	@Test
	public void licenceListWithoutReplyFails5() throws Exception {
		assertWithoutReply(factory().createLicenceScenario(callback(LicenceListener.class)), "<LicenceRequest>",
				"failed[5]");
	}

	@Test
	public void licenceDownloadWithoutReplyFails5() throws Exception {
		File licence = File.createTempFile("licence", ".xml");
		licence.deleteOnExit();
		// assertWithoutReply is not used here because the expected call begins with this temporary
		// file's own path, followed by the code 5.
		factory().createLicenceDownloadScenario(callback(LicenceListener.class), licence.getPath()).start();
		noReplyTo("<FileTransferMessage>");
		assertCall("onStatusChanged[" + licence.getPath() + ", 5]");
	}

	@Test
	public void techLogLevelsWithoutReplyAreUnexpected() throws Exception {
		// One entry named log at level 1 is written as one item holding the name, then the level.
		List<LogEntry> entries = Collections.singletonList(new LogEntry("log", 1));
		assertWithoutReply(factory().createTechLogScenario(callback(Listener.class), entries),
				"<ScenarioRequest3><entries><item><name>log</name><level>1</level></item></entries>", "onError[28]");
	}

	@Test
	public void techLogStatusWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createTechLogScenario3(callback(TechLogUnit.class)), "<StartScenarioMessage>",
				"resultReceived[28]");
	}

	@Test
	public void techLogFileTaskWithoutReplyTellsNothing() throws Exception {
		// The task's MessageSender and ScenarioHelper are recording proxies, and the cut must
		// leave both silent for assertNoCall's one second.
		factory().createTechLogFileTask(source()).start();
		noReplyTo("<StartScenarioMessage>");
		assertNoCall();
	}

	@Test
	public void techLogCollectorWithoutReplyTellsNothing() throws Exception {
		factory().createTechLogFileCollector(source()).start();
		noReplyTo("<StartScenarioMessage>");
		assertNoCall();
	}

	/** A tech log job that the BTS fails after its files have started ends its worker thread. */
	@Test
	public void techLogFileTaskFailedAfterItsStartEndsItsWorker() throws Exception {
		// started and failed are the calls expected after the pushed start report and the pushed
		// failure with code 5.
		assertFailureEndsTheWorker(factory().createTechLogFileTask(source()), "open[]", "reportError[5]");
	}

	@Test
	public void techLogCollectorFailedAfterItsStartEndsItsWorker() throws Exception {
		assertFailureEndsTheWorker(factory().createTechLogFileCollector(source()), "onStart[]", "onFailure[5]");
	}

	@Test
	public void techLogBatchWithoutReplyFails87() throws Exception {
		assertWithoutReply(factory().createTechLogFilesScenario(callback(ScenarioHelper.class),
				callback(FileTransferService.class), "logs", System.getProperty("java.io.tmpdir"), true),
				"<StartScenarioMessage>", "reportStatus[87]");
	}

	@Test
	public void fileDownloadWithoutConnectionFails87() throws Exception {
		assertWithoutReply(factory().createFileTransferScenario(callback(FileTransferRequest.class), 3),
				"<FileTransferMessage>", "onStatus[87]");
	}

	@Test
	public void fileUploadStopsOnTheHiddenTemporaryDirectoryKey() throws Exception {
		// No request is taken from the BTS; right after start the proxy must record onError with
		// 30, -1 and an empty last argument.
		factory().createFileTransferScenario2(callback(ResultListener.class), 3, "file").start();
		assertCall("onError[30, -1, ]");
	}

	@Test
	public void fileOperationWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createFileOperationScenario(callback(FileOperationRequest.class),
				Arrays.asList("a", "b")), "<FileOperationMessage>", "reportStatus[28]");
	}

	@Test
	public void performanceRecordTakesNoNotificationTheParserDoesNotKnow() throws Exception {
		// No test parser is added, and the notification is pushed under id 0. The test expects no
		// handler call within a second.
		factory().createTransferRecord(callback(FallbackHandler.class), callback(FileTransferService.class), "pm",
				new HashMap<String, String>(), false).start();
		bts.push(0, "<PerformanceNotification><transactionId>7</transactionId><transfer><host>127.0.0.1</host>"
				+ "<fileName>a_b_c_d_pm_f_g</fileName></transfer></PerformanceNotification>");
		assertNoCall();
	}

	@Test
	public void frequencyDifferenceDataWithoutReplyFails2() throws Exception {
		assertWithoutReply(factory().createFrequencyDifferenceDataSaver(callback(FrequencyDifferenceSource.class),
				callback(FileTransferService.class)), "<ScenarioRequest>", "onError[2]");
	}

	@Test
	public void commissioningWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createCommissioningScenario(callback(CommissioningCallback.class)),
				"<CreateScenarioMessage>", "reportStatus[28]");
	}

	/** Each file that the BTS lists is fetched; one that no server gives is told as failed. */
	@Test
	public void commissioningFetchesTheListedFiles() throws Exception {
		// acceptReplies lets the ParamsResponse pushed below be read as the reply to the job's
		// request.
		acceptReplies();
		factory().createCommissioningScenario(callback(CommissioningCallback.class)).start();
		try {
			// The ParamsResponse lists one file, a.xml, on the loopback host. The callback must
			// then record fileFailed with that name twice.
			bts.push(request("<CreateScenarioMessage>"), "<com.nokia.em.bts.rp.master.message.ParamsResponse><transfer>"
					+ "<host>127.0.0.1</host><fileName>a.xml</fileName></transfer>"
					+ "</com.nokia.em.bts.rp.master.message.ParamsResponse>");
			assertCall("fileFailed[a.xml, a.xml]");
		} finally {
			// Resets the static file transfer setting of ScenarioFactoryImpl even when an
			// assertion fails, so later tests in the same JVM do not see a setting left by this
			// job.
			ScenarioFactoryImpl.setFileTransferConfig(null);
		}
	}

	@Test
	public void setRndWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createSetRndScenario(callback(SetRndListener.class), ".*"), "<ScenarioIdRequest>",
				"resultReceived[28]");
	}

	@Test
	public void gpsWithoutReplyFails87() throws Exception {
		assertWithoutReply(factory().createGpsScenario(callback(GpsRequestType.class), 1, true), "<ScenarioConfig>",
				"onError[87]");
	}

	@Test
	public void configurationParametersWithoutReplyAreUnexpected() throws Exception {
		// Every request must already hold an id to pass request, so this only checks that some
		// request arrived; the body is not matched.
		assertWithoutReply(factory().createAcConfigurationScenario(callback(AcConfigurationRequest.class), false),
				"<id>", "onError[28]");
	}

	@Test
	public void backhaulWriteWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createBackhaulParamsScenario(callback(BackhaulParamsListener.class),
				new BackhaulParams(new HashMap<>())), "<id>", "report[28]");
	}

	@Test
	public void backhaulReadWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createRetryingBackhaulParamsScenario(callback(BackhaulParamsListener.class),
				false), "<id>", "report[28]");
	}

	private void assertFailureEndsTheWorker(Scenario job, String started, String failed) throws Exception {
		// Threads alive before the job are recorded so that only WorkerThreads started after this
		// point are joined below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		acceptPushes();
		job.start();
		int id = request("<StartScenarioMessage>");
		String request = "com.nokia.em.bts.rp.master.message.ScenarioRequest";
		// An empty ErrorResponse acts as acceptance. It is followed by a ScenarioRequest with code
		// 36 and last false, after which the started call must be recorded.
		bts.push(id, "<com.nokia.em.bts.rp.master.message.ErrorResponse/>");
		bts.push(id, "<" + request + "><code>36</code><last>false</last></" + request + ">");
		assertCall(started);
		// A ScenarioRequest with code 5 and no last element must lead to the failed call carrying
		// 5.
		bts.push(id, "<" + request + "><code>5</code></" + request + ">");
		assertCall(failed);
		// Each new thread named WorkerThread gets up to five seconds to end, and one still alive
		// after that fails the test.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("WorkerThread") && !before.contains(thread)) {
				thread.join(5000L);
				assertFalse(thread.isAlive());
			}
		}
	}

	/**
	 * The source returns fixed values: the two recording proxies, the description logs, the temp
	 * directory as label, empty pending and file name lists, and never stopped.
	 */
	private TechLogSource source() {
		MessageSender messenger = callback(MessageSender.class);
		ScenarioHelper helper = callback(ScenarioHelper.class);
		return new TechLogSource() {
			public ScenarioHelper getHelper() {
				return helper;
			}

			public MessageSender getMessenger() {
				return messenger;
			}

			public String getDescription() {
				return "logs";
			}

			public String getLabel() {
				return System.getProperty("java.io.tmpdir");
			}

			public List<String> getPending() {
				return Collections.emptyList();
			}

			public List<String> getFileNames() {
				return Collections.emptyList();
			}

			public boolean isStopped() {
				return false;
			}
		};
	}
}
