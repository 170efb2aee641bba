/*
 * Queries the battery backup time with a BatteryBackupQuery and hands the value of the
 * NumericValueMessage reply to onResult as a long. Failure codes go to onError. The scenario waits
 * up to 60000 ms.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.message.BatteryBackupQuery;
import com.nokia.em.bts.coreasset.message.NumericValueMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Reads the battery backup time of the BTS.
 */
public class BatteryBackupScenario extends RequestScenario {

	private final BatteryBackupRequest backupRequest;

	public BatteryBackupScenario(BtsConnection connection, BatteryBackupRequest backupRequest) {
		super(connection, null, 60000L);
		this.backupRequest = backupRequest;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new BatteryBackupQuery(id);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		// The numeric reply is the result and returns false; other replies return accepted's
		// answer.
		if (reply instanceof NumericValueMessage) {
			backupRequest.onResult(((NumericValueMessage) reply).getValue());
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		backupRequest.onError(code);
	}
}
