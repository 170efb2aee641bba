/*
 * Builds scenario objects for a base station connection: each create method, and configure, wraps
 * the factory's current connection, and often its message target, into a new scenario instance and
 * returns it as a Scenario without starting or checking it. Per-instance state is the connection,
 * the target and a lazily built transfer handler shared by every TransferRecord this factory
 * produces. Static state is shared by all instances: a transfer configuration set through
 * setFileTransferConfig and read back as copies, a public operation counter, and a string table
 * decoded once by the static initializer. The connection scenario overloads pick fixed entries
 * from that table by index. Because fields are read at creation time, setConnection and
 * setMessageType only affect scenarios created after the call.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.RetryingBackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationOptions;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationRequest;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ParamListener;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ParamTree;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.PortParamScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigurationSecondaryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCalibrationScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaEnableScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIntScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaParamScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSyncScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCommandRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCommandScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfigScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelectRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelectScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelection;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQuery;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestQueryScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRunScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario3;
import com.nokia.em.bts.coreasset.scenario.btstests.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestParameters;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RuntimeFlags;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RuntimeFlagsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.ScenarioRecord;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationLimitScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario2;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ResultListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCountScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataSaver;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceLoadScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSetup;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceUnloadScenario;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoRequest;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsPositionRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsPositionScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsRequestType;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsTaskScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.CallbackHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwControl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwOperationRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwOperationScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSourceRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSourceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStartRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStartScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleHwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResponseListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.StatusHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsSetupScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDownloadScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFileScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FallbackHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileResolver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileTransferHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.TransferRecord;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestTask;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioControl;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ScenarioReporter;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario2;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenarioOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCredentials;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndListener;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementCallback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareQueryScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.StatusTracker;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Listener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioHelper;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileCollector;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestWithMap;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario3;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogStatusScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogUnit;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Implements Scenario2 purely by construction: no method sends messages, waits or validates
 * arguments, so ranges, nulls and timeouts are left to each scenario's constructor and run logic.
 */
public class ScenarioFactoryImpl implements Scenario2
{
	/**
	 * Defaults to MessageTarget.BTS when the one-argument constructor is used. Many scenarios
	 * receive it, but some never do, among them the GPS position, RAE, runtime flags, battery
	 * backup, authentication, service account and remote self-test scenarios, so changing it has
	 * no effect on those.
	 */
	private MessageTarget messageType = MessageTarget.BTS;
	/**
	 * Handed to every scenario built here; a scenario keeps the reference it got at construction,
	 * so replacing this field does not move scenarios already returned.
	 */
	private BtsConnection connection;
	/**
	 * Null until the first createTransferRecord call, then reused by every later TransferRecord
	 * from this factory; a file resolver or listener installed by one call therefore stays on it
	 * for the records that follow.
	 */
	private PerformanceFileTransferHandler performanceRecorder;
	/**
	 * Static, so a single value is shared by every factory in the JVM; getFileTransferConfig hands
	 * out new objects built from it rather than this reference.
	 */
	private static FileTransferInfo fileTransferConfig;
	/**
	 * Public static counter shared by all factory instances and read and updated only by two
	 * createTransferRecord overloads, together with CoreAssetFactory.scenarioCounter.
	 */
	public static int operationCount;
	/**
	 * Filled once by the static initializer; connection scenario methods read entries by fixed
	 * index, so reordering or shrinking the source table changes which identifier each overload
	 * passes or raises ArrayIndexOutOfBoundsException.
	 */
	private static final String[] encodedStrings;

	// Decodes the string constants used by the scenarios.
	static
	{
		// Twenty-two source entries; each index from 0 to 21 is read by at least one factory
		// method below, entry 2 only for the profile comparison in createBtsTestScenario.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Results go into a separate array so the static field is assigned once, after every entry
		// has been converted.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			// toCharArray returns a new array, so the in-place XOR below leaves the source strings
			// unchanged; an empty entry simply skips the loop.
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length)
			{
				int key;
				// The key is chosen by position modulo 5, so keys repeat every five characters:
				// positions 0 to 4 take 89, 84, 69, 22 and 20, position 5 starts again at 89, and
				// position 7 takes 69.
				switch (position % 5)
				{
					case 0:
						key = 89;
						break;
					case 1:
						key = 84;
						break;
					case 2:
						key = 69;
						break;
					case 3:
						key = 22;
						break;
					default:
						key = 20;
						break;
				}
				// XOR with a key below 128 keeps the result inside the char range, and applying
				// the same key at the same position a second time gives back the input character.
				chars[position] = (char) (chars[position] ^ key);
				position++;
			}
			// intern returns the pooled instance for equal content; the comparison in
			// createBtsTestScenario still uses equals, so its result does not depend on interning.
			decoded[index] = new String(chars).intern();
		}
		// Published only after the loop, and as a static final field it can never be reassigned.
		encodedStrings = decoded;
		// Starts unset, so getFileTransferConfig returns null until setFileTransferConfig stores a
		// value.
		fileTransferConfig = null;
	}

	/**
	 * Leaves messageType at MessageTarget.BTS from the field initializer.
	 */
	public ScenarioFactoryImpl(final BtsConnection conn)
	{
		this.connection = conn;
	}

	/**
	 * Lets a caller fix the target at construction instead of calling setMessageType before the
	 * first create call.
	 */
	public ScenarioFactoryImpl(BtsConnection connection, MessageTarget messageType)
	{
		this.connection = connection;
		this.messageType = messageType;
	}

	/**
	 * Scenarios already created keep the old connection; only later create calls see the new one.
	 */
	public void setConnection(final BtsConnection connection)
	{
		this.connection = connection;
		// When a transfer handler exists it is closed and then pointed at the new connection, so
		// the same handler object, with its resolver and listener, is reused instead of being
		// rebuilt; before the first createTransferRecord call only the field changes.
		if (performanceRecorder != null)
		{
			performanceRecorder.close();
			performanceRecorder.setConnection(connection);
		}
	}

	public MessageTarget getMessageType()
	{
		return messageType;
	}

	/**
	 * Read by each later create call; scenarios already returned keep the target they were given.
	 */
	public void setMessageType(MessageTarget messageType)
	{
		this.messageType = messageType;
	}

	/**
	 * Stores the given object itself in static state shared by every factory; passing null clears
	 * it, after which the getter returns null again.
	 */
	public static void setFileTransferConfig(final FileTransferInfo config)
	{
		fileTransferConfig = config;
	}

	/**
	 * Builds a new FileTransferInfo from the stored server address, port, user name and password
	 * on each call, so every caller gets its own object; returns null when nothing has been set.
	 */
	public static FileTransferInfo getFileTransferConfig()
	{
		if (fileTransferConfig == null)
		{
			return null;
		}
		return new FileTransferInfo(fileTransferConfig.getServerAddress(), fileTransferConfig.getServerPort(),
				fileTransferConfig.getUserName(), fileTransferConfig.getPassword());
	}

	/**
	 * Built from the callback and connection only; no message target is passed, so setMessageType
	 * does not reach this scenario.
	 */
	@Override
	public final Scenario createCommissioningScenario(final CommissioningCallback callback)
	{
		return new CommissioningScenario(callback, connection);
	}

	/**
	 * The three frequency difference overloads differ only in what they forward: this one with an
	 * output, the next without, and the third with a source reference id placed before the input.
	 */
	@Override
	public final Scenario createFrequencyDifferenceScenario(final FrequencyDifferenceSetup setup,
			final FrequencyDifferenceSetup.Mode mode, final FrequencyDifferenceSetup.Input input,
			final FrequencyDifferenceSetup.Output output)
	{
		return new FrequencyDifferenceScenario(connection, setup, mode, input, output, messageType);
	}

	@Override
	public final Scenario createFrequencyDifferenceScenario(final FrequencyDifferenceSetup setup,
			final FrequencyDifferenceSetup.Mode mode, final FrequencyDifferenceSetup.Input input)
	{
		return new FrequencyDifferenceScenario(connection, setup, mode, input, messageType);
	}

	/**
	 * The source reference id is forwarded unchanged; no check for null or an empty id is made
	 * here.
	 */
	@Override
	public final Scenario createFrequencyDifferenceScenario(final FrequencyDifferenceSetup setup,
			final FrequencyDifferenceSetup.Mode mode, final String sourceReferenceId,
			final FrequencyDifferenceSetup.Input input)
	{
		return new FrequencyDifferenceScenario(connection, setup, mode, sourceReferenceId, input, messageType);
	}

	/**
	 * Direction, hardware id, timeout and event go through unchanged; no range check on hwId or
	 * timeout is made here, so limits are enforced, if at all, by HwCommandScenario.
	 */
	@Override
	public final Scenario createHwCommandScenario(final HwCommandHandler handler,
			final HwCommandHandler.HandlerDirection hwDirection, final int hwId, final int timeout,
			final HwCommandHandler.HandlerEvent event)
	{
		return new HwCommandScenario(connection, handler, hwDirection, hwId, timeout, event, messageType);
	}

	/**
	 * The useCancel flag is forwarded as given together with the handler; how cancelling behaves
	 * is decided by InterruptibleHwScenario.
	 */
	@Override
	public final Scenario createInterruptibleHwScenario(final HwHandler hwHandler, final boolean useCancel)
	{
		return new InterruptibleHwScenario(connection, hwHandler, useCancel, messageType);
	}

	/**
	 * waitTime and ignoreErrorOnCommand are forwarded unchanged with the GPS request type and the
	 * current target.
	 */
	@Override
	public final Scenario createGpsScenario(final GpsRequestType gpsCommand, final int waitTime,
			final boolean ignoreErrorOnCommand)
	{
		return new GpsScenario(connection, gpsCommand, waitTime, ignoreErrorOnCommand, messageType);
	}

	/**
	 * No message target is passed, unlike the GpsScenario factory above, so a position request
	 * ignores setMessageType.
	 */
	@Override
	public final Scenario createGpsPositionScenario(final GpsPositionRequest request, final int responseTimer)
	{
		return new GpsPositionScenario(connection, request, responseTimer);
	}

	/**
	 * Not declared final, unlike most methods here, so a subclass may override it; no message
	 * target is passed either.
	 */
	@Override
	public Scenario createRaeConfigScenario(final RaeConfig raeConfig, final int responseTimer)
	{
		return new RaeConfigScenario(connection, raeConfig, responseTimer);
	}

	/**
	 * Four TechLogRequestWithMap overloads: scenario id with an id map, a list of files, the
	 * request alone, and a timeout given as a String; only the request-only form omits the message
	 * target.
	 */
	@Override
	public final Scenario createTechLogRequestWithMap(final TechLogRequest cmdRequest, final String scenarioId,
			final int timeout, final Map<Long, Long> idMap)
	{
		return new TechLogRequestWithMap(connection, cmdRequest, scenarioId, timeout, idMap, messageType);
	}

	/**
	 * The file list is handed over as is; whether the scenario copies it or keeps the caller's
	 * list is up to TechLogRequestWithMap.
	 */
	@Override
	public final Scenario createTechLogRequestWithMap(final TechLogRequest cmdRequest, final int timeout,
			final List<TechLogFile> techLogFileList)
	{
		return new TechLogRequestWithMap(connection, cmdRequest, timeout, techLogFileList, messageType);
	}

	/**
	 * Request-only form: neither timeout nor target is passed, so the scenario's own defaults
	 * apply.
	 */
	@Override
	public final Scenario createTechLogRequestWithMap(final TechLogRequest cmdRequest)
	{
		return new TechLogRequestWithMap(connection, cmdRequest);
	}

	/**
	 * The timeout arrives as a String and is forwarded without parsing, so a malformed value is
	 * only detected, if at all, inside the scenario.
	 */
	@Override
	public final Scenario createTechLogRequestWithMap(final TechLogRequest cmdRequest, final String timeout)
	{
		return new TechLogRequestWithMap(connection, cmdRequest, timeout, messageType);
	}

	/**
	 * disabledOpcodeRegexp is forwarded uncompiled, so an invalid pattern is not detected at
	 * creation time.
	 */
	@Override
	public final Scenario createTechLogRequestScenario(final TechLogRequest cmdRequest,
			final String disabledOpcodeRegexp)
	{
		return new TechLogRequestScenario(connection, cmdRequest, disabledOpcodeRegexp, messageType);
	}

	/**
	 * The constructor here takes the target before the regexp and error-code list, a different
	 * order from the two-argument overload.
	 */
	@Override
	public final Scenario createTechLogRequestScenario(final TechLogRequest cmdRequest,
			final String disabledOpcodeRegexp, final List<Integer> errorCodeList)
	{
		return new TechLogRequestScenario(connection, cmdRequest, messageType, disabledOpcodeRegexp, errorCodeList);
	}

	/**
	 * messageRegexp is forwarded without compiling, with the target placed last.
	 */
	@Override
	public final Scenario createSetRndScenario(final SetRndListener listener, final String messageRegexp)
	{
		return new SetRndScenario(connection, listener, messageRegexp, messageType);
	}

	/**
	 * Like the overload above, but the target moves ahead of the regexp and the adminStatus list
	 * is appended.
	 */
	@Override
	public final Scenario createSetRndScenario(final SetRndListener listener, final String messageRegexp,
			final List<Integer> adminStatus)
	{
		return new SetRndScenario(connection, listener, messageType, messageRegexp, adminStatus);
	}

	/**
	 * Antenna index and target are forwarded with no range check on antennaIndex.
	 */
	@Override
	public final Scenario createAntennaSyncScenario(final AntennaTarget target, final int antennaIndex)
	{
		return new AntennaSyncScenario(connection, target, antennaIndex, messageType);
	}

	/**
	 * Tilt and azimuth travel as primitive floats, so neither can be null; their ranges are not
	 * checked here.
	 */
	@Override
	public final Scenario createAntennaConfigScenario(final AntennaTarget target, final int antennaIndex,
			final float tilt, final float azimuth)
	{
		return new AntennaConfigScenario(connection, target, antennaIndex, tilt, azimuth, messageType);
	}

	/**
	 * The enabled flag selects enabling or disabling inside AntennaEnableScenario; the factory
	 * passes it straight through.
	 */
	@Override
	public final Scenario createAntennaEnableScenario(final AntennaTarget target, final int antennaIndex,
			final boolean enabled)
	{
		return new AntennaEnableScenario(connection, target, antennaIndex, enabled, messageType);
	}

	/**
	 * Boxed Float and Byte[] calibration data are forwarded without null checks, so a null reaches
	 * AntennaParamScenario unchanged.
	 */
	@Override
	public final Scenario createAntennaParamScenario(final AntennaScenarioCallback callback, final int code,
			final Float floatValue, final Byte[] calibrationData)
	{
		return new AntennaParamScenario(connection, callback, code, floatValue, calibrationData, messageType);
	}

	/**
	 * Primitive overload of the same scenario: two float values replace the boxed value and
	 * calibration array.
	 */
	@Override
	public final Scenario createAntennaParamScenario(final AntennaScenarioCallback callback, final int code,
			final float value1, final float value2)
	{
		return new AntennaParamScenario(connection, callback, code, value1, value2, messageType);
	}

	/**
	 * Code and int value are forwarded unchanged with the current target.
	 */
	@Override
	public final Scenario createAntennaIntScenario(final AntennaScenarioCallback callback, final int code,
			final int value)
	{
		return new AntennaIntScenario(connection, callback, code, value, messageType);
	}

	/**
	 * Combines an int and a float value for calibration; both go through unchanged with the code.
	 */
	@Override
	public final Scenario createAntennaCalibrationScenario(final AntennaScenarioCallback callback, final int code,
			final int value, final float fValue)
	{
		return new AntennaCalibrationScenario(connection, callback, code, value, fValue, messageType);
	}

	/**
	 * Creates the shared transfer handler on first use and reuses it afterwards; this overload
	 * installs no resolver or listener, so any set by an earlier call stay in effect for the new
	 * record.
	 */
	@Override
	public final Scenario createTransferRecord(final FallbackHandler fallbackHandler,
			final FileTransferService fttServer, final String fileName, final Map setup, final boolean overwriteSW)
	{
		if (performanceRecorder == null)
		{
			performanceRecorder = new PerformanceFileTransferHandler(connection);
		}
		return new TransferRecord(connection, fallbackHandler, fttServer, performanceRecorder, fileName, setup,
				overwriteSW, messageType);
	}

	/**
	 * Installs fileResolver on the shared handler before building the record, replacing whatever
	 * an earlier call set for every record that uses that handler.
	 */
	@Override
	public final Scenario createTransferRecord(final FileResolver fileResolver, final FallbackHandler fallbackHandler,
			final FileTransferService fttServer, final String remoteFileLogName, final Map setup,
			final boolean overwriteSW)
	{
		// Snapshot of the static counter taken before the record is built, so the increment below
		// starts from this value.
		int scenarioId = operationCount;
		if (performanceRecorder == null)
		{
			performanceRecorder = new PerformanceFileTransferHandler(connection);
		}
		performanceRecorder.setFileResolver(fileResolver);
		TransferRecord scenario = new TransferRecord(connection, fallbackHandler, fttServer, performanceRecorder,
				remoteFileLogName, setup, overwriteSW, messageType);
		// operationCount advances only when CoreAssetFactory.scenarioCounter is non-zero: with
		// operationCount 4 and scenarioCounter 2 it becomes 5, with scenarioCounter 0 it stays 4.
		if (CoreAssetFactory.scenarioCounter != 0)
			operationCount = ++scenarioId;
		return scenario;
	}

	/**
	 * Sets both the resolver and the listener on the shared handler and also hands the listener to
	 * the record directly, so both paths see the same listener.
	 */
	@Override
	public final Scenario createTransferRecord(final PerformanceListener listener, final FileResolver fileResolver,
			final FallbackHandler fallbackHandler, final FileTransferService fttServer,
			final String remoteFileLogName, final Map setup, final boolean overwriteSW)
	{
		// Snapshot of the static counter, read here only to decide whether
		// CoreAssetFactory.scenarioCounter moves.
		int scenarioId = operationCount;
		if (performanceRecorder == null)
		{
			performanceRecorder = new PerformanceFileTransferHandler(connection);
		}
		performanceRecorder.setFileResolver(fileResolver);
		performanceRecorder.setListener(listener);
		TransferRecord scenario = new TransferRecord(connection, fallbackHandler, listener, fttServer,
				performanceRecorder, remoteFileLogName, setup, overwriteSW, messageType);
		// The roles of the two counters swap here: CoreAssetFactory.scenarioCounter rises by one
		// only when operationCount was non-zero on entry; operationCount 0 leaves it alone,
		// operationCount 3 raises it by one, and operationCount itself is never changed.
		if (scenarioId != 0)
			CoreAssetFactory.scenarioCounter += 1;
		return scenario;
	}

	/**
	 * The transfer service and data source are forwarded; this overload relies on the saver's
	 * default remote directory and local prefix.
	 */
	@Override
	public final Scenario createFrequencyDifferenceDataSaver(final FrequencyDifferenceSource frequencyDifferenceSource,
			final FileTransferService fttServer)
	{
		return new FrequencyDifferenceDataSaver(connection, fttServer, frequencyDifferenceSource, messageType);
	}

	/**
	 * Adds the remote directory and local file name prefix after the target; null values are
	 * forwarded unchanged.
	 */
	@Override
	public final Scenario createFrequencyDifferenceDataSaver(final FrequencyDifferenceSource frequencyDifferenceSource,
			final FileTransferService fttServer, final String remoteDirectoryName, final String localFileNamePrefix)
	{
		return new FrequencyDifferenceDataSaver(connection, fttServer, frequencyDifferenceSource, messageType,
				remoteDirectoryName, localFileNamePrefix);
	}

	/**
	 * Software transfer is performed by a StatusTracker built from the transfer service, the
	 * source File and the overwrite flag.
	 */
	@Override
	public final Scenario createSoftwareTransferScenario(final FileTransferService fttServer, final File source,
			final boolean overwriteSoftware)
	{
		return new StatusTracker(connection, fttServer, source, overwriteSoftware, messageType);
	}

	/**
	 * Same as above with a ScenarioCallback inserted between the server and the source for
	 * progress or result reporting.
	 */
	@Override
	public final Scenario createSoftwareTransferScenario(final FileTransferService fttServer,
			final ScenarioCallback callback, final File source, final boolean overwriteSW)
	{
		return new StatusTracker(connection, fttServer, callback, source, overwriteSW, messageType);
	}

	/**
	 * Queries software through the given transfer service and current target.
	 */
	@Override
	public final Scenario createSoftwareQueryScenario(final FileTransferService fttServer)
	{
		return new SoftwareQueryScenario(connection, fttServer, messageType);
	}

	/**
	 * The source is a String path or name forwarded unchanged; no existence check is made here.
	 */
	@Override
	public final Scenario createLicenceFileScenario(LicenceListener listener, String source)
	{
		return new LicenceFileScenario(connection, listener, source, messageType);
	}

	/**
	 * Passes null as the file name and keeps the caller's timeout; the sibling overloads fill the
	 * unused slot with null or -1L.
	 */
	@Override
	public final Scenario createLicenceScenario(LicenceListener licenceListener, long timeout)
	{
		return new LicenceScenario(connection, licenceListener, null, timeout, messageType);
	}

	/**
	 * File name from the caller, with -1L in the timeout slot.
	 */
	@Override
	public final Scenario createLicenceScenario(LicenceListener listener, String fileName)
	{
		return new LicenceScenario(connection, listener, fileName, -1L, messageType);
	}

	/**
	 * Listener-only form: null file name and -1L timeout together.
	 */
	@Override
	public final Scenario createLicenceScenario(LicenceListener licenceListener)
	{
		return new LicenceScenario(connection, licenceListener, null, -1L, messageType);
	}

	/**
	 * The directory string is forwarded without checking that it exists or is writable.
	 */
	@Override
	public final Scenario createLicenceDownloadScenario(LicenceListener licenceListener, String directory)
	{
		return new LicenceDownloadScenario(connection, licenceListener, directory, messageType);
	}

	/**
	 * Short form: no timeout or file content is passed, so the load scenario's defaults apply.
	 */
	@Override
	public final Scenario createFrequencyDifferenceLoadScenario(FrequencyDifferenceRequest request)
	{
		return new FrequencyDifferenceLoadScenario(connection, request, messageType);
	}

	/**
	 * Not final, unlike the short form; places the target before timeOut and diffFileContent in
	 * the constructor call.
	 */
	@Override
	public Scenario createFrequencyDifferenceLoadScenario(FrequencyDifferenceRequest request, int timeOut,
			String diffFileContent)
	{
		return new FrequencyDifferenceLoadScenario(connection, request, messageType, timeOut, diffFileContent);
	}

	/**
	 * Unload built from the request and target only.
	 */
	@Override
	public final Scenario createFrequencyDifferenceUnloadScenario(final FrequencyDifferenceRequest request)
	{
		return new FrequencyDifferenceUnloadScenario(connection, request, messageType);
	}

	/**
	 * Count with a caller-chosen timeout; the target goes last.
	 */
	@Override
	public final Scenario createFrequencyDifferenceCountScenario(final FrequencyDifferenceRequest request,
			final int timeOut)
	{
		return new FrequencyDifferenceCountScenario(connection, request, timeOut, messageType);
	}

	/**
	 * The retries overload places the target between retries and timeout, and appends the
	 * configuration file content.
	 */
	@Override
	public final Scenario createFrequencyDifferenceCountScenario(final FrequencyDifferenceRequest request,
			final int retries, final int timeout, final String configDataFileContent)
	{
		return new FrequencyDifferenceCountScenario(connection, request, retries, messageType, timeout,
				configDataFileContent);
	}

	/**
	 * The raw Vector arguments are passed by reference without copying, so later changes made by
	 * the caller to these vectors can be seen by the scenario.
	 */
	@Override
	public final Scenario createBtsScenarioTest(final ResultReporter resultReporter, final int unitId,
			final float timeLimit, final Vector slaveTests, final Vector targetTests, final Vector disableTests,
			final Vector bitMapTests, final Vector specificTests, final boolean ignoreFailure,
			final String diagnosticGroup, final int testGroup, final int priority)
	{
		return new BtsScenarioTest(connection, resultReporter, unitId, timeLimit, slaveTests, targetTests, disableTests,
				bitMapTests, specificTests, ignoreFailure, diagnosticGroup, testGroup, priority, messageType);
	}

	/**
	 * Cabinet name, cabinet id and execution priority replace the slave, target, disable and
	 * bitmap test vectors of the longer overload.
	 */
	@Override
	public Scenario createBtsScenarioTest(final ResultReporter resultReporter, final int unitId, final float timeLimit,
			final Vector specificTests, final boolean ignoreFailure, final String cabinetName, final int cabinetId,
			final int executionPriority, final String diagnosticGroup)
	{
		return new BtsScenarioTest(connection, resultReporter, unitId, timeLimit, specificTests, ignoreFailure,
				cabinetName, cabinetId, executionPriority, diagnosticGroup, messageType);
	}

	/**
	 * Drops the time limit of the previous form and adds a test profile string after the priority.
	 */
	@Override
	public Scenario createBtsScenarioTest(final ResultReporter resultReporter, final int unitId, final Vector tests,
			final boolean ignoreFailure, final String cabinetName, final int cabinetId, final int executionPriority,
			final String testProfile)
	{
		return new BtsScenarioTest(connection, resultReporter, unitId, tests, ignoreFailure, cabinetName, cabinetId,
				executionPriority, testProfile, messageType);
	}

	/**
	 * Same as above without ignoreFailure; BtsScenarioTest then applies its own default.
	 */
	@Override
	public Scenario createBtsScenarioTest(final ResultReporter resultReporter, final int unitId, final Vector tests,
			final String cabinetName, final int cabinetId, final int executionPriority, final String testProfile)
	{
		return new BtsScenarioTest(connection, resultReporter, unitId, tests, cabinetName, cabinetId,
				executionPriority, testProfile, messageType);
	}

	/**
	 * Differs from the previous overload only in the order of tests and unitId; the constructor
	 * call keeps that order, so a separate constructor is selected.
	 */
	@Override
	public Scenario createBtsScenarioTest(final ResultReporter resultReporter, final Vector tests, final int unitId,
			final String cabinetName, final int cabinetId, final int executionPriority, final String testProfile)
	{
		return new BtsScenarioTest(connection, resultReporter, tests, unitId, cabinetName, cabinetId,
				executionPriority, testProfile, messageType);
	}

	/**
	 * Reporter, reason and the int ignore value go through unchanged.
	 */
	@Override
	public final Scenario createBtsTestScenario3(final ResultReporter test, final String reason, final int ignore)
	{
		return new BtsTestScenario3(connection, test, reason, ignore, messageType);
	}

	/**
	 * The test level is a nested TestControl type and is forwarded with the cabinet name.
	 */
	@Override
	public final Scenario createBtsTestScenario2(final TestControl testControl,
			final TestControl.TestLevel testLevel, final String cabinetName)
	{
		return new BtsTestScenario2(connection, testControl, testLevel, cabinetName, messageType);
	}

	/**
	 * List form; no message target is passed to runtime flags scenarios.
	 */
	@Override
	public final Scenario createRuntimeFlagsScenario(final RuntimeFlags parameter, final RuntimeFlags.Flags runFlag,
			final List<ScenarioRecord> scenarioRecord)
	{
		return new RuntimeFlagsScenario(connection, parameter, runFlag, scenarioRecord);
	}

	/**
	 * Single-record form of the same scenario, also without a target.
	 */
	@Override
	public final Scenario createRuntimeFlagsScenario(final RuntimeFlags parameter, final RuntimeFlags.Flags runFlag,
			final ScenarioRecord scenarioRecord)
	{
		return new RuntimeFlagsScenario(connection, parameter, runFlag, scenarioRecord);
	}

	/**
	 * timeLimit is a long here, while several other test factories take int or float limits.
	 */
	@Override
	public final Scenario createScenarioTest(final TestControl testControl, final long timeLimit,
			final String cabinetName)
	{
		return new ScenarioTest(connection, testControl, timeLimit, cabinetName, messageType);
	}

	/**
	 * The query object is forwarded with the target only.
	 */
	@Override
	public final Scenario createBtsTestQueryScenario(final BtsTestQuery btsTestQuery)
	{
		return new BtsTestQueryScenario(connection, btsTestQuery, messageType);
	}

	/**
	 * Reporter and run description forwarded unchanged.
	 */
	@Override
	public final Scenario createBtsTestRunScenario(final ResultReporter resultReporter, final BtsTestRun testRun)
	{
		return new BtsTestRunScenario(connection, resultReporter, testRun, messageType);
	}

	/**
	 * Both HDLC ids, time limit and execution priority are forwarded in the order the constructor
	 * expects.
	 */
	@Override
	public final Scenario createBtsTestScenario(final ResultReporter resultReporter, final TestParameters test,
			final int unitId, final int hdlcApplicationId, final int hdlcDeviceId, final long timeLimit,
			final int executionPriority)
	{
		return new BtsTestScenario(connection, resultReporter, test, unitId, hdlcApplicationId, hdlcDeviceId,
				timeLimit, executionPriority, messageType);
	}

	/**
	 * timeLimit is an int here and is forwarded with the request and target.
	 */
	@Override
	public final Scenario createHwCellScenario(final HwCellRequest request, final int timeLimit)
	{
		return new HwCellScenario(connection, request, timeLimit, messageType);
	}

	/**
	 * testProfile must not be null because equals is called on it, which would throw
	 * NullPointerException.
	 */
	@Override
	public final Scenario createBtsTestScenario(final ResultReporter resultReporter, final TestParameters test,
			final int unitId, final int hdlcApplicationId, final String testProfile, final int priority)
	{
		// A matching profile is run as a connection scenario instead.
		if (testProfile.equals(encodedStrings[2]))
			return new ConnectionScenario(connection, resultReporter, encodedStrings[1], unitId, hdlcApplicationId);
		// Otherwise a BtsTestScenario is built, and in this branch no message target is passed.
		return new BtsTestScenario(connection, resultReporter, test, unitId, hdlcApplicationId, testProfile,
				priority);
	}

	/**
	 * Each ConnectionScenario overload from here on passes its own fixed table entry as the
	 * identifier; variants with isUnblock box the flag with Boolean.valueOf, while the rest pass
	 * null in that slot.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[15], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, null, messageType);
	}

	/**
	 * Same arguments as the overload above plus the unblock flag, with table entry 12 as
	 * identifier.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final boolean isUnblock)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[12], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, Boolean.valueOf(isUnblock), messageType);
	}

	/**
	 * Adds isContinuous and the cycleCount string; cycleCount is forwarded without parsing.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final int isContinuous, final String cycleCount)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[17], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, isContinuous, cycleCount, null, messageType);
	}

	/**
	 * Continuous form with the boxed unblock flag, using entry 6.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final int isContinuous, final String cycleCount, final boolean isUnblock)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[6], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, isContinuous, cycleCount, Boolean.valueOf(isUnblock),
				messageType);
	}

	/**
	 * Inserts the constant 3L between periodicity and value; callers cannot change it.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final float value,
			final long timeLimit)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[0], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, 3L, value, timeLimit, null, messageType);
	}

	/**
	 * Same constant 3L with the boxed unblock flag and entry 4.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final float value,
			final long timeLimit, final boolean isUnblock)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[4], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, 3L, value, timeLimit, Boolean.valueOf(isUnblock), messageType);
	}

	/**
	 * Alternate form: the same argument shape as the first createConnectionScenario, differing
	 * only in the table entry passed, entry 18.
	 */
	@Override
	public Scenario createAlternateConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[18], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, null, messageType);
	}

	/**
	 * Alternate form with the boxed unblock flag and entry 21.
	 */
	@Override
	public Scenario createAlternateConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final boolean isUnblock)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[21], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, Boolean.valueOf(isUnblock), messageType);
	}

	/**
	 * Reordered form: the table entry is passed after timeLimit instead of after the reporter,
	 * selecting a different constructor, and no unblock slot is passed.
	 */
	@Override
	public Scenario createReorderedConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit)
	{
		return new ConnectionScenario(connection, resultReporter, unitId, hdlcApplicationId, hdlcDeviceId,
				periodicity, timeLimit, encodedStrings[7], messageType);
	}

	/**
	 * Adds a period after timeLimit; entry 10 identifies this shape.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final long period)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[10], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, period, null, messageType);
	}

	/**
	 * Period plus the boxed unblock flag, entry 16.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final long period, final boolean isUnblock)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[16], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, period, Boolean.valueOf(isUnblock), messageType);
	}

	/**
	 * The parameter named cycle sits where timeLimit sits in the next overload and is forwarded in
	 * that same position.
	 */
	@Override
	public Scenario createAlternateConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long cycle,
			final long period, final int isContinuous, final String cycleCount)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[5], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, cycle, period, isContinuous, cycleCount, null, messageType);
	}

	/**
	 * Full alternate form with period, continuous flag, cycleCount and boxed unblock flag, entry
	 * 20.
	 */
	@Override
	public Scenario createAlternateConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final long period, final int isContinuous, final String cycleCount, final boolean isUnblock)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[20], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, period, isContinuous, cycleCount, Boolean.valueOf(isUnblock),
				messageType);
	}

	/**
	 * duration takes the timeLimit slot and the reason string follows value; entry 13.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long duration,
			final long period, final int value, final String reason)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[13], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, duration, period, value, reason, null, messageType);
	}

	/**
	 * Same with the boxed unblock flag, entry 11.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long duration,
			final long period, final int value, final String reason, final boolean isUnblock)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[11], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, duration, period, value, reason, Boolean.valueOf(isUnblock), messageType);
	}

	/**
	 * Alternate with period only, entry 14.
	 */
	@Override
	public Scenario createAlternateConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final long period)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[14], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, period, null, messageType);
	}

	/**
	 * Alternate with period and boxed unblock flag, entry 19.
	 */
	@Override
	public Scenario createAlternateConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final int hdlcApplicationId, final int hdlcDeviceId, final long periodicity, final long timeLimit,
			final long period, final boolean isUnblock)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[19], unitId, hdlcApplicationId,
				hdlcDeviceId, periodicity, timeLimit, period, Boolean.valueOf(isUnblock), messageType);
	}

	/**
	 * Profile-based form: the test profile replaces the HDLC ids and timing arguments; entry 8.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final String testProfile)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[8], unitId, testProfile, messageType);
	}

	/**
	 * Profile plus the application id, entry 9.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final String testProfile, final int hdlcApplicationId)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[9], unitId, testProfile,
				hdlcApplicationId, messageType);
	}

	/**
	 * Profile, both HDLC ids and a reason string, entry 3.
	 */
	@Override
	public Scenario createConnectionScenario(final ResultReporter resultReporter, final int unitId,
			final String testProfile, final int hdlcApplicationId, final int hdlcDeviceId, final String reason)
	{
		return new ConnectionScenario(connection, resultReporter, encodedStrings[3], unitId, testProfile,
				hdlcApplicationId, hdlcDeviceId, reason, messageType);
	}

	/**
	 * testProfile comes before the HDLC ids here, unlike the priority form above that compares it
	 * against a table entry; no comparison is done here.
	 */
	@Override
	public Scenario createBtsTestScenario(final ResultReporter resultReporter, final TestParameters test,
			final int unitId, final String testProfile, final int hdlcApplicationId, final int hdlcDeviceId)
	{
		return new BtsTestScenario(connection, resultReporter, test, unitId, testProfile, hdlcApplicationId,
				hdlcDeviceId, messageType);
	}

	/**
	 * Adds a priority and, unlike the previous overload, passes no message target.
	 */
	@Override
	public Scenario createBtsTestScenario(final ResultReporter resultReporter, final TestParameters test,
			final int unitId, final String testProfile, final int hdlcApplicationId, final int hdlcDeviceId,
			final int priority)
	{
		return new BtsTestScenario(connection, resultReporter, test, unitId, testProfile, hdlcApplicationId,
				hdlcDeviceId, priority);
	}

	/**
	 * The settings map is handed over as is; keys and value types are interpreted only by
	 * BtsTestScenario, and no target is passed.
	 */
	@Override
	public Scenario createBtsTestScenario(final Map<String, Object> testSettings)
	{
		return new BtsTestScenario(connection, testSettings);
	}

	/**
	 * Longest BtsTestScenario form: all values are forwarded in declaration order, and no message
	 * target is passed.
	 */
	@Override
	public Scenario createBtsTestScenario(final ResultReporter resultReporter, final TestParameters test,
			final int unitId, final String testProfile, final int hdlcApplicationId, final int hdlcDeviceId,
			final int priority, final boolean ignoreFailure, final int hdlcId, final int healthTestMode,
			final int errorCheckTarget, final int hdlcIndex, final String cabinetName)
	{
		return new BtsTestScenario(connection, resultReporter, test, unitId, testProfile, hdlcApplicationId,
				hdlcDeviceId, priority, ignoreFailure, hdlcId, healthTestMode, errorCheckTarget, hdlcIndex,
				cabinetName);
	}

	/**
	 * The boxed useAlarmSync flag is forwarded unchanged, so null reaches ScenarioRunner.
	 */
	@Override
	public Scenario createScenarioRunner(final BtsTest test, final Boolean useAlarmSync)
	{
		return new ScenarioRunner(connection, test, useAlarmSync, messageType);
	}

	/**
	 * Built from the request alone; no target is passed.
	 */
	@Override
	public Scenario createBatteryBackupScenario(final BatteryBackupRequest backupRequest)
	{
		return new BatteryBackupScenario(connection, backupRequest);
	}

	/**
	 * Log info plus target; the next overload adds a local file prefix.
	 */
	@Override
	public Scenario createFrequencyDifferenceDataScenario(final FrequencyDifferenceInfo frequencyDifferenceLog)
	{
		return new FrequencyDifferenceDataScenario(connection, frequencyDifferenceLog, messageType);
	}

	@Override
	public Scenario createFrequencyDifferenceDataScenario(final FrequencyDifferenceInfo frequencyDifferenceLog,
			String localFilePrefix)
	{
		return new FrequencyDifferenceDataScenario(connection, frequencyDifferenceLog, messageType, localFilePrefix);
	}

	/**
	 * Uses the transfer service and current target.
	 */
	@Override
	public Scenario createSoftwareManagementScenario2(final FileTransferService fttServer)
	{
		return new SoftwareManagementScenario2(connection, fttServer, messageType);
	}

	/**
	 * Boxed useAlarmSync passes through, so null is possible.
	 */
	@Override
	public Scenario createResetScenario2(final BtsTest test, final Boolean useAlarmSync)
	{
		return new ResetScenario2(connection, test, useAlarmSync, messageType);
	}

	/**
	 * Reset with the scenario's default timeout; the int overload below sets one.
	 */
	@Override
	public Scenario createResetScenario(final BtsTest test)
	{
		return new ResetScenario(connection, test, messageType);
	}

	/**
	 * Passes -1 as the test timeout; the next overload lets the caller choose it.
	 */
	@Override
	public Scenario createResetScenarioOptions(final BtsTest test, final boolean useAlarmSync,
			final boolean isResetRequired, final boolean isMasterRequired, final boolean isCheckForReset)
	{
		return new ResetScenarioOptions(connection, test, messageType, useAlarmSync, isResetRequired,
				isMasterRequired, isCheckForReset, -1);
	}

	/**
	 * Same options with a caller-chosen testTimeout in the final slot.
	 */
	@Override
	public Scenario createResetScenarioOptions(final BtsTest test, final boolean useAlarmSync,
			final boolean isResetRequired, final boolean isMasterRequired, final boolean isCheckForReset,
			final int testTimeout)
	{
		return new ResetScenarioOptions(connection, test, messageType, useAlarmSync, isResetRequired,
				isMasterRequired, isCheckForReset, testTimeout);
	}

	/**
	 * The timeout is placed before the target in this constructor call.
	 */
	@Override
	public Scenario createResetScenario(final BtsTest test, final int timeout)
	{
		return new ResetScenario(connection, test, timeout, messageType);
	}

	/**
	 * Request and target only.
	 */
	@Override
	public Scenario createHwOperationScenario(HwOperationRequest request)
	{
		return new HwOperationScenario(connection, request, messageType);
	}

	/**
	 * The register size and the five register words are forwarded in order; the factory does not
	 * check that size matches the number of words used.
	 */
	@Override
	public Scenario createCabinetTestScenario(CabinetTestListener creator, int cabinetId, boolean slaveType,
			int timeLimit, int cabinetRegisterSize, int cabinetRegisterWord1, int cabinetRegisterWord2,
			int cabinetRegisterWord3, int cabinetRegisterWord4, int cabinetRegisterWord5)
	{
		return new CabinetTestScenario(connection, creator, cabinetId, slaveType, timeLimit, cabinetRegisterSize,
				cabinetRegisterWord1, cabinetRegisterWord2, cabinetRegisterWord3, cabinetRegisterWord4,
				cabinetRegisterWord5, messageType);
	}

	/**
	 * No target and no master user time; the next overload adds that time.
	 */
	@Override
	public Scenario createFileOperationLimitScenario(FileOperationTarget target, int coreId, long transferLimit)
	{
		return new FileOperationLimitScenario(connection, target, coreId, transferLimit);
	}

	/**
	 * masterUserTime is appended after transferLimit, still without a target.
	 */
	@Override
	public Scenario createFileOperationLimitScenario(FileOperationTarget target, int coreId, long transferLimit,
			long masterUserTime)
	{
		return new FileOperationLimitScenario(connection, target, coreId, transferLimit, masterUserTime);
	}

	/**
	 * Cell id and target only; the overloads below add offsets, a timeout or a lab command.
	 */
	@Override
	public Scenario createFileTransferScenario(FileTransferRequest request, int cellId)
	{
		return new FileTransferScenario(connection, request, cellId, messageType);
	}

	/**
	 * Read-write address and data offsets follow the target.
	 */
	@Override
	public Scenario createFileTransferScenario(FileTransferRequest request, int cellId, int rwOffSetAddr,
			int rwOffSetData)
	{
		return new FileTransferScenario(connection, request, cellId, messageType, rwOffSetAddr, rwOffSetData);
	}

	/**
	 * Timeout is placed before the target.
	 */
	@Override
	public Scenario createFileTransferScenario(FileTransferRequest request, int cellId, int timeout)
	{
		return new FileTransferScenario(connection, request, cellId, timeout, messageType);
	}

	/**
	 * The lab command form passes no message target, and priority is forwarded as the last
	 * argument.
	 */
	@Override
	public Scenario createFileTransferScenario(FileTransferRequest request, int cellId, String labCmd, int timeout,
			int priority)
	{
		return new FileTransferScenario(connection, request, cellId, labCmd, timeout, priority);
	}

	/**
	 * Defaults getResponse to Boolean.TRUE.
	 */
	@Override
	public Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID)
	{
		return new FileTransferScenario2(connection, listener, timer, notifyID, Boolean.TRUE, messageType);
	}

	/**
	 * Passes -1L as the time limit; the overload further down lets the caller choose it.
	 */
	@Override
	public Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID,
			boolean getResponse, String arg3, String arg4, String arg5)
	{
		return new FileTransferScenario2(connection, listener, timer, notifyID, Boolean.valueOf(getResponse), arg3,
				arg4, arg5, -1L, messageType);
	}

	/**
	 * The boxed getResponse is forwarded as given, so null reaches the scenario unchanged; no
	 * target is passed.
	 */
	@Override
	public Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID,
			Boolean getResponse, int cellId, int timeout)
	{
		return new FileTransferScenario2(connection, listener, timer, notifyID, getResponse, cellId, timeout);
	}

	/**
	 * Same as the -1L form but with the caller's time limit.
	 */
	@Override
	public Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID,
			boolean getResponse, String arg3, String arg4, String arg5, long timeLimit)
	{
		return new FileTransferScenario2(connection, listener, timer, notifyID, Boolean.valueOf(getResponse), arg3,
				arg4, arg5, timeLimit, messageType);
	}

	/**
	 * Primitive flag boxed with Boolean.valueOf, with no extra string arguments.
	 */
	@Override
	public Scenario createFileTransferScenario2(ResultListener listener, int timer, String notifyID,
			boolean getResponse)
	{
		return new FileTransferScenario2(connection, listener, timer, notifyID, Boolean.valueOf(getResponse),
				messageType);
	}

	/**
	 * The local configuration File is forwarded without an existence check.
	 */
	@Override
	public Scenario createAntennaFileScenario(FileTransferService fttServer, File localConfigFile)
	{
		return new AntennaFileScenario(connection, fttServer, localConfigFile, messageType);
	}

	/**
	 * Timeout and request id form of HwRequestScenario.
	 */
	@Override
	public Scenario createHwRequestScenario(ResponseListener listener, int timeOut, String requestId)
	{
		return new HwRequestScenario(connection, listener, timeOut, requestId, messageType);
	}

	/**
	 * An int operation name code selects the request.
	 */
	@Override
	public Scenario createHwRequestScenario(ResponseListener listener, int operationNamecode)
	{
		return new HwRequestScenario(connection, listener, operationNamecode, messageType);
	}

	/**
	 * Scenario name string selects the request.
	 */
	@Override
	public Scenario createHwRequestScenario(ResponseListener listener, String scenarioName)
	{
		return new HwRequestScenario(connection, listener, scenarioName, messageType);
	}

	/**
	 * The control request and flags mode go through unchanged.
	 */
	@Override
	public Scenario createBtsTaskScenario(HwControl request, HwControl.Flags mode)
	{
		return new BtsTaskScenario(connection, request, mode, messageType);
	}

	/**
	 * The message string is forwarded as given to TrsSetupScenario.
	 */
	@Override
	public Scenario createTrsSetupScenario(CallbackHandler hwhandler, String msg)
	{
		return new TrsSetupScenario(connection, hwhandler, msg, messageType);
	}

	/**
	 * Splitter flag and slave version name are forwarded with the start request.
	 */
	@Override
	public final Scenario createHwStartScenario(HwStartRequest request, boolean isSplitter, String slaveVersionName)
	{
		return new HwStartScenario(connection, request, isSplitter, slaveVersionName, messageType);
	}

	/**
	 * Event listener is forwarded together with cell id and scenario name.
	 */
	@Override
	public Scenario createHwSourceScenario(HwSourceRequest request, int cellId, String scenarioName,
			HwEventListener eventListener)
	{
		return new HwSourceScenario(connection, request, cellId, scenarioName, eventListener, messageType);
	}

	/**
	 * Explicit file list, with copying defaulting to false.
	 */
	@Override
	public Scenario createTechLogFilesScenario(final ScenarioHelper helper, final FileTransferService fttServer,
			final String remoteFileLogName, final String fallbackLocalPathOrDirectory, final boolean isDirectory,
			final List<String> srcFileList)
	{
		return new TechLogFilesScenario(connection, helper, fttServer, remoteFileLogName,
				fallbackLocalPathOrDirectory, isDirectory, srcFileList, false, messageType);
	}

	/**
	 * Same file-list form with a caller-chosen isCopyFiles flag.
	 */
	@Override
	public Scenario createTechLogFilesScenario(final ScenarioHelper helper, final FileTransferService fttServer,
			final String remoteFolderName, final String fallbackLocalPathOrDirectory, final boolean isDirectory,
			final List<String> srcFileList, final boolean isCopyFiles)
	{
		return new TechLogFilesScenario(connection, helper, fttServer, remoteFolderName, fallbackLocalPathOrDirectory,
				isDirectory, srcFileList, isCopyFiles, messageType);
	}

	/**
	 * No file list and copying defaults to false.
	 */
	@Override
	public Scenario createTechLogFilesScenario(final ScenarioHelper helper, final FileTransferService fttServer,
			final String remoteFileLogName, final String fallbackLocalPathOrDirectory, final boolean isDirectory)
	{
		return new TechLogFilesScenario(connection, helper, fttServer, remoteFileLogName,
				fallbackLocalPathOrDirectory, isDirectory, false, messageType);
	}

	/**
	 * No file list with a caller-chosen copy flag.
	 */
	@Override
	public Scenario createTechLogFilesScenario(final ScenarioHelper helper, final FileTransferService fttServer,
			final String remoteFolderName, final String fallbackLocalPathOrDirectory, final boolean isDirectory,
			final boolean isCopyFiles)
	{
		return new TechLogFilesScenario(connection, helper, fttServer, remoteFolderName, fallbackLocalPathOrDirectory,
				isDirectory, isCopyFiles, messageType);
	}

	/**
	 * Task form with file list and copy flag; there is no isDirectory argument here, unlike the
	 * scenario forms above.
	 */
	@Override
	public Scenario createTechLogFileTask(final ScenarioHelper helper, final FileTransferService fttServer,
			final String remoteFileLogName, final String fallbackLocalPathOrDirectory,
			final List<String> srcFileList, final boolean isCopyFiles)
	{
		return new TechLogFileTask(connection, helper, fttServer, remoteFileLogName, fallbackLocalPathOrDirectory,
				srcFileList, isCopyFiles, messageType);
	}

	/**
	 * Built from a TechLogSource alone, plus the target.
	 */
	@Override
	public Scenario createTechLogFileTask(final TechLogSource request)
	{
		return new TechLogFileTask(connection, request, messageType);
	}

	/**
	 * The BiPredicate callback is placed after the target and passed through unchanged.
	 */
	@Override
	public Scenario createTechLogFileCollector(final TechLogSource logRequest,
			final BiPredicate<String, Integer> callback)
	{
		return new TechLogFileCollector(connection, logRequest, messageType, callback);
	}

	/**
	 * Collector without a callback.
	 */
	@Override
	public Scenario createTechLogFileCollector(final TechLogSource request)
	{
		return new TechLogFileCollector(connection, request, messageType);
	}

	/**
	 * The observer and entry list are forwarded by reference.
	 */
	@Override
	public Scenario createTechLogScenario(final Listener observer, final List<LogEntry> logList)
	{
		return new TechLogScenario(connection, observer, logList, messageType);
	}

	/**
	 * Status scenario using the same Listener type as createTechLogScenario.
	 */
	@Override
	public Scenario createTechLogStatusScenario(final Listener statusListener)
	{
		return new TechLogStatusScenario(connection, statusListener, messageType);
	}

	/**
	 * Passes the fixed int 121 in the slot after the request, alongside the file list.
	 */
	@Override
	public Scenario createFileOperationScenario(final FileOperationRequest request, final List<String> fileList)
	{
		return new FileOperationScenario(connection, request, 121, fileList, messageType);
	}

	/**
	 * Built from the unit request and target.
	 */
	@Override
	public Scenario createTechLogScenario3(final TechLogUnit request)
	{
		return new TechLogScenario3(connection, request, messageType);
	}

	/**
	 * Also passes the fixed 121 after the request, and omits the target.
	 */
	@Override
	public Scenario createFileTransferScenario(final FileTransferRequest request, final String remoteDir,
			final File localDir)
	{
		return new FileTransferScenario(connection, request, 121, remoteDir, localDir);
	}

	/**
	 * Monitoring callbacks go to the given listener.
	 */
	@Override
	public Scenario createSfpMonitorScenario(final SfpDataListener responseListener)
	{
		return new SfpMonitorScenario(connection, responseListener, messageType);
	}

	/**
	 * The port list is forwarded by reference.
	 */
	@Override
	public Scenario createVswrMonitor(final List<Integer> vp, final VswrCallback callback)
	{
		return new VswrMonitor(connection, vp, callback, messageType);
	}

	/**
	 * Adds a rising threshold between the list and the callback.
	 */
	@Override
	public Scenario createVswrMonitor(final List<Integer> vp, final int risingThreshold, final VswrCallback callback)
	{
		return new VswrMonitor(connection, vp, risingThreshold, callback, messageType);
	}

	/**
	 * The hardware manager is passed along with the status handler.
	 */
	@Override
	public Scenario createHwStatusScenario(StatusHandler handler, HwManagementScenario hwManager)
	{
		return new HwStatusScenario(connection, handler, hwManager, messageType);
	}

	/**
	 * No target is passed.
	 */
	@Override
	public Scenario createHwQueryScenario(ResultHandler handler)
	{
		return new HwQueryScenario(connection, handler);
	}

	/**
	 * Short form; the overload below adds the FTP, overwrite, configuration-request and
	 * software-table flags.
	 */
	@Override
	public Scenario createConfigScenario(final ConfigRequest request)
	{
		return new ConfigScenario(connection, request, messageType);
	}

	/**
	 * The four flags are forwarded in declaration order after the target.
	 */
	@Override
	public Scenario createConfigScenario(final ConfigRequest request, final boolean needFtp, boolean overwrite,
			boolean requestsFrCfg, boolean compareSoftwareTable)
	{
		return new ConfigScenario(connection, request, messageType, needFtp, overwrite, requestsFrCfg,
				compareSoftwareTable);
	}

	/**
	 * Callback and target only.
	 */
	@Override
	public Scenario createSoftwareManagementScenario(SoftwareManagementCallback callback)
	{
		return new SoftwareManagementScenario(connection, callback, messageType);
	}

	/**
	 * User name and password are forwarded unchanged; no target is passed.
	 */
	@Override
	public Scenario createAuthenticationScenario(AuthenticationRequest request, String userName, String passWord)
	{
		return new AuthenticationScenario(connection, request, userName, passWord);
	}

	/**
	 * The credentials object is forwarded as given with the request.
	 */
	@Override
	public Scenario createServiceAccountScenario(ServiceAccountRequest request, ServiceAccountCredentials credentials)
	{
		return new ServiceAccountScenario(connection, request, credentials);
	}

	/**
	 * The recovery flag goes through to the retrying variant.
	 */
	@Override
	public Scenario createRetryingBackhaulParamsScenario(BackhaulParamsListener listener, boolean recoveryFlag)
	{
		return new RetryingBackhaulParamsScenario(connection, listener, recoveryFlag);
	}

	/**
	 * Explicit backhaul parameters for the non-retrying scenario.
	 */
	@Override
	public Scenario createBackhaulParamsScenario(BackhaulParamsListener listener, BackhaulParams backhaulParams)
	{
		return new BackhaulParamsScenario(connection, listener, backhaulParams);
	}

	/**
	 * The RAE factories pass no message target.
	 */
	@Override
	public Scenario createRaeQueryScenario(RaeQueryRequest request, int timeout)
	{
		return new RaeQueryScenario(connection, request, timeout);
	}

	/**
	 * The RAE parameter accompanies the command request and timeout.
	 */
	@Override
	public Scenario createRaeCommandScenario(RaeCommandRequest request, int timeout, RaeParameter raeParam)
	{
		return new RaeCommandScenario(connection, request, timeout, raeParam);
	}

	/**
	 * Adds a selection value after the parameter.
	 */
	@Override
	public Scenario createRaeSelectScenario(RaeSelectRequest request, int timeout, RaeParameter raeParam,
			RaeSelection raeSelect)
	{
		return new RaeSelectScenario(connection, request, timeout, raeParam, raeSelect);
	}

	/**
	 * Minimum and maximum ranges are forwarded in that order; no comparison between them is made
	 * here.
	 */
	@Override
	public Scenario createRaeSetScenario(RaeSetRequest request, int timeout, RaeParameter raeParam, RaeRange minRange,
			RaeRange maxRange)
	{
		return new RaeSetScenario(connection, request, timeout, raeParam, minRange, maxRange);
	}

	/**
	 * Self-test task built from the request alone.
	 */
	@Override
	public Scenario createRemoteSelfTestTask(RemoteSelfTestRequest request)
	{
		return new RemoteSelfTestTask(connection, request);
	}

	/**
	 * The response file name is forwarded as given.
	 */
	@Override
	public Scenario createRemoteSelfTestScenario(ScenarioControl request, String responseFilename)
	{
		return new RemoteSelfTestScenario(connection, request, responseFilename);
	}

	/**
	 * Reporter callback only.
	 */
	@Override
	public Scenario createRemoteSelfTest(ScenarioReporter appCB)
	{
		return new RemoteSelfTest(connection, appCB);
	}

	/**
	 * Request only; no target.
	 */
	@Override
	public Scenario createHwDeviceScenario(HwDeviceRequest request)
	{
		return new HwDeviceScenario(connection, request);
	}

	/**
	 * Request only; no target.
	 */
	@Override
	public Scenario createHwConfigScenario(HwConfigRequest request)
	{
		return new HwConfigScenario(connection, request);
	}

	/**
	 * The activate flag goes through with the primary request.
	 */
	@Override
	public Scenario createAcConfigurationScenario(AcConfigurationRequest primary, boolean activate)
	{
		return new AcConfigurationScenario(connection, primary, activate);
	}

	/**
	 * Combines the primary request with secondary options.
	 */
	@Override
	public Scenario createAcConfigurationSecondaryScenario(AcConfigurationRequest primary,
			AcConfigurationOptions secondary)
	{
		return new AcConfigurationSecondaryScenario(connection, primary, secondary);
	}

	/**
	 * The one interface method not named create; it returns a PortParamScenario built from the
	 * listener and parameter tree.
	 */
	@Override
	public Scenario configure(ParamListener listener, ParamTree params)
	{
		return new PortParamScenario(connection, listener, params);
	}

	/**
	 * Configuration object only.
	 */
	@Override
	public Scenario createHwScenarioRunner(HwScenarioConfig scenario)
	{
		return new HwScenarioRunner(connection, scenario);
	}

	/**
	 * Request and callback; no message target is passed.
	 */
	@Override
	public Scenario createBtsInfoScenario(BtsInfoRequest request, BtsInfoCallback callback)
	{
		return new BtsInfoScenario(connection, request, callback);
	}
}
