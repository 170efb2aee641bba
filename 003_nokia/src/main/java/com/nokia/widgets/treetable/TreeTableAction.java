package com.nokia.widgets.treetable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * Expands the node of the tree table's selected row when it is collapsed, and collapses it when it is expanded.
 */
public class TreeTableAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TreeTable table;

	public TreeTableAction(TreeTable table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = table.getTree();
		int row = table.toViewRow(table.getSelectedRow());
		if (row < 0) {
			return;
		}
		if (tree.isExpanded(row)) {
			tree.collapseRow(row);
		} else {
			tree.expandRow(row);
		}
	}
}
