package com.nokia.widgets.table;

import java.util.EventListener;

/**
 * Told before and after a ListenableTableModel reorders its rows, so that a view can keep its selection.
 */
public interface ModelChangeListener extends EventListener {

	/** Before the rows change: rows still map as before. */
	void saveSelection(ModelChangeEvent event);

	/** After the rows changed: rows map the new way. */
	void restoreSelection(ModelChangeEvent event);
}
