/*
 * Adapts an AntennaConfigScenario to BackgroundTask: construct() delegates to the scenario's
 * execute(), and finished() removes the scenario id from the connection, releases the task and
 * clears started so the scenario can run again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ConfigTask extends BackgroundTask {

    final AntennaConfigScenario scenario;
    private static final String logTag = "".intern();

    ConfigTask(AntennaConfigScenario scenarioL) {
        scenario = scenarioL;
    }

    protected Object construct() {
        return scenario.execute();
    }

    @Override
    protected void finished() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        try {
            release();
        } catch (Exception e) {
            scenario.logger.error(logTag, e);
        }
        scenario.started = false;
    }
    
    
}
