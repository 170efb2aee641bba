package com.nokia.widgets.treetable;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/**
 * The editor of the tree column of a TreeTable. A mouse press in the column goes on to the tree, so that clicks
 * expand, collapse and select nodes; when the column is editable, a triple click or a key edits the node's text in
 * a field placed after the node's indent, and the text goes to the tree model as the node's new value.
 */
public class TreeTableCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	private final TreeTableCellRenderer tree;

	private final TreeTable table;

	private boolean editable;

	public TreeTableCellEditor(TreeTableCellRenderer tree, TreeTable table) {
		super(new JTextField());
		this.tree = tree;
		this.table = table;
		setClickCountToStart(3);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		if (!(e instanceof MouseEvent)) {
			return editable;
		}
		MouseEvent me = (MouseEvent) e;
		Point p = me.getPoint();
		int row = table.rowAtPoint(p);
		Rectangle rowBounds = tree.getRowBounds(table.toViewRow(row));
		if (rowBounds != null) {
			Rectangle cell = table.getCellRect(row, table.columnAtPoint(p), true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				tree.dispatchEvent(new MouseEvent(tree, id, me.getWhen(), me.getModifiersEx(), p.x - cell.x,
					rowBounds.y + p.y - cell.y, me.getClickCount(), me.isPopupTrigger()));
			}
		}
		return editable && me.getClickCount() >= getClickCountToStart();
	}

	@Override
	public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int column) {
		int treeRow = table.toViewRow(row);
		TreePath path = tree.getPathForRow(treeRow);
		Object text = path == null ? value : tree.convertValueToText(path.getLastPathComponent(), true,
			tree.isExpanded(treeRow), tree.getModel().isLeaf(path.getLastPathComponent()), treeRow, false);
		JComponent field = (JComponent) super.getTableCellEditorComponent(t, text, selected, row, column);
		Rectangle bounds = tree.getRowBounds(treeRow);
		field.setBorder(BorderFactory.createEmptyBorder(0, bounds == null ? 0 : bounds.x, 0, 0));
		return field;
	}
}
