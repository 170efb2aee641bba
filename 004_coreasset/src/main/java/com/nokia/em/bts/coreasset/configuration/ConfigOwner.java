/*
 * A configuration that owns SiteNode units and Cell2 core asset configurations. It can look each
 * up by id, and units also by name. It lists its disabled and enabled ids as sets, can duplicate
 * itself, and clear() empties it.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/**
 * A configuration that holds units and core asset configurations.
 */
public interface ConfigOwner {

	int getConfigId();

	int getCategory();

	String getName();

	/**
	 * Returns another ConfigOwner, not a subtype.
	 */
	ConfigOwner duplicate();

	Set<Integer> getDisabledIds();

	Set<Integer> getEnabledIds();

	void addUnit(SiteNode unit);

	void removeUnit(SiteNode unit);

	void removeUnitById(int id);

	SiteNode findUnitById(int id);

	SiteNode findUnitByName(String name);

	List<SiteNode> getUnits();

	void addCell(Cell2 cell);

	void removeCell(Cell2 cell);

	void removeCellById(int id);

	/**
	 * Both findCell and findCellById take an int id.
	 */
	Cell2 findCell(int id);

	Cell2 findCellById(int id);

	List<Cell2> getCells();

	void clear();

	Object getContent();
}
