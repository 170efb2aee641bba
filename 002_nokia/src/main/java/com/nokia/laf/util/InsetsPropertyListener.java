/*
 * A single shared listener copies a Swing component's current insets into a client property.
 * install stores the insets once and registers for one named property change. propertyChange then
 * refreshes that copy for any JComponent source.
 */
package com.nokia.laf.util;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class InsetsPropertyListener implements PropertyChangeListener
{
	static {
		keys = new String[]{decode(""), decode(""), decode("")};
		instance = new InsetsPropertyListener();
	}

	// Strings are XOR-obfuscated with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 79;
					break;
			}
			// XOR with the same key value restores the input. Each position i uses the key chosen
			// by i mod 5, so i=7 uses the case-2 value, 78.
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public static InsetsPropertyListener getInstance() {
		return instance;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// Events from other sources are ignored, because client properties exist only on
		// JComponent.
		if (pce.getSource() instanceof JComponent) {
			JComponent c = (JComponent)pce.getSource();
			this.updateInsets(c);
		}
	}

	public void install(Component component) {
		// Non-JComponent arguments throw ClassCastException here. The insets are stored before
		// registering, so the property is set even if no change ever fires.
		JComponent c = (JComponent)component;
		this.updateInsets(c);
		c.addPropertyChangeListener(InsetsPropertyListener.keys[0], this);
	}

	public void uninstall(Component component) {
		component.removePropertyChangeListener(InsetsPropertyListener.keys[2], this);
	}

	private void updateInsets(JComponent c) {
		Insets insets = c.getInsets();
		c.putClientProperty(InsetsPropertyListener.keys[1], insets);
	}

	private static final String[] keys;

	private static final InsetsPropertyListener instance;

}
