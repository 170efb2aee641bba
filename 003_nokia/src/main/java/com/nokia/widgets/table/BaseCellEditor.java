package com.nokia.widgets.table;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.Border;

import com.nokia.laf.Palette;

/**
 * A text cell editor framed by a line in the theme's active colour.
 */
public class BaseCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	protected Border editorBorder = BorderFactory.createLineBorder(Palette.ACTIVE);

	public BaseCellEditor(JTextField field) {
		super(field);
	}
}
