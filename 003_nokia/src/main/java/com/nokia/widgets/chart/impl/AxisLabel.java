/*
 * Shows a y axis caption turned a quarter turn. The preferred size swaps the label's width and
 * height, and painting rotates a copy of the graphics so the text runs along the tall side,
 * centred both ways.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * The caption of a y axis, written upwards (or downwards when clockwise).
 */
class AxisLabel extends JLabel {

	private final boolean clockwise;

	AxisLabel(String text, boolean clockwise, ChartPanel chart) {
		super(text);
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// The size is swapped because of the rotation, so text 80 px wide and 14 px tall asks for
		// 14 by 80.
		return new Dimension(size.height, size.width);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// A copy keeps the translate and rotate from leaking into the caller's graphics, and it is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics fm = g2.getFontMetrics(getFont());
		if (clockwise) {
			g2.translate(getWidth(), 0);
			g2.rotate(Math.PI / 2);
		} else {
			// Moving the origin to the bottom left and turning by minus ninety degrees makes the
			// text read upward, while the clockwise case starts from the top right.
			g2.translate(0, getHeight());
			g2.rotate(-Math.PI / 2);
		}
		g2.setFont(getFont());
		g2.setColor(getForeground());
		// In rotated space the height is the run length, so x centres the text along it, and y
		// puts the baseline midway across the width.
		g2.drawString(getText(), (getHeight() - fm.stringWidth(getText())) / 2,
				(getWidth() + fm.getAscent() - fm.getDescent()) / 2);
		g2.dispose();
	}
}
