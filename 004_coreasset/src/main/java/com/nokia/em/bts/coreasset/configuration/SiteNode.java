package com.nokia.em.bts.coreasset.configuration;

/**
 * A node (unit) of the hardware model of a BTS site.
 */
public interface SiteNode {

	int getId();

	String getName();

	/**
	 * The configuration no longer holds this node.
	 */
	void removeConfiguration(CoreAssetConfiguration configuration);
}
