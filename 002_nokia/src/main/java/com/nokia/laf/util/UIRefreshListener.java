package com.nokia.laf.util;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class UIRefreshListener implements PropertyChangeListener
{
	private static final UIRefreshListener instance;

	static {
		keys = new String[]{decode(""), decode(""), decode("")};
		instance = new UIRefreshListener();
	}

	// Strings are XOR-obfuscated with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public static UIRefreshListener getInstance() {
		return instance;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		if (pce.getSource() instanceof JComponent) {
			JComponent c = (JComponent)pce.getSource();
			String propertyName = pce.getPropertyName();
			if (UIRefreshListener.keys[2].equals(propertyName)) {
				c.updateUI();
				c.revalidate();
				c.repaint();
			}
		}
	}

	public void install(Component component) {
		component.addPropertyChangeListener(UIRefreshListener.keys[1], this);
	}

	public void uninstall(Component component) {
		component.removePropertyChangeListener(UIRefreshListener.keys[0], this);
	}

	private static final String[] keys;

}
