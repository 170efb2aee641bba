package com.nokia.laf.combobox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;

/**
 * The frame around a combo box popup's list: a line in the border colour, the focus colour while the combo box
 * holds the focus.
 */
public class ComboPopupBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private final JComboBox<?> comboBox;

	public ComboPopupBorder(JComboBox<?> comboBox) {
		this.comboBox = comboBox;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(1, 1, 1, 1);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(comboBox.isFocusOwner() ? NokiaLookAndFeel.getFocusColor() : Palette.getBorderColor());
		g.drawRect(x, y, w - 1, h - 1);
	}
}
