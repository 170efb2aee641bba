package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterListRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ScenarioXmlEntry;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.message.ScenarioIdResponse;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.message.CompleteMessage;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.coreasset.message.ScenarioIdRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControl.TestLevel;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControl.TestState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.services.snapshot.access.SnapshotAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTS test scenario which initializes the test level on the BTS, resets the BTS and saves its status into snapshots.
 */
public class BtsTestScenario2 extends ScenarioTestBase implements Scenario, SnapshotObserver {

    /**
     * Constructor, which sets the unique name and test level for the scenario. The test level is used in the initialization of the scenario to send the test level information to the BTS.
     * 
     * @param btsConnection The BTS connection object.
     * @param testControl The test control object.
     * @param testLevelEnum The test level enumeration for the test scenario.
     * @param uniqueName Unique name for the test scenario instance.
     */
    public BtsTestScenario2(BtsConnection btsConnection, TestControl testControl, TestLevel testLevelEnum, String uniqueName) {
        super(btsConnection, testControl, uniqueName);
        this.testLevelEnum = testLevelEnum;
    }

    /**
     * Constructor, which sets the unique name and test level for the scenario. The test level is used in the initialization of the scenario to send the test level information to the BTS.
     *
     * @param btsConnection The BTS connection object.
     * @param testControl The test control object.
     * @param testLevelEnum The test level enumeration for the test scenario.
     * @param uniqueName Unique name for the test scenario instance.
     * @param testLevel The message target of the scenario id request.
     */
    public BtsTestScenario2(BtsConnection btsConnection, TestControl testControl, TestLevel testLevelEnum, String uniqueName, MessageTarget testLevel) {
        super(btsConnection, testControl, uniqueName);
        this.testLevelEnum = testLevelEnum;
        this.testLevel = testLevel;
    }

    /**
     * Returns the BTS scenario id of the test scenario, or -1 if it has not been received.
     */
    public long getScenarioId() {
        return this.scenarioId2;
    }

    // BTS id of the scenario
    private long scenarioId2 = -1;

    // Singleton status tracker
    private StatusTracker statusTracker = StatusTracker.getInstance();

    private static final String RESERVED_TEXT;

    private static final String SPARE_TEXT;

    // Timeout passed to the snapshot process when saving starts
    private static final int TIMEOUT_MS = 10000;

    private TestLevel testLevelEnum;

    private MessageTarget testLevel = MessageTarget.BTS;

    /*
     * Runs the time consuming initialization and reset of the scenario.
     */
    final Object initialize() {

        // When we are using a snapshot read the XML and set test control and other leads to that.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            log.debug(strings[40]);
            loadScenarioFromXml();
            return true;
        }

        //
        // Set state
        //
        testControl.startInitializing();

        statusTracker.setState(TestControl.TestState.INITIALIZING_STARTED);

        //
        // Check is stop requested (by user)?
        //
        if (this.getStopRequested()) {
            statusTracker.setState(TestControl.TestState.INITIALIZING_STOPPED);
            return false;
        }

        // Send test level string to BTS
        boolean result = sendTestLevelString(testLevelEnum.getTestLevelString());

        if (!result) { // Fail
            statusTracker.setState(TestControl.TestState.INITIALIZING_FAILED);
            return result;
        }

        //
        // Check is stop requested (by user)?
        //
        if (this.getStopRequested()) {
            statusTracker.setState(TestControl.TestState.INITIALIZING_STOPPED);
            create();
            return false;
        }

        // Create scenario id
        result = requestScenarioId();

        if (!result) { // Fail
            statusTracker.setState(TestControl.TestState.INITIALIZING_FAILED);
            create();
            return result;
        }

        //
        // Check is stop requested (by user)?
        //
        if (this.getStopRequested()) {
            statusTracker.setState(TestControl.TestState.INITIALIZING_STOPPED);
            create();
            return false;
        }

        // Send test level to receive test reports
        result = sendTestLevel(testLevelEnum);

        if (!result) {
            statusTracker.setState(TestControl.TestState.INITIALIZING_FAILED);
            create();
            return result;
        }

        //
        // Set state
        //
        testControl.completeInitializing();

        statusTracker.setState(TestControl.TestState.INITIALIZING_COMPLETED);

        //
        // Set state
        //
        testControl.startResetting();

        statusTracker.setState(TestControl.TestState.RESETTING_STARTED);

        //
        // Check is stop requested (by user)?
        //
        if (this.getStopRequested()) {
            statusTracker.setState(TestControl.TestState.RESETTING_STOPPED);
            startTest(scenarioId2, false);
            return false;
        }

        // Wait for reset status
        result = waitForResetStatus();

        if (!result) { // fail
            statusTracker.setState(TestControl.TestState.RESETTING_FAILED);
            startTest(scenarioId2, false);
            return result;
        }

        //
        // Check is stop requested (by user)?
        //
        if (this.getStopRequested()) {
            statusTracker.setState(TestControl.TestState.RESETTING_STOPPED);
            startTest(scenarioId2, false);
            return false;
        }

        // Send reset
        result = sendReset();

        // Reset finished
        if (!result) { // Fail
            statusTracker.setState(TestControl.TestState.RESETTING_FAILED);
            startTest(scenarioId2, false);
        }

        return result;
    }

    /**
     * Load scenario parameters and run state from the Xml instead from the BTS
     */
    @SuppressWarnings("unchecked")
    private void loadScenarioFromXml() {

        // 
        // Fetch server url
        //
        URL url = CoreAssetFactory.getServerUrl();

        if (url == null) {
            log.error(strings[50]);
            return;
        }

        //
        // Read the xml status report to java W3C Document
        //
        Node rootNode = XmlUtil.readXmlFile(url.getFile() + CoreAssetFactory.SERVICE_NAME + strings[49] + CoreAssetFactory.SERVICE_NAME + strings[42] + strings[47]);

        if (rootNode != null) {
            //
            // Recreate test levels
            //
            NodeList nodeList = rootNode.getOwnerDocument().getElementsByTagName(strings[41]);
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);

                try {
                    // Wrap with XML type
                    ScenarioXmlEntry entry = new ScenarioXmlEntry(0, node);

                    // Add test level
                    testControl.addTestLevel(entry.getTestLevel(), entry.getResult());

                } catch (Exception ex) {
                    log.warn(strings[46]);
                }
            }

            //
            // Recreate state of the complete message
            //
            nodeList = rootNode.getOwnerDocument().getElementsByTagName(strings[44]);
            if (nodeList.getLength() > 0) {
                Node node = nodeList.item(0);
                CompleteMessage completeMessage;

                try {
                    // Wrap with XML type
                    completeMessage = new CompleteMessage(0, node);

                    // Set complete message
                    testControl.setCompleteResult(completeMessage.getResult());

                } catch (Exception ex) {
                    log.warn(strings[48]);
                }
            }

            //
            // Recreate scenario test state
            //
            String scenarioName = "";
            nodeList = rootNode.getOwnerDocument().getElementsByTagName(strings[51]);
            if (nodeList.getLength() > 0) {
                scenarioName = nodeList.item(0).getTextContent();
            }

            TestState state = TestState.NOT_STARTED;
            nodeList = rootNode.getOwnerDocument().getElementsByTagName(strings[45]);
            if (nodeList.getLength() > 0) {
                String stateStr = nodeList.item(0).getTextContent();

                // Find state by string value
                for (TestState testState : TestState.values()) {
                    if (testState.toString().equalsIgnoreCase(stateStr)) {
                        state = testState;
                    }
                }
            }

            // Get running priority
            int runningPriority = 0;
            nodeList = rootNode.getOwnerDocument().getElementsByTagName(strings[43]);
            if (nodeList.getLength() > 0) {
                Node node = nodeList.item(0);
                runningPriority = new Integer(node.getTextContent());
            }

            testControl.restoreState(scenarioName, state, runningPriority);
        }
    }

    /*
     * Sends test levels string of SW product to BTS to define testable component. 
     */
    private boolean sendTestLevelString(String testLevelString) {

        // create new identifier for the scenario
        this.scenarioId = this.connection.createScenario();

        // create message
        ScenarioStartMessage scenarioStartMessage = new ScenarioStartMessage(this.scenarioId, testLevelString);

        // Send message to the BTS
        this.connection.sendToBTS(scenarioStartMessage);

        // temporary store for BTS response message
        BtsMessage btsMessage = connection.receiveFromBTS(this.scenarioId, 60000);

        // check for error message
        if (btsMessage instanceof ErrorMessage) {
            log.debug(strings[68]);
            testControl.setInitializingError(68);
            return false;
        }

        // check for wrong message
        if (!(btsMessage instanceof CreateScenarioResponse)) {
            log.error(strings[65]);
            testControl.setInitializingError(28);
            return false;
        }

        statusTracker.setScenarioName(testLevelString);
        CoreAssetFactory.addSnapshotListener(this);

        // store response
        CreateScenarioResponse createScenarioResponse = (CreateScenarioResponse) btsMessage;

        // check for error response
        if (createScenarioResponse.getStatus() != 36) {
            log.error(strings[67]);
            testControl.setInitializingError(37);
            return false;
        }

        log.debug(strings[66]);
        return true;
    }

    /*
     * One of the parts of the initialize method.
     * Sends the scenario id request message to the BTS.
     */
    private boolean requestScenarioId() {

        // create new identifier for the scenario
        this.scenarioId = this.connection.createScenario();

        // create message
        ScenarioIdRequest scenarioIdRequest = new ScenarioIdRequest(this.scenarioId, this.name, this.testLevel);
        // Send message to the BTS
        this.connection.sendToBTS(scenarioIdRequest);

        // temporary store for BTS response message
        BtsMessage btsMessage = connection.receiveFromBTS(this.scenarioId, 60000);

        // check for error message
        if (btsMessage instanceof ErrorMessage) {
            log.debug(strings[30]);
            testControl.setInitializingError(68);
            return false;
        }

        // check for wrong message
        if (!(btsMessage instanceof ScenarioIdResponse)) {
            log.error(strings[28]);
            testControl.setInitializingError(28);
            return false;
        }

        // store response
        ScenarioIdResponse scenarioIdResponse = (ScenarioIdResponse) btsMessage;

        // convert response to an array of parameters
        Map<Long, Object> parameters = scenarioIdResponse.getParameters();

        // check that parameters are in the response
        if (!parameters.containsKey(427L)) {
            log.error(strings[27]);
            testControl.setInitializingError(28);
            return false;
        }

        // get scenario id
        scenarioId2 = (Long) scenarioIdResponse.getParameters().get(427L);
        log.debug(strings[29] + scenarioId2 + "");
        return true;
    }

    /*
     * One of the parts of the initialize method.
     * Sends the test level parameter message to the BTS 
     * to inform BTS what kind of measurement results we want as a response.
     */
    private boolean sendTestLevel(TestLevel testLvl) {

        // create new identifier for the scenario
        this.scenarioId = this.connection.createScenario();

        // Convert test level enumeration to value
        TestLevel[] enumConstants = TestLevel.values();
        int j = 0;

        while (j < enumConstants.length && testLvl.getTestLevel() != enumConstants[j].getTestLevel()) {
            j++;
        }

        // create test log file parameter
        TechLogFile logFile = new TechLogFile(427L, enumConstants[j].getParamValue(), this.name);

        // add file to list
        List<TechLogFile> techLogs = new ArrayList<TechLogFile>();
        techLogs.add(logFile);

        // create message
        ParameterListRequest parameterListRequest = new ParameterListRequest(this.scenarioId, this.name, strings[31],
                techLogs);

        // Send message to the BTS
        this.connection.sendToBTS(parameterListRequest);

        // temporary store for BTS response message
        BtsMessage btsMessage = connection.receiveFromBTS(this.scenarioId, 60000);

        // check for error message
        if (btsMessage instanceof ErrorMessage) {
            log.debug(strings[35]);
            testControl.setInitializingError(68);
            return false;
        }

        // check for wrong message
        if (!(btsMessage instanceof StateMessage)) {
            log.error(strings[34]);
            testControl.setInitializingError(28);
            return false;
        }

        // store response
        StateMessage stateMessage = (StateMessage) btsMessage;

        if (stateMessage.getStatus() != 36) {
            log.error(strings[32]);
            testControl.setInitializingError(37);
            return false;
        }

        log.debug(strings[33]);
        return true;
    }

    /*
     * One of the parts of the initialize method.
     * Waits until the BTS reports a status other than 52, which is needed
     * before the reset request message is sent.
     */
    private boolean waitForResetStatus() {
        // create new identifier for the scenario
        this.scenarioId = this.connection.createScenario();

        // create message
        ResetStatusRequest resetStatusRequest = new ResetStatusRequest(this.scenarioId);

        // Send message to the BTS
        this.connection.sendToBTS(resetStatusRequest);

        // temporary store for BTS response message
        BtsMessage btsMessage = connection.receiveFromBTS(this.scenarioId, 480000L);

        // check for error message
        if (btsMessage instanceof ErrorMessage) {
            log.error(strings[26]);
            testControl.setResettingError(68);
            return false;
        }

        // check for wrong message
        if (!(btsMessage instanceof ResetStatusResponse)) {
            log.error(strings[22]);
            testControl.setResettingError(28);
            return false;
        }

        // store response
        ResetStatusResponse resetStatusResponse = (ResetStatusResponse) btsMessage;

        // get status
        int status = resetStatusResponse.getStatus();

        boolean statusNaSent = false;

        // do while != ready
        while (true) {
            // If ready status reported then quit
            if (status != 52) {
                log.debug(strings[23]);
                return true;
            }

            // Status 52: the BTS is not ready for a reset yet; remember that it has been seen
            if (!statusNaSent && status == 52) {
                statusNaSent = true;
            }

            // Wait for the next status
            btsMessage = connection.receiveFromBTS(this.scenarioId, 480000L);

            // Check ready state
            if (btsMessage instanceof ResetStatusResponse) {
                resetStatusResponse = (ResetStatusResponse) btsMessage;
                status = resetStatusResponse.getStatus();
                continue;
            }

            // Check error state
            if (btsMessage instanceof ErrorMessage) {
                log.debug(strings[24]);
                testControl.setResettingError(68);
                return false;
            }

            // No valid response, wait a moment before polling again; none at all ends the wait
            log.error(strings[25]);
            if (btsMessage == null) {
                testControl.setResettingError(28);
                return false;
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                // keep waiting
            }
        }
    }

    /*
     * One of the parts of the initialize method.
     * Sends the reset message to the BTS to initialize BTS
     * and then waits for the response to be sure that the reset was successful. 
     */
    private boolean sendReset() {

        // create new identifier for the scenario
        this.scenarioId = this.connection.createScenario();

        // create message
        ResetRequest resetRequest = new ResetRequest(this.scenarioId, true);

        // Send message to the BTS
        this.connection.sendToBTS(resetRequest);

        // temporary store for BTS response message
        BtsMessage btsMessage = connection.receiveFromBTS(this.scenarioId, 60000);

        // check for correct response
        if (!((btsMessage instanceof ErrorResponse) || btsMessage == null)) {

            // check for error message
            if (btsMessage instanceof ErrorMessage) {
                log.error(strings[38]);
                testControl.setResettingError(68);
                return false;
            }

            log.error(strings[37]);
            testControl.setResettingError(28);
            return false;
        }

        // A missing response is treated as success
        if (!(btsMessage == null || ((ErrorResponse) btsMessage).isSuccessful())) {
            ErrorResponse errorResponse = (ErrorResponse) btsMessage;
            testControl.setResettingError(errorResponse.getErrorCode());
            return false;
        }

        log.debug(strings[36]);
        return true;
    }

    /*
     * Builds short status report in Xml format.
     */
    private String buildXmlReport() {

        // Report start
        StringBuilder xmlReport = new StringBuilder(strings[19]);

        // Add state report information
        String scenarioName = statusTracker.getScenarioName();
        xmlReport.append(strings[4]).append(scenarioName).append(strings[20]);

        // Iterate test level entries
        Collection<ScenarioXmlEntry> techLogFiles = statusTracker.getTestLevels();

        for (ScenarioXmlEntry file : techLogFiles) {
            xmlReport.append(strings[9]);
            xmlReport.append(strings[3]).append(file.getScenarioId()).append(strings[12]);
            xmlReport.append(strings[5]).append(file.getTestLevel()).append(strings[13]);
            xmlReport.append(strings[2]).append(file.getResultText()).append(strings[8]);
            xmlReport.append(strings[16]);
        }

        // Add complete message information
        CompleteMessage completeMessage = statusTracker.getCompleteMessage();

        if (completeMessage != null) {
            xmlReport.append(strings[11]);
            xmlReport.append(strings[1]).append(completeMessage.getScenarioId()).append(strings[14]);
            xmlReport.append(strings[7]).append(completeMessage.getResultText()).append(strings[18]);
            xmlReport.append(strings[15]);
        }

        // Add test state information
        TestState state = statusTracker.getState();
        xmlReport.append(strings[17]).append(state.toString()).append(strings[21]);

        // Add queue priority values
        int runningPrio = statusTracker.getRunningPriority();
        xmlReport.append(strings[0]).append(runningPrio).append(strings[6]);

        // Add report end
        xmlReport.append(strings[10]);

        // Return xml report
        return xmlReport.toString();
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start
     */
    @Override
    public void start() {

        if (getStarted()) {
            throw new IllegalStateException(strings[69]);
        }
        //
        // Set started and launch the initialize method of the scenario in a new thread.
        //
        setStarted(true);
        new StartTask(this).start();
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop
     */
    @Override
    public boolean stop() {
        // Setting stop requested to true
        setStopRequested(true);

        // Report that stopping was successful.
        return true;
    }

    /**
     * Returns list of content that will be included in snapshot.
     * 
     * @param snapshotAccess provide access to snapshot
     * @return an array of content id which will be included in snapshot. These ids can 
     *         be either file or folder names.
     */
    public Collection<String> getSavingTasks(SnapshotAccess snapshotAccess) {
        List<String> list = new ArrayList<String>();
        list.add(strings[39]);

        return list;
    }

    /**
     * The function which actually saves the snapshot.
     * Being called from the SnapshotManager when this scenario can start saving.
     * 
     * @param url the location into which the snapshot is saved.
     * @param snapshotAccess provide access to snapshot
     * @param sp this is the parent process to be used to tell about the progress of this scenario's save task.
     */
    public void save(final String url, SnapshotAccess snapshotAccess, final SnapshotProcess sp) {
        testControl.prepareSnapshot();

        //
        // Save the snapshot in a new thread.
        //
        new BackgroundTask() {
            public Object execute() {
                saveSnapshot(url, sp);
                return null;
            }
        }.start();
    }

    /*
     * Actual working logic for saving snapshot.
     */
    private void saveSnapshot(String url, SnapshotProcess sp) {

        try {

            //
            // Tell we have started saving
            //
            sp.reportStart(strings[60], 7, TIMEOUT_MS, isLocalisationRequired());

            //
            // Create snapshot directory
            //
            File tempdir = new File(url + CoreAssetFactory.SERVICE_NAME + strings[61]);

            try {
                if (!tempdir.mkdir()) {
                    log.warn(strings[64]);
                }
            } catch (Exception ex) {
                throw ex;
            }

            //
            // Create XML status report file
            //
            File dumpFile = new File(url + CoreAssetFactory.SERVICE_NAME + strings[58] + CoreAssetFactory.SERVICE_NAME
                    + strings[56] + strings[63]);

            OutputStreamWriter out = null;

            try {
                // Write XML report
                out = new OutputStreamWriter(new FileOutputStream(dumpFile, false));
                out.write(buildXmlReport());
                sp.reportState(strings[53], 8, isLocalisationRequired());

            } catch (Exception ex) {
                sp.reportState(strings[55], 4, isLocalisationRequired());
                log.error(strings[57], ex);
            } finally {

                // Close snapshot report file
                if (out != null) {
                    out.close();
                }
            }

        } catch (Exception e) {
            sp.reportState(strings[62], 4, isLocalisationRequired());
            log.error(strings[52], e);
        }

        //
        // Tell snapshot manager that saving is finished.
        //
        sp.setFinished(this);

    }

    /**
     * Is called by SnapshotManager when the process of writing is finished. The scenario can do
     * any cleanup work it needs to do.
     * 
     * NOTE: do not forget to call snapshotProcess.allowOthers() even though the saving task is cancelled for some reason.
     * 
     * @param snapshotProcess this is the parent process to be used to tell about the progress of this scenario's save task.
     */
    public void cancel(SnapshotProcess snapshotProcess) {
        snapshotProcess.allowOthers(this);

    }

    /**
     * Tells how much resources this scenario uses when saving. The bigger the number the more important it is to save this scenario.
     * 
     * @return the average saving priority 2.
     */
    public int getSavingPriority() {

        return 2;
    }

    /**
     * Is called by snapshot manager to tell that the overall snapshot process failed. 
     * 
     * @param reason Reason of failure.
     */
    public void stopProcess(int reason) {
        // We can ignore this.
    }

    /**
     * Returns true, so the text ids passed to the snapshot process are localized to the correct language.
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * @return the testLevel
     */
    public MessageTarget getTestLevel2() {
        return testLevel;
    }
    /**
     * @param testLevel the testLevel to set
     */
    public void setTestLevel(MessageTarget testLevel) {
        this.testLevel = testLevel;
    }

    private static final String[] strings;

    static {
        RESERVED_TEXT = decode("");
        SPARE_TEXT = decode("");

        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[70];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /*
     * Decodes an obfuscated string constant with a five character XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
