package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * The order of the nodes of a site: by id.
 */
final class NodeOrder {

	private static final Comparator<SiteNode> COMPARATOR = Comparator.comparingInt(SiteNode::getId);

	private NodeOrder() {
	}

	static Comparator<SiteNode> getComparator() {
		return COMPARATOR;
	}
}
