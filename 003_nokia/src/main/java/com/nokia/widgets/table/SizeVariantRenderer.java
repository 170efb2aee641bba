/*
 * Draws a table cell with the default renderer, then gives it a font derived from the table's
 * font, made smaller according to the size variant kept in the renderer's client property.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.nokia.widgets.ClientKeys;

/**
 * Renders cells in the font of its size variant: two points smaller for "small", three for "mini".
 */
public class SizeVariantRenderer extends DefaultTableCellRenderer.UIResource {

	private static final long serialVersionUID = 1L;

	public void setSizeVariant(String variant) {
		putClientProperty(ClientKeys.SIZE_VARIANT, variant);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Object variant = getClientProperty(ClientKeys.SIZE_VARIANT);
		Font font = table.getFont();
		// Any other variant, including none, keeps the table's size; for example, a 13-point table
		// font with "mini" gives 10 points.
		float smaller = "small".equals(variant) ? 2 : "mini".equals(variant) ? 3 : 0;
		setFont(font.deriveFont(font.getSize2D() - smaller));
		return this;
	}
}
