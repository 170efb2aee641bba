package com.nokia.em.bts.coreasset.application.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table of text in aligned columns; its first row is the header.
 */
public class TextTable {

	private final boolean headerLine;
	private final List<String[]> rows = new ArrayList<>();

	/**
	 * @param headerLine whether a dashed line sets the header apart from the rows
	 */
	public TextTable(boolean headerLine) {
		this.headerLine = headerLine;
	}

	public void addRow(String... cells) {
		rows.add(cells);
	}

	@Override
	public String toString() {
		String[][] all = rows.toArray(new String[0][]);
		if (headerLine) {
			return TextFormatUtil.formatTable(Arrays.copyOfRange(all, 1, all.length), all[0]);
		}
		return TextFormatUtil.formatTable(all, all[0], false);
	}
}
