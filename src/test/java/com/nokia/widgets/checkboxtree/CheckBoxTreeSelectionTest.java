package com.nokia.widgets.checkboxtree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The check state of a check box tree, cascading down the tree. (The tree's renderer stops at a hidden layout
 * constraint as soon as the tree measures a row, so the tree itself cannot be built on the event thread.)
 */
public class CheckBoxTreeSelectionTest {

	@Test
	public void keepsTheCheckStateOfSubtrees() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode fruit = new DefaultMutableTreeNode("fruit");
		DefaultMutableTreeNode pear = new DefaultMutableTreeNode("pear");
		DefaultMutableTreeNode plum = new DefaultMutableTreeNode("plum");
		fruit.add(pear);
		fruit.add(plum);
		root.add(fruit);
		root.add(new DefaultMutableTreeNode("nut"));
		CheckBoxTreeSelection checks = new CheckBoxTreeSelection(new DefaultTreeModel(root), true);
		TreePath fruitPath = new TreePath(new Object[] { root, fruit });
		TreePath pearPath = fruitPath.pathByAddingChild(pear);
		TreePath plumPath = fruitPath.pathByAddingChild(plum);

		checks.addSelectionPath(fruitPath);
		assertTrue(checks.isPathSelected(pearPath, checks.isCascading()));
		assertTrue(checks.isPartiallySelected(new TreePath(root)));

		checks.removeSelectionPath(pearPath);
		assertFalse(checks.isPathSelected(pearPath, true));
		assertTrue(checks.isPathSelected(plumPath, true));
		assertTrue(checks.isPartiallySelected(fruitPath));

		checks.addSelectionPath(pearPath);
		assertArrayEquals(new TreePath[] { fruitPath }, checks.getSelectionPaths());
	}

	@Test
	public void aRendererMadeWithoutADelegateTakesTheDefaultOne() {
		CheckBoxTreeCellRenderer renderer = new CheckBoxTreeCellRenderer();
		javax.swing.Icon leaf = new javax.swing.ImageIcon();
		renderer.setLeafIcon(leaf);
		assertSame(leaf, renderer.getLeafIcon2());
	}
}
