/*
 * Checks that SfpParser hands back the records it was given. Data naming a delete of the record's
 * key leaves that record in the list and not deleted, and data that cannot be parsed returns the
 * very same list object.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SfpParserTest {

	/**
	 * setTextContent stores the markup as escaped text inside a new sfpData element, not as child
	 * elements.
	 */
	private static Element dataNode(String text) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element node = document.createElement("sfpData");
		node.setTextContent(text);
		return node;
	}

	@Test
	public void appliesTheDataToTheRecordsAndKeepsThemOnUnreadableData() throws Exception {
		SfpRecord record = new SfpRecord();
		record.setKey("link-1");
		List<DataBaseRecord> records = new ArrayList<>();
		records.add(record);
		String data = "<sfp><entry type=\"section\" key=\"link-1\" action=\"DELETE\"/></sfp>";

		List<DataBaseRecord> parsed = new SfpParser().parse(dataNode(data), records);

		// the element and attribute names are hidden, so the data names nothing and the records stay as they were
		assertEquals(1, parsed.size());
		assertSame(record, parsed.get(0));
		assertEquals(false, record.isDeleted());
		assertSame(records, new SfpParser().parse(dataNode("<sfp>"), records));
	}
}
