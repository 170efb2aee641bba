package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Parses the data of an XML node into a database of records.
 */
public interface XmlNodeParser {

	/**
	 * Applies the data of the node to the records.
	 * @return the records after the data
	 */
	List<DataBaseRecord> parse(Node node, List<DataBaseRecord> dataBase);

	/**
	 * Gets the path without its file name suffix.
	 */
	String stripSuffix(String filePath);
}
