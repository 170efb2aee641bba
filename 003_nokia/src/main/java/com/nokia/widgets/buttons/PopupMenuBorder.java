package com.nokia.widgets.buttons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import com.nokia.laf.Palette;

/**
 * The frame of a drop-down menu or popup: a line in the theme's border colour around the given room. The popup
 * opens from the leading edge of its button.
 */
public class PopupMenuBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private final int inset;

	public PopupMenuBorder() {
		this(1);
	}

	/** @param inset the room between the line and the content */
	public PopupMenuBorder(int inset) {
		this.inset = inset;
	}

	/** Whether the popup's trailing edge lines up with its button's; it lines up the leading edges. */
	public boolean isRightAligned() {
		return false;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(inset + 1, inset + 1, inset + 1, inset + 1);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(Palette.getBorderColor());
		g.drawRect(x, y, w - 1, h - 1);
	}
}
