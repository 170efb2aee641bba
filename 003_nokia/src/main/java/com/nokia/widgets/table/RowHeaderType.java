package com.nokia.widgets.table;

/**
 * The column class of row header columns; tables render columns of this class with the row header renderer.
 */
public final class RowHeaderType {

	private RowHeaderType() {
	}
}
