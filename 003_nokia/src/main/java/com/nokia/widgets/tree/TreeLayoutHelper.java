package com.nokia.widgets.tree;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Lays out the rows of a tree again after their content changed, and measures tree paths.
 */
public final class TreeLayoutHelper {

	private TreeLayoutHelper() {
	}

	/** Has the tree measure all its rows again. */
	public static void applyTreeLayout(JTree tree) {
		if (tree.getUI() instanceof BasicTreeUI) {
			BasicTreeUI ui = (BasicTreeUI) tree.getUI();
			ui.setLeftChildIndent(ui.getLeftChildIndent());
		}
		tree.revalidate();
		tree.repaint();
	}

	/**
	 * Has the tree measure the row of the path again, and those of all its descendants when asked; a tree whose
	 * model is no DefaultTreeModel measures all its rows.
	 */
	public static void refreshLayout(JTree tree, TreePath path, boolean children) {
		if (!(tree.getModel() instanceof DefaultTreeModel) || !(path.getLastPathComponent() instanceof TreeNode)) {
			applyTreeLayout(tree);
			return;
		}
		TreeNode node = (TreeNode) path.getLastPathComponent();
		((DefaultTreeModel) tree.getModel()).nodeChanged(node);
		for (int i = 0; children && i < node.getChildCount(); i++) {
			refreshLayout(tree, path.pathByAddingChild(node.getChildAt(i)), true);
		}
	}

	/** The index in both paths of the last node they share, or -1. */
	public static int getCommonDepth(TreePath path1, TreePath path2) {
		int depth = -1;
		while (depth + 1 < Math.min(path1.getPathCount(), path2.getPathCount())
			&& path1.getPathComponent(depth + 1).equals(path2.getPathComponent(depth + 1))) {
			depth++;
		}
		return depth;
	}

	/** The ancestor of the path that has the given number of nodes, or the path itself when it is not longer. */
	public static TreePath getAncestor(TreePath path, int count) {
		TreePath ancestor = path;
		while (ancestor.getPathCount() > count) {
			ancestor = ancestor.getParentPath();
		}
		return ancestor;
	}
}
