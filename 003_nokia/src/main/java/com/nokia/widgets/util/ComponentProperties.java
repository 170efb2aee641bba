package com.nokia.widgets.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import com.nokia.widgets.ClientKeys;

/**
 * Typed readers of client properties. A value of another type than the one asked for counts as not set, so a
 * reader never throws on what a component holds.
 */
public final class ComponentProperties {

	/* Revalidates and repaints a component when a registered property changes. */
	private static final PropertyChangeListener REPAINTER = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			JComponent c = (JComponent) e.getSource();
			c.revalidate();
			c.repaint();
		}
	};

	private ComponentProperties() {
	}

	public static boolean getBoolean(JComponent c, String key, boolean defaultValue) {
		Object value = c.getClientProperty(key);
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
	}

	public static boolean getBoolean(JComponent c, String key) {
		return getBoolean(c, key, false);
	}

	public static boolean getBooleanProperty(JComponent c, String key, boolean defaultValue) {
		return getBoolean(c, key, defaultValue);
	}

	public static boolean getFlag(JComponent c, String key, boolean defaultValue) {
		return getBoolean(c, key, defaultValue);
	}

	public static boolean getFlag(JComponent c, String key) {
		return getBoolean(c, key, false);
	}

	/** True only when the property holds Boolean.TRUE. */
	public static boolean isTrue(JComponent c, String key) {
		return Boolean.TRUE.equals(c.getClientProperty(key));
	}

	public static boolean isSet(JComponent c, String key) {
		return isTrue(c, key);
	}

	public static boolean isFlagSet(JComponent c, String key) {
		return isTrue(c, key);
	}

	public static boolean isPropertySet(JComponent c, String key) {
		return isTrue(c, key);
	}

	public static boolean isPropertyTrue(JComponent c, String key) {
		return isTrue(c, key);
	}

	public static boolean hasFlag(JComponent c, String key) {
		return isTrue(c, key);
	}

	/** True when the property holds any value; false for no component. */
	public static boolean hasProperty(JComponent c, String key) {
		return c != null && c.getClientProperty(key) != null;
	}

	public static int getInt(JComponent c, String key, int defaultValue) {
		Object value = c.getClientProperty(key);
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	public static int getInt(JComponent c, String key) {
		return getInt(c, key, 0);
	}

	public static Integer getInteger(JComponent c, String key, Integer defaultValue) {
		Object value = c.getClientProperty(key);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	public static Integer getInteger(JComponent c, String key) {
		return getInteger(c, key, ClientKeys.UNSET);
	}

	/** The Integer held, or ClientKeys.UNSET. */
	public static Integer getIntProperty(JComponent c, String key) {
		return getInteger(c, key, ClientKeys.UNSET);
	}

	/** The Integer held, or null. */
	public static Integer getProperty(JComponent c, String key) {
		return getInteger(c, key, null);
	}

	/** Makes the component lay out and repaint itself whenever the property changes. */
	public static void registerProperty(JComponent c, Object key) {
		c.removePropertyChangeListener(String.valueOf(key), REPAINTER);
		c.addPropertyChangeListener(String.valueOf(key), REPAINTER);
	}
}
