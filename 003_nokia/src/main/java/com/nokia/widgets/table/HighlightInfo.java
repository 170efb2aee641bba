package com.nokia.widgets.table;

/**
 * A text match in a table cell: the cell (model row and column), where the match starts and its text.
 */
public class HighlightInfo {

	private final int row;

	private final int column;

	private final int start;

	private final String text;

	public HighlightInfo(int row, int column, int start, String text) {
		this.row = row;
		this.column = column;
		this.start = start;
		this.text = text;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int getStart() {
		return start;
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HighlightInfo)) {
			return false;
		}
		HighlightInfo h = (HighlightInfo) o;
		return row == h.row && column == h.column && start == h.start && text.equals(h.text);
	}

	@Override
	public int hashCode() {
		return (row * 31 + column) * 31 + start;
	}
}
