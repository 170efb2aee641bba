package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the battery backup time of the BTS.
 */
public class BatteryBackupQuery extends BtsMessage {

	public BatteryBackupQuery(int id) {
		super(id);
	}
}
