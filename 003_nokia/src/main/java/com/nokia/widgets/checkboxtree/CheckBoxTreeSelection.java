package com.nokia.widgets.checkboxtree;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.nokia.widgets.tree.TreeLayoutHelper;

/**
 * The checked nodes of a check box tree, as paths. When cascading, a checked node stands for all its
 * descendants: checking a node takes in its subtree (and checks the parent once all its children are checked),
 * unchecking a node of a checked subtree leaves the rest of the subtree checked, and a node with some checked
 * descendants is partially checked.
 */
public class CheckBoxTreeSelection extends DefaultTreeSelectionModel {

	private static final long serialVersionUID = 1L;

	private final TreeModel model;

	private final boolean cascading;

	public CheckBoxTreeSelection(TreeModel model, boolean cascading) {
		this.model = model;
		this.cascading = cascading;
		setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	public boolean isCascading() {
		return cascading;
	}

	/** Whether the path is checked, by itself or, when asked to cascade, through a checked ancestor. */
	public boolean isPathSelected(TreePath path, boolean cascade) {
		for (TreePath p = path; p != null; p = cascade ? p.getParentPath() : null) {
			if (isPathSelected(p)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the path is not checked but one of its descendants is. */
	public boolean isPartiallySelected(TreePath path) {
		if (isPathSelected(path, cascading)) {
			return false;
		}
		TreePath[] checked = getSelectionPaths();
		for (int i = 0; checked != null && i < checked.length; i++) {
			if (path.isDescendant(checked[i])) {
				return true;
			}
		}
		return false;
	}

	/* The checked paths that lie below the path. */
	private void removeDescendants(TreePath path) {
		TreePath[] checked = getSelectionPaths();
		for (int i = 0; checked != null && i < checked.length; i++) {
			if (!checked[i].equals(path) && path.isDescendant(checked[i])) {
				super.removeSelectionPaths(new TreePath[] { checked[i] });
			}
		}
	}

	@Override
	public void addSelectionPaths(TreePath[] paths) {
		if (!cascading) {
			super.addSelectionPaths(paths);
			return;
		}
		for (TreePath path : paths) {
			if (!isPathSelected(path, true)) {
				removeDescendants(path);
				super.addSelectionPaths(new TreePath[] { path });
				checkParentWhenFull(path);
			}
		}
	}

	@Override
	public void removeSelectionPaths(TreePath[] paths) {
		if (!cascading) {
			super.removeSelectionPaths(paths);
			return;
		}
		for (TreePath path : paths) {
			removeDescendants(path);
			TreePath ancestor = path;
			while (ancestor != null && !isPathSelected(ancestor)) {
				ancestor = ancestor.getParentPath();
			}
			if (ancestor == null) {
				continue;
			}
			super.removeSelectionPaths(new TreePath[] { ancestor });
			// the checked ancestor's other descendants stay checked: check the siblings on the way down
			for (int depth = ancestor.getPathCount(); depth < path.getPathCount(); depth++) {
				Object parent = path.getPathComponent(depth - 1);
				TreePath parentPath = TreeLayoutHelper.getAncestor(path, depth);
				for (int i = 0; i < model.getChildCount(parent); i++) {
					Object child = model.getChild(parent, i);
					if (!child.equals(path.getPathComponent(depth))) {
						super.addSelectionPaths(new TreePath[] { parentPath.pathByAddingChild(child) });
					}
				}
			}
		}
	}

	/* When all children of the path's parent are checked, the parent is checked in their place. */
	private void checkParentWhenFull(TreePath path) {
		TreePath parent = path.getParentPath();
		if (parent == null) {
			return;
		}
		Object node = parent.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(node); i++) {
			if (!isPathSelected(parent.pathByAddingChild(model.getChild(node, i)))) {
				return;
			}
		}
		removeDescendants(parent);
		super.addSelectionPaths(new TreePath[] { parent });
		checkParentWhenFull(parent);
	}
}
