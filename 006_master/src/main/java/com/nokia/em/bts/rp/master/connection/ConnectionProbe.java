package com.nokia.em.bts.rp.master.connection;

/**
 * Opens the offline (snapshot) connection: the handshake, the connected state and the snapshot's BTS time zone.
 */
class ConnectionProbe extends Thread {

	private final ConnectTask task;
	private final HandShakeParams params;

	ConnectionProbe(ConnectTask task, HandShakeParams params) {
		super("ConnectionProbe");
		setDaemon(true);
		this.task = task;
		this.params = params;
	}

	@Override
	public void run() {
		SnapshotBTSConnectionImpl connection = task.outer;
		params.setAnswer(null, null, true, "");
		connection.dispatchHandShake(params);
		connection.notifyBTSConnected();
		if (connection.timeListener != null) {
			connection.timeListener.btsConnected();
			if (connection.timeZone != null) {
				connection.timeListener.setTimeZone(connection.timeZone);
			}
		}
	}
}
