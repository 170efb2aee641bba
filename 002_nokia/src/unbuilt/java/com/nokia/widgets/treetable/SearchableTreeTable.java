/*
 * Searches the tree table's rendered cell text for the user's text and records each hit as a
 * CellInfo holding the node path, column and character offset. applySearch clears old matches,
 * stores the text as client properties on the table and tree, compiles an upper-cased pattern and
 * passes a row iterator to collectMatches. collectMatches renders every column of each node,
 * expands the parent of any node with a hit, then sorts the matches, scrolls and restores the
 * earlier tree selection into the table. Table changes and one watched property change re-sort the
 * stored matches so they follow the current view order.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.CheckableTableModel;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.TableChangeEvent;
import com.nokia.widgets.table.TableChangeListener;
import com.nokia.widgets.tree.TreeModelIterator;
import com.nokia.widgets.tree.TreeSearchBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class SearchableTreeTable extends TreeSearchBase implements TableChangeListener {
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int a = 0;
			
			do {
				char value = chars[a];
				int mask;
				
				switch (a%5) {
				case 0:
					mask = 113;
					break;
					
				case 1:
					mask = 61;
					break;
					
				case 2:
					mask = 64;
					break;
					
				case 3:
					mask = 7;
					break;
					
				default:
					mask = 12;
					break;
				}
				
				chars[a] = ((char) (value ^ mask));
				a++;
			} while (a < chars.length);
			
			decoded[index] = new String(chars).intern();
		}
		
		strings = decoded;
	}
	
	/**
	 * Orders matches by displayed row, then by view column, then by offset within the cell text;
	 * columns and offsets only break ties.
	 */
	private class ViewOrderComparator implements Comparator<CellInfo> {
		private final CheckableTableModel sortingModel;

		public ViewOrderComparator(CheckableTableModel sortingModel) {
			this.sortingModel = sortingModel;
		}

		@Override
		public int compare(CellInfo info1, CellInfo info2) {
			JTree tree = treeTable.getTree();
			int row1 = tree.getRowForPath(info1.getPath());
			int row2 = tree.getRowForPath(info2.getPath());
			// When the model is a CheckableTableModel, tree rows are mapped through
			// modelToViewRow; otherwise tree rows 3 and 5 give diff -2, so the row 3 match sorts
			// first.
			int diff = (sortingModel == null ? row1 : sortingModel.modelToViewRow(row1))
					- (sortingModel == null ? row2 : sortingModel.modelToViewRow(row2));

			if (diff != 0) {
				return diff;
			}

			int col1 = treeTable.convertColumnIndexToView(info1.getColumn());
			int col2 = treeTable.convertColumnIndexToView(info2.getColumn());
			diff = col1 - col2;

			if (diff != 0) {
				return diff;
			}

			diff = info1.getOffset() - info2.getOffset();
			return diff;
		}
    }
	
	protected TreeTable treeTable;
	/**
	 * Cleared at the start of every applySearch and sorted in place by sortMatches.
	 */
	private List<CellInfo> matches = new LinkedList<CellInfo>();
	private static final String[] strings;

    /**
     * Registers as a property listener on the table and, for a ListenableTableModel, as its table
     * change listener, so model changes re-sort the matches.
     */
    public SearchableTreeTable(TreeTable treeTable) {
    	super(treeTable);
    	setName(strings[7]);
        this.treeTable = treeTable;
        this.treeTable.addPropertyChangeListener(strings[8], this);
        if (this.treeTable.getModel() instanceof ListenableTableModel) {
        	((ListenableTableModel)this.treeTable.getModel()).addTableChangeListener(this);
        }
    }

    public TreeTable getTreeTable() {
		return treeTable;
	}

	public List<CellInfo> getMatches() {
		return matches;
	}
	
	@Override
	protected ActionListener createActionListener() {
		return new SearchActionListener();
	}

	public final class SearchActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent evt) {
			runSearch();
		}
	}
		
	
	/**
	 * Same as the full form with no preferred path to scroll to.
	 */
	protected void collectMatches(Iterator<?> rowIterator, Pattern pattern) {
		collectMatches(rowIterator, pattern, null, true);
	}
	
	protected void collectMatches(Iterator<?> rowIterator, Pattern pattern, TreePath selectedPath, boolean selectFirst) {
		String out = pattern.pattern().replaceAll(strings[1], strings[0]);
		JTree tree = treeTable.getTree();
		// Read before any path is expanded, so the selection can be put back into the table at the
		// end.
		TreePath selectedPath2 = tree.getSelectionPath();

		// A limit of -1 means that the number of matches is not limited
		while (rowIterator.hasNext() && (maxMatches == -1 || (getMatches().size() <= maxMatches))) {
			Object value = rowIterator.next();

			// With a hidden root, a node without a parent is skipped.
			if (!tree.isRootVisible() && getParentNode(value) == null) {
				continue;
			}

			TreePath path = getPathFor(value);
			int row = tree.getRowForPath(path);
			String[] valueText = new String[] {
				treeTable.valueToText(value, tree.isRowSelected(row), tree.isExpanded(row), true, row, 0, false)
			};
			// The parent is expanded once per node at its first hit; the row is then read again
			// because expanding can shift it, and later columns render with the new row.
			boolean needToExpand = true;
			// The text is upper-cased because applySearch upper-cases the pattern, so letter case
			// does not affect matching.
			Matcher matcher = pattern.matcher(valueText[0].toUpperCase());

			while (matcher.find()) {
				if (needToExpand) {
					tree.expandPath(path.getParentPath());
					needToExpand = false;
					row = tree.getRowForPath(path);
				}
				
				// One CellInfo per occurrence, so a cell with two hits yields two entries.
				getMatches().add(new CellInfo(path, out, 0, matcher.start()));
			}
			
			// Column 0 was handled above; the remaining columns are checked one by one.
			for (int col = 1; col < treeTable.getColumnCount(); col++) {
				valueText[0] = treeTable.valueToText(value, tree.isRowSelected(row), tree.isExpanded(row), true, row, col, false);
				Matcher matcher2 = pattern.matcher(valueText[0].toUpperCase());
				
				while (matcher2.find()) {
					if (needToExpand) {
						tree.expandPath(path.getParentPath());
						needToExpand = false;
						row = tree.getRowForPath(path);
					}

					getMatches().add(new CellInfo(path, out, col, matcher2.start()));
				}
			}
		}

		// Sorting first makes match 0 the topmost hit in the current view.
		sortMatches();
		TreePath selectable = null;
		
		// An explicit path wins over the first match; with neither, null is passed to
		// scrollToPath.
		if (selectedPath != null) {
			selectable = selectedPath;
		} else if (getMatches().size() > 0) {
			selectable = getMatches().get(0).getPath();
		}
		
		treeTable.scrollToPath(selectable);
		// Restore the selection to treeTable
		if (selectedPath2 != null) {
			// The tree row of the earlier selection is converted and added to the table selection,
			// not set as the only selection.
			int row2 = treeTable.convertToModelRow(tree.getRowForPath(selectedPath2));
			treeTable.getSelectionModel().addSelectionInterval(row2, row2);
		}
	}
	
	public void search(boolean selectFirst) {
		applySearch(null, selectFirst);
	}
	
	public void runSearch() {
		applySearch(null, true);
	}
	
	/**
	 * Empty or null text only repaints, leaving the match list empty; beforeSearch and afterSearch
	 * run in either case.
	 */
	public void applySearch(TreePath selectedPath, boolean selectFirst) {
		beforeSearch();
		matches.clear();
		treeTable.getTree().stopEditing();
		String pattern2 = getText();
		
		treeTable.putClientProperty(strings[6], pattern2);
		treeTable.getTree().putClientProperty(strings[5], pattern2);
		
		if (pattern2 == null || pattern2.length() == 0) {
			treeTable.repaint();
		} else {
			// The text is rewritten by a fixed replacement before compiling.
			Pattern pattern = Pattern.compile(pattern2.replaceAll(strings[4], strings[3]).toUpperCase());
			try {
				collectMatches(createRowIterator(), pattern, selectedPath, selectFirst);
			} catch (NullPointerException e) {
				// the search is abandoned silently
			}
		}
		
		afterSearch();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Other property names are left to the superclass handling only.
		if (!strings[2].equals(evt.getPropertyName())) {
			return;
		}

		Object source = evt.getNewValue();
		if (evt.getNewValue() instanceof ListenableTableModel) {
			((ListenableTableModel) source).removeTableChangeListener(this);
		}

		if (source instanceof ListenableTableModel) {
			((ListenableTableModel) source).addTableChangeListener(this);
		}
		
		sortMatches();
	}

	/**
	 * Only a CheckableTableModel gives a row mapping; any other model compares raw tree rows.
	 */
	private void sortMatches() {
		CheckableTableModel sortingModel = treeTable.getModel() instanceof CheckableTableModel ? (CheckableTableModel) treeTable
				.getModel() : null;
		Collections.sort(getMatches(), new ViewOrderComparator(sortingModel));
	}

	/**
	 * Protected so a subclass can supply a different source of nodes.
	 */
	protected Iterator<?> createRowIterator() {
		return new TreeModelIterator(treeTable.getTree().getModel());
	}
	
	@Override
	public void tableChanging(TableChangeEvent evt) {
	}

	@Override
	public void tableChanged(TableChangeEvent evt) {
		// Keeps the match order in step with the table after the model changes.
		sortMatches();
	}
	
}
