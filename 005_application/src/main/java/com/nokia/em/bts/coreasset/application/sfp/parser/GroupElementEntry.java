package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of a field group: its values by field name.
 */
public class GroupElementEntry implements GroupElement {

	private final Map<String, String> values = new LinkedHashMap<>();

	public void setValue(String field, String value) {
		values.put(field, value);
	}
}
