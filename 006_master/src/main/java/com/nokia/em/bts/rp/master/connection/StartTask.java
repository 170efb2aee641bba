package com.nokia.em.bts.rp.master.connection;

/**
 * Starts the offline (snapshot) connection in the background.
 */
class StartTask extends Thread {

	private final SnapshotBTSConnectionImpl connection;

	StartTask(SnapshotBTSConnectionImpl connection) {
		super("StartTask");
		setDaemon(true);
		this.connection = connection;
	}

	@Override
	public void run() {
		connection.start();
	}
}
