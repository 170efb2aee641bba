package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;

/**
 * The frame of widget panels: a rounded line in one colour around four pixels of room.
 */
public class PanelBorders extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private static final PanelBorders INSTANCE = new PanelBorders(null);

	private final Color color;

	private PanelBorders(Color color) {
		this.color = color;
	}

	/** The shared frame in the theme's border colour. */
	public static PanelBorders getInstance() {
		return INSTANCE;
	}

	public static Border getPanelBorder() {
		return INSTANCE;
	}

	public static Border createBorder() {
		return INSTANCE;
	}

	public static Border createBorder(Color color) {
		return new PanelBorders(color);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(4, 4, 4, 4);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		LafUtil.drawRoundRect(g, color != null ? color : Palette.getBorderColor(), x, y, w - 1, h - 1, Palette.getArc());
	}
}
