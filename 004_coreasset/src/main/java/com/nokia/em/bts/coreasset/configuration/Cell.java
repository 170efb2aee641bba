/*
 * Configuration of one cell: its read-only properties, a background load and save reported through
 * a ConfigListener, a copy, the Cell2 pages it holds and the SiteNode that controls it.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * The configuration of a cell of a BTS, with its pages and controlling node.
 */
public interface Cell {

	int getRevision();

	void setName(String name);

	String getName();

	int getPriority();

	int getSequence();

	List<Integer> getExcludedIds();

	boolean hasFeature(int feature);

	int getBandwidth();

	int getCount();

	int getMode();

	void startLoad(ConfigListener listener);

	void startSave(ConfigListener listener);

	Cell copy();

	void setPages(List<Cell2> pages);

	/**
	 * Pages can be removed either by the page object or by its index in the page list.
	 */
	void addPage(Cell2 page);

	void removePage(Cell2 page);

	void removePageAt(int index);

	Cell2 findPage(int id);

	List<Cell2> listPages();

	void setController(SiteNode node);

	SiteNode getController();

	void reset();

	/**
	 * Both Cell and Cell2 expose their underlying data only as a plain Object.
	 */
	Object getContent();
}
