/*
 * Exercises the listenable table model over a four-row fruit table. It covers the header-click
 * sort cycle, a secondary sort and view/model row mapping. It also covers filtering through a
 * column filter group with save and restore selection events, and rows added to the source while a
 * filter is on. Further tests check mnemonic column names, and the header popup menu after a
 * sorted column has been moved.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.ColumnGroupSet;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.ModelChangeEvent;
import com.nokia.widgets.table.ModelChangeListener;

/**
 * The model under the filterable table header: clicks sort by one column or more, the filter fields filter the
 * rows, the header keeps the selection across both.
 */
public class HeaderModelTest {

	/**
	 * Unsorted order is pear, apple, plum, fig with counts 3, 1, 1, 2, so apple and plum tie on
	 * count. The & marks the first column's mnemonic.
	 */
	private final DefaultTableModel source = new DefaultTableModel(
		new Object[][] { { "pear", 3 }, { "apple", 1 }, { "plum", 1 }, { "fig", 2 } }, new Object[] { "&Fruit", "Count" });

	private final ListenableTableModel model = new ListenableTableModel(source);

	/**
	 * Reads a column in view order, after any sort or filter.
	 */
	private List<Object> column(int c) {
		List<Object> values = new ArrayList<Object>();
		for (int r = 0; r < model.getRowCount(); r++) {
			values.add(model.getValueAt(r, c));
		}
		return values;
	}

	@Test
	public void headerClicksSortAscendingDescendingAndByASecondColumn() {
		model.toggleSort(true, 0);
		assertEquals(Arrays.asList("apple", "fig", "pear", "plum"), column(0));
		assertEquals(ColumnOrderModel.ASCENDING, model.getSortOrder(0));
		// Clicks on the same column go ascending, then descending, then unsorted, which restores
		// source order.
		model.toggleSort(true, 0);
		assertEquals(Arrays.asList("plum", "pear", "fig", "apple"), column(0));
		model.toggleSort(true, 0);
		assertEquals(-1, model.getPrimarySortColumn());
		assertEquals(Arrays.asList("pear", "apple", "plum", "fig"), column(0));

		// Count is the primary sort, ascending. Two additional toggles on fruit end with fruit
		// descending, so the tie at 1 comes out plum, apple, then fig (2) and pear (3).
		model.toggleSort(false, 1);
		model.toggleAdditionalSort(false, 0);
		model.toggleAdditionalSort(false, 0);
		assertEquals(1, model.getPrimarySortColumn());
		assertEquals(0, model.getSecondarySortColumn());
		assertEquals(Arrays.asList("plum", "apple", "fig", "pear"), column(0));
		// View row 3 is pear, which is source row 0, and source row 0 sits at view row 3: 0 + 3 =
		// 3.
		assertEquals(3, model.toModelRow(3) + model.toViewRow(0));
	}

	@Test
	public void filtersHideRowsAndTheSelectionIsKeptAroundChanges() {
		final List<Integer> events = new ArrayList<Integer>();
		model.addModelChangeListener(new ModelChangeListener() {
			public void saveSelection(ModelChangeEvent e) {
				events.add(e.getType());
			}

			public void restoreSelection(ModelChangeEvent e) {
				events.add(-e.getType());
			}
		});
		ColumnFilter filter = new ColumnFilter(null, 0);
		ColumnGroupSet groups = new ColumnGroupSet();
		groups.add(filter);
		model.setColumnGroups(groups);
		// With no filter text yet, the selection info is inactive.
		assertFalse(model.getSelectionInfo().isActive());

		// The filter text P keeps pear, apple and plum, so the match ignores case, and it hides
		// fig. Source row 3 then has no view row, so toViewRow gives -1.
		filter.setFilterText("P");
		model.applyFilters();
		assertTrue(model.getSelectionInfo().isActive());
		assertEquals(Arrays.asList("pear", "apple", "plum"), column(0));
		assertEquals(-1, model.toViewRow(3));
		// Gives the view row where plum now sits, 2.
		assertEquals(2, model.findRow("plum", 0));
		// The listener records a save as the event type and a restore as its negative, so a filter
		// change must end with a save followed by a restore.
		assertEquals(Arrays.asList(ModelChangeEvent.FILTER_CHANGED, -ModelChangeEvent.FILTER_CHANGED),
			events.subList(events.size() - 2, events.size()));

		// A row added to the source goes through the filter: grape contains p, so four rows show.
		// The distinct values still cover all five source rows, sorted, fig included.
		source.addRow(new Object[] { "grape", 5 });
		assertEquals(4, model.getRowCount());
		assertEquals(Arrays.<Object>asList("apple", "fig", "grape", "pear", "plum"), model.getDistinctValues(0));
	}

	@Test
	public void columnNamesCarryTheMnemonic() {
		// &Fruit shows as Fruit with F as its mnemonic at index 0; Count has no &, so its mnemonic
		// is 0.
		assertEquals("Fruit", model.getColumnName(0));
		assertEquals(KeyEvent.VK_F, model.getMnemonic(0));
		assertEquals(0, model.getMnemonicIndex(0));
		assertEquals(0, model.getMnemonic(1));
	}

	@Test
	public void headerMenuWeighsTheSortColumnsAgainstTheClickedColumnsModelIndex() {
		javax.swing.JTable table = new javax.swing.JTable(model);
		javax.swing.table.JTableHeader header = table.getTableHeader();
		com.nokia.laf.table.HeaderPopupMenu menu = new com.nokia.laf.table.HeaderPopupMenu(header);
		model.toggleSort(true, 0);
		// the fruit column, sorted by, is dragged to the right of the count column
		table.moveColumn(0, 1);
		header.setSize(200, 20);
		// After the move, view column 1 holds the fruit column, whose model index is 0.
		java.awt.Rectangle fruit = header.getHeaderRect(1);
		for (java.awt.event.MouseListener l : header.getMouseListeners()) {
			// The press goes straight to each header mouse listener, so the menu learns the
			// clicked column without any real mouse input.
			l.mousePressed(new java.awt.event.MouseEvent(header, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, fruit.x + 2,
					5, 1, false));
		}
		// Preparing the menu must compare the clicked column's model index (0), not its view index
		// (1), with the sort columns.
		menu.popupMenuWillBecomeVisible(new javax.swing.event.PopupMenuEvent(menu));
		// the primary sort column cannot be its own second sort column
		assertFalse(menu.getComponent(1).isEnabled());
	}
}
