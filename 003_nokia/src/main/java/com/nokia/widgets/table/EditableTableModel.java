package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model with cells that are shown read-only although the table edits.
 */
public interface EditableTableModel extends TableModel {

	boolean isCellReadOnly(int row, int column);
}
