package com.nokia.widgets.treetable;

import javax.swing.tree.TreePath;

/**
 * A search match in a tree table: the node's path, the column, the matched text and where it starts in the cell.
 */
public class CellPathInfo {

	private final TreePath path;

	private final String text;

	private final int column;

	private final int offset;

	public CellPathInfo(TreePath path, String text, int column, int offset) {
		this.path = path;
		this.text = text;
		this.column = column;
		this.offset = offset;
	}

	public TreePath getPath() {
		return path;
	}

	public String getText() {
		return text;
	}

	public int getColumn() {
		return column;
	}

	public int getOffset() {
		return offset;
	}

	/** Where the match starts in the cell's text: the offset. */
	public int getStart() {
		return offset;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CellPathInfo)) {
			return false;
		}
		CellPathInfo c = (CellPathInfo) o;
		return path.equals(c.path) && text.equals(c.text) && column == c.column && offset == c.offset;
	}

	@Override
	public int hashCode() {
		return (path.hashCode() * 31 + column) * 31 + offset;
	}
}
