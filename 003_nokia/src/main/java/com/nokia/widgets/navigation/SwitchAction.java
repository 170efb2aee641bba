package com.nokia.widgets.navigation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;

/**
 * The SwitchAction is used by the navigation components to switch the contents
 * of the navigation panels.
 * 
 */
class SwitchAction extends AbstractAction {

	final NavigationPanel navigationPanel;

	/**
	 * Creates a new SwitchAction.
	 * 
	 * @param navigationPanel
	 * @param name
	 * @param provider
	 */
	SwitchAction(NavigationPanel navigationPanel, String name,
			ComponentProvider provider) {
		super(name);
		this.navigationPanel = navigationPanel;
		this.provider = provider;
	}

	/**
	 * Replaces the contents of the NavigationPanel with the provided
	 * Component and notifies the panel's listeners.
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent evt) {
		Component component = provider.getComponent();
		navigationPanel.panel.removeAll();
		navigationPanel.panel.add(component, strings[2]);
		navigationPanel.providers.put(component, Boolean.TRUE);
		navigationPanel.changeSupport.firePropertyChange(new PropertyChangeEvent(
				this, strings[3], navigationPanel.currentName,
				getValue(strings[0])));
		navigationPanel.currentName = (String) getValue(strings[1]);
		navigationPanel.panel.revalidate();
		navigationPanel.panel.repaint();
	}

	/**
	 * The Component holder that gets revealed.
	 */
	private final ComponentProvider provider;

	private static final String[] strings = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Restores a string literal masked with a repeating five-value XOR.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 83;
					break;
				default:
					mask = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
