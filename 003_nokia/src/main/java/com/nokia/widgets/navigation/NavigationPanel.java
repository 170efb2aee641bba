package com.nokia.widgets.navigation;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.BaseWidget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * NavigationPanel is a swapping panel that uses {@link SwitchAction}s to display any Component.
 * 
 * Listeners can register to be told when the panel switches its contents.
 */
public class NavigationPanel {	
	
	public static final String propertyKey = decodePropertyKey("");
	/**
	 * The panel displayed by the class.
	 */
	protected BaseWidget panel;
	/**
	 * Constructor sets up the panel one would retrieve by calling getPanel();
	 */
	public NavigationPanel() {
		this.panel = new BaseWidget(new BorderLayout());
		this.panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		this.providers = new WeakHashMap();
		this.changeSupport = new PropertyChangeSupport(this);
        NokiaLookAndFeel.addThemeChangeListener(new PropertyChangeListener() {
        	private static final String watchedProperty = decodeWatchedProperty("");
			// Marks every shown component as out of date when the watched property changes.
			public void propertyChange(PropertyChangeEvent evt) {
				if(watchedProperty.equals(evt.getPropertyName())) {
					for(Iterator i = providers.keySet().iterator(); i.hasNext();) {
						providers.put(i.next(), Boolean.FALSE);
					}
				}				
			}
        });
	}
	
	/**
	 * WeakHashMap that maps each shown Component to whether it is up to date or not.
	 */
	protected Map providers;
	/**
	 * The name of the currently active switch panel.
	 */
	protected String currentName;
	/**
	 * Notifies listeners when the panel switches its contents.
	 */
	protected PropertyChangeSupport changeSupport;
	
	/**
	 * Adds a listener that is notified when the panel switches its contents.
	 * 
	 * @param listener
	 */
	public void addListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}
	
	/**
	 * Removes listener from the observation pool.
	 * 
	 * @param listener
	 */
	public void removeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
	/**
	 * Obtains the string name given to the active SwitchPanel.
	 * 
	 * @return the string name of the currently active SwitchPanel.
	 */
	public String getCurrentName() {
		return currentName;
	}
	
	/**
	 * Returns the panel that changes its contents as it gets triggered by SwitchActions created by #createAction.
	 * 
	 * @return the JPanel proxy representing this class.
	 */
	public JPanel getPanel() {
		return this.panel;
	}
	
	/**
	 * Creates a Switch action that will cause the created Action to reveal the Component provided.
	 * 
	 * This is a wrapper to the method that accepts a ComponentProvider.
	 * 
	 * @param cc the preconfigured Component to be revealed by the action
	 * @param name this Action's name
	 * @return the action that will reveal the Component provided
	 * @see #createAction(ComponentProvider, String)
	 */
	public Action createAction(Component cc, String name) {
		return createAction(new ComponentWrapper(this, cc),  name);
	}
	
	/**
	 * Returns an Action that will reveal the Component provided by the ComponentProvider.
	 * 
	 * @param provider provides the Component to be revealed by the action
	 * @param name this Action's name
	 * @return the action that will reveal the Component provided
	 * @see ComponentProvider
	 * 
	 */
	public Action createAction(ComponentProvider provider, String name) {
		return new SwitchAction(this, name, provider);
	}

	/**
	 * Restores a string literal masked with a repeating five-value XOR.
	 */
	private static String decodePropertyKey(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Restores a string literal masked with a repeating five-value XOR.
	 */
	private static String decodeWatchedProperty(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 45;
					break;
				default:
					mask = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
