package com.nokia.em.bts.coreasset.scenario.batterybackup;

/**
 * Receives the battery backup time of the BTS.
 */
public interface BatteryBackupRequest {

	void onResult(long backupTime);

	void onError(int code);
}
