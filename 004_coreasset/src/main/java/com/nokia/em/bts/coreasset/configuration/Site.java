package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * The hardware model of a BTS site: its nodes, cells and configuration pages.
 */
public interface Site {

	Topology getTopology();

	SiteNode getNode(int id);

	Cell getCell(int id);

	Cell2 getPage(int id);

	List<Cell2> getPages();
}
