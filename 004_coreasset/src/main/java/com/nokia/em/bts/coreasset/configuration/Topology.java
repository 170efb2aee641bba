package com.nokia.em.bts.coreasset.configuration;

/**
 * How the nodes of a site are connected.
 */
public interface Topology {

	SiteNode getNode(int id);
}
