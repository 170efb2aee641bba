/*
 * Runs in the background to synchronize one unit: it looks up the unit's configuration module,
 * sends a UnitMessage over the manager's connection and reports the outcome to the module's
 * listeners. With snapshots enabled it sends nothing, reports failure code 85 and returns true.
 * Otherwise the result is true only for a successful ErrorResponse, and false when no module
 * exists for the id.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.UnitMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

class UnitSyncTask extends BackgroundTask {

	private static final String[] STRINGS;

	static {
		String[] strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		STRINGS = strings;
	}

	private final int unitId;
	/**
	 * Supplies the module lookup, the connection, the logger and the unitSynchronized callback.
	 */
	final ConfigManager manager;

	UnitSyncTask(ConfigManager manager, int unitId) {
		this.manager = manager;
		this.unitId = unitId;
	}

	// Reverses the XOR scrambling applied to the string constants
	private static String decode(String s) {
		// Same scheme as ConfigNode.decode but with its own five keys; index 3 uses key 19, for
		// example.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 20;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected Object doWork() {

		if (CoreAssetFactory.isSnapshotEnabled()) {
			manager.log.debug(STRINGS[0]);
			ConfigurationModule module = manager.getModule(unitId);
			
			if (module != null) {
				// Listeners are iterated over a clone, so a listener that registers or unregisters
				// during its callback cannot disturb the loop.
				final Vector listeners = (Vector) module.getListeners().clone();
				for (int i = 0; i < listeners.size(); i++) {
					((ConfigurationListener) listeners.elementAt(i)).unitSynchronizationFailed(85);
				}
			}

			return true;
		}

		boolean success = false;
		ConfigurationModule module = manager.getModule(unitId);
		if (module != null) {
			Vector listeners = (Vector) module.getListeners().clone();

			// The scenario id ties the request to its reply: receiveFromBTS is called with the
			// same id, and the scenario is deleted right after.
			int callerId = manager.connection.createScenario();
			UnitMessage msg = new UnitMessage(callerId, unitId);

			manager.connection.sendToBTS(msg);
			BtsMessage rsp = manager.connection.receiveFromBTS(callerId);
			manager.connection.deleteScenario(callerId);

			if (rsp instanceof ErrorResponse) {
				ErrorResponse err = (ErrorResponse) rsp;
				if (!err.isSuccessful()) {
					for (int i = 0; i < listeners.size(); i++) {
						((ConfigurationListener) listeners.elementAt(i)).unitSynchronizationFailed(err.getErrorCode());
					}

				} else {
					success = true;
					// The manager records the sync before any listener is told.
					manager.unitSynchronized(unitId);

					for (int i = 0; i < listeners.size(); i++) {
						((ConfigurationListener) listeners.elementAt(i)).unitSynchronized();
					}
				}

			} else {
				// Any reply that is not an ErrorResponse, null included, is reported as failure
				// code 28.
				for (int i = 0; i < listeners.size(); i++) {
					((ConfigurationListener) listeners.elementAt(i)).unitSynchronizationFailed(28);
				}
			}
		} else
			manager.log.debug(new StringBuilder(STRINGS[2]).append(unitId).append(STRINGS[1]).toString());

		// Autoboxed to Boolean as the task's result.
		return success;
	}
}
