package com.nokia.widgets.table;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A view of a source table model whose rows are filtered and sorted by up to three columns. Row indexes of this
 * model are view rows; toModelRow and toViewRow map them to and from the source model's rows.
 */
public interface ColumnOrderModel extends TableModel {

	int UNSORTED = 0;
	int ASCENDING = 1;
	int DESCENDING = 2;

	TableModel getSourceModel();

	/** The source row shown at the view row, or -1. */
	int toModelRow(int viewRow);

	/** The view row showing the source row, or -1 when it is filtered out. */
	int toViewRow(int modelRow);

	default int convertRowIndexToModel(int viewRow) {
		return toModelRow(viewRow);
	}

	default int convertRowIndex(int viewRow) {
		return toModelRow(viewRow);
	}

	default int convertToModelRow(int viewRow) {
		return toModelRow(viewRow);
	}

	default int getModelRow(int viewRow) {
		return toModelRow(viewRow);
	}

	default int convertRowIndexToView(int modelRow) {
		return toViewRow(modelRow);
	}

	default int convertToViewRow(int modelRow) {
		return toViewRow(modelRow);
	}

	default int unmapRow(int viewRow) {
		return toModelRow(viewRow);
	}

	default int mapRow(int modelRow) {
		return toViewRow(modelRow);
	}

	default int convertRow(int modelRow) {
		return toViewRow(modelRow);
	}

	/** The source model's value at a source row. */
	Object getCellValue(int modelRow, int column);

	/** The text shown for a source cell. */
	String getDisplayText(int modelRow, int column);

	/** The sorted values of the column, each once, nulls left out. */
	List<Object> getDistinctValues(int column);

	/** The view row of the first row whose value in the column equals the value, or -1. */
	int findRow(Object value, int column);

	boolean isSortable(int column);

	boolean isColumnEnabled(int column);

	/** UNSORTED, ASCENDING or DESCENDING. */
	int getSortOrder(int column);

	/** The first sort column, or -1. */
	int getPrimarySortColumn();

	int getSecondarySortColumn();

	int getTertiarySortColumn();

	/** Sorts by the column alone: ascending, then descending, then (when the flag allows it) unsorted. */
	void toggleSort(boolean allowUnsorted, int column);

	/** As toggleSort, keeping the other sort columns; at most three sort at once. */
	void toggleAdditionalSort(boolean allowUnsorted, int column);

	/** Sorts by the column at the position (1 to 3) in the order given, dropping the later positions. */
	void setSortColumn(int position, int order, int column);

	void clearSort();

	ColumnGroupSet getColumnGroups();

	/** The filters to apply; null for none. */
	void setColumnGroups(ColumnGroupSet groups);

	/** Filters the rows again after a filter changed. */
	void applyFilters();

	/** The filters in force, as one filter. */
	RowSelectionInfo getSelectionInfo();

	/** The key code of the column's mnemonic, or 0. */
	int getMnemonic(int column);

	/** Where the mnemonic stands in the column name, or -1. */
	int getMnemonicIndex(int column);
}
