/*
 * Uploads a local file to the BTS as a background task. call() starts a file transfer server
 * rooted at the file's parent directory, copies its credentials, the file name and any non-default
 * port into the transfer info, sends a FileTransferRequestMessage and waits for an acknowledgement
 * and a completion message on one scenario. When sendParseRequest is set, it then sends a
 * CancelRequest, guards the wait with a 60-second timer and maps the ResultMessage to parse
 * success or failure. Each outcome is reported to the listener as a status code, and done() logs
 * the cause of any exception that call() threw.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferRequestMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage3;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CancelRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 *
 * Task for uploading a file to BTS
 *
 */
class FileUploadTask extends BackgroundTask {

    private final CommissioningImpl commissioning;
    private final CommissioningListener commissioningListener;
    private final FileTransferInfo ftpTransferInfo;
    /**
     * Handed to the file transfer when it starts; it is not called directly here.
     */
    private final FileTransferService fileTransferListener;
    // Whether a parse request is sent after the upload
    private final boolean sendParseRequest;

    /**
     * Log texts decoded once when the class loads and picked by index in the log calls below.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    FileUploadTask(CommissioningImpl commissioning, CommissioningListener commissioningListener,
                   FileTransferInfo ftpTransferInfo, FileTransferService fileTransferListener, boolean sendParseRequest) {
        this.commissioning = commissioning;
        this.commissioningListener = commissioningListener;
        this.ftpTransferInfo = ftpTransferInfo;
        this.fileTransferListener = fileTransferListener;
        this.sendParseRequest = sendParseRequest;
    }

    @Override
    protected Object call() {
        try {
            // Snapshot mode reports status 85 and returns before a scenario or a transfer exists.
            if (CoreAssetFactory.isSnapshotEnabled()) {
                commissioningListener.onUploadStatus(85);
                commissioning.logger.debug(STRINGS[3]);
                return true;
            }

            final int scenarioID = commissioning.connection.createScenario();
            // The path is split: the parent directory is served by the transfer, and only the bare
            // name is sent to the BTS.
            File file = new File(ftpTransferInfo.getFilePath());
            final FileTransfer2 fileTransfer = commissioning.connection.getFileTransferFactory().createFileTransfer();

            // The user name, password and port are read from the transfer only after it has been
            // started.
            fileTransfer.start(fileTransferListener, file.getParent());

            ftpTransferInfo.setUserName(fileTransfer.getUserName());
            ftpTransferInfo.setPassword(fileTransfer.getPassword().toCharArray());
            ftpTransferInfo.setFileName(file.getName());

            try {
                // Any exception from getPort deletes the scenario and reports status 300 instead
                // of propagating.
                int port = fileTransfer.getPort();

                // Port 21 leaves the host unchanged; any other port is appended to the host
                // string.
                if (port != 21) {
                    ftpTransferInfo.setHost(ftpTransferInfo.getHost() + "" + port);
                }
            } catch (Exception ex) {
                commissioning.connection.deleteScenario(scenarioID);
                commissioningListener.onUploadStatus(300);
                return false;
            }

            FileTransferRequestMessage fileTransferRequestMessage = new FileTransferRequestMessage(
                    scenarioID,
                    false,
                    ftpTransferInfo);

            commissioning.connection.sendToBTS(fileTransferRequestMessage);

            BtsMessage btsMessage = commissioning.connection.receiveFromBTS(scenarioID);

            // A successful ErrorResponse is only an acknowledgement; the upload result is the next
            // message on the scenario.
            if (btsMessage instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) btsMessage;
                if (errorResponse.isSuccess()) {
                    btsMessage = commissioning.connection.receiveFromBTS(scenarioID);
                    // The transfer is stopped once the second message arrives, whatever its type.
                    fileTransfer.stop();
                    if (btsMessage instanceof CoreAssetConfigMessage3) {
                        // Only status 36 counts as a completed upload; any other status reports
                        // 301.
                        if (((CoreAssetConfigMessage3) btsMessage).getStatus() == 36) {
                            commissioningListener.onUploadCompleted();
                            // Without a parse request the scenario is finished here and the upload
                            // alone decides the result.
                            if (!sendParseRequest) {
                                commissioning.logger.debug(STRINGS[0]);
                                commissioning.connection.deleteScenario(scenarioID);
                                return true;
                            } else {
                                // Send cancel request
                                BtsMessage cancelRequest = new CancelRequest(scenarioID);

                                // Guard the wait for the response with a timer task
                                TimeoutTask timerTask = new TimeoutTask(this, scenarioID);
                                // The timer is scheduled before the cancel request is sent, so the
                                // blocking receive below is covered from the moment the request
                                // leaves; it fires once after 60000 ms.
                                TimerService.getInstance().schedule(timerTask, 60000L, false, 1);
                                commissioning.connection.sendToBTS(cancelRequest);

                                //Wait for Result Response
                                BtsMessage resultMessage = commissioning.connection.receiveFromBTS(scenarioID);

                                // Response received, stop the timer
                                TimerService.getInstance().cancel(timerTask);
                                // The scenario is deleted before the result is examined, so each
                                // branch below returns without touching it again.
                                commissioning.connection.deleteScenario(scenarioID);
                                if (resultMessage instanceof ResultMessage) {
                                    int errorCode = ((ResultMessage) resultMessage).getStatus();
                                    // Status 34 reports parse completed. If
                                    // CommissioningImpl.failures is nonzero, the code falls
                                    // through and also reports onParseFailed(34), returning false.
                                    if (errorCode == 34) {
                                        commissioningListener.onParseCompleted();
                                        if (CommissioningImpl.failures == 0)
                                            return true;
                                    }
                                    commissioningListener.onParseFailed(errorCode);
                                    return false;

                                }
                                else if(null == resultMessage){
                                    // A null result is reported as parse failure code 68.
                                    commissioning.logger.debug(STRINGS[7]);
                                    commissioningListener.onParseFailed(68);
                                    return false;
                                }
                                else {
                                    // Any other message type is logged with its class and reported
                                    // as code 28.
                                    commissioning.logger.error(STRINGS[5] + resultMessage.getClass() + STRINGS[2]);
                                    commissioningListener.onParseFailed(28);
                                    return false;
                                }
                            }

                        } else {
                            commissioningListener.onUploadStatus(301);
                            return false;
                        }
                    } else {
                        // The message after the acknowledgement was not the expected completion
                        // type.
                        commissioning.logger.error(STRINGS[6]);
                        commissioningListener.onUploadStatus(28);
                        return false;
                    }
                }
                else {
                    // A failed acknowledgement stops the transfer, logs the BTS error code,
                    // deletes the scenario and reports 302.
                    fileTransfer.stop();
                    commissioning.logger.debug(STRINGS[1] + errorResponse.getErrorCode());
                    commissioning.connection.deleteScenario(scenarioID);
                    commissioningListener.onUploadStatus(302);
                    return false;
                }

            } else {
                // The first reply was not an ErrorResponse at all, so it is treated as unexpected
                // and reported as code 28.
                fileTransfer.stop();
                commissioning.logger.error(STRINGS[4]);
                commissioning.connection.deleteScenario(scenarioID);
                commissioningListener.onUploadStatus(28);
                return false;
            }

        } catch (Throwable throwable) {
            // Every throwable, checked or not, leaves call() unchanged and reaches done() through
            // get().
            throw rethrow(throwable);
        }
    }

    @Override
    protected void done() {
        try {
            get();
        } catch (ExecutionException ex) {
            // Only the cause is logged, not the ExecutionException wrapper.
            commissioning.logger.error(STRINGS[8], ex.getCause());
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts throwing a checked
        // exception without declaring it; the RuntimeException return type lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }

    // Reverses the XOR encoding of the stored strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // Same five-position cycle as the other task, but with different masks: position 6
            // gives 6 % 5 = 1, so it uses 36.
            switch (pos % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
