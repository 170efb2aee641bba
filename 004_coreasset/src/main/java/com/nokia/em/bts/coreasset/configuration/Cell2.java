/*
 * Core asset configuration of a BTS: read-only properties, activation and deactivation on the BTS
 * with a ConfigListener and a priority, a link to its Site, and the SiteNodes and Cells it holds.
 * It can copy itself, and it changes its count and config id in place.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A core asset configuration of a BTS: its values, nodes and cells, activated and deactivated on the BTS.
 */
public interface Cell2 {

	int getConfigId();

	ConfigOwner getMaster();

	int getCapacity();

	int getPriority();

	int getMode();

	int getState();

	int getCount();

	int getLevel();

	String getName();

	int[] getIndices();

	/**
	 * The int priority is passed along with the listener; deactivate takes the same pair.
	 */
	void activate(ConfigListener listener, int intPriority);

	void deactivate(ConfigListener listener, int intPriority);

	List<Integer> getCellIds();

	List<Integer> getSiteIds();

	Site getSite();

	void setSite(Site site);

	/**
	 * Returns the nodes as a sorted list, unlike getNodes.
	 */
	List<SiteNode> getSortedNodes();

	Cell2 copyConfig();

	void addNode(SiteNode node);

	void removeNode(SiteNode node);

	void removeNodeById(int nodeId);

	/**
	 * Nodes can be looked up by id or by name; cells only by id.
	 */
	SiteNode getNodeById(int nodeId);

	SiteNode getNodeByName(String name);

	List<SiteNode> getNodes();

	void addCell(Cell cell);

	void removeCell(Cell cell);

	void removeCellById(int cellId);

	Cell getCellById(int cellId);

	List<Cell> getCells();

	void updateCount(int count);

	/**
	 * Removes both the nodes and the cells in one call.
	 */
	void clearNodesAndCells();

	void updateConfigId(int configId);

	Object getContent();
}
