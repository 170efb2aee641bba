package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.BtsEventListener;

/**
 * Connection to one BTS: request/reply exchanges grouped in scenarios, notifications and connection state.
 */
public interface BtsConnection {

	/**
	 * Opens the connection to the BTS at the given address.
	 */
	void connect(String host, int port);

	void disconnect();

	boolean isBTSConnected();

	void start();

	/**
	 * Sends a message to the BTS.
	 * @return true when the message was handed over
	 */
	boolean sendToBTS(BtsMessage message);

	/**
	 * Takes the next message of a scenario, waiting for it.
	 */
	BtsMessage receiveFromBTS(int scenarioId);

	/**
	 * Takes the next message of a scenario, or null when none came in time.
	 */
	BtsMessage receiveFromBTS(int scenarioId, long timeoutInMilliSeconds);

	/**
	 * Opens a scenario: the replies carrying its id are kept for {@link #receiveFromBTS(int)}.
	 * @return the new scenario id
	 */
	int createScenario();

	int createScenario(boolean secure);

	void deleteScenario(int scenarioId);

	/**
	 * Wakes a receive waiting in the scenario, which then returns null.
	 */
	void interruptScenario(int scenarioId);

	/**
	 * Drops the replies of the scenario not yet taken.
	 */
	void clearPreviousResponse(int scenarioId);

	void addMessageFactory(MessageParser parser);

	FileTransferFactory getFileTransferFactory();

	/**
	 * Gets the address of this end of the connection, which the BTS reaches for file transfers.
	 */
	String getLocalIPAddress();

	void setBTSId(int id);

	int getBTSId();

	void addHandShakeListener(HandShakeListener listener);

	void removeHandShakeListener(HandShakeListener listener);

	void addConnectionInfoListener(ConnectionInfoListener listener);

	void removeConnectionInfoListener(ConnectionInfoListener listener);

	void subscribeNotification(NotificationListener listener);

	void unsubscribeNotification(NotificationListener listener);

	void addTimeZoneChangeListener(BtsEventListener listener);
}
