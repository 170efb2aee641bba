package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;

/**
 * A one pixel rounded outline in the border colour, lighter when the component is disabled.
 */
public class OutlineBorder extends BaseBorder {

	public OutlineBorder() {
		super(2, 2, 2, 2);
	}

	protected OutlineBorder(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		LafUtil.drawRoundRect(g, c.isEnabled() ? Palette.getBorderColor() : Palette.getDisabledBorderColor(), x, y,
			w - 1, h - 1, 4);
	}
}
