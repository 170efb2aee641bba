/*
 * Runs one test scenario against a BtsConnection on a background task. start() launches a
 * ScenarioRunner, which creates a scenario, sends a CreateScenarioMessage3 built from filePath,
 * mode and messageType, and waits for one reply. Depending on the reply's mode, the runner either
 * transfers a file to hand to the ResultReporter or only reports a status code. The runner,
 * cleanup and stop share scenarioId and the started flag. stop() sends a CoreAssetConstants
 * message tagged with the current scenarioId.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConstants;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.FileTransferSettingsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

import java.io.File;

public class BtsTestScenario3 implements Scenario {

    BtsConnection connection;
    ResultReporter reporter;
    String filePath;
    
    /**
     * Passed through unchanged into the CreateScenarioMessage3 that the runner builds.
     */
    int mode;
    /**
     * Written by the runner when it creates the scenario, then read by cleanup and stop; a stop
     * before any scenario exists sends the int default 0.
     */
    int scenarioId;
    
    public BtsTestScenario3(BtsConnection connection, ResultReporter reporter, String filePath, int mode) {
        
        this.connection = connection;
        this.reporter   = reporter;
        this.filePath   = filePath;
        this.mode       = mode;
    }
    /**
     * Field initializers run before this body, so the assignment here replaces the BTS default
     * rather than being overwritten by it.
     */
    public BtsTestScenario3(BtsConnection connection, ResultReporter reporter, String filePath, int mode, BtsMessage.MessageTarget messageType) {
        this(connection, reporter, filePath, mode);
        this.messageType = messageType;
    }
    /**
     * Set by start and cleared only in cleanup, so a second start is refused until the running
     * task has cleaned up.
     */
    boolean started = false;
    BtsMessage.MessageTarget messageType = BtsMessage.MessageTarget.BTS;

    // Strings are stored XOR-encoded and decoded once at class initialization
    private static final String[] strings;
    private static final String[] runnerStrings;

    static {
        // Entries are read by fixed index: strings 0 to 2 by start and stop, runnerStrings 0 to 7
        // by the runner's log calls.
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decodeScenarioString(encoded[i]);
        }

        String[] encodedRunner = { "", "", "", "", "", "", "", "" };
        runnerStrings = new String[encodedRunner.length];
        for (int i = 0; i < encodedRunner.length; i++) {
            runnerStrings[i] = decodeRunnerString(encodedRunner[i]);
        }
    }

    /**
     * XORs each char with a key chosen by position mod 5 from five fixed values, so positions 0
     * and 5 share a key; for example, position 7 gives 7 % 5 = 2, which uses key 63. The result is
     * interned.
     */
    private static String decodeScenarioString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Uses the same position-mod-5 scheme with a different key cycle; for example, position 6
     * gives 6 % 5 = 1, which uses key 38. Since XOR undoes itself, applying it twice returns the
     * input.
     */
    private static String decodeRunnerString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    class ScenarioRunner extends BackgroundTask {

        /**
         * Returns true when the scenario ends with a reported status or file, and false on
         * transport, transfer or connection failures.
         */
        @Override
        protected Object call() {

            // In snapshot mode, no scenario is created or sent; status 85 is reported at once.
            if(CoreAssetFactory.isSnapshotEnabled()){
                logger.debug(runnerStrings[7]);
                reporter.reportStatus(85);
                return true;
            }
            
            if (connection != null) {

                // The id is stored before sending because receiveFromBTS here, and later cleanup
                // and stop, all look the scenario up by it.
                scenarioId = connection.createScenario();
                CreateScenarioMessage3 createMessage = new CreateScenarioMessage3(scenarioId, filePath, mode, messageType);
                connection.sendToBTS(createMessage);
                reporter.reportStarted();

                // Only a FileTransferSettingsMessage is handled; any other reply, including null,
                // which fails instanceof, is logged and reported as -1.
                BtsMessage response = connection.receiveFromBTS(scenarioId);
                if (response instanceof FileTransferSettingsMessage) {
                    FileTransferSettingsMessage msg = (FileTransferSettingsMessage) response;
                    // Mode 34 selects the file-transfer path; any other mode reports a status code
                    // and returns.
                    if (msg.getMode() == 34) {
                        File file = null;
                        try {
                            FileTransferInfo ftInfo = msg.getFileTransfer();
                            // With no transfer info, or a name or path matching the reference
                            // strings, the default config is used with its path replaced by
                            // filePath, and no FileListMessage is sent. Otherwise the reply's info
                            // is used as is, and its file name is sent back in a one-element list.
                            if (ftInfo == null ||
                                ftInfo.getFileName().equals(runnerStrings[1]) || 
                                ftInfo.getPath().equals(runnerStrings[6])) {
                                // fall back to the default transfer settings for this file
                                ftInfo = ScenarioFactoryImpl.getFileTransferConfig();
                                ftInfo.setPath(filePath);
                                FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
                                ft.setTransferInfo(ftInfo);
                                file = ft.transfer();
                            } else {
                                FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
                                ft.setTransferInfo(ftInfo);
                                file = ft.transfer();
                                String fileList[] = {ftInfo.getFileName()};
                                FileListMessage listMessage = new FileListMessage(scenarioId, fileList);
                                connection.sendToBTS(listMessage);
                            }
                        } catch (Exception e) {
                            reporter.reportStatus(7);
                            logger.error(runnerStrings[3]);
                            return false;
                        }
                        // A transfer that returns null is treated the same as an exception,
                        // reporting status 7.
                        if (file != null) {
                            reporter.reportFile(file);
                            return true;
                        } else {
                            reporter.reportStatus(7);
                            logger.error(runnerStrings[0]);
                            return false;
                        }
                    } else {
                        // Maps 41 to 5, 42 to 8 and anything else to -1; every branch returns
                        // true, unlike the failure paths.
                        switch (msg.getMode()) {
                            case 41:
                                reporter.reportStatus(5);
                                return true;
                            case 42:
                                reporter.reportStatus(8);
                                return true;
                            default:
                                reporter.reportStatus(-1);
                                return true;
                        }
                    }

                } else {
                    logger.error(runnerStrings[2] + response + runnerStrings[5]);
                    reporter.reportStatus(-1);
                    return false;
                }
            } else {
                logger.error(runnerStrings[4]);
                reporter.reportStatus(-1);
                return false;
            }
        }

        @Override
        protected void cleanup() {
            connection.deleteScenario(scenarioId);
            started = false;
        }
    }

    @Override
    public void start() {
        // A second start while a run is active throws instead of launching another runner.
        if (started) throw new IllegalStateException(strings[2]);

        started = true;

        BackgroundTask scenarioRunner = new ScenarioRunner();
        scenarioRunner.start();
    }

    @Override
    public boolean stop() {
        // Returns true whether or not a message could be sent.
        if (connection != null) {
            CoreAssetConstants msg = new CoreAssetConstants(scenarioId, strings[1], messageType);
            connection.sendToBTS(msg);
        } else {
            logger.error(strings[0]);
        }
        return true;
    }

    /**
     * Created per instance with the runtime class, so a subclass logs under its own name.
     */
    Logger logger = Logger.getLogger(getClass());
    public BtsMessage.MessageTarget getMessageType() {
        return messageType;
    }
    /**
     * The runner reads messageType only when it builds its create message, so a later change
     * affects only stop messages.
     */
    public void setMessageType(BtsMessage.MessageTarget messageType) {
        this.messageType = messageType;
    }
}
