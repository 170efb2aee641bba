package com.nokia.em.bts.coreasset.configuration;

/**
 * Holds the hardware model of the BTS site, once it is built.
 */
public final class SiteRegistry {

	private static volatile Site site;

	private SiteRegistry() {
	}

	/**
	 * Registers the hardware model of the site.
	 */
	public static void setSite(Site builtSite) {
		site = builtSite;
	}

	public static Site getSite() {
		return site;
	}

	/**
	 * Checks if the hardware model is registered.
	 */
	public static boolean isHWModelReady() {
		return site != null;
	}
}
