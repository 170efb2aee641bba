/*
 * Presents a source table model's rows filtered by a ColumnGroupSet and sorted by sort keys,
 * through two index arrays mapping view rows to source rows and back. Source changes, sort calls
 * and filter calls all go through reorder: listeners save their selection, the arrays are rebuilt,
 * a table event fires, then listeners restore theirs. Between beginUpdate and the outermost
 * endUpdate, reorders are held and run once.
 */
package com.nokia.widgets.table;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The sorting and filtering view of a source table model. It follows the source's changes, and tells its
 * ModelChangeListeners before and after it reorders the rows. A '&' in a source column name marks the letter
 * after it as the column's mnemonic; the name shown leaves the '&' out.
 */
public class ListenableTableModel extends AbstractTableModel implements ColumnOrderModel, TableModelListener {

	private static final long serialVersionUID = 1L;

	private final TableModel source;

	private final EventListenerList changeListeners = new EventListenerList();

	/**
	 * Each entry is {column, order}, primary key first; toggleAdditionalSort adds no fourth key.
	 */
	private final List<int[]> sortKeys = new ArrayList<int[]>();

	private ColumnGroupSet groups;

	/**
	 * One entry per visible row, holding its source row; its length is the row count.
	 */
	private int[] viewToModel = new int[0];

	/**
	 * One entry per source row, holding its view row or -1 when a filter hides it.
	 */
	private int[] modelToView = new int[0];

	/**
	 * How deep beginUpdate calls are nested; reorders wait while it is above zero.
	 */
	private int updates;

	/* The reordering deferred by beginUpdate: its event type (0 for none) and whether the structure changed. */
	private int pendingType;

	private boolean pendingStructure;

	public ListenableTableModel(TableModel source) {
		this.source = source;
		source.addTableModelListener(this);
		rebuild();
	}

	public TableModel getSourceModel() {
		return source;
	}

	public void addModelChangeListener(ModelChangeListener l) {
		changeListeners.add(ModelChangeListener.class, l);
	}

	public void removeModelChangeListener(ModelChangeListener l) {
		changeListeners.remove(ModelChangeListener.class, l);
	}

	/** Defers the reordering that changes cause until endUpdate. */
	public void beginUpdate() {
		updates++;
	}

	public void endUpdate() {
		// Only the outermost endUpdate runs the held reorder; pendingType is cleared before the
		// call so the held reorder runs once.
		if (--updates == 0 && pendingType != 0) {
			int type = pendingType;
			pendingType = 0;
			reorder(type, pendingStructure);
		}
	}

	protected RowComparator createRowComparator(TableModel model) {
		return new RowComparator(model);
	}

	/** Forgets what was computed from the rows; called before they are ordered again. */
	protected void clearCaches() {
	}

	/* Filters and sorts the source rows into the view. */
	private void rebuild() {
		clearCaches();
		List<Integer> rows = new ArrayList<Integer>();
		for (int r = 0; r < source.getRowCount(); r++) {
			if (groups == null || groups.accept(r, this)) {
				rows.add(r);
			}
		}
		if (!sortKeys.isEmpty()) {
			RowComparator comparator = createRowComparator(source);
			int[] columns = new int[sortKeys.size()], orders = new int[sortKeys.size()];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = sortKeys.get(i)[0];
				orders[i] = sortKeys.get(i)[1];
			}
			comparator.setSortColumns(columns, orders);
			Collections.sort(rows, comparator);
		}
		viewToModel = new int[rows.size()];
		modelToView = new int[source.getRowCount()];
		// Source rows that the filters drop keep -1, which toViewRow returns.
		Arrays.fill(modelToView, -1);
		for (int v = 0; v < viewToModel.length; v++) {
			viewToModel[v] = rows.get(v);
			modelToView[viewToModel[v]] = v;
		}
	}

	/** Orders the rows again, telling the listeners before and after; a structure change is fired when asked. */
	public void resort(boolean structureChanged) {
		reorder(ModelChangeEvent.SORT_CHANGED, structureChanged);
	}

	private void reorder(int type, boolean structureChanged) {
		if (updates > 0) {
			// While held, the latest type wins and a structure change stays owed once any held
			// call asked for it: a header change then toggleSort in one update give one
			// SORT_CHANGED reorder that still fires a structure change.
			pendingStructure = pendingType != 0 && pendingStructure || structureChanged;
			pendingType = type;
			return;
		}
		ModelChangeEvent event = new ModelChangeEvent(this, type);
		for (ModelChangeListener l : changeListeners.getListeners(ModelChangeListener.class)) {
			// Listeners save before the rebuild so they still map rows the old way, and restore
			// after the table event so they map the new way.
			l.saveSelection(event);
		}
		rebuild();
		if (structureChanged) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
		for (ModelChangeListener l : changeListeners.getListeners(ModelChangeListener.class)) {
			l.restoreSelection(event);
		}
	}

	public void tableChanged(TableModelEvent e) {
		// A header-row event means the source's columns changed, so sort keys naming old columns
		// are dropped and a structure change is fired.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			sortKeys.clear();
			reorder(ModelChangeEvent.DATA_CHANGED, true);
		} else {
			reorder(ModelChangeEvent.DATA_CHANGED, false);
		}
	}

	public int toModelRow(int viewRow) {
		return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : -1;
	}

	public int toViewRow(int modelRow) {
		return modelRow >= 0 && modelRow < modelToView.length ? modelToView[modelRow] : -1;
	}

	public int getRowCount() {
		return viewToModel.length;
	}

	public int getColumnCount() {
		return source.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		// Every '&' is removed: "Na&me" shows as "Name".
		return source.getColumnName(column).replace("&", "");
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return source.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Row is a view row, mapped to its source row first; the same holds for getValueAt and
		// setValueAt.
		return source.isCellEditable(toModelRow(row), column);
	}

	public Object getValueAt(int row, int column) {
		return source.getValueAt(toModelRow(row), column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		source.setValueAt(value, toModelRow(row), column);
	}

	public Object getCellValue(int modelRow, int column) {
		return source.getValueAt(modelRow, column);
	}

	public String getDisplayText(int modelRow, int column) {
		Object value = getCellValue(modelRow, column);
		return value == null ? "" : value.toString();
	}

	public List<Object> getDistinctValues(int column) {
		// Values that compareValues calls equal are kept once: Integer 1 and Long 1 differ in
		// class, so both are compared as the text "1" and only the first found stays.
		TreeSet<Object> values = new TreeSet<Object>(RowComparator::compareValues);
		for (int r = 0; r < source.getRowCount(); r++) {
			Object value = source.getValueAt(r, column);
			if (value != null) {
				values.add(value);
			}
		}
		return new ArrayList<Object>(values);
	}

	public int findRow(Object value, int column) {
		// Scans in view order, so filtered-out rows are never found and the first match is the
		// topmost shown.
		for (int v = 0; v < viewToModel.length; v++) {
			Object cell = source.getValueAt(viewToModel[v], column);
			if (value == null ? cell == null : value.equals(cell)) {
				return v;
			}
		}
		return -1;
	}

	/** Every column sorts: comparable values in their order, others by their text. */
	public boolean isSortable(int column) {
		return column >= 0 && column < getColumnCount();
	}

	public boolean isColumnEnabled(int column) {
		return true;
	}

	private int keyIndex(int column) {
		for (int i = 0; i < sortKeys.size(); i++) {
			if (sortKeys.get(i)[0] == column) {
				return i;
			}
		}
		return -1;
	}

	public int getSortOrder(int column) {
		int i = keyIndex(column);
		return i < 0 ? UNSORTED : sortKeys.get(i)[1];
	}

	private int sortColumn(int position) {
		return position < sortKeys.size() ? sortKeys.get(position)[0] : -1;
	}

	public int getPrimarySortColumn() {
		return sortColumn(0);
	}

	public int getSecondarySortColumn() {
		return sortColumn(1);
	}

	public int getTertiarySortColumn() {
		return sortColumn(2);
	}

	/* The order after the column's current one: ascending, descending, then unsorted or ascending again. */
	private int nextOrder(int column, boolean allowUnsorted) {
		switch (getSortOrder(column)) {
		case UNSORTED:
			return ASCENDING;
		case ASCENDING:
			return DESCENDING;
		default:
			return allowUnsorted ? UNSORTED : ASCENDING;
		}
	}

	public void toggleSort(boolean allowUnsorted, int column) {
		// The next order is read before clearing, so a column sorted descending as secondary key
		// becomes the sole key, ascending when unsorted is not allowed.
		int order = nextOrder(column, allowUnsorted);
		sortKeys.clear();
		if (order != UNSORTED) {
			sortKeys.add(new int[] { column, order });
		}
		resort(false);
	}

	public void toggleAdditionalSort(boolean allowUnsorted, int column) {
		int order = nextOrder(column, allowUnsorted);
		int i = keyIndex(column);
		if (i >= 0) {
			if (order == UNSORTED) {
				sortKeys.remove(i);
			} else {
				sortKeys.get(i)[1] = order;
			}
		} else if (sortKeys.size() < 3) {
			sortKeys.add(new int[] { column, order });
		}
		resort(false);
	}

	public void setSortColumn(int position, int order, int column) {
		// Keeps only the keys before the position, so position 2 keeps the primary key; if the
		// column is that key it is removed and re-added as the only key.
		while (sortKeys.size() >= position) {
			sortKeys.remove(sortKeys.size() - 1);
		}
		int i = keyIndex(column);
		if (i >= 0) {
			sortKeys.remove(i);
		}
		if (order != UNSORTED) {
			sortKeys.add(new int[] { column, order });
		}
		resort(false);
	}

	public void clearSort() {
		sortKeys.clear();
		resort(false);
	}

	public ColumnGroupSet getColumnGroups() {
		return groups;
	}

	public void setColumnGroups(ColumnGroupSet groups) {
		this.groups = groups;
		applyFilters();
	}

	public void applyFilters() {
		reorder(ModelChangeEvent.FILTER_CHANGED, false);
	}

	public RowSelectionInfo getSelectionInfo() {
		// With no filters a new empty set is returned; it accepts every row and reports itself
		// inactive.
		return groups != null ? groups : new ColumnGroupSet();
	}

	public int getMnemonicIndex(int column) {
		String name = source.getColumnName(column);
		int at = name == null ? -1 : name.indexOf('&');
		// An '&' as the last character marks nothing. For "Na&me" the index is 2, which is also
		// where 'm' stands in the shown name when no earlier '&' was removed.
		return at >= 0 && at + 1 < name.length() ? at : -1;
	}

	public int getMnemonic(int column) {
		int at = getMnemonicIndex(column);
		return at < 0 ? 0 : KeyEvent.getExtendedKeyCodeForChar(source.getColumnName(column).charAt(at + 1));
	}
}
