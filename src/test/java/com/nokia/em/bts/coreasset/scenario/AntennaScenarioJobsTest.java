/*
 * Tests the antenna jobs built by the ScenarioJobTest factory, mostly by starting a job, leaving
 * its request without a reply and checking the one status that its callback gets. The expected
 * code splits the jobs into two groups. Configuration, sync, parameter, calibration and VSWR jobs
 * report 28, while the enable, int parameter, configuration file and RAE jobs report 87. Other
 * tests check that the message target of a factory reaches the request header, and that the file
 * job needs a transfer configuration before it sends anything.
 */
package com.nokia.em.bts.coreasset.scenario;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCommandRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelectRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelection;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * The antenna jobs: tilt and azimuth, synchronisation, parameters, calibration, VSWR monitoring, enabling, the
 * configuration file and the RAE requests.
 */
public class AntennaScenarioJobsTest extends ScenarioJobTest {

	@Test
	public void configurationWithoutReplyIsUnexpected() throws Exception {
		// The request carries the float tilt and azimuth as 1.5 and 90.0, and antenna 2 comes back
		// after the failure code.
		assertWithoutReply(factory().createAntennaConfigScenario(callback(AntennaTarget.class), 2, 1.5f, 90f),
				"<AntennaConfigRequest><antenna>2</antenna><tilt>1.5</tilt><azimuth>90.0</azimuth>",
				"configurationFailed[28, 2]");
	}

	@Test
	public void synchronisationWithoutReplyIsUnexpected() throws Exception {
		// Antenna number 1 is echoed after the code in the status.
		assertWithoutReply(factory().createAntennaSyncScenario(callback(AntennaTarget.class), 1),
				"<AntennaSyncRequest>", "synchronizationStatus[28, 1]");
	}

	@Test
	public void parametersWithoutReplyAreUnexpected() throws Exception {
		assertWithoutReply(factory().createAntennaParamScenario(callback(AntennaScenarioCallback.class), 1, 10f, 20f),
				"<AntennaParamRequest>", "paramResult[28]");
	}

	/** The parameters go to the target of the factory that made the job, though a factory for the BTS came first. */
	@Test
	public void parametersGoToTheTargetOfTheirFactory() throws Exception {
		factory();
		CoreAssetFactory.getScenarioFor(connection, MessageTarget.TRS)
				.createAntennaParamScenario(callback(AntennaScenarioCallback.class), 1, 10f, 20f).start();
		// Target and request element are matched as one string, which checks that TRS sits in the
		// header of this very request.
		request("<target>TRS</target></header><AntennaParamRequest>");
	}

	@Test
	public void calibrationWithoutReplyIsUnexpected() throws Exception {
		assertWithoutReply(factory().createAntennaCalibrationScenario(callback(AntennaScenarioCallback.class), 1, 1,
				3f), "<AntennaCalibrationRequest>", "calibrationResult[28]");
	}

	@Test
	public void vswrMonitorWithoutReplyFailsToStart() throws Exception {
		// Antennas 1 and 2 are monitored, and a start with no reply is told as startFailed.
		assertWithoutReply(factory().createVswrMonitor(Arrays.asList(1, 2), callback(VswrCallback.class)),
				"<VswrMonitoringRequest>", "startFailed[28]");
	}

	@Test
	public void enablingWithoutReplyIsNoReply() throws Exception {
		// Unlike the configuration job, enabling reports 87 through the same configurationFailed
		// call, still with antenna 2.
		assertWithoutReply(factory().createAntennaEnableScenario(callback(AntennaTarget.class), 2, true),
				"<antenna>2</antenna><enabled>true</enabled>", "configurationFailed[87, 2]");
	}

	@Test
	public void intParameterWithoutReplyIsNoReply() throws Exception {
		assertWithoutReply(factory().createAntennaIntScenario(callback(AntennaScenarioCallback.class), 3, 40),
				"<AntennaIntRequest><antenna>3</antenna><value>40</value>", "paramResult[87]");
	}

	@Test
	public void configurationFileNeedsATransferConfiguration() throws Exception {
		FileTransferService server = callback(FileTransferService.class);
		// The file need not exist here: without transfer settings the job stops at status 17, and
		// with them its request is matched on the file name.
		File file = new File(System.getProperty("java.io.tmpdir"), "antenna.xml");
		factory().createAntennaFileScenario(server, file).start();
		assertCall("reportStatus[17]");
		// The transfer configuration is static on ScenarioFactoryImpl, so the finally block sets
		// it back to null for the other tests.
		ScenarioFactoryImpl.setFileTransferConfig(new FileTransferInfo(InetAddress.getLoopbackAddress()
				.getHostAddress(), 21, "user", "pw".toCharArray()));
		try {
			factory().createAntennaFileScenario(server, file).start();
			noReplyTo("antenna.xml");
			assertCall("reportStatus[87]");
		} finally {
			ScenarioFactoryImpl.setFileTransferConfig(null);
		}
	}

	/** Each RAE request ends on no reply once its timeout, in seconds, has passed. */
	@Test
	public void raeRequestsWithoutReplyEndAtTheirTimeout() throws Exception {
		// One parameter, id 4 with value 12, is shared by the command, select and set requests,
		// and their request texts show it.
		RaeParameter parameter = new RaeParameter();
		parameter.setId(4);
		parameter.setValue(12);
		// No reply is ever pushed, so each job has to reach onError[87] by itself before the next
		// one starts.
		factory().createRaeConfigScenario(callback(RaeConfig.class), 1).start();
		request("<AntennaRaeConfigRequest>");
		assertCall("onError[87]");
		factory().createRaeQueryScenario(callback(RaeQueryRequest.class), 1).start();
		request("<AntennaManagementRequest>");
		assertCall("onError[87]");
		factory().createRaeCommandScenario(callback(RaeCommandRequest.class), 1, parameter).start();
		request("<AntennaRaeRequest><parameter>4</parameter><value>12</value></AntennaRaeRequest>");
		assertCall("onError[87]");
		factory().createRaeSelectScenario(callback(RaeSelectRequest.class), 1, parameter, new RaeSelection("A1"))
				.start();
		// The select request carries the parameter value and the antenna A1 of the selection.
		request("<value>12</value><antenna>A1</antenna>");
		assertCall("onError[87]");
		factory().createRaeSetScenario(callback(RaeSetRequest.class), 1, parameter, new RaeRange(1), new RaeRange(20))
				.start();
		// The set request carries both range ends, 1 and 20.
		request("<min>1</min><max>20</max>");
		assertCall("onError[87]");
	}
}
