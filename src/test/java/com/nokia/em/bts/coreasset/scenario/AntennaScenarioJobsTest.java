package com.nokia.em.bts.coreasset.scenario;

import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrCallback;

/**
 * The antenna jobs: tilt and azimuth, synchronisation, parameters, calibration and VSWR monitoring.
 */
public class AntennaScenarioJobsTest extends ScenarioJobTest {

	@Test
	public void configurationWithoutReplyIsUnexpected() throws Exception {
		factory().createAntennaConfigScenario(callback(AntennaTarget.class), 2, 1.5f, 90f).start();
		noReplyTo("<AntennaConfigRequest>");
		assertCall("configurationFailed[28, 2]");
	}

	@Test
	public void synchronisationWithoutReplyIsUnexpected() throws Exception {
		factory().createAntennaSyncScenario(callback(AntennaTarget.class), 1).start();
		noReplyTo("<AntennaSyncRequest>");
		assertCall("synchronizationStatus[28, 1]");
	}

	@Test
	public void parametersWithoutReplyAreUnexpected() throws Exception {
		factory().createAntennaParamScenario(callback(AntennaScenarioCallback.class), 1, 10f, 20f).start();
		noReplyTo("<AntennaParamRequest>");
		assertCall("paramResult[28]");
	}

	@Test
	public void calibrationWithoutReplyIsUnexpected() throws Exception {
		factory().createAntennaCalibrationScenario(callback(AntennaScenarioCallback.class), 1, 1, 3f).start();
		noReplyTo("<AntennaCalibrationRequest>");
		assertCall("calibrationResult[28]");
	}

	@Test
	public void vswrMonitorWithoutReplyFailsToStart() throws Exception {
		factory().createVswrMonitor(Arrays.asList(1, 2), callback(VswrCallback.class)).start();
		noReplyTo("<VswrMonitoringRequest>");
		assertCall("startFailed[28]");
	}
}
