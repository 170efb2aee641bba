package com.nokia.widgets.treetable;

import java.awt.Component;

import javax.swing.JTree;

import com.nokia.widgets.tree.SearchHighlightTreeCellRenderer;

/**
 * The renderer of the nodes in the tree column of a TreeTable: the search highlight renderer in the table's font
 * and enabled state.
 */
public class TreeTableCellRenderer2 extends SearchHighlightTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private final TreeTable table;

	public TreeTableCellRenderer2(TreeTable table) {
		this.table = table;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
		boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		setFont(table.getFont());
		setEnabled(table.isEnabled());
		return this;
	}
}
