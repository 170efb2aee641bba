/*
 * Runs one antenna tilt and azimuth configuration exchange with the BTS and reports the outcome to
 * an AntennaTarget callback. start() marks the scenario busy and hands it to a ConfigTask, whose
 * construct() calls execute(). execute() opens a scenario id on the connection, sends an
 * AntennaConfigRequest, waits for the reply with that id and maps it to configurationAccepted or
 * configurationFailed. ConfigTask.finished() deletes the id and clears started, so the scenario
 * can be started again only after that.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaConfigRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

import org.apache.log4j.Logger;

public class AntennaConfigScenario implements Scenario {

    boolean started = false;
    int scenarioId;
    BtsConnection connection;
    private AntennaTarget callback;
    private int antennaIndex;
    private float tilt;
    private float azimuth;
    Logger logger = Logger.getLogger(getClass());
    /**
     * Defaults to BTS; the six-argument constructor or setSourceType replaces it, and execute()
     * copies whichever value is current into the request.
     */
    private BtsMessage.MessageTarget sourceType = BtsMessage.MessageTarget.BTS;

    private static final String[] messages = new String[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "" };

    public AntennaConfigScenario(BtsConnection connectionL, 
            AntennaTarget callbackL, int antennaIndexL, float tiltL, float azimuthL,
            BtsMessage.MessageTarget sourceTypeL) {
        // Chains to the five-argument constructor, then overrides the default source type.
        this(connectionL, callbackL, antennaIndexL, tiltL, azimuthL);
        sourceType = sourceTypeL;
    }
    
    public AntennaConfigScenario(BtsConnection connectionL, 
            AntennaTarget callbackL, int antennaIndexL, float tiltL, float azimuthL) {
        connection = connectionL;
        callback = callbackL;
        antennaIndex = antennaIndexL;
        tilt = tiltL;
        azimuth = azimuthL;
    }

    @Override
    public void start() {
        // Blocks a second run while a ConfigTask is still pending; only ConfigTask.finished()
        // resets the flag.
        if (started)
            throw new IllegalStateException(messages[6]);
        started = true;
        new ConfigTask(this).start();
    }

    @Override
    public boolean stop() {
        return true;
    }
    
    protected Object execute() {
        // In snapshot mode no message reaches the BTS, and the callback always gets a failure with
        // code 85.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            logger.debug(messages[1]);
            callback.configurationFailed(85, antennaIndex);
            return true;
        }
        scenarioId = connection.createScenario();
        //create antenna configuration request
        AntennaConfigRequest antennaConfigRequest = new AntennaConfigRequest(
            scenarioId, antennaIndex, tilt, azimuth, sourceType);
        //send message to BTS
        connection.sendToBTS(antennaConfigRequest);
        //wait for the response from BTS
        BtsMessage responseFromBTS = connection.receiveFromBTS(this.scenarioId);
        //check the response
        if (responseFromBTS instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) responseFromBTS;
            // An ErrorResponse doubles as the acknowledgement: a successful one means accepted,
            // otherwise its own error code is forwarded.
            if (!errorResponse.isSuccess()) {
                logger.debug(messages[5]);
                callback.configurationFailed(errorResponse.getErrorCode(), antennaIndex);
            } else {
                logger.debug(messages[3]);
                callback.configurationAccepted(antennaIndex);
            }
        } else if ((responseFromBTS != null)) {
            logger.debug(messages[4] + responseFromBTS.getClass() +
                    messages[0]);
            callback.configurationFailed(28, antennaIndex);
        } else {
            logger.debug(messages[2]);
            callback.configurationFailed(28, antennaIndex);
        }
        return true;
    }

    public BtsMessage.MessageTarget getSourceType() {
        return sourceType;
    }

    public void setSourceType(BtsMessage.MessageTarget sourceType) {
        this.sourceType = sourceType;
    }

    
}
