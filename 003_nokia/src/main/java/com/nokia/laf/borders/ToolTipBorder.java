package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;

/**
 * The frame of tool tips: a rounded line in the shadow colour around a padded area.
 */
public class ToolTipBorder extends BaseBorder {

	public ToolTipBorder() {
		super(3, 5, 3, 5);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		LafUtil.drawRoundRect(g, Palette.SHADOW, x, y, w - 1, h - 1, 6);
	}
}
