/*
 * Runs a filterable table over a listenable model of three fruit rows, checking the view order
 * after sorting and filtering, the mapping between view and model rows, and what the radio and
 * combo renderers show for sorted cells.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A filterable table over its sorting and filtering model, with the radio and combo renderers of its cells.
 * (The header renderers cannot be built: the laf ButtonUI they install stops at a hidden property name.)
 */
public class FilterableTableTest {

	/**
	 * Column classes and editability give the renderers something to read: only the Ok column is
	 * editable, and not in apple's row.
	 */
	private final DefaultTableModel source = new DefaultTableModel(
		new Object[][] { { "pear", 3, true }, { "apple", 1, false }, { "plum", 2, true } },
		new Object[] { "Fruit", "Count", "Ok" }) {
		@Override
		public Class<?> getColumnClass(int c) {
			return c == 1 ? Integer.class : c == 2 ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 2 && row != 1;
		}
	};

	private final ListenableTableModel model = new ListenableTableModel(source);

	/**
	 * JUnit builds a new instance for each test, so each test starts with its own unsorted,
	 * unfiltered table.
	 */
	private final FilterableTable table = new FilterableTable(model);

	private List<Object> fruits() {
		List<Object> values = new ArrayList<Object>();
		for (int r = 0; r < table.getRowCount(); r++) {
			values.add(table.getValueAt(r, 0));
		}
		return values;
	}

	@Test
	public void showsItsRowsSortedAndFiltered() {
		model.toggleSort(false, 1);
		// Sorted by Count the order is apple 1, plum 2, pear 3; apple is model row 1, and pear,
		// model row 0, lands in view row 2.
		assertEquals(Arrays.asList("apple", "plum", "pear"), fruits());
		assertEquals(1, table.toModelRow(0));
		assertEquals(2, table.toViewRow(0));

		ColumnGroupSet groups = new ColumnGroupSet();
		groups.add(new ColumnFilter("EA", 0));
		// Filter "EA" keeps only pear, so matching ignores case; apple, filtered out, has no view
		// row.
		model.setColumnGroups(groups);
		assertEquals(Arrays.asList("pear"), fruits());
		assertEquals(0, table.toModelRow(0));
		assertEquals(-1, table.toViewRow(1));
	}

	@Test
	public void radioAndComboRenderersShowTheCellsOfTheSortedRows() {
		model.toggleSort(false, 0);
		RadioCellRenderer radio = new RadioCellRenderer();
		AbstractButton apple = (AbstractButton) radio.getTableCellRendererComponent(table, table.getValueAt(0, 2), false, false, 0, 2);
		assertFalse(apple.isSelected());
		// View row 0 is apple, model row 1, whose cell is not editable, so the button is disabled.
		assertFalse(apple.isEnabled());
		AbstractButton pear = (AbstractButton) radio.getTableCellRendererComponent(table, table.getValueAt(1, 2), true, false, 1, 2);
		assertTrue(pear.isSelected());
		assertTrue(pear.isEnabled());

		JList<Object> list = new JList<Object>();
		TableComboRenderer fruitFilter = new TableComboRenderer(new JComboBox<Object>(), table, 0);
		assertEquals("pear", ((JLabel) fruitFilter.getListCellRendererComponent(list, "pear", 2, false, false)).getText());
		TableComboRenderer okFilter = new TableComboRenderer(new JComboBox<Object>(), table, 2);
		assertTrue(((AbstractButton) okFilter.getListCellRendererComponent(list, Boolean.TRUE, 1, false, false)).isSelected());
	}
}
