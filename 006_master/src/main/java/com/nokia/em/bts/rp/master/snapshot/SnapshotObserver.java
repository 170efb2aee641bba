package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

import com.nokia.em.poseidon.services.snapshot.access.SnapshotAccess;

/**
 * Saves its data into a snapshot when one is taken.
 */
public interface SnapshotObserver {

	/**
	 * Gets the saving tasks for the given access level.
	 */
	Collection getSavingTasks(SnapshotAccess access);

	boolean isLocalisationRequired();

	/**
	 * Saves the data below the given path, reporting to the process.
	 */
	void save(String path, SnapshotAccess access, SnapshotProcess process);

	void cancel(SnapshotProcess process);

	int getSavingPriority();

	void stopProcess(int resultCode);
}
