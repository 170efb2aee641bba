/*
 * Configuration data of a BTS. It keeps a set of ConfigurationListeners and notifies them of
 * changes, reloads, range changes and value changes. It also holds a category, a revision, string
 * parameters by key, an editable flag, a rat type as a ManagerKey, and an XML string form.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.nokia.em.bts.rp.master.ManagerKey;

/**
 * Configuration data of a BTS: identity, parameters, listeners and XML form.
 */
public interface ConfigData {

	void addListener(ConfigurationListener configurationListener);

	void removeListener(ConfigurationListener configurationListener);

	/**
	 * The listeners come back as a Vector, the same collection type ConfigurationModule uses for
	 * its listeners.
	 */
	Vector<ConfigurationListener> getListeners();

	void clearListeners();

	void notifyListeners();

	void notifyListenersReload();

	/**
	 * Has the same min and max pair as ConfigurationListener.rangeChanged; notifyValueChanged
	 * matches valueChanged.
	 */
	void notifyRangeChanged(int min, int max);

	void notifyValueChanged(int min, int max);

	Object getContent();

	int getCategory();

	void setCategory(int category);

	int getRevision();

	void setRevision(int revision);

	/**
	 * Parameters can be read as an iterator over their keys, one by one, or as a whole map.
	 */
	Iterator<String> getKeys();

	String getParameter(String key);

	Map<String, String> getParameters();

	void setParameter(String key, String value);

	void setParameters(Map<String, String> parameters);

	void addParameters(Map<String, String> parameters);

	boolean isEditable();

	ManagerKey getRatType();

	String toXmlString();
}
