package com.nokia.em.bts.coreasset.scenario;

import java.io.File;
import java.util.List;
import java.util.Queue;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationRequest;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQuery;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RuntimeFlags;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSetup;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsPositionRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSourceRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitEntry;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

/**
 * A caller's callback of the scenarios: each call it gets is written as one line.
 */
class Recorder implements FrequencyDifferenceSetup, FrequencyDifferenceRequest, FrequencyDifferenceInfo,
		GpsPositionRequest, TechLogRequest, BtsTestQuery, RemoteSelfTestRequest, HwDeviceRequest, HwConfigRequest,
		HwSourceRequest, BatteryBackupRequest, AuthenticationRequest, ServiceAccountRequest, FileOperationTarget,
		RuntimeFlags, BtsInfoRequest, AcConfigurationRequest, FileTransferService, BtsTest {

	private final Queue<String> events;

	Recorder(Queue<String> events) {
		this.events = events;
	}

	@Override
	public void onSuccess() {
		events.add("success");
	}

	@Override
	public void onError(int code) {
		events.add("error " + code);
	}

	@Override
	public void onCount(int count) {
		events.add("count " + count);
	}

	@Override
	public void onData(File file) {
		events.add("data " + file.length());
		file.delete();
	}

	@Override
	public void onPosition(double latitude, double longitude) {
		events.add("position " + latitude + " " + longitude);
	}

	@Override
	public void onFiles(List<TechLogFile> files) {
		events.add("files " + files.size());
	}

	@Override
	public void onTests(List<BtsTestRun> tests) {
		events.add("tests " + tests.size());
	}

	@Override
	public void onItems(List<?> items) {
		events.add("items " + items.size());
	}

	@Override
	public void onUnits(List<HwUnitEntry> units) {
		events.add("units " + units.size());
	}

	@Override
	public void onConfig(int typeCode, int subtypeCode, String label) {
		events.add("config " + typeCode + " " + subtypeCode + " " + label);
	}

	@Override
	public void onResult(long backupTime) {
		events.add("backup " + backupTime);
	}

	@Override
	public void onParamsReceived(BackhaulParams params) {
		events.add("params");
	}

	@Override
	public void reportStatus(int status) {
		events.add("status " + status);
	}

	@Override
	public void reportStatus(String fileName) {
		events.add("file " + fileName);
	}

	@Override
	public void release() {
	}

	@Override
	public void reportDone() {
		events.add("done");
	}

	@Override
	public void reportFailure(int code) {
		events.add("failure " + code);
	}

	@Override
	public void reportError(int code) {
		events.add("error " + code);
	}
}
