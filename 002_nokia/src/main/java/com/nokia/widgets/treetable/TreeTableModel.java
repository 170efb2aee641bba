package com.nokia.widgets.treetable;

import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.RowComparator;
import com.nokia.widgets.tree.TreeLayoutHelper;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * A table model for a tree table whose rows are compared by the positions of the corresponding nodes in the tree.
 */
public class TreeTableModel extends ListenableTableModel {
	/**
	 * The tree of the model
	 */
	private JTree tree;
	/**
	 * A cache for tree paths and corresponding tree display row positions.
	 */
	private Map<TreePath, Integer> rowCache = new HashMap<TreePath, Integer>();

	/**
	 * Constructs a table model for a TreeTable
	 * @param model the model to wrap
	 * @param tree the tree
	 */
	public TreeTableModel(TableModel model, JTree tree) {
		super(model);
		this.tree = tree;
	}

	/**
	 * Runs the inherited handling between beginUpdate() and endUpdate().
	 * @see com.nokia.widgets.table.ListenableTableModel#resort(boolean)
	 */
	@Override
	public void resort(boolean b) {
		beginUpdate();
		super.resort(b);
		endUpdate();
	}
	
	/**
	 * Spawns a row comparator which compares row indices by corresponding tree positions.
	 */
	@Override
	protected RowComparator createRowComparator(TableModel model) {
		return new PathRowComparator(model);
	}
	
	/**
	 * A comparator which transposes pairs of row indices to the corresponding pairs of tree nodes, and find them on the tree.
	 */
	private class PathRowComparator extends RowComparator {
		public PathRowComparator(TableModel model) {
			super(model);
		}
		
		@Override
		public int compare(Integer o1, Integer o2) {
			int x1 = (Integer) o1;
			int x2 = (Integer) o2;
			TreePath p1 = tree.getPathForRow(x1);
			TreePath p2 = tree.getPathForRow(x2);

			if (p1 == null) {
				return p2 == null ? 0 : 1;
			}

			if (p2 == null) {
				return -1;
			}

			if (p2.isDescendant(p1)) {
				return 1;
			}

			if (p1.isDescendant(p2)) {
				return -1;
			}

			int level = TreeLayoutHelper.getCommonDepth(p1, p2);
			// the siblings of the ancestors
			TreePath sp1 = TreeLayoutHelper.getAncestor(p1, level + 2);
			TreePath sp2 = TreeLayoutHelper.getAncestor(p2, level + 2);
			Integer sx1 = (Integer) rowCache.get(sp1);

			if (sx1 == null) {
				sx1 = tree.getRowForPath(sp1);
				rowCache.put(sp1, sx1);
			}

			Integer sx2 = (Integer) rowCache.get(sp2);

			if (sx2 == null) {
				sx2 = tree.getRowForPath(sp2);
				rowCache.put(sp2, sx2);
			}

			return sx1 >= 0 && sx2 >= 0 ? super.compare(sx1, sx2) : x1 - x2;
		}
	}
	
	@Override
	protected void clearCaches() {
		super.clearCaches();
        if (rowCache != null) {
        	rowCache.clear();
        }
	}

}
