/*
 * Holds the connection, callback, antenna index and source type for one antenna synchronization,
 * and launches a SyncTask that performs the BTS exchange and reports through the callback. The
 * started flag blocks a second start() until SyncTask.finished() clears it.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class AntennaSyncScenario implements Scenario {

    BtsConnection connection;
    AntennaTarget callback;
    int antennaIndex;
    boolean started = false;
    /**
     * SyncTask reads this when it builds the request; the four-argument constructor or
     * setSourceType replaces the BTS default.
     */
    BtsMessage.MessageTarget sourceType = BtsMessage.MessageTarget.BTS;
    Logger logger = Logger.getLogger(getClass());
    
	private static final String message = "".intern();

    public AntennaSyncScenario(BtsConnection connectionL, 
            AntennaTarget callbackL, int antennaIndexL, BtsMessage.MessageTarget sourceTypeL) {
        this(connectionL, callbackL, antennaIndexL);
        sourceType = sourceTypeL;
    }
    
    public AntennaSyncScenario(BtsConnection connectionL, 
            AntennaTarget callbackL, int antennaIndexL) {
        connection = connectionL;
        callback = callbackL;
        antennaIndex = antennaIndexL;
    }
    
    
    @Override
    public void start() {
        if (started)
            throw new IllegalStateException(message);
        started = true;
        new SyncTask(this).start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    public BtsMessage.MessageTarget getSourceType() {
        return sourceType;
    }

    public void setSourceType(BtsMessage.MessageTarget sourceType) {
        this.sourceType = sourceType;
    }
    
}
