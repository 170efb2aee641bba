/*
 * Runs one start-scenario exchange with the BTS and reports the outcome to a HwControl. The
 * constructors store the connection, controller, flags and an optional message target, which
 * defaults to BTS. start() accepts only one call and launches a BtsScenarioTask with this object.
 * runScenario creates a scenario id, sends a StartScenarioRequest built from that id, the flags
 * and the target, and waits for the reply. It then deletes the scenario and maps the reply to
 * onSuccess or an onError code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StartScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import org.apache.log4j.Logger;

public class BtsTaskScenario implements Scenario {

    /**
     * Built once in the static initializer; runScenario and start index it from 0 to 6.
     */
    private static final String[] messages;
    private BtsConnection connection;
    private HwControl controller;
    private Logger log;
    /**
     * Assigned on each run by createScenario; the same id is used to send, receive and delete.
     */
    private int scenarioId;
    private HwControl.Flags callback;
    /**
     * Read by runScenario when it builds the request, so a change through setType applies to the
     * next run.
     */
    private BtsMessage.MessageTarget type = BtsMessage.MessageTarget.BTS;
    /**
     * Set by start and never cleared, so a second start on the same object throws.
     */
    boolean started;

    /**
     * In snapshot mode it reports onError(85) before any connection call, so no scenario is
     * created or deleted.
     */
    protected Object runScenario() {
        boolean flag = HwControl.Flags.order;
        if (CoreAssetFactory.isSnapshotEnabled()) {
            log.debug(messages[4]);
            controller.onError(85);
            return Boolean.valueOf(true);
        }
        scenarioId = connection.createScenario();
        StartScenarioRequest startscenariorequest = new StartScenarioRequest(scenarioId, callback, type);
        connection.sendToBTS(startscenariorequest);
        // Blocks for up to 60000 ms for a reply carrying this scenario id; a null result is
        // handled further down.
        BtsMessage btsmessage = connection.receiveFromBTS(scenarioId, 60000L);
        // Deletion happens before the reply is examined, so the scenario is removed for every
        // reply kind, including null.
        connection.deleteScenario(scenarioId);
        // A successful ErrorResponse leads to onSuccess, and an unsuccessful one leads to onError
        // with its result code. Each branch below returns only when flag is false; when flag is
        // true, control carries on to the later checks.
        if (btsmessage instanceof ErrorResponse) {
            ErrorResponse errorresponse = (ErrorResponse) btsmessage;
            if (errorresponse.isSuccessful())
            {
                log.debug(messages[3]);
                controller.onSuccess();
                if (!flag)
                {
                    return Boolean.valueOf(true);
                }
            }
            log.debug(messages[2]);
            controller.onError(errorresponse.getResultCode());
            if (!flag)
            {
                return Boolean.valueOf(true);
            }
        }
        if (btsmessage instanceof ErrorMessage)
        {
            log.debug(messages[5]);
            controller.onError(68);
            if (!flag)
            {
                return Boolean.valueOf(true);
            }
        }
        if (btsmessage == null)
        {
            log.error(messages[1]);
            controller.onError(87);
            if (!flag)
            {
                return Boolean.valueOf(true);
            }
        }
        // Reached for a reply of no handled type, or by falling through when flag is true.
        log.error(messages[0]);
        controller.onError(28);
        // Every path returns Boolean true, so the outcome reaches callers only through the
        // controller callbacks.
        return Boolean.valueOf(true);
    }


    public BtsTaskScenario(BtsConnection btsconnection, HwControl hwcontrol, HwControl.Flags flags) {
        log = Logger.getLogger(getClass());
        connection = btsconnection;
        controller = hwcontrol;
        callback = flags;
    }

    @Override
    public void start() {
        try {
            // The started check makes start usable only once for each instance.
            if (started)
                throw new IllegalStateException(messages[6]);
        } catch (IllegalStateException ex1) {
            throw ex1;
        }
        started = true;
        (new BtsScenarioTask(this)).start();
    }

    @Override
    public boolean stop() {
        // Has no effect on a running exchange, which ends only on a reply or the 60 s timeout.
        return true;
    }

    public BtsTaskScenario(BtsConnection btsconnection, HwControl hwcontrol, HwControl.Flags flags, com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget messagetarget) {
        this(btsconnection, hwcontrol, flags);
        // Overrides the BTS default that was set during field initialization.
        type = messagetarget;
    }

    public BtsMessage.MessageTarget getType() {
        return type;
    }

    public void setType(com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget messagetarget) {
        type = messagetarget;
    }

    // decodes the message table
    static {
        // Each character is XORed with a key picked by its index modulo 5, cycling through 66, 57,
        // 114, 70 and 81. For example, index 7 gives 7 % 5 = 2, which selects 114.
        String as[] = new String[7];
        String encoded[] = { "", "", "", "", "", "", "" };
        for (int j = 0; j < encoded.length; j++) {
            char ac[] = encoded[j].toCharArray();
            int l = 0;
            while (l < ac.length) {
                int key;
                switch (l % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 81;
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
