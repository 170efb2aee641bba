package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model whose cells show a trend: the table marks cells whose value went up or down.
 */
public interface StatusTableModel extends TableModel {

	boolean isAscending(int row, int column);

	boolean isDescending(int row, int column);
}
