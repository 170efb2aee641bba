/*
 * Performs one antenna synchronization for an AntennaSyncScenario. construct() opens a scenario
 * id, sends an AntennaSyncRequest, waits for the reply with that id and turns it into a
 * synchronizationStatus or synchronizationResult callback. finished() deletes the id, releases the
 * task and clears the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaCalibrationResponse;
import com.nokia.em.bts.coreasset.message.AntennaSyncRequest;
import com.nokia.em.bts.coreasset.message.AntennaSyncResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class SyncTask extends BackgroundTask {

    /**
     * Kept on the task rather than the scenario; each start() creates a new SyncTask, so each run
     * has its own id for finished() to delete.
     */
    int scenarioId;
    final AntennaSyncScenario scenario;
    private static final String[] messages = new String[] {
            "",
            "",
            "",
            "",
            "",
            "" };

    SyncTask(AntennaSyncScenario scenarioL) {
        scenario = scenarioL;
    }

    protected Object construct() {
        // Skip the BTS exchange when snapshot mode is enabled
        if(CoreAssetFactory.isSnapshotEnabled()){
            // Unlike the config scenario, no callback fires here, so the target hears nothing in
            // snapshot mode.
            return true;
        }
        scenarioId = scenario.connection.createScenario();
        AntennaSyncRequest antennaSyncRequest = new AntennaSyncRequest(
            scenarioId, scenario.antennaIndex, scenario.sourceType);
        scenario.connection.sendToBTS(antennaSyncRequest);
        BtsMessage responseFromBTS = scenario.connection.receiveFromBTS(scenarioId);
        // The reply type picks the outcome: a calibration response gives status 40, an
        // ErrorResponse status 31, and a sync response carries its own status and detail. Anything
        // else, including null, gives 28.
        if (responseFromBTS instanceof AntennaCalibrationResponse) {
            scenario.logger
                    .debug(messages[1]);
            scenario.callback
                    .synchronizationStatus(
                            40,
                            scenario.antennaIndex);
        } else if (responseFromBTS instanceof ErrorResponse) {
            // Status 31 is sent whether or not isSuccess() is true; the flag is only logged,
            // negated, with the error message.
            ErrorResponse errorResponse = (ErrorResponse) responseFromBTS;
            scenario.logger.debug(messages[3] + !errorResponse.isSuccess()
                    + messages[2] + errorResponse.getErrorMessage());
            scenario.callback
                    .synchronizationStatus(
                            31,
                            scenario.antennaIndex);
        } else if (responseFromBTS instanceof AntennaSyncResponse) {
            scenario.logger.debug(messages[4]);
            AntennaSyncResponse antennaSyncResponse = (AntennaSyncResponse) responseFromBTS;
            scenario.callback.synchronizationResult(antennaSyncResponse
                    .getStatus(), antennaSyncResponse
                            .getDetail(), scenario.antennaIndex);
        } else {
            scenario.logger.debug(messages[0]);
            scenario.callback
                    .synchronizationStatus(
                            28,
                            scenario.antennaIndex);
        }
        return true;
    }

    @Override
    protected void finished() {
        scenario.connection.deleteScenario(scenarioId);
        try {
            release();
        } catch (Exception e) {
            scenario.logger.error(messages[5], e);
        }
        scenario.started = false;
    }
    
    
}
