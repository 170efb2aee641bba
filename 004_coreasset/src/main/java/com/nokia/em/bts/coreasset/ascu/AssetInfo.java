package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * An asset known to the antenna controller, with its position and state.
 */
public interface AssetInfo {

	/**
	 * Listener of an asset.
	 */
	interface Listener {
	}

	void addListener(Listener listener);

	void removeListener(Listener listener);

	Vector getChildren();

	String getDescription();

	String getLabel();

	String getStatus();

	String getName();

	String getType();

	String getAddress();

	String getValue();

	float getLatitude();

	float getLongitude();

	float getWeight();
}
