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
	final ConfigManager manager;

	UnitSyncTask(ConfigManager manager, int unitId) {
		this.manager = manager;
		this.unitId = unitId;
	}

	// Reverses the XOR scrambling applied to the string constants
	private static String decode(String s) {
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
	protected Object c() {

		if (CoreAssetFactory.isSnapshotEnabled()) {
			manager.X.debug(STRINGS[0]);
			ConfigurationModule module = (ConfigurationModule) manager.d(unitId);
			
			if (module != null) {
				final Vector listeners = (Vector) module.i().clone();
				for (int i = 0; i < listeners.size(); i++) {
					((ConfigurationListener) listeners.elementAt(i)).a(85);
				}
			}

			return true;
		}

		boolean success = false;
		ConfigurationModule module = (ConfigurationModule) manager.d(unitId);
		if (module != null) {
			Vector listeners = (Vector) module.i().clone();

			int callerId = manager.z.createScenario();
			UnitMessage msg = new UnitMessage(callerId, unitId);

			manager.z.sendToBTS(msg);
			BtsMessage rsp = manager.z.receiveFromBTS(callerId);
			manager.z.deleteScenario(callerId);

			if (rsp instanceof ErrorResponse) {
				ErrorResponse err = (ErrorResponse) rsp;
				if (!err.s()) {
					for (int i = 0; i < listeners.size(); i++) {
						((ConfigurationListener) listeners.elementAt(i)).a(err.t());
					}

				} else {
					success = true;
					manager.g(unitId);

					for (int i = 0; i < listeners.size(); i++) {
						((ConfigurationListener) listeners.elementAt(i)).a();
					}
				}

			} else {
				for (int i = 0; i < listeners.size(); i++) {
					((ConfigurationListener) listeners.elementAt(i)).a(28);
				}
			}
		} else
			manager.X.debug(new StringBuilder(STRINGS[2]).append(unitId).append(STRINGS[1]).toString());

		return success;
	}
}
