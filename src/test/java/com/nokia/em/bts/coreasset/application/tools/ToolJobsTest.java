package com.nokia.em.bts.coreasset.application.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * The tools' jobs, each worker run on a stand-in BTS over a link as a tool run hands it one: what reaches the BTS,
 * and the outcome where the job ends in time.
 */
public class ToolJobsTest extends ToolJobSupport {

	/** A tilt unit of the site, id and name 3, in the state and of the device type the tools look for. */
	private static final String TILT_UNIT = "<unit><type>RET</type><id>3</id><name>3</name><state/><deviceType/>"
			+ "<tilt>1.5</tilt></unit>";

	@Test
	public void resetEndsOnTheResetStatusOfTheBts() throws Exception {
		answered.add("ResetStatusRequest");
		Future<OperationResult> reset = run(new ResetSingle());
		answerSiteConfig("");
		bts.push(request("<ResetStatusRequest>"), "<ResetStatusResponse><status>53</status></ResetStatusResponse>");

		OperationResult result = reset.get(30, TimeUnit.SECONDS);
		assertTrue(result.toString(), result.isSuccess());
		assertEquals(0, result.getErrorCode());
	}

	@Test
	public void softwareUpdateFindsNoFileWhereTheHiddenArchiveNameLeadsIt() throws Exception {
		Future<OperationResult> update = run(new SWUpdateSingle(), "software.zip");
		answerSiteConfig("");

		// every file counts as an archive (a hidden suffix) and its hidden directory cannot be made
		assertEquals(16, update.get(30, TimeUnit.SECONDS).getErrorCode());
	}

	@Test
	public void softwareTransferHandsItsCallsOnToTheUpdatesListener() throws Exception {
		BlockingQueue<String> calls = new LinkedBlockingQueue<>();
		FileTransferListener update = (FileTransferListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FileTransferListener.class }, (proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				});
		File software = File.createTempFile("software", ".bin");
		software.deleteOnExit();
		// the transfer as the update makes it (the update itself finds no file, see above)
		new ScenarioFactoryImpl(link.getConnection()).createSoftwareTransferScenario(new TransferStatusAdapter(update),
				software, false).start();
		int id = request("<FileTransferRequestMessage>");
		// the entry is pushed once the BTS's acknowledgement has started the transfer, lest the poll bring it first
		assertEquals("onTransferStarted[null, 0]", calls.poll(10, TimeUnit.SECONDS));
		bts.push(id, "<CoreAssetEntry/>");

		// the entry's status and file name are read under hidden names: it is no success, so the file is queued
		assertEquals("onFileQueued[]", calls.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void tiltOfTheUnitReachesTheBts() throws Exception {
		run(new SetTiltSingle(), "3");
		answerSiteConfig(TILT_UNIT);

		// unit 3 to 3 degrees: the one hidden argument name gives ids and angles the same value
		request("<AntennaParamRequest>", "<antenna>3</antenna>", "<azimuth>0.0</azimuth>", "<elevation>3.0</elevation>");
	}

	@Test
	public void tiltRangeOfTheNamedUnitReachesTheBts() throws Exception {
		run(new SetTiltRangeSingle(), "3");
		answerSiteConfig(TILT_UNIT);

		request("<AntennaParamRequest>", "<antenna>3</antenna>", "<azimuth>3.0</azimuth>", "<elevation>3.0</elevation>");
	}

	@Test
	public void sfpMonitorEndsOnThePollAfterItsMonitoringTime() throws Exception {
		Future<OperationResult> monitor = run(new SFPMonitorSingle());
		answerSiteConfig("");
		request("<ScenarioStartRequest>");

		// stopped after its monitoring time (at least 120 s), the scenario polls the BTS, whose answer ends the run
		String poll = bts.takeRequest(140000);
		assertTrue(poll, poll != null && poll.contains("<ScenarioPollRequest>"));
		// no SFP data came
		assertEquals(140, monitor.get(30, TimeUnit.SECONDS).getErrorCode());
	}

	@Test
	public void ipTestTakesTheAcknowledgementForNoAnswer() throws Exception {
		Future<OperationResult> test = run(new IPTestSingle(), "5");
		answerSiteConfig("");
		request("<CreateScenarioMessage>", "5");

		assertEquals(89, test.get(30, TimeUnit.SECONDS).getErrorCode());
	}

	@Test
	public void radParameterIsSetWhenTheBtsAnswersItsRequest() throws Exception {
		// the entry "12": parameter 2 with id 1; the mode keys, all hidden, give mode 4
		Future<OperationResult> change = run(new ChangeRADParamsSingle(), "12");
		answerSiteConfig("");
		bts.push(request("<TechLogRequestMessage>", "<scenario>2</scenario>"), "<TechLogFilesMessage/>");

		OperationResult result = change.get(30, TimeUnit.SECONDS);
		assertTrue(result.toString(), result.isSuccess());
		assertEquals(0, result.getErrorCode());
		// the outcome of each parameter shows in the result
		assertTrue(result.toString(), result.toString().startsWith("ok: {2=true}"));
	}

	@Test
	public void radParameterThatTheBtsRefusesFailsTheResult() throws Exception {
		answered.add("TechLogRequestMessage");
		Future<OperationResult> change = run(new ChangeRADParamsSingle(), "12");
		answerSiteConfig("");
		// another reply than the files: the scenario fails with 28, the parameter with 65
		bts.push(request("<TechLogRequestMessage>"), "<NodeMessage/>");

		OperationResult result = change.get(30, TimeUnit.SECONDS);
		assertFalse(result.toString(), result.isSuccess());
		assertEquals(65, result.getErrorCode());
	}

	@Test
	public void remoteServerStopsAtTheFirstLineOfAClient() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Future<OperationResult> server = run(new RemoteSingle(), String.valueOf(port));
		try (Socket client = connect(port)) {
			// the server takes no client from another address than the loopback one
			for (InetAddress address : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces()).stream()
					.flatMap(n -> java.util.Collections.list(n.getInetAddresses()).stream())
					.filter(a -> !a.isLoopbackAddress() && !a.isLinkLocalAddress()).toArray(InetAddress[]::new)) {
				try (Socket other = new Socket(address, port)) {
					fail("a client connected through " + address);
				} catch (java.net.ConnectException expected) {
					// refused
				}
			}
			Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
			out.write("{\"id\":1,\"command\":\"status\"}\n");
			out.flush();
			// every line starts with the hidden header name: no answer, the connection closes
			assertNull(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine());
		}
		try {
			server.get(30, TimeUnit.SECONDS);
			fail("the server returned");
		} catch (ExecutionException e) {
			// recording the session's duration loads TextFormatUtil, which reads System.getProperty("")
			assertTrue(e.getCause().toString(), e.getCause() instanceof LinkageError);
		}
	}

	private static Socket connect(int port) throws Exception {
		for (int attempt = 0;; attempt++) {
			try {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (java.net.ConnectException e) {
				assertFalse("the server does not listen", attempt > 50);
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void sfpMonitorClosesTheLinkItOpenedWhenTheScenarioFailsToStart() throws Exception {
		answered.add("ScenarioStartRequest");
		Future<OperationResult> monitor = run(new SFPMonitorSingle() {
			@Override
			public OperationResult execute(com.nokia.em.bts.coreasset.application.util.BtsLink connection,
					com.nokia.em.bts.coreasset.application.util.BtsInformation monitorCtx,
					com.nokia.em.poseidon.util.ArgMap parameters) {
				return super.execute(null, monitorCtx, parameters);
			}

			@Override
			protected com.nokia.em.bts.coreasset.application.util.BtsLink openLink(String address, String rncId,
					String btsId, java.util.Map<String, String> options) {
				return link;
			}
		});
		answerSiteConfig("");
		// another reply than the acknowledgement: the scenario reports a start error
		bts.push(request("<ScenarioStartRequest>"), "<NodeMessage/>");

		assertEquals(140, monitor.get(30, TimeUnit.SECONDS).getErrorCode());
		assertFalse("the link the tool opened is still connected", link.isConnected());
	}
}
