package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage3;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Tech logs collector scenario.
 *
 */
public class TechLogScenario3 implements Scenario {

	BtsConnection connection;
	int scenarioId;
	Logger log = Logger.getLogger(getClass());
	private TechLogUnit handler;
	private boolean running = false;
	private final int receiveTimeoutMs = 5000;
	private MessageTarget unitType = MessageTarget.BTS;
	
	/**
	 * Constructs technical log scenario for BTS. Tech log file
	 * notifications are passed to the listener as they arrive
	 * during the scenario.
	 * 
	 * @param connection BTS connection object
	 * @param statusListener status listener
	 */
	public TechLogScenario3(BtsConnection connection,
			TechLogUnit statusListener) {
		this.connection = connection;
		this.handler = statusListener;

	}
	
	/**
	 * Constructs scenario for target unit. Tech log file
	 * notifications are passed to the listener as they arrive
	 * during the scenario.
	 * 
	 * @param connection BTS connection object
	 * @param statusListener status listener
	 * @param unitType target unit
	 */
	public TechLogScenario3(BtsConnection connection,
			TechLogUnit statusListener, MessageTarget unitType) {
		this(connection, statusListener);
		this.unitType = unitType;
	}


	/*
	 * Background task which runs the scenario and cleans up when it's completed.
	 * This prevents blocking the caller until the scenario is finished (long running execute).
	 */
	class ScenarioStopTask extends BackgroundTask {
		@Override
		protected Object execute() {
			// Execute kernel of scenario in background task
			// Background task ends with end of real scenario execution
			return TechLogScenario3.this.execute();
		}
		
		@Override
		protected void cleanup() {
			// Delete scenario data on master
			log.debug("");
			setRunning(false);
			connection.deleteScenario(scenarioId);
		}
	}
		
	@Override
	public void start() {
		/*
		 * Runs through checks first
		 */
		log.trace("");
		if(isRunning()) {
			log.debug("");
			throw new IllegalStateException("");
		}
		
		/*
		 * If check pass then process further
		 */
		setRunning(true);
		
		// Start background task to execute kernel or scenario
		BackgroundTask runner = new ScenarioStopTask();
		runner.start();
	}
	
	/**
	 * Method implements whole scenario.
	 * 
	 * @return object representing result of scenario execution
	 */
	protected Object execute() {
		/*
		 * Executes scenario and notifies (listener) of incoming 
		 * status/response messages.
		 */
		log.debug("");
		
		/*
		 * If snapshot mode is enabled, tech log scenario is skipped (not executed at all)
		 */
		if(CoreAssetFactory.isSnapshotEnabled()) {
			log.debug("");
			handler.resultReceived(85);
			handler.statusReceived(85);
			return true;
		}
		
		// STEP 1: Register new scenario
		scenarioId = connection.createScenario();

		// STEP 2: Request generation on BTS
		connection.sendToBTS(new StartScenarioMessage(scenarioId, unitType));
		
		/*
		 * STEP 3: Receive response from BTS. Unless it is a scenario status
		 * message, scenario finishes immediately.
		 */
		BtsMessage generationStatusMessage = connection.receiveFromBTS(scenarioId, 60000);
		
		if (generationStatusMessage instanceof ScenarioStatusMessage) {
			ScenarioStatusMessage scenarioStatusMessage = (ScenarioStatusMessage)generationStatusMessage;
			log.debug("");
			
			handler.resultReceived(scenarioStatusMessage.getResult());
			handler.statusReceived(scenarioStatusMessage.getStatus());
			
			/*
			 * STEP 4: Poll for tech log file notifications from BTS
			 * until the scenario is stopped.
			 */
			while (isRunning()) {
				generationStatusMessage = connection.receiveFromBTS(scenarioId, receiveTimeoutMs);
				if (generationStatusMessage instanceof TechLogFilesMessage) {
					TechLogFilesMessage techLogMessage = (TechLogFilesMessage)generationStatusMessage;
					handler.statusReceived(techLogMessage.getTechLogFiles());
				}	
			}
		} else if (generationStatusMessage instanceof ErrorResponse) {
			log.debug("");
			handler.resultReceived(((ErrorResponse)generationStatusMessage).getErrorCode());
			handler.statusReceived(((ErrorResponse)generationStatusMessage).getErrorCode());
		} else if (generationStatusMessage instanceof ErrorMessage) {
			log.debug("");
			handler.resultReceived(68);
			handler.statusReceived(68);
		} else {
			log.debug("");
			handler.resultReceived(28);
			handler.statusReceived(28);
		}
		
		log.debug("");
		return true;
	}
	
	@Override
	public boolean stop() {
		setRunning(false);
		log.debug("");
		connection.sendToBTS(new StopScenarioMessage3(scenarioId));
		return true;
	}

	private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	protected synchronized boolean isRunning() {
		return running;
	}

	/**
	 * @return the unitType
	 */
	public MessageTarget getUnitType() {
		return unitType;
	}

	/**
	 * @param unitType the unitType to set
	 */
	public void setUnitType(MessageTarget unitType) {
		this.unitType = unitType;
	}

}
