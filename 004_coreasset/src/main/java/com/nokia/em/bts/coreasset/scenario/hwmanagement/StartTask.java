/*
 * Background task that performs one InterruptibleHwScenario run using its owner's fields and
 * reports to the owner's HwHandler. execute() creates a scenario id, sends a HwScenarioRequest
 * carrying the ack flag and target, and waits on receiveFromBTS with no timeout argument. It maps
 * the reply to onSuccess or to an onError code. The onFinish override deletes the owner's scenario
 * and clears owner.started, unlike BtsTaskScenario, which deletes right after the receive.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class StartTask extends BackgroundTask {

    private static final String[] messages;
    final InterruptibleHwScenario owner;

    protected Object execute() {
        boolean flag = HwControl.Flags.order;
        // In snapshot mode it reports onError(85) without creating a scenario.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            owner.log.debug(messages[2]);
            owner.handler.onError(85);
            return null;
        }
        // Stored on the owner so that stop() can interrupt this id and onFinish can delete it.
        owner.scenarioId = owner.connection.createScenario();
        HwScenarioRequest hwscenariorequest = new HwScenarioRequest(owner.scenarioId, owner.ackRequired, owner.type);
        owner.connection.sendToBTS(hwscenariorequest);
        // A null reply is counted as an interruption only if the owner's interrupted flag was set
        // by stop.
        BtsMessage btsmessage = owner.connection.receiveFromBTS(owner.scenarioId);
        if (btsmessage instanceof ErrorResponse) {
            ErrorResponse errorresponse = (ErrorResponse) btsmessage;
            if (errorresponse.isSuccessful())
            {
                owner.log.debug(messages[3]);
                owner.handler.onSuccess();
                if (!flag)
                {
                    return null;
                }
            }
            // The code is both appended to the debug text and passed on; for example, code 5 is
            // logged as messages[4] followed by "5" and then reported as onError(5).
            int i = errorresponse.getResultCode();
            owner.log.debug((new StringBuilder(messages[4])).append(i).toString());
            owner.handler.onError(i);
            if (!flag)
            {
                return null;
            }
        }
        if (btsmessage == null)
        {
            // An interrupted run is only logged; when flag is false it returns without any handler
            // call, otherwise it continues to onError(87).
            if (owner.interrupted)
            {
                owner.log.debug(messages[1]);
                if (!flag)
                {
                    return null;
                }
            }
            owner.log.debug(messages[0]);
            owner.handler.onError(87);
            if (!flag)
            {
                return null;
            }
        }
        // Reached for a reply of no handled type, or by falling through when flag is true.
        owner.log.error(messages[5]);
        owner.handler.onError(28);
        // Always returns null; the outcome reaches callers only through the handler.
        return null;
    }

    @Override
    protected void onFinish() {
        owner.connection.deleteScenario(owner.scenarioId);
        // Clearing started lets InterruptibleHwScenario.start be called again.
        owner.started = false;
    }

    StartTask(InterruptibleHwScenario interruptiblehwscenario) {
        super();
        owner = interruptiblehwscenario;
    }

    // decodes the message table
    static {
        // Each character is XORed with a key picked by its index modulo 5, cycling through 17, 45,
        // 12, 99 and 4.
        String as[] = new String[6];
        String encoded[] = { "", "", "", "", "", "" };
        for (int j = 0; j < encoded.length; j++) {
            char ac[] = encoded[j].toCharArray();
            int l = 0;
            while (l < ac.length) {
                int key;
                switch (l % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 4;
                    break;
                }
                ac[l] = (char)(ac[l] ^ key);
                l++;
            }
            as[j] = (new String(ac)).intern();
        }
        messages = as;
    }
}
