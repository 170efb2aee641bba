package com.nokia.widgets.table;

/**
 * Turns a cell value into the text that a table search matches.
 */
public interface StringConverter {

	String toString(Object value);
}
