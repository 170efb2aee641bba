/*
 * Sends one set of antenna parameters to the BTS for a given antenna and reports the outcome
 * through an AntennaScenarioCallback. Two constructor families fill different fields: azimuth and
 * elevation, or power and calibration data. A private constructor stores the connection, callback
 * and index that both families share. start() refuses a second start and hands the instance to a
 * ParamScenarioTask in the background. executeScenario() builds an AntennaParamRequest from all
 * fields, sends it, waits for the matching reply and maps the reply type to a callback call, or
 * reports a fixed status when snapshots are enabled.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaParamRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * 
 * This class sends antenna parameters to the BTS and reports the outcome to the callback. 
 *
 */
public class AntennaParamScenario implements Scenario{
    private int antennaIndex;

    private float azimuth;

    private float elevation;
 /**
  * Shared base for every public constructor and the only one that calls super(), so the field
  * initializers declared further down run here, before any chained constructor assigns its own
  * values.
  */
 private AntennaParamScenario(BtsConnection connection,
            AntennaScenarioCallback snapshotFactory, int antennaIndex) {
        super();
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = snapshotFactory;
        this.antennaIndex = antennaIndex;
    }
	
	/**
	 * Orientation form: power and calibrationData keep their null defaults.
	 */
	public AntennaParamScenario(BtsConnection connection,
            AntennaScenarioCallback snapshotFactory, int antennaIndex, float azimuth, float elevation) {
        this(connection, snapshotFactory, antennaIndex);
        this.azimuth = azimuth;
        this.elevation = elevation;
    }
	
	public AntennaParamScenario(BtsConnection connection,
            AntennaScenarioCallback snapshotFactory, int antennaIndex, float azimuth, float elevation, MessageTarget deviceType) {
        this(connection, snapshotFactory, antennaIndex, azimuth, elevation);
        this.deviceType = deviceType;
    }
    /**
     * Power form: azimuth and elevation keep their default of 0.0f.
     */
    public AntennaParamScenario(BtsConnection connection,
            AntennaScenarioCallback snapshotFactory, int antennaIndex,
            Float power, Byte[] calibrationData) {
        this(connection, snapshotFactory,antennaIndex);
        this.power = power;
        this.calibrationData = calibrationData;
    }
    public AntennaParamScenario(BtsConnection connection,
            AntennaScenarioCallback snapshotFactory, int antennaIndex,
            Float power, Byte[] calibrationData, MessageTarget deviceType) {
        this(connection, snapshotFactory,antennaIndex, power, calibrationData);
        this.power=power;
        this.deviceType = deviceType;
    }
	


	/**
	 * Null here means the value was not given; executeScenario() passes it to the request as it
	 * is.
	 */
	private Byte[] calibrationData = null; 
	private Float power = null;
	BtsConnection connection;
	private AntennaScenarioCallback callback;
	boolean started = false;
	private Logger logger;
	int scenarioId;
    private MessageTarget deviceType = MessageTarget.BTS;
    private static final String[] TEXTS;

    static {
        String[] strings = new String[6];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        TEXTS = strings;
    }

    // Unmasks a string stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
	
	@Override
	public void start() {
		// Unlike the calibration scenario there is no mode check; only a second start on the same
		// instance is refused.
		if(started) {
			throw new IllegalStateException(TEXTS[5]);
		}
		
		started = true;
		BackgroundTask task = new ParamScenarioTask(this);
		task.start();
	}
	
	protected Object executeScenario() {
		
		// Snapshot mode reports 85 through paramStatus, not paramResult, and returns true without
		// contacting the BTS.
		if (CoreAssetFactory.isSnapshotEnabled()) {
            logger.debug(TEXTS[0]);
            callback.paramStatus(85);
            return(true);
        } else {

		scenarioId = connection.createScenario();
		    // All six values go into the request whichever constructor was used, so unset ones
		    // arrive as null or 0.0f.
		    AntennaParamRequest request = new AntennaParamRequest(scenarioId, antennaIndex, power, calibrationData,azimuth,elevation,deviceType);
		    
		    connection.sendToBTS(request);

		// Waits up to 60000 ms, that is 60 s, for the reply carrying this scenario id.
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

		if(message instanceof ErrorResponse) {
			ErrorResponse response = (ErrorResponse) message;
			if(!response.isOk()) {
				// The log shows the error text, while the callback receives the numeric error
				// code.
				logger.debug(TEXTS[3] + response.getErrorText());
				callback.paramResult(response.getErrorCode());
				return false;
			} else {
				logger.debug(TEXTS[4]);
				callback.paramDone();
				return false;
			}
		} else if (message instanceof ErrorMessage) {
			logger.debug(TEXTS[1]);
			callback.paramResult(68);
			return false;
		} else {
			logger.debug(TEXTS[2]);
			callback.paramResult(28);
			return false;
		}
	}
}

	@Override
	public boolean stop() {
		// Always reports success and does not cancel a running exchange.
		return true;
	}

    public MessageTarget getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(MessageTarget deviceType) {
        // Read when executeScenario() builds the request, so a change applies only to requests
        // created afterwards.
        this.deviceType = deviceType;
    }
}
