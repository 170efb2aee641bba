/*
 * Runs one connection session for the owning SnapshotBTSConnectionImpl on a background task.
 * runTask marks it connected, starts a ConnectionProbe with unsecured handshake settings, and then
 * blocks on its monitor until disconnect() clears the flag. taskFinished then tears down only if
 * the flag is clear. The connection's start() must run first, because the logger used here is
 * created there.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.connection.HandShakeParams;

 class ConnectTask extends BackgroundTask {
	
	final SnapshotBTSConnectionImpl outer;
	ConnectTask(SnapshotBTSConnectionImpl impl) {
		outer = impl;
	}

	/**
     * @see com.nokia.em.bts.rp.master.tool.AsyncTask#runTask()
     */
	protected Object runTask() {
		
		HandShakeParams params = null;
		
		try {
			params = new HandShakeParams();
			params.setSecure(false);
			params.setHost("");
			params.setPort("");

			// Set before the probe starts and before the wait below, so the loop blocks until
			// disconnect() clears it.
			outer.connected = true;
			
			outer.logger.debug(S[2]);
			
			(new ConnectionProbe(this, params)).start();
			
			synchronized (outer) {
				try {
					// Block while the connection flag stays set
					while (outer.connected) {
						// Waiting releases the monitor, so disconnect() can enter its synchronized
						// block; the loop rechecks the flag after every wakeup.
						outer.wait();
					}
				} catch (Exception e1) {
					outer.logger.debug(S[0], e1);
				}
			}
			
			outer.logger.debug(S[1]);
			
		} catch (Exception e) {
			// If setup fails, the flag is cleared and reEstablishConnection notifies the
			// connection listeners.
			outer.connected = false;
			outer.logger.error(S[3], e);
			outer.reEstablishConnection();
		}
		return Boolean.valueOf(true);
	}
	
	protected void taskFinished() {
		// the task ends once the connection flag is cleared
		if(!outer.isBTSConnected()) {
			// Teardown runs only while the flag is clear, and 4000 ms is passed as the cleanup
			// delay.
			outer.deleteTempFiles(4000L);
			outer.logger.debug(S[5]);
			outer.logger.debug(S[4]);
			MasterContext.clearSession();
			outer.notifyBTSDisconnected();
			outer.connected = false;
		}
	}
	private static final String[] S = new String[6];
	static {
		String[] encoded = { "", "", "", "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			S[n] = decode(encoded[n]);
		}
	}

	// XOR-decodes a string literal with a fixed five-value key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 124;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
