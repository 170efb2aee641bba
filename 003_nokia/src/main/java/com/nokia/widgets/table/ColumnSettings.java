package com.nokia.widgets.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ListCellRenderer;

/**
 * The filter settings of a table's columns, by model column: whether the column has a filter field, whether
 * the field shows its drop-down button, and the renderer of the drop-down list.
 */
public class ColumnSettings {

	private final Map<Integer, Boolean> filtering = new HashMap<Integer, Boolean>();

	private final Map<Integer, Boolean> buttons = new HashMap<Integer, Boolean>();

	private final Map<Integer, ListCellRenderer<?>> renderers = new HashMap<Integer, ListCellRenderer<?>>();

	/** @return whether the setting changed */
	public boolean setFilteringEnabled(int column, boolean enabled) {
		return !Boolean.valueOf(enabled).equals(filtering.put(column, enabled));
	}

	/** Columns filter unless filtering was turned off for them. */
	public boolean isColumnVisible(int column) {
		return !Boolean.FALSE.equals(filtering.get(column));
	}

	public boolean setFilterComboBoxVisible(int column, boolean visible) {
		return !Boolean.valueOf(visible).equals(buttons.put(column, visible));
	}

	public boolean isComboBoxButtonVisible(int column) {
		return !Boolean.FALSE.equals(buttons.get(column));
	}

	public boolean setSimpleFilterRenderer(int column, ListCellRenderer<?> renderer) {
		return renderers.put(column, renderer) != renderer;
	}

	/** The renderer of the column's drop-down list, or null for the default one. */
	public ListCellRenderer<?> getRenderer(int column) {
		return renderers.get(column);
	}
}
