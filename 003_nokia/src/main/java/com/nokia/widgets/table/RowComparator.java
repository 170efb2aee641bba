package com.nokia.widgets.table;

import java.text.Collator;
import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * Compares rows of a table model by its sort columns: column indexes with their orders.
 */
public class RowComparator implements Comparator<Integer> {

	private static final Collator COLLATOR = Collator.getInstance();

	private final TableModel model;

	private int[] columns = new int[0];

	private int[] orders = new int[0];

	public RowComparator(TableModel model) {
		this.model = model;
	}

	/** The columns to compare by, first to last, each ColumnOrderModel.ASCENDING or DESCENDING. */
	public void setSortColumns(int[] columns, int[] orders) {
		this.columns = columns.clone();
		this.orders = orders.clone();
	}

	/** Numbers, dates and other comparable values in their order, other values by their text. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == b ? 0 : a == null ? -1 : 1;
		}
		if (a instanceof Comparable && a.getClass().isInstance(b) && !(a instanceof String)) {
			return ((Comparable) a).compareTo(b);
		}
		return COLLATOR.compare(a.toString(), b.toString());
	}

	public int compare(Integer row1, Integer row2) {
		for (int i = 0; i < columns.length; i++) {
			int c = compareValues(model.getValueAt(row1, columns[i]), model.getValueAt(row2, columns[i]));
			if (c != 0) {
				return orders[i] == ColumnOrderModel.DESCENDING ? -c : c;
			}
		}
		return row1 - row2;
	}
}
