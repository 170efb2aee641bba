package com.nokia.widgets.table;

/**
 * A filter on the rows of a ColumnOrderModel.
 */
public interface RowSelectionInfo {

	/** True when the model row passes the filter. */
	boolean accept(int row, ColumnOrderModel model);

	/** True when the filter lets not every row pass. */
	boolean isActive();
}
