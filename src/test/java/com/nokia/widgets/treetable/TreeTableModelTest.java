/*
 * Builds a three-level tree on Sizes and wraps it in a SearchableTree. NodeTableModel is layered
 * over the tree and TreeTableModel over that, and each model's column 0 is read row by row. Rows
 * follow only the nodes the tree shows, so expanding and collapsing run on the event thread and
 * are followed by flush before rows are read. Sorting is checked by size under each parent, and
 * the model iterator by its fixed preorder.
 */
package com.nokia.widgets.treetable;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

import com.nokia.widgets.tree.SearchableTree;
import com.nokia.widgets.tree.TreeModelIterator;

/**
 * What runs of the tree table: its table models over its tree show the tree's rows, follow expanding and
 * collapsing, and sort siblings under their parents. (TreeTable itself cannot be built: its table UI and tree
 * renderer stop at hidden key and colour names.)
 */
public class TreeTableModelTest {

	/** Nodes named by their user object, with a size column: root 0, b 1, c 2, ab 3. */
	static class Sizes extends DefaultTreeModel implements TreeNodeModel {

		private static final long serialVersionUID = 1L;

		Sizes(DefaultMutableTreeNode root) {
			super(root);
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? "Name" : "Size";
		}

		public Class<?> getColumnClass(int column) {
			return column == 0 ? TreeNodeModel.class : Integer.class;
		}

		public Object getValueAt(Object node, int column) {
			String name = node.toString();
			// b1 is at index 4 of the list, so its size is 4; a name missing from the list would
			// give -1.
			return column == 0 ? name : Arrays.asList("root", "b", "c", "ab", "b1").indexOf(name);
		}
	}

	private static List<Object> names(TableModel model) {
		List<Object> names = new ArrayList<Object>();
		for (int r = 0; r < model.getRowCount(); r++) {
			names.add(model.getValueAt(r, 0));
		}
		return names;
	}

	/**
	 * Posts an empty task and waits for it, so every event queued before it, such as those the
	 * expansion raises, has been handled.
	 */
	private static void flush() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void rowsFollowTheTreeAndSortUnderTheirParents() throws Exception {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
		b.add(new DefaultMutableTreeNode("b1"));
		root.add(b);
		root.add(new DefaultMutableTreeNode("ab"));
		root.add(new DefaultMutableTreeNode("c"));
		Sizes nodes = new Sizes(root);
		final SearchableTree tree = new SearchableTree(nodes);
		NodeTableModel rows = new NodeTableModel(nodes, tree);
		TreeTableModel sorted = new TreeTableModel(rows, tree);
		// Before expanding, only root and its direct children show, in insertion order; b1 stays
		// hidden under the collapsed b.
		assertEquals(Arrays.asList("root", "b", "ab", "c"), names(rows));
		assertEquals(TreeNodeModel.class, rows.getColumnClass(0));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tree.expandAll();
			}
		});
		flush();
		assertEquals(Arrays.asList("root", "b", "b1", "ab", "c"), names(sorted));

		// The first toggle sorts root's children up by size (b 1, c 2, ab 3) with b1 kept under
		// its parent; the second toggle reverses them to ab, c, b.
		sorted.toggleSort(false, 1);
		assertEquals(Arrays.asList("root", "b", "b1", "c", "ab"), names(sorted));
		sorted.toggleSort(false, 1);
		assertEquals(Arrays.asList("root", "ab", "c", "b", "b1"), names(sorted));

		List<Object> all = new ArrayList<Object>();
		// The iterator walks the tree model, not the table, so it gives depth-first preorder in
		// insertion order whatever the table's sort.
		for (TreeModelIterator it = new TreeModelIterator(nodes); it.hasNext();) {
			all.add(it.next().toString());
		}
		assertEquals(Arrays.asList("root", "b", "b1", "ab", "c"), all);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tree.collapseAll();
			}
		});
		flush();
		// The test expects collapseAll to hide root's children too, leaving root as the only row.
		assertEquals(Arrays.asList("root"), names(sorted));
	}
}
