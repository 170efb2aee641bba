/*
 * One shared PropertyChangeListener keeps components' look current. install registers it on a
 * component for one named property. When a JComponent fires a change whose name equals the watched
 * key, its UI delegate is reinstalled and the component is laid out again and repainted. The
 * property names sit in a static keys array that is filled before the instance is created.
 */
package com.nokia.laf.util;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Updates a registered component's UI when the property it watches changes.
 */
public class ListenerRegistry implements PropertyChangeListener
{
	private static final ListenerRegistry instance;

	static {
		keys = new String[]{decode(""), decode(""), decode("")};
		instance = new ListenerRegistry();
	}

	// Strings are XOR-obfuscated with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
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
			// Each char is XORed with one of five values chosen by its index modulo 5, so applying
			// decode twice returns the input.
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public static ListenerRegistry getInstance() {
		return instance;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		if (pce.getSource() instanceof JComponent) {
			JComponent c = (JComponent)pce.getSource();
			String propertyName = pce.getPropertyName();
			if (ListenerRegistry.keys[2].equals(propertyName)) {
				c.updateUI();
				c.revalidate();
				c.repaint();
			}
		}
	}

	public void install(Component component) {
		component.addPropertyChangeListener(ListenerRegistry.keys[1], this);
	}

	public void uninstall(Component component) {
		component.removePropertyChangeListener(ListenerRegistry.keys[0], this);
	}

	private static final String[] keys;

}
