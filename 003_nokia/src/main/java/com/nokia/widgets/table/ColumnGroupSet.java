package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of a table's columns together: a row passes when every filter accepts it.
 */
public class ColumnGroupSet implements RowSelectionInfo {

	private final List<RowSelectionInfo> filters = new ArrayList<RowSelectionInfo>();

	public void add(RowSelectionInfo filter) {
		filters.add(filter);
	}

	public void clear() {
		filters.clear();
	}

	public boolean accept(int row, ColumnOrderModel model) {
		for (RowSelectionInfo f : filters) {
			if (f.isActive() && !f.accept(row, model)) {
				return false;
			}
		}
		return true;
	}

	public boolean isActive() {
		for (RowSelectionInfo f : filters) {
			if (f.isActive()) {
				return true;
			}
		}
		return false;
	}
}
