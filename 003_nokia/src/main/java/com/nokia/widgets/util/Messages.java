package com.nokia.widgets.util;

import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.nokia.laf.util.LafUtil;

/**
 * The texts, mnemonics and icons of the widgets, looked up by key in a table that the look and feel loads. A key
 * that the table lacks stands for itself; no lookup throws.
 */
public final class Messages {

	private static final Properties TEXTS = new Properties();

	private Messages() {
	}

	/** Adds the given texts to the table, replacing those of the same key. */
	public static synchronized void load(Properties texts) {
		TEXTS.putAll(texts);
	}

	public static synchronized String getString(String key) {
		return key == null ? "" : TEXTS.getProperty(key, key);
	}

	public static String get(String key) {
		return getString(key);
	}

	public static String getMessage(String key) {
		return getString(key);
	}

	public static String getText(String key) {
		return getString(key);
	}

	/** The key code of the first character of the text, or 0 for an empty text. */
	public static int getMnemonic(String key) {
		String text = getString(key);
		return text.isEmpty() ? 0 : KeyEvent.getExtendedKeyCodeForChar(text.charAt(0));
	}

	/** The icon of the resource named by the text, or null. */
	public static Icon getIcon(String key) {
		return LafUtil.loadIcon(getString(key));
	}

	public static ImageIcon loadIcon(String key) {
		return LafUtil.loadIcon(getString(key));
	}
}
