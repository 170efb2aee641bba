package com.nokia.widgets.table;

/**
 * The filter of one column: a row passes when its cell's display text contains the filter text, ignoring case.
 */
public class ColumnFilter implements RowSelectionInfo {

	private String text;

	private final int column;

	public ColumnFilter(Object text, int column) {
		this.text = text == null ? null : text.toString();
		this.column = column;
	}

	public void setFilterText(String text) {
		this.text = text;
	}

	public boolean isActive() {
		return text != null && !text.isEmpty();
	}

	public boolean accept(int row, ColumnOrderModel model) {
		if (!isActive()) {
			return true;
		}
		Object value = model.getCellValue(row, column);
		return value != null && value.toString().toLowerCase().contains(text.toLowerCase());
	}
}
