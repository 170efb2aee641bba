package com.nokia.widgets.labels.highlight;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Highlighted character ranges of a label's text. The label carries it as the client property KEY; its UI paints
 * the ranges' backgrounds before the text and their underlines after it.
 */
public class HighlightPainter {

	public static final String KEY = "highlightPainter";

	private final List<int[]> ranges = new ArrayList<int[]>();

	private final List<Color> colors = new ArrayList<Color>();

	public void addRange(int start, int end, Color color) {
		ranges.add(new int[] { start, end });
		colors.add(color);
	}

	public void clear() {
		ranges.clear();
		colors.clear();
	}

	/* Where the label's text lies, from the same layout its UI uses. */
	private static Rectangle textBounds(JLabel label, FontMetrics fm) {
		Insets i = label.getInsets();
		Rectangle view = new Rectangle(i.left, i.top, label.getWidth() - i.left - i.right,
			label.getHeight() - i.top - i.bottom);
		Rectangle iconR = new Rectangle(), textR = new Rectangle();
		SwingUtilities.layoutCompoundLabel(label, fm, label.getText(), label.getIcon(), label.getVerticalAlignment(),
			label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), view,
			iconR, textR, label.getIconTextGap());
		return textR;
	}

	/* The area of one range within the text, or null when it lies outside the text. */
	private static Rectangle rangeBounds(JLabel label, FontMetrics fm, int[] range) {
		String text = label.getText();
		if (text == null || range[0] < 0 || range[1] > text.length() || range[0] >= range[1]) {
			return null;
		}
		Rectangle t = textBounds(label, fm);
		int x = t.x + fm.stringWidth(text.substring(0, range[0]));
		return new Rectangle(x, t.y, fm.stringWidth(text.substring(range[0], range[1])), t.height);
	}

	public void paintBackground(Graphics g, JLabel label, Rectangle bounds) {
		FontMetrics fm = label.getFontMetrics(label.getFont());
		for (int i = 0; i < ranges.size(); i++) {
			Rectangle r = rangeBounds(label, fm, ranges.get(i));
			if (r != null) {
				g.setColor(colors.get(i));
				g.fillRect(r.x, r.y, r.width, r.height);
			}
		}
	}

	public void paintForeground(Graphics g, JLabel label, Rectangle bounds) {
		FontMetrics fm = label.getFontMetrics(label.getFont());
		for (int i = 0; i < ranges.size(); i++) {
			Rectangle r = rangeBounds(label, fm, ranges.get(i));
			if (r != null) {
				g.setColor(colors.get(i).darker());
				g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
			}
		}
	}
}
