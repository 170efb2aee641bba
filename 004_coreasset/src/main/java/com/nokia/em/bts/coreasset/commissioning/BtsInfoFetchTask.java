/*
 * Runs the BTS information exchange as a background task: call() opens a scenario on the shared
 * commissioning connection, sends an info request, reads the reply and reports the outcome to the
 * listener, and done() logs any exception that call() raised. In snapshot mode the exchange is
 * skipped and status 85 is reported as success. A ParamsResponse sets the BTS id and stores the
 * first transfer info on both the scenario factory and the commissioning object. An error reply or
 * an unexpected reply reports a status code and returns false, and every return after the scenario
 * is created deletes it first.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ParamsResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 *
 * Task for fetching BTS information
 *
 */
class BtsInfoFetchTask extends BackgroundTask {

    /**
     * Shared commissioning state: its connection, logger and transferInfo field are read or
     * written by call().
     */
    private final CommissioningImpl commissioning;
    private final CommissioningListener commissioningListener;

    /**
     * Log texts decoded once when the class loads; each index is used by one log call below.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    BtsInfoFetchTask(CommissioningImpl commissioning, CommissioningListener commissioningListener) {
        this.commissioning = commissioning;
        this.commissioningListener = commissioningListener;
    }

    @Override
    protected Object call() {
        // Snapshot mode returns before any scenario is created, so there is nothing to delete on
        // this path.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            commissioning.logger.debug(STRINGS[2]);
            commissioningListener.onBtsInfoStatus(85);
            return true;
        }

        // The scenario id ties the request to its replies; every receive below filters on it.
        int scenarioID = commissioning.connection.createScenario();
        BtsMessage btsInfoRequest = new BtsInfoRequest(scenarioID);
        commissioning.connection.sendToBTS(btsInfoRequest);

        BtsMessage btsMessage = commissioning.connection.receiveFromBTS(scenarioID);
        // A successful ErrorResponse only acknowledges the request, and the real reply is the next
        // message on the scenario.
        if (btsMessage instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) btsMessage;
            boolean ready = errorResponse.isSuccess();
            if (ready) {
                btsMessage = commissioning.connection.receiveFromBTS(scenarioID);
                // Even after a successful acknowledgement, a nonzero static
                // CommissioningImpl.failures turns the result into a failure, reported with the
                // acknowledgement's error code.
                ready = CommissioningImpl.failures == 0;
            }
            if (!ready) {
                commissioning.connection.deleteScenario(scenarioID);
                commissioning.logger.debug(STRINGS[1] + errorResponse.getErrorCode());
                commissioningListener.onBtsInfoStatus(errorResponse.getErrorCode());
                return false;
            }
        }

        // Reached either with the first reply or with the message read after a successful
        // acknowledgement.
        if (btsMessage instanceof ParamsResponse) {
            ParamsResponse paramsResponse = (ParamsResponse) btsMessage;
            commissioning.connection.deleteScenario(scenarioID);
            commissioning.connection.setBTSId(paramsResponse.getBtsId());
            final List<FileTransferInfo> transferInfoList = paramsResponse.getTransferInfoList();
            // Only the first entry configures the transfer, but the whole list goes to the
            // listener.
            if (transferInfoList != null && transferInfoList.size() > 0) {
                final FileTransferInfo transferInfo = transferInfoList.get(0);
                ScenarioFactoryImpl.setFileTransferConfig(transferInfo);
                commissioning.transferInfo = transferInfo;

                commissioningListener.onBtsInfoReceived(transferInfoList);

                return true;
            }
            else {
                // No transfer info received, use a default one
                commissioning.transferInfo = new FileTransferInfo();
                // The listener gets null, not an empty list, when no transfer info came back.
                commissioningListener.onBtsInfoReceived(null);
                return true;
            }
        }


        // At this point btsMessage should be ParamsResponse. If not, don't continue.
        commissioning.connection.deleteScenario(scenarioID);
        // Reached when the final message is neither an ErrorResponse that failed nor a
        // ParamsResponse; the scenario was deleted just above.
        commissioning.logger.error(STRINGS[3]);
        commissioningListener.onBtsInfoStatus(28);
        return false;
    }

    @Override
    protected void done() {
        // get() rethrows a failure of call() wrapped in ExecutionException, so its cause is what
        // gets logged.
        try {
            get();
        }
        catch (ExecutionException ex) {
            final Throwable cause = ex.getCause();
            commissioning.logger.error(STRINGS[0], cause);
        }
    }

    // Reverses the XOR encoding of the stored strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // The XOR mask repeats every five characters; for example, position 7 gives 7 % 5 = 2
            // and uses mask 48.
            switch (pos % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
