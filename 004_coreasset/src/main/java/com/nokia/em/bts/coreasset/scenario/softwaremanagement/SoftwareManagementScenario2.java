/*
 * Runs one software management exchange with a node over a BtsConnection. start refuses to overlap
 * runs and hands the work to a ScenarioWorker, whose background call lands in execute. execute
 * opens a scenario, sends a create message for the configured node type, waits up to 240 seconds
 * for a reply and deletes the scenario. When the reply is an enabled file transfer status, it sets
 * up a FileTransfer and sends the file list back. Outcomes go to the FileTransferService through
 * reportStatus, and stop interrupts the last scenario id and cancels any transfer that was
 * created.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileTransferStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferService;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario2 implements Scenario {
    private FileTransferService fileTransferService;

    private BtsConnection connection;

    /**
     * Set by start and cleared by ScenarioWorker.done; while it is true, another start throws.
     */
    boolean running = false;
    
    /**
     * Assigned only inside execute for an enabled transfer; stop cancels it when it is not null.
     */
    private FileTransfer fileTransfer;

    /**
     * Package-visible so ScenarioWorker can log the outcome through it.
     */
    Logger logger;

    public SoftwareManagementScenario2(BtsConnection connection, FileTransferService fileTransferService) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransferService = fileTransferService;
    }

    /**
     * Holds the id from the last createScenario call; stop interrupts this id, so it is 0 if
     * execute has not reached createScenario yet.
     */
    private int scenarioId;

    private static final int TIMEOUT_MS = 240 * 1000; // 240 seconds

    /**
     * Defaults to BTS; the three-argument constructor overrides it.
     */
    private MessageTarget nodeType = MessageTarget.BTS;

    private static final String[] STRINGS;

    // Texts are stored XOR-encoded and decoded when the class is loaded.
    static {
        String[] encoded = { "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                // Uses the same five-position key cycle as ScenarioWorker but with different key
                // values; position 4, for example, uses 98.
                switch (index % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            encoded[n] = new String(chars).intern();
        }
        STRINGS = encoded;
    }

    public SoftwareManagementScenario2(BtsConnection connection, FileTransferService fileTransferService,
            MessageTarget nodeType) {
        this(connection, fileTransferService);
        this.nodeType = nodeType;
    }

    @Override
    public void start() {
        // A scenario cannot be started again until the worker's done has reset the flag.
        if (running) {
            throw new IllegalStateException(STRINGS[0]);
        }
        running = true;
        ScenarioWorker worker = new ScenarioWorker(this);
        worker.start();
    }

    /**
     * @return a {@link Boolean} object reflecting the result of
     *         the execution.
     */
    protected Object execute() {
        try {
            // With snapshots enabled, no exchange with the node happens; a status is reported and
            // the run counts as successful.
            if(CoreAssetFactory.isSnapshotEnabled()){
                logger.debug(STRINGS[3]);
                fileTransferService.reportStatus(String.valueOf(85));
                return Boolean.valueOf(true);
            
            }
            scenarioId = connection.createScenario();
            
            CreateScenarioMessage createScenarioMessage = new CreateScenarioMessage(scenarioId, nodeType);
            connection.sendToBTS(createScenarioMessage);
            
            // Blocks for up to TIMEOUT_MS waiting for a message addressed to this scenario id.
            com.nokia.em.bts.rp.master.message.BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
            
            // The scenario is deleted before the reply is inspected, but scenarioId keeps its
            // value and is still put into the FileListMessage below.
            connection.deleteScenario(scenarioId);
            if (btsMessage instanceof FileTransferStatusMessage) {
                FileTransferStatusMessage message = (FileTransferStatusMessage) btsMessage;
                FileTransferInfo transferInfo = message.getFileInfo();
                String fileName = transferInfo.getFileName();
                if (message.isEnabled()) {
                    TransferListener transferListener = new TransferListener(fileTransferService);
                    // A FileTransferException here is logged and reported, yet the file list is
                    // still sent afterwards.
                    try {
                        fileTransfer = connection.getFileTransferFactory().createFileTransfer();
                        fileTransfer.setFileInfo(transferInfo);
                        fileTransfer.setListener(transferListener);
                    } catch (FileTransferException ftex) {
                        logger.error(STRINGS[2] + ftex.toString());
                        fileTransferService.reportStatus(fileName);
                    }
                    connection.sendToBTS(new FileListMessage(scenarioId, new String[] { transferInfo.getFileName() }));
                    // When StatusTracker.count is 0 the method returns success at once; otherwise
                    // it falls through to report the file name.
                    if (StatusTracker.count == 0) {
                        return Boolean.valueOf(true);
                    }
                }
                logger.debug(STRINGS[1]);
                fileTransferService.reportStatus(fileName);
                
            } else {
                fileTransferService.reportStatus(37);
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(true);
        } catch (FileTransferException e) {
            throw e;
        }
    }

    @Override
    public boolean stop(){
       // After this swap, an execute that is still running reports to the new default service
       // instead of the one given to the constructor.
       fileTransferService = new DefaultFileTransferService();
            if (connection != null) {
                logger.debug(STRINGS[4]);
                connection.interruptScenario(scenarioId);
            }
            
            // No transfer exists when execute never reached an enabled status reply; both paths
            // return true.
            if (fileTransfer == null) {
                return true;
            }
            
            fileTransfer.cancel();
            return true;
            
    }
}
