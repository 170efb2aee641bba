package com.nokia.widgets.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import com.nokia.widgets.text.AbstractSearchTextField;

/**
 * The search field of a TableSearch: finds the search text, ignoring case, in the text of every cell of the table.
 * A match names its cell by source model row (the table model's source row when it is a ColumnOrderModel) and
 * model column; matches come in the order of the rows and columns shown.
 */
public class TableSearchField extends AbstractSearchTextField {

	private static final long serialVersionUID = 1L;

	private final JTable table;

	private final List<HighlightInfo> matches = new ArrayList<HighlightInfo>();

	private StringConverter stringConverter;

	public TableSearchField(JTable table) {
		super(table);
		this.table = table;
	}

	public List<HighlightInfo> getMatches() {
		return matches;
	}

	public StringConverter getStringConverter() {
		return stringConverter;
	}

	public void setStringConverter(StringConverter converter) {
		this.stringConverter = converter;
	}

	/**
	 * Finds the matches of the current text again, one more than the maximum search count at most (-1 for no
	 * limit), so that a panel can tell that there are more; the search listeners are told when asked.
	 */
	public void updateMatches(boolean notify) {
		if (notify) {
			notifySearch();
		}
		matches.clear();
		String text = getText() == null ? "" : getText();
		int limit = getMaxResults();
		for (int row = 0; !text.isEmpty() && row < table.getRowCount(); row++) {
			int modelRow = table.getModel() instanceof ColumnOrderModel
				? ((ColumnOrderModel) table.getModel()).toModelRow(row) : table.convertRowIndexToModel(row);
			for (int column = 0; column < table.getColumnCount(); column++) {
				Object value = table.getValueAt(row, column);
				String cell = stringConverter != null ? stringConverter.toString(value) : value == null ? null : value.toString();
				for (int at = 0; cell != null && at + text.length() <= cell.length(); at++) {
					if (cell.regionMatches(true, at, text, 0, text.length()) && (limit < 0 || matches.size() <= limit)) {
						matches.add(new HighlightInfo(modelRow, table.convertColumnIndexToModel(column), at,
							cell.substring(at, at + text.length())));
					}
				}
			}
		}
		if (notify) {
			notifySearchEnd();
		}
	}

	@Override
	protected ActionListener createSearchAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateMatches(true);
			}
		};
	}
}
