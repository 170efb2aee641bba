/*
 * Builds a row count header over a filterable table and checks its labels while the rows and the
 * filter change: the total follows the model's row count, and the filtered count is shown only
 * while a filter leaves rows out.
 */
package com.nokia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.ColumnGroupSet;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.table.ListenableTableModel;

/**
 * The row count header shows how many rows a filter lets through, of how many.
 */
public class TableRowCountHeaderTest {

	@Test
	public void showsTheFilteredAndTheTotalRowCount() {
		DefaultTableModel source = new DefaultTableModel(new Object[][] { { "pear" }, { "apple" }, { "plum" } },
			new Object[] { "Fruit" });
		ListenableTableModel model = new ListenableTableModel(source);
		TableRowCountHeader header = new TableRowCountHeader(new FilterableTable(model));
		// The header's child order decides these indices, because the labels are read by position.
		JLabel shown = (JLabel) header.getComponent(2);
		JLabel total = (JLabel) header.getComponent(4);
		assertEquals("3", total.getText());
		assertFalse(shown.isVisible());

		ColumnGroupSet groups = new ColumnGroupSet();
		ColumnFilter filter = new ColumnFilter("p", 0);
		groups.add(filter);
		model.setColumnGroups(groups);
		// Filter text "p" lets pear, apple and plum through but not the added fig, so 3 of 4 rows
		// show.
		source.addRow(new Object[] { "fig" });
		assertTrue(shown.isVisible());
		assertEquals("3", shown.getText());
		assertEquals("4", total.getText());

		filter.setFilterText("");
		model.applyFilters();
		assertFalse(shown.isVisible());
	}
}
