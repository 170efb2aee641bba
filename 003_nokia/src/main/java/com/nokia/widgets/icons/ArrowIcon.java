package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * A line glyph: a cross (close) or a chevron pointing in a SwingConstants direction, drawn with a stroke of the
 * given thickness, optionally on a round background (style CIRCLE).
 */
public class ArrowIcon implements Icon {

	/** Style with a filled circle of the background colour behind the glyph. */
	public static final int CIRCLE = 1;

	private int size = 10;

	private int thickness = 2;

	private int direction = SwingConstants.SOUTH;

	private int style;

	private boolean cross = true;

	private Color foreground;

	private Color background;

	private boolean rolloverEnabled;

	private Color rolloverColor;

	public void setSize(int size) {
		this.size = size;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setCross(boolean cross) {
		this.cross = cross;
	}

	/** The glyph's colour; null takes the component's foreground. */
	public void setForegroundColor(Color color) {
		this.foreground = color;
	}

	public void setBackgroundColor(Color color) {
		this.background = color;
	}

	public void setRolloverEnabled(boolean enabled) {
		this.rolloverEnabled = enabled;
	}

	/** The glyph's colour while the button it sits on is under the mouse. */
	public void setRolloverColor(Color color) {
		this.rolloverColor = color;
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (style == CIRCLE && background != null) {
			g2.setColor(background);
			g2.fillOval(x, y, size, size);
		}
		boolean rollover = rolloverEnabled && rolloverColor != null && c instanceof AbstractButton
			&& ((AbstractButton) c).getModel().isRollover();
		Color color = rollover ? rolloverColor : foreground != null ? foreground : c != null ? c.getForeground() : Color.BLACK;
		g2.setColor(color);
		g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		int m = style == CIRCLE ? size / 3 : thickness;
		int l = x + m, t = y + m, r = x + size - 1 - m, b = y + size - 1 - m, cx = x + size / 2, cy = y + size / 2;
		if (cross) {
			g2.drawLine(l, t, r, b);
			g2.drawLine(l, b, r, t);
		} else if (direction == SwingConstants.NORTH) {
			g2.drawPolyline(new int[] { l, cx, r }, new int[] { cy + (b - t) / 4, cy - (b - t) / 4, cy + (b - t) / 4 }, 3);
		} else if (direction == SwingConstants.EAST) {
			g2.drawPolyline(new int[] { cx - (r - l) / 4, cx + (r - l) / 4, cx - (r - l) / 4 }, new int[] { t, cy, b }, 3);
		} else if (direction == SwingConstants.WEST) {
			g2.drawPolyline(new int[] { cx + (r - l) / 4, cx - (r - l) / 4, cx + (r - l) / 4 }, new int[] { t, cy, b }, 3);
		} else {
			g2.drawPolyline(new int[] { l, cx, r }, new int[] { cy - (b - t) / 4, cy + (b - t) / 4, cy - (b - t) / 4 }, 3);
		}
		g2.dispose();
	}
}
