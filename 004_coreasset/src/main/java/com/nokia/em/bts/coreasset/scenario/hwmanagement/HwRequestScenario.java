package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.xml.XmlUtil;
import org.apache.log4j.Logger;

public class HwRequestScenario implements Scenario{

	private Logger log = Logger.getLogger(getClass());
	private BtsConnection connection;
	private ResponseListener listener;
	private int scenarioId;

	boolean started;

	StringBuffer query;
	
	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	public HwRequestScenario(BtsConnection connection, ResponseListener listener, int operation, String operatorVersion){
		this.connection = connection;
		this.listener = listener;
		query = createRequest(operation, operatorVersion);
	}

	/**
	 * Creates a request for the given operation and version, sent to the given target.
	 * 
	 * @param connection The connection to use.
	 * @param listener The listener that will be notified of the response.
	 * @param operation The operation id of the request.
	 * @param operatorVersion The version to be sent, may be null.
	 * @param target The target of the request.
	 */
	public HwRequestScenario(BtsConnection connection, ResponseListener listener, int operation, String operatorVersion, BtsMessage.MessageTarget target) {
		this(connection, listener, operation, operatorVersion);
		this.target = target; 
	}

	public HwRequestScenario(BtsConnection connection, ResponseListener listener, String sffFile){
		this.connection = connection;
		this.listener = listener;
		query = createUploadSffFileQuery(sffFile);
	}

	/**
	 * Creates upload SFF file request, sent to the given target.
	 * 
	 * @param connection The connection to use.
	 * @param listener The listener that will be notified of the response.
	 * @param sffFile The SFF file, may be null.
	 * @param target The target of the request.
	 */
	public HwRequestScenario(BtsConnection connection, ResponseListener listener, String sffFile, BtsMessage.MessageTarget target) {
		this(connection, listener, sffFile);
		this.target = target; 
	}

	public HwRequestScenario(BtsConnection connection, ResponseListener listener, int operation){
		this.connection = connection;
		this.listener = listener;
		query = createQuery(operation);
	}
	
	/**
	 * Creates a query for the given operation, sent to the given target.
	 * 
	 * @param connection The connection to use.
	 * @param listener The listener that will be notified of the response.
	 * @param operation The operation id of the request.
	 * @param target The target of the request.
	 */
	public HwRequestScenario(BtsConnection connection, ResponseListener listener, int operation, BtsMessage.MessageTarget target) {
		this(connection, listener, operation);
		this.target = target; 
	}

	/**
	 * Creates the upload SFF file query.
	 * 
	 * @param sffFile The SFF file, may be null.
	 * @return The query to be sent to BTS.
	 */
	private StringBuffer createUploadSffFileQuery(String sffFile){
		StringBuffer query = new StringBuffer();

		if (sffFile != null) {
			query.append(MSG[15]);

			// Important: text whill be encoded here
			query.append(XmlUtil.encode(sffFile));

			query.append(MSG[16]);	
		} else {
			query.append(MSG[17]);
			query.append(MSG[18]);
		}

		return query;
	}

	/**
	 * Creates the query for the given operation.
	 * 
	 * @param operation operation id
	 */
	private StringBuffer createQuery(int operation) {
		StringBuffer query = new StringBuffer();
		
		query.append(MSG[6]);
		query.append(operation);
		query.append(MSG[7]);

		return query;
	}

	/**
	 * Creates the request for the given operation and version.
	 * 
	 * @param operation operation id
	 * @param operator The version to be sent, may be null.
	 */
	private StringBuffer createRequest(int operation, String operator) {
		StringBuffer query = new StringBuffer();
		
		query.append(MSG[0]);
		query.append(operation);
		query.append(MSG[2]);

		if (operator != null) {
			query.append(MSG[3]);
			query.append(operator);
			query.append(MSG[4]);
		} else {
			query.append(MSG[1]);
			query.append(MSG[5]);
		}

		return query;
	}

	@Override
	public void start(){

		if (started) {
			throw new IllegalStateException(MSG[8]);
		}

		started = true;

		((BackgroundTask) new HwRequestTask(this)).start();
	}

	@Override
	public boolean stop() {
		return true;
	}

	protected Object execute() {
		// If the snapshot is enabled no request is sent
		if (CoreAssetFactory.isSnapshotEnabled()) {
			log.debug(MSG[10]);
			listener.completed(85);
			return true;
		}
		scenarioId = connection.createScenario();
		// Send the request message to BTS
		ScenarioRequestMessage request = new ScenarioRequestMessage(scenarioId, query.toString(), target);
		connection.sendToBTS(request);

		// Receive the response message, possibly an error response
		BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, 60000);
		connection.deleteScenario(scenarioId);
		if (btsMessage instanceof ErrorResponse) {
			ErrorResponse errorResponse = (ErrorResponse) btsMessage;
			
			if (errorResponse.isBusy()) {
				log.debug(MSG[14]);
				listener.busy();	
			} else {
				log.debug(MSG[9]);
				listener.completed(errorResponse.getCode());
			}
		} else if (btsMessage instanceof ErrorMessage) {
			log.debug(MSG[12]);
			listener.completed(68);
		} else if (btsMessage == null) {
			log.error(MSG[11]);
			listener.completed(87);
		} else {
			// Unexpected message received
			log.error(MSG[13]);
			listener.completed(28);
		}
		return true;
	}

	public BtsMessage.MessageTarget getTarget() {
		return target;
	}

	public void setTarget(BtsMessage.MessageTarget target) {
		this.target = target;
	}

	private static final String MSG[] = { 
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * Reverses the XOR obfuscation of a string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
