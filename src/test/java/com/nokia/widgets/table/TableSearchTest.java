package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The table search bar finds the cells that hold the typed text. (Selecting a match stops: the bar stores it in a
 * client property under a hidden name, and its own listener on that same empty name casts it to a table model.)
 */
public class TableSearchTest {

	@Test
	public void typingFindsTheMatchingCellsByModelRow() {
		Object[][] rows = new Object[20][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Object[] { "item " + i, i % 3 == 0 ? "ITEM" : "-" };
		}
		ListenableTableModel model = new ListenableTableModel(new DefaultTableModel(rows, new Object[] { "Name", "Tag" }));
		model.toggleSort(false, 1);
		TableSearch search = new TableSearch(new FilterableTable(model));
		TableSearchField field = (TableSearchField) search.getSearchField();
		field.setAutoDelay(0);
		assertFalse(search.getComponent(2).isEnabled());

		field.setText("item 1");
		List<HighlightInfo> matches = field.getMatches();
		assertEquals(11, matches.size());
		assertEquals(new HighlightInfo(1, 0, 0, "item 1"), matches.get(0));
		assertTrue(search.getComponent(2).isEnabled());

		field.setText("Item");
		assertEquals(27, field.getMatches().size());
		search.setMaxSearchCount(4);
		field.setText("item");
		assertEquals(5, field.getMatches().size());
	}
}
