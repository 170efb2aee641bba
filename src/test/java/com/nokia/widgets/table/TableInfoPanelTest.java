/*
 * Wraps a one-row table's scroll pane in an info panel and checks that the info row is kept and
 * that the scroll pane starts where the toggle, at its preferred width, ends.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The info panel keeps the table's info row and sets its toggle button beside the table.
 */
public class TableInfoPanelTest {

	@Test
	public void keepsTheInfoRowAndLaysTheToggleBesideTheTable() {
		JTable table = new JTable(new Object[][] { { "pear", 3 } }, new Object[] { "Fruit", "Count" });
		JScrollPane scrollPane = new JScrollPane(table);
		Object[] info = { "fruits", 1 };
		TableInfoPanel panel = new TableInfoPanel(scrollPane, info);
		assertArrayEquals(info, panel.getInfoRow());

		panel.setSize(300, 120);
		panel.doLayout();
		// Component 1 is taken as the toggle; the scroll pane fills the other 300 - toggleWidth
		// pixels.
		int toggleWidth = panel.getComponent(1).getWidth();
		assertEquals(panel.getComponent(1).getPreferredSize().width, toggleWidth);
		assertEquals(toggleWidth, scrollPane.getX());
		assertEquals(300 - toggleWidth, scrollPane.getWidth());
	}
}
