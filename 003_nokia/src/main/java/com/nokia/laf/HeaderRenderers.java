package com.nokia.laf;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderers of the table header delegate.
 */
public class HeaderRenderers {

	/** Renders nothing: the delegate paints the header cells itself. */
	public static class BlankRenderer extends JLabel implements TableCellRenderer, UIResource {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
			return this;
		}
	}
}
