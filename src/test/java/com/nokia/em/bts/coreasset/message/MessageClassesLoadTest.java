package com.nokia.em.bts.coreasset.message;

import org.junit.Test;

/**
 * The message classes decode their hidden strings when they load; an empty string must not stop them.
 */
public class MessageClassesLoadTest {

	@Test
	public void messageClassesLoad() throws Exception {
		String[] names = { "CompressedElementValue", "CompressedTextValue", "CoreAssetConfigMessage",
				"CoreAssetConfigMessage3", "CoreAssetDetailMessage", "CoreAssetEntry", "CoreAssetInfo", "CoreAssetMessage",
				"CoreAssetTypeMessage", "DoubleValueMessage", "FileTransferParamsMessage", "IntegerValueMessage",
				"NumericValueMessage", "StateMessage", "com.nokia.em.bts.rp.master.message.ContentMessage",
				"com.nokia.em.bts.rp.master.message.FileListMessage",
				"com.nokia.em.bts.rp.master.message.FileTransferMessage",
				"com.nokia.em.bts.rp.master.message.ResultMessage2", "com.nokia.em.bts.rp.master.message.StatusMessage",
				"com.nokia.em.bts.rp.master.message.StatusMessage2",
				"com.nokia.em.bts.rp.master.message.TransferListMessage", "com.nokia.em.bts.rp.master.alarm.AlarmConfig",
				"com.nokia.em.bts.rp.master.alarm.AlarmDetails" };
		for (String name : names) {
			Class.forName(name.contains(".") ? name : getClass().getPackage().getName() + "." + name);
		}
	}
}
