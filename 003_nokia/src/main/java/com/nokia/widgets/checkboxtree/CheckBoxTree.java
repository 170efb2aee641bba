package com.nokia.widgets.checkboxtree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree with a check box before each node. The check state is kept apart from the tree's selection, in a
 * cascading CheckBoxTreeSelection; a click on a node's check box toggles it.
 */
public class CheckBoxTree extends JTree {

	private static final long serialVersionUID = 1L;

	/* Switch read by the renderer; starts false. */
	public static boolean flag;

	private final CheckBoxTreeSelection checkBoxSelectionModel;

	public CheckBoxTree(TreeModel model) {
		super(model);
		checkBoxSelectionModel = new CheckBoxTreeSelection(model, true);
		setCellRenderer(new CheckBoxTreeCellRenderer(new DefaultTreeCellRenderer()));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TreePath path = getPathForLocation(e.getX(), e.getY());
				Rectangle bounds = path == null ? null : getPathBounds(path);
				if (bounds == null || !isEnabled() || !areCheckBoxesEnabled() || !isCheckBoxEnabled(path)
					|| !isCheckBoxVisible(path) || e.getX() - bounds.x >= checkBoxWidth()) {
					return;
				}
				if (checkBoxSelectionModel.isPathSelected(path, true)) {
					checkBoxSelectionModel.removeSelectionPath(path);
				} else {
					checkBoxSelectionModel.addSelectionPath(path);
				}
				repaint();
			}
		});
	}

	private int checkBoxWidth() {
		return getCellRenderer() instanceof CheckBoxTreeCellRenderer
			? ((CheckBoxTreeCellRenderer) getCellRenderer()).getCheckBox().getPreferredSize().width : 0;
	}

	public CheckBoxTreeSelection getCheckBoxSelectionModel() {
		return checkBoxSelectionModel;
	}

	/** Whether the tree's check boxes can be changed: they can; subclasses may say otherwise. */
	public boolean areCheckBoxesEnabled() {
		return true;
	}

	/** Whether the node's check box can be changed: all can; subclasses may say otherwise. */
	public boolean isCheckBoxEnabled(TreePath path) {
		return true;
	}

	/** Whether the node has a check box: all have; subclasses may say otherwise. */
	public boolean isCheckBoxVisible(TreePath path) {
		return true;
	}
}
