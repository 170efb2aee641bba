package com.nokia.laf.table;

import com.nokia.widgets.table.CheckableTableModel;
import com.nokia.widgets.table.TableSelection;

/**
 * Filter delegate instance
 * @see com.nokia.widgets.table.TableSelection
 */
class FilterAdapter implements TableSelection
{
	final TableComboBox owner;
	FilterAdapter(TableComboBox owner)
	{
		this.owner = owner;
	}
	@Override
	public boolean accept(int row, CheckableTableModel tableModel)
	{
		return owner.filter.accept(row, tableModel);
	}
	@Override
	public boolean isActive()
	{
		return owner.filter.isActive();
	}
}
