package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

/**
 * GPS management scenario.
 * 
 */
public class GpsScenario implements Scenario{
	
	private boolean interrupted;
	private int btsId;
	
	BtsConnection connection;	
	int scenarioId;	
	boolean started;	
	private GpsRequestType callback;	
	private Logger logger;	
	private boolean withReply;
	private BtsMessage.MessageTarget sourceType = BtsMessage.MessageTarget.BTS;
			
	private static final int TIMEOUT_MS = 60 * 1000;

	private static final String[] messages;
	static {
		messages = new String[] {
				decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}	

	/**
	 * Reverses the XOR encoding of the string constants.
	 * 
	 * @param encoded the encoded text.
	 * @return the decoded, interned text.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 114;
					break;
				default:
					mask = 31;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Creates new GpsScenario object.
	 * 
	 * @param connection the RP connection.
	 * @param callback the receiver of the scenario result.
	 * @param btsId the BTS identifier sent in the request.
	 * @param withReply the reply flag sent in the request.
	 */
	public GpsScenario(BtsConnection connection,
					   GpsRequestType callback, int btsId, boolean withReply) {		
		this.logger = Logger.getLogger(getClass());	
		this.connection = connection;
		this.callback = callback;
		this.btsId = btsId;
		this.withReply = withReply;

		this.started = false;
	}
	
	/**
	 * Creates new GpsScenario object.
	 * 
	 * @param connection the RP connection.
	 * @param callback the receiver of the scenario result.
	 * @param btsId the BTS identifier sent in the request.
	 * @param withReply the reply flag sent in the request.
	 * @param sourceType the message target sent in the request.
	 */
	public GpsScenario(BtsConnection connection,
					   GpsRequestType callback, int btsId, boolean withReply, 
					   BtsMessage.MessageTarget sourceType) {		
			this(connection, callback, btsId, withReply);
			this.sourceType = sourceType;
	}	
	
	/**
	 * Implementation of Scenario.start method.
	 * 
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(messages[0]);
		}
		
		started = true;
		interrupted = false;
		new ScenarioTask(this).start();
	}

	/**
	 * Sends the request to the BTS and reports the outcome to the callback.
	 * 
	 * @return always null.
	 */
	protected Object runScenario() {
		if(CoreAssetFactory.isSnapshotEnabled()) {
			logger.debug(messages[4]);
			callback.onError(85);
			return null;
		}
		scenarioId = connection.createScenario();
		final BtsMessage response;
			
		// Send request to the BTS
		ScenarioConfig rxMessage = new ScenarioConfig(scenarioId, btsId, withReply, sourceType);
		connection.sendToBTS(rxMessage);

		// Receive response message
		response = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);

		if (response instanceof ErrorResponse) {
			final ErrorResponse errorResponse = (ErrorResponse) response;
			if(errorResponse.isSuccess()) {
				// Successful result: notify without payload.
				callback.onSuccess();
			} else {
				// Failed result: pass on the error code.
				final int errorCode = errorResponse.getErrorCode();
				callback.onError(errorCode);
			}			
		}
	
		// Handle response
		else if (response instanceof ErrorMessage) {
			logger.debug(messages[2]);
			callback.onError(68);			
		}
		
		// No response: interrupted or timed out
		else if (response == null) {
			if	(interrupted) {
				logger.debug(messages[5]);
			}
			else {
				logger.debug(messages[3]);
				callback.onError(87);
			}					
		}
		else {
			logger.error(messages[1]);			
			callback.onError(28);
		}
				
		return null;
	}
	
	@Override
	public boolean stop() {
		if (started) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		
		return true;
	}	
	
}
