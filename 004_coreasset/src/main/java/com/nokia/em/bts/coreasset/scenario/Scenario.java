package com.nokia.em.bts.coreasset.scenario;

/**
 * An exchange with the BTS that the factory creates: started once, its results go to the caller's callback.
 */
public interface Scenario {

	/**
	 * Starts the exchange in the background.
	 */
	void start();

	/**
	 * Stops the exchange.
	 * @return true when the scenario could be stopped
	 */
	boolean stop();
}
