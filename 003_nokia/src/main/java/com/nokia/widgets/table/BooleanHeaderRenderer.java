/*
 * Paints a header cell as one check box, reused for every cell: ticked only for Boolean.TRUE, and
 * greyed when the table is disabled.
 */
package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Boolean header value as a check box, centred or leading.
 */
public class BooleanHeaderRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public BooleanHeaderRenderer(boolean centered) {
		setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.LEADING);
		// Not opaque, so the header's own background shows behind the box.
		setOpaque(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
		setSelected(Boolean.TRUE.equals(value));
		setEnabled(table == null || table.isEnabled());
		return this;
	}
}
