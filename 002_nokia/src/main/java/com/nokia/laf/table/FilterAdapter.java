/*
 * Adapts a TableComboBox to RowSelectionInfo by forwarding accept and isActive to the owner's
 * filter field, read again on every call so a replaced filter takes effect at once.
 */
package com.nokia.laf.table;

import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.RowSelectionInfo;

/**
 * Filter delegate instance
 * @see com.nokia.widgets.table.RowSelectionInfo
 */
class FilterAdapter implements RowSelectionInfo
{
	final TableComboBox owner;
	FilterAdapter(TableComboBox owner)
	{
		this.owner = owner;
	}
	@Override
	public boolean accept(int row, ColumnOrderModel tableModel)
	{
		return owner.filter.accept(row, tableModel);
	}
	@Override
	public boolean isActive()
	{
		return owner.filter.isActive();
	}
}
