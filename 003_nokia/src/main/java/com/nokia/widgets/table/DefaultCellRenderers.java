package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The default cell renderer of the look and feel: the value's text, with the whole text as tool tip when the
 * cell is too narrow for it. BaseCellRenderer is the base of the renderers for numbers, dates and icons.
 */
public class DefaultCellRenderers extends DefaultTableCellRenderer.UIResource {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		boolean clipped = getPreferredSize().width > table.getColumnModel().getColumn(column).getWidth();
		setToolTipText(clipped ? getText() : null);
		return this;
	}

	/** A renderer aligning its text as given (a SwingConstants value). */
	public static class BaseCellRenderer extends DefaultTableCellRenderer.UIResource {

		private static final long serialVersionUID = 1L;

		public BaseCellRenderer() {
			this(SwingConstants.LEADING);
		}

		public BaseCellRenderer(int alignment) {
			setHorizontalAlignment(alignment);
		}
	}
}
