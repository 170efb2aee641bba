package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;

/**
 * The border of a text field: a rounded outline of the component's arc, in the focus colour while the field
 * holds the focus.
 */
public class TextFieldBorder extends OutlineBorder {

	public TextFieldBorder() {
		super(3, 5, 3, 5);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		int arc = Palette.getArc((JComponent) c);
		LafUtil.drawRoundRect(g, !c.isEnabled() ? Palette.getDisabledBorderColor()
			: c.isFocusOwner() ? NokiaLookAndFeel.getFocusColor() : Palette.getBorderColor(), x, y, w - 1, h - 1, arc);
	}
}
