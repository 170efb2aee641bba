/*
 * Every method here returns a Scenario, so callers always do two things: build the scenario here,
 * then drive it with start() and later stop(). The methods fall into feature groups: frequency
 * difference, tech logs, set-RND, antenna and RAE, BTS and connection tests, resets, file and
 * software transfer, licences, hardware management, and backhaul and 802.1X parameters. Most
 * groups are overload families whose members add or reorder a few trailing arguments. So Java
 * overload resolution on the argument types, not the parameter names, decides which variant a call
 * reaches.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsListener;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationOptions;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationRequest;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ParamListener;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ParamTree;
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
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQuery;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestParameters;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RuntimeFlags;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.ScenarioRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ResultListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSetup;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSource;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsPositionRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsRequestType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.CallbackHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwControl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwOperationRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSourceRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStartRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResponseListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusHandler;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FallbackHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileResolver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceListener;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioControl;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioReporter;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCredentials;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Listener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioHelper;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogUnit;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Creates the scenarios of one BTS connection: each create method builds a scenario that the caller then
 * starts.
 */
public interface Scenario2 {

	Scenario createCommissioningScenario(CommissioningCallback callback);

	/**
	 * This is the full form of the frequency difference setup. The next overload drops the Output
	 * argument, and the one after it puts a String sourceReferenceId between mode and input.
	 */
	Scenario createFrequencyDifferenceScenario(FrequencyDifferenceSetup setup, FrequencyDifferenceSetup.Mode mode, FrequencyDifferenceSetup.Input input, FrequencyDifferenceSetup.Output output);

	Scenario createFrequencyDifferenceScenario(FrequencyDifferenceSetup setup, FrequencyDifferenceSetup.Mode mode, FrequencyDifferenceSetup.Input input);

	/**
	 * Because the String sits between mode and input, a call with (setup, mode, input) can only
	 * bind to the three-argument overload, so the two never clash.
	 */
	Scenario createFrequencyDifferenceScenario(FrequencyDifferenceSetup setup, FrequencyDifferenceSetup.Mode mode, String sourceReferenceId, FrequencyDifferenceSetup.Input input);

	/**
	 * The hardware id and the timeout are adjacent int parameters, so a call with the two swapped
	 * still compiles and the order must be checked by hand.
	 */
	Scenario createHwCommandScenario(HwCommandHandler handler, HwCommandHandler.HandlerDirection hwDirection, int hwId, int timeout, HwCommandHandler.HandlerEvent event);

	Scenario createInterruptibleHwScenario(HwHandler hwHandler, boolean useCancel);

	Scenario createGpsScenario(GpsRequestType gpsCommand, int waitTime, boolean ignoreErrorOnCommand);

	Scenario createGpsPositionScenario(GpsPositionRequest request, int responseTimer);

	Scenario createRaeConfigScenario(RaeConfig raeConfig, int responseTimer);

	/**
	 * Four overloads share this name and differ in what follows the request: a String scenario id,
	 * an int timeout and a Long-to-Long map here; an int timeout and a TechLogFile list next;
	 * nothing at all; or a timeout given as a String.
	 */
	Scenario createTechLogRequestWithMap(TechLogRequest cmdRequest, String scenarioId, int timeout, Map<Long, Long> idMap);

	Scenario createTechLogRequestWithMap(TechLogRequest cmdRequest, int timeout, List<TechLogFile> techLogFileList);

	Scenario createTechLogRequestWithMap(TechLogRequest cmdRequest);

	/**
	 * The timeout is a String here but an int in the overloads above. So
	 * createTechLogRequestWithMap(req, "30") binds here and (req, 30, list) binds to the list
	 * overload, while a bare (req, 30) matches no overload and fails to compile.
	 */
	Scenario createTechLogRequestWithMap(TechLogRequest cmdRequest, String timeout);

	/**
	 * Both overloads take the same String second argument, and the longer one adds a List<Integer>
	 * errorCodeList after it. A two-argument call lands here.
	 */
	Scenario createTechLogRequestScenario(TechLogRequest cmdRequest, String disabledOpcodeRegexp);

	Scenario createTechLogRequestScenario(TechLogRequest cmdRequest, String disabledOpcodeRegexp, List<Integer> errorCodeList);

	/**
	 * Same pattern as the tech log pair above: the longer set-RND overload appends a List<Integer>
	 * adminStatus after the String.
	 */
	Scenario createSetRndScenario(SetRndListener listener, String messageRegexp);

	Scenario createSetRndScenario(SetRndListener listener, String messageRegexp, List<Integer> adminStatus);

	/**
	 * The three target-based antenna methods share (AntennaTarget, int antennaIndex). After that
	 * they add nothing, a tilt and azimuth pair of floats, or an enabled flag.
	 */
	Scenario createAntennaSyncScenario(AntennaTarget target, int antennaIndex);

	/**
	 * Tilt comes before azimuth and both are float, so the compiler cannot catch them swapped.
	 */
	Scenario createAntennaConfigScenario(AntennaTarget target, int antennaIndex, float tilt, float azimuth);

	Scenario createAntennaEnableScenario(AntennaTarget target, int antennaIndex, boolean enabled);

	/**
	 * The four callback-based antenna methods take different value types after the int code: a
	 * boxed Float and a Byte array here, two primitive floats next, one int, or an int and a
	 * float. A call (cb, code, 1.0f, 2.0f) binds to the two-float overload, because a float cannot
	 * stand in for Byte[].
	 */
	Scenario createAntennaParamScenario(AntennaScenarioCallback callback, int code, Float floatValue, Byte[] calibrationData);

	Scenario createAntennaParamScenario(AntennaScenarioCallback callback, int code, float value1, float value2);

	Scenario createAntennaIntScenario(AntennaScenarioCallback callback, int code, int value);

	Scenario createAntennaCalibrationScenario(AntennaScenarioCallback callback, int code, int value, float fValue);

	/**
	 * Each createTransferRecord overload puts one more collaborator in front. The shortest starts
	 * with a FallbackHandler, the next adds a FileResolver before it, and the longest adds a
	 * PerformanceListener before both. All take a raw Map, so the compiler checks neither its key
	 * types nor its value types.
	 */
	Scenario createTransferRecord(FallbackHandler fallbackHandler, FileTransferService fttServer, String fileName, Map setup, boolean overwriteSW);

	Scenario createTransferRecord(FileResolver fileResolver, FallbackHandler fallbackHandler, FileTransferService fttServer, String remoteFileLogName, Map setup, boolean overwriteSW);

	Scenario createTransferRecord(PerformanceListener listener, FileResolver fileResolver, FallbackHandler fallbackHandler, FileTransferService fttServer, String remoteFileLogName, Map setup, boolean overwriteSW);

	/**
	 * The shorter saver overload leaves out the remote directory and the local file-name prefix.
	 * In the longer form these are adjacent Strings, so the compiler does not check their order.
	 */
	Scenario createFrequencyDifferenceDataSaver(FrequencyDifferenceSource frequencyDifferenceSource, FileTransferService fttServer);

	Scenario createFrequencyDifferenceDataSaver(FrequencyDifferenceSource frequencyDifferenceSource, FileTransferService fttServer, String remoteDirectoryName, String localFileNamePrefix);

	/**
	 * The second overload puts a ScenarioCallback between the transfer service and the source
	 * File. The boolean overwrite flag comes last in both.
	 */
	Scenario createSoftwareTransferScenario(FileTransferService fttServer, File source, boolean overwriteSoftware);

	Scenario createSoftwareTransferScenario(FileTransferService fttServer, ScenarioCallback callback, File source, boolean overwriteSW);

	Scenario createSoftwareQueryScenario(FileTransferService fttServer);

	/**
	 * createLicenceFileScenario and createLicenceScenario(listener, String) take the same argument
	 * types but have different names, so a call to one can never reach the other.
	 */
	Scenario createLicenceFileScenario(LicenceListener listener, String source);

	/**
	 * An int literal binds here: createLicenceScenario(listener, 30) widens 30 to long, because
	 * the other two-argument overload needs a String.
	 */
	Scenario createLicenceScenario(LicenceListener licenceListener, long timeout);

	Scenario createLicenceScenario(LicenceListener listener, String fileName);

	Scenario createLicenceScenario(LicenceListener licenceListener);

	Scenario createLicenceDownloadScenario(LicenceListener licenceListener, String directory);

	/**
	 * Load takes the request alone, or with an int timeout and a String of file content. Unload
	 * takes only the request. Count takes an int timeout, or an int retries, an int timeout and a
	 * String of config file content.
	 */
	Scenario createFrequencyDifferenceLoadScenario(FrequencyDifferenceRequest request);

	Scenario createFrequencyDifferenceLoadScenario(FrequencyDifferenceRequest request, int timeOut, String diffFileContent);

	Scenario createFrequencyDifferenceUnloadScenario(FrequencyDifferenceRequest request);

	Scenario createFrequencyDifferenceCountScenario(FrequencyDifferenceRequest request, int timeOut);

	/**
	 * Retries comes before timeout and both are int, so a call with them swapped still compiles.
	 */
	Scenario createFrequencyDifferenceCountScenario(FrequencyDifferenceRequest request, int retries, int timeout, String configDataFileContent);

	/**
	 * The createBtsScenarioTest overloads pass test lists as raw Vector, so element types are not
	 * checked at compile time. This form alone takes five separate lists.
	 */
	Scenario createBtsScenarioTest(ResultReporter resultReporter, int unitId, float timeLimit, Vector slaveTests, Vector targetTests, Vector disableTests, Vector bitMapTests, Vector specificTests, boolean ignoreFailure, String diagnosticGroup, int testGroup, int priority);

	Scenario createBtsScenarioTest(ResultReporter resultReporter, int unitId, float timeLimit, Vector specificTests, boolean ignoreFailure, String cabinetName, int cabinetId, int executionPriority, String diagnosticGroup);

	Scenario createBtsScenarioTest(ResultReporter resultReporter, int unitId, Vector tests, boolean ignoreFailure, String cabinetName, int cabinetId, int executionPriority, String testProfile);

	/**
	 * This differs from the next overload only in the order of unitId and the test Vector.
	 * createBtsScenarioTest(r, 3, v, ...) reaches this one and (r, v, 3, ...) reaches the next,
	 * and both orders compile.
	 */
	Scenario createBtsScenarioTest(ResultReporter resultReporter, int unitId, Vector tests, String cabinetName, int cabinetId, int executionPriority, String testProfile);

	Scenario createBtsScenarioTest(ResultReporter resultReporter, Vector tests, int unitId, String cabinetName, int cabinetId, int executionPriority, String testProfile);

	Scenario createBtsTestScenario3(ResultReporter test, String reason, int ignore);

	Scenario createBtsTestScenario2(TestControl testControl, TestControl.TestLevel testLevel, String cabinetName);

	/**
	 * The two runtime flags overloads are told apart by the third argument: a List of
	 * ScenarioRecord binds to this one, a single ScenarioRecord to the next.
	 */
	Scenario createRuntimeFlagsScenario(RuntimeFlags parameter, RuntimeFlags.Flags runFlag, List<ScenarioRecord> scenarioRecord);

	Scenario createRuntimeFlagsScenario(RuntimeFlags parameter, RuntimeFlags.Flags runFlag, ScenarioRecord scenarioRecord);

	Scenario createScenarioTest(TestControl testControl, long timeLimit, String cabinetName);

	Scenario createBtsTestQueryScenario(BtsTestQuery btsTestQuery);

	Scenario createBtsTestRunScenario(ResultReporter resultReporter, BtsTestRun testRun);

	/**
	 * Among the createBtsTestScenario forms, only this one takes a long time limit, placed after
	 * three ints (unitId, hdlcApplicationId, hdlcDeviceId) and before an int priority.
	 */
	Scenario createBtsTestScenario(ResultReporter resultReporter, TestParameters test, int unitId, int hdlcApplicationId, int hdlcDeviceId, long timeLimit, int executionPriority);

	Scenario createHwCellScenario(HwCellRequest request, int timeLimit);

	/**
	 * This has the same six-argument count as the overload taking (…, int unitId, String
	 * testProfile, int, int), but here testProfile comes after the application id. So (r, t, 1, 2,
	 * "p", 5) reaches this one with 5 as priority, while (r, t, 1, "p", 2, 5) reaches the other
	 * with 5 as hdlcDeviceId.
	 */
	Scenario createBtsTestScenario(ResultReporter resultReporter, TestParameters test, int unitId, int hdlcApplicationId, String testProfile, int priority);

	/**
	 * Each createConnectionScenario overload before the testProfile forms starts with the
	 * reporter, three int ids and a long periodicity. Each form with a trailing boolean isUnblock
	 * repeats the form declared just before it, with that flag appended.
	 */
	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit);

	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, boolean isUnblock);

	/**
	 * isContinuous is an int, not a boolean, and cycleCount is a String. These two trailing
	 * arguments set this form apart from the period-based forms.
	 */
	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, int isContinuous, String cycleCount);

	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, int isContinuous, String cycleCount, boolean isUnblock);

	/**
	 * With all-integer arguments (r, 1, 2, 3, 10, 20, 30), both this float overload and the (long,
	 * long, long) one apply, and Java picks the long one as more specific. This overload is
	 * reached only when the sixth argument is a float, such as 0.5f.
	 */
	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, float value, long timeLimit);

	/**
	 * The same rule applies: a float sixth argument selects this one over the (long, long, long,
	 * boolean) form.
	 */
	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, float value, long timeLimit, boolean isUnblock);

	/**
	 * The alternate family repeats the leading arguments of the connection family in its all-long
	 * forms. The reordered variant below exists only in the six-argument form.
	 */
	Scenario createAlternateConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit);

	Scenario createAlternateConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, boolean isUnblock);

	Scenario createReorderedConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit);

	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, long period);

	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, long period, boolean isUnblock);

	/**
	 * The third long is named cycle here but timeLimit in the isUnblock form below. Only position
	 * and type decide what an argument binds to.
	 */
	Scenario createAlternateConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long cycle, long period, int isContinuous, String cycleCount);

	Scenario createAlternateConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, long period, int isContinuous, String cycleCount, boolean isUnblock);

	/**
	 * This adds an int value and a String reason after the period. Here duration sits in the place
	 * where the other forms take timeLimit.
	 */
	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long duration, long period, int value, String reason);

	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long duration, long period, int value, String reason, boolean isUnblock);

	Scenario createAlternateConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, long period);

	Scenario createAlternateConnectionScenario(ResultReporter resultReporter, int unitId, int hdlcApplicationId, int hdlcDeviceId, long periodicity, long timeLimit, long period, boolean isUnblock);

	/**
	 * These three forms put a String testProfile right after the unit id, in place of the int ids
	 * and timing. The application id and the device id follow it only in the longer forms.
	 */
	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, String testProfile);

	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, String testProfile, int hdlcApplicationId);

	Scenario createConnectionScenario(ResultReporter resultReporter, int unitId, String testProfile, int hdlcApplicationId, int hdlcDeviceId, String reason);

	Scenario createBtsTestScenario(ResultReporter resultReporter, TestParameters test, int unitId, String testProfile, int hdlcApplicationId, int hdlcDeviceId);

	Scenario createBtsTestScenario(ResultReporter resultReporter, TestParameters test, int unitId, String testProfile, int hdlcApplicationId, int hdlcDeviceId, int priority);

	/**
	 * All test settings arrive in one map of String keys to Object values, so the compiler checks
	 * neither key names nor value types.
	 */
	Scenario createBtsTestScenario(Map<String, Object> testSettings);

	/**
	 * This extends the seven-argument form with a boolean and four more int values before
	 * cabinetName. Those four ints are adjacent, so the compiler does not check their order.
	 */
	Scenario createBtsTestScenario(ResultReporter resultReporter, TestParameters test, int unitId, String testProfile, int hdlcApplicationId, int hdlcDeviceId, int priority, boolean ignoreFailure, int hdlcId, int healthTestMode, int errorCheckTarget, int hdlcIndex, String cabinetName);

	/**
	 * useAlarmSync is a boxed Boolean here and in createResetScenario2, but a primitive boolean in
	 * createResetScenarioOptions. So only the first two accept a null argument at compile time.
	 */
	Scenario createScenarioRunner(BtsTest test, Boolean useAlarmSync);

	Scenario createBatteryBackupScenario(BatteryBackupRequest backupRequest);

	Scenario createFrequencyDifferenceDataScenario(FrequencyDifferenceInfo frequencyDifferenceLog);

	Scenario createFrequencyDifferenceDataScenario(FrequencyDifferenceInfo frequencyDifferenceLog, String localFilePrefix);

	Scenario createSoftwareManagementScenario2(FileTransferService fttServer);

	Scenario createResetScenario2(BtsTest test, Boolean useAlarmSync);

	/**
	 * The plain reset form takes the test alone or with an int timeout. The options form adds
	 * three booleans after useAlarmSync, and its longer overload also appends an int testTimeout.
	 */
	Scenario createResetScenario(BtsTest test);

	/**
	 * The four boolean flags are adjacent, so a call that reorders them compiles without warning.
	 */
	Scenario createResetScenarioOptions(BtsTest test, boolean useAlarmSync, boolean isResetRequired, boolean isMasterRequired, boolean isCheckForReset);

	Scenario createResetScenarioOptions(BtsTest test, boolean useAlarmSync, boolean isResetRequired, boolean isMasterRequired, boolean isCheckForReset, int testTimeout);

	Scenario createResetScenario(BtsTest test, int timeout);

	Scenario createHwOperationScenario(HwOperationRequest request);

	/**
	 * The seven int parameters after slaveType (the time limit, the register size and five
	 * register words) can be told apart only by position.
	 */
	Scenario createCabinetTestScenario(CabinetTestListener creator, int cabinetId, boolean slaveType, int timeLimit, int cabinetRegisterSize, int cabinetRegisterWord1, int cabinetRegisterWord2, int cabinetRegisterWord3, int cabinetRegisterWord4, int cabinetRegisterWord5);

	/**
	 * The longer overload appends a long masterUserTime after the long transferLimit.
	 */
	Scenario createFileOperationLimitScenario(FileOperationTarget target, int coreId, long transferLimit);

	Scenario createFileOperationLimitScenario(FileOperationTarget target, int coreId, long transferLimit, long masterUserTime);

	/**
	 * createFileTransferScenario is overloaded on what follows the request: a cell id alone; with
	 * two int offsets; with an int timeout; with a String lab command, a timeout and a priority;
	 * or, separately, a remote directory String and a local File.
	 */
	Scenario createFileTransferScenario(FileTransferRequest request, int cellId);

	Scenario createFileTransferScenario(FileTransferRequest request, int cellId, int rwOffSetAddr, int rwOffSetData);

	/**
	 * This and the offset form differ only in how many ints follow the request: three ints (cell
	 * id, timeout) bind here, four bind to the offset form.
	 */
	Scenario createFileTransferScenario(FileTransferRequest request, int cellId, int timeout);

	Scenario createFileTransferScenario(FileTransferRequest request, int cellId, String labCmd, int timeout, int priority);

	/**
	 * The createFileTransferScenario2 overloads share listener, an int timer and a String
	 * notifyID. With a single extra true, the four-argument overload is chosen.
	 */
	Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID);

	Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID, boolean getResponse, String arg3, String arg4, String arg5);

	/**
	 * getResponse is a boxed Boolean here, unlike in the other overloads. A call (l, 5, "id",
	 * true, 1, 2) still binds here through boxing, because no other overload takes two ints after
	 * the flag.
	 */
	Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID, Boolean getResponse, int cellId, int timeout);

	/**
	 * This matches the three-String form above plus a trailing long time limit. The Strings arg3
	 * to arg5 are told apart only by position.
	 */
	Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID, boolean getResponse, String arg3, String arg4, String arg5, long timeLimit);

	Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID, boolean getResponse);

	Scenario createAntennaFileScenario(FileTransferService fttServer, File localConfigFile);

	/**
	 * After the listener, createHwRequestScenario takes an int and a String, just an int, or just
	 * a String. The int is named timeOut in the first form and operationNamecode in the second, so
	 * (l, 5) and (l, 5, "x") pass the same int to differently named parameters.
	 */
	Scenario createHwRequestScenario(ResponseListener listener, int timeOut, String requestId);

	Scenario createHwRequestScenario(ResponseListener listener, int operationNamecode);

	Scenario createHwRequestScenario(ResponseListener listener, String scenarioName);

	Scenario createBtsTaskScenario(HwControl request, HwControl.Flags mode);

	Scenario createTrsSetupScenario(CallbackHandler hwhandler, String msg);

	Scenario createHwStartScenario(HwStartRequest request, boolean isSplitter, String slaveVersionName);

	Scenario createHwSourceScenario(HwSourceRequest request, int cellId, String scenarioName, HwEventListener eventListener);

	/**
	 * The four createTechLogFilesScenario overloads vary on whether a List of source file names is
	 * passed and whether a trailing isCopyFiles flag is passed. All four keep isDirectory.
	 * createTechLogFileTask with a helper drops isDirectory but keeps both the list and the flag.
	 */
	Scenario createTechLogFilesScenario(ScenarioHelper helper, FileTransferService fttServer, String remoteFileLogName, String fallbackLocalPathOrDirectory, boolean isDirectory, List<String> srcFileList);

	Scenario createTechLogFilesScenario(ScenarioHelper helper, FileTransferService fttServer, String remoteFolderName, String fallbackLocalPathOrDirectory, boolean isDirectory, List<String> srcFileList, boolean isCopyFiles);

	Scenario createTechLogFilesScenario(ScenarioHelper helper, FileTransferService fttServer, String remoteFileLogName, String fallbackLocalPathOrDirectory, boolean isDirectory);

	Scenario createTechLogFilesScenario(ScenarioHelper helper, FileTransferService fttServer, String remoteFolderName, String fallbackLocalPathOrDirectory, boolean isDirectory, boolean isCopyFiles);

	Scenario createTechLogFileTask(ScenarioHelper helper, FileTransferService fttServer, String remoteFileLogName, String fallbackLocalPathOrDirectory, List<String> srcFileList, boolean isCopyFiles);

	Scenario createTechLogFileTask(TechLogSource request);

	/**
	 * The collector takes a BiPredicate over a String and an Integer. The overload below takes the
	 * same source without it.
	 */
	Scenario createTechLogFileCollector(TechLogSource logRequest, BiPredicate<String, Integer> callback);

	Scenario createTechLogFileCollector(TechLogSource request);

	Scenario createTechLogScenario(Listener observer, List<LogEntry> logList);

	Scenario createTechLogStatusScenario(Listener statusListener);

	Scenario createFileOperationScenario(FileOperationRequest request, List<String> fileList);

	Scenario createTechLogScenario3(TechLogUnit request);

	Scenario createFileTransferScenario(FileTransferRequest request, String remoteDir, File localDir);

	Scenario createSfpMonitorScenario(SfpDataListener responseListener);

	/**
	 * Both VSWR monitor overloads take a List of Integer first and the callback last. The longer
	 * form puts an int risingThreshold between them.
	 */
	Scenario createVswrMonitor(List<Integer> vp, VswrCallback callback);

	Scenario createVswrMonitor(List<Integer> vp, int risingThreshold, VswrCallback callback);

	Scenario createHwStatusScenario(StatusHandler handler, HwManagementScenario hwManager);

	Scenario createHwQueryScenario(ResultHandler handler);

	Scenario createConfigScenario(ConfigRequest request);

	/**
	 * The long form appends four adjacent boolean flags after the request, and they bind only by
	 * position.
	 */
	Scenario createConfigScenario(ConfigRequest request, boolean needFtp, boolean overwrite, boolean requestsFrCfg, boolean compareSoftwareTable);

	Scenario createSoftwareManagementScenario(SoftwareManagementCallback callback);

	/**
	 * The user name and password are two adjacent Strings, so the compiler cannot catch them
	 * swapped.
	 */
	Scenario createAuthenticationScenario(AuthenticationRequest request, String userName, String passWord);

	Scenario createServiceAccountScenario(ServiceAccountRequest request, ServiceAccountCredentials credentials);

	Scenario createRetryingBackhaulParamsScenario(BackhaulParamsListener listener, boolean recoveryFlag);

	Scenario createBackhaulParamsScenario(BackhaulParamsListener listener, BackhaulParams backhaulParams);

	/**
	 * Every RAE method takes a request and an int timeout. Command, select and set then add a
	 * RaeParameter; select also adds a RaeSelection, and set adds a minimum and then a maximum
	 * RaeRange.
	 */
	Scenario createRaeQueryScenario(RaeQueryRequest request, int timeout);

	Scenario createRaeCommandScenario(RaeCommandRequest request, int timeout, RaeParameter raeParam);

	Scenario createRaeSelectScenario(RaeSelectRequest request, int timeout, RaeParameter raeParam, RaeSelection raeSelect);

	Scenario createRaeSetScenario(RaeSetRequest request, int timeout, RaeParameter raeParam, RaeRange minRange, RaeRange maxRange);

	Scenario createRemoteSelfTestTask(RemoteSelfTestRequest request);

	Scenario createRemoteSelfTestScenario(ScenarioControl request, String responseFilename);

	Scenario createRemoteSelfTest(ScenarioReporter appCB);

	Scenario createHwDeviceScenario(HwDeviceRequest request);

	Scenario createHwConfigScenario(HwConfigRequest request);

	/**
	 * Both AcConfiguration methods take an AcConfigurationRequest first. The secondary one takes
	 * an AcConfigurationOptions where this one takes a boolean activate flag. The
	 * AcConfigurationSecondaryScenario constructor takes those same two values after a
	 * BtsConnection.
	 */
	Scenario createAcConfigurationScenario(AcConfigurationRequest primary, boolean activate);

	Scenario createAcConfigurationSecondaryScenario(AcConfigurationRequest primary, AcConfigurationOptions secondary);

	/**
	 * Sets the 802.1X parameters of a port.
	 */
	Scenario configure(ParamListener listener, ParamTree params);

	Scenario createHwScenarioRunner(HwScenarioConfig scenario);

	Scenario createBtsInfoScenario(BtsInfoRequest request, BtsInfoCallback callback);
}
