package com.nokia.widgets.treetable;

import javax.swing.tree.TreeModel;

/**
 * The model of a TreeTable: a tree whose nodes have a value in each column. The tree column is the one whose
 * class is TreeNodeModel.class; the table shows the tree there.
 */
public interface TreeNodeModel extends TreeModel {

	int getColumnCount();

	String getColumnName(int column);

	Class<?> getColumnClass(int column);

	/** The node's value in the column. */
	Object getValueAt(Object node, int column);
}
