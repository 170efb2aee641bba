package com.nokia.laf.combobox;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.UIResource;

/**
 * The renderer of a combo box's list and current value: the combo box's font, padded text, and a blank line of
 * full height for an empty value.
 */
public class ComboBoxCellRenderer extends DefaultListCellRenderer implements UIResource {

	private static final long serialVersionUID = 1L;

	protected final JComboBox<?> comboBox;

	public ComboBoxCellRenderer(JComboBox<?> comboBox) {
		this.comboBox = comboBox;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
		boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setFont(comboBox.getFont());
		setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
		if (getText() == null || getText().isEmpty()) {
			setText(" ");
		}
		return this;
	}
}
