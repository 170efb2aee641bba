package com.nokia.widgets.table;

import java.util.EventObject;

/**
 * Tells that a ListenableTableModel re-sorts or re-filters its rows.
 */
public class ModelChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int SORT_CHANGED = 1;
	public static final int FILTER_CHANGED = 2;
	public static final int DATA_CHANGED = 3;

	private final int type;

	public ModelChangeEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	/** SORT_CHANGED, FILTER_CHANGED or DATA_CHANGED. */
	public int getType() {
		return type;
	}
}
