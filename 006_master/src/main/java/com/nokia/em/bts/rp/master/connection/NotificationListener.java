package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Receives the messages of the BTS that belong to no scenario.
 */
public interface NotificationListener {
	void btsNotificationReceived(BtsMessage message);
}
