/*
 * Paints a speedometer component as a round dial. First it fills an optional glow and the dial,
 * then draws minor ticks, major ticks and labels along an arc. Last come the pointer and the
 * stacked value and text lines. All geometry derives from the component's size, insets and radius.
 * Every value goes through angle(), which maps the minimum..maximum range linearly onto the
 * minimum..maximum angle.
 */
package com.nokia.widgets.speedometer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints a speedometer: a round dial with ticks and labels along an arc from the minimum angle to the maximum
 * angle, a pointer at the value, and the value and the text below the centre.
 */
public class SpeedometerUI<T extends Number> extends ComponentUI {

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Insets in = c.getInsets();
		// Preferred size is the dial diameter plus insets, e.g. radius 100 with insets of 5 on
		// every side gives 210 x 210.
		int size = 2 * ((Speedometer<?>) c).getRadius();
		return new Dimension(size + in.left + in.right, size + in.top + in.bottom);
	}

	@Override
	public void paint(Graphics graphics, JComponent c) {
		Speedometer<?> s = (Speedometer<?>) c;
		// Works on a copy of the Graphics, so the antialiasing hint, stroke and fonts set here do
		// not leak to the caller; the copy is disposed at the end.
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Insets in = c.getInsets();
		int w = c.getWidth() - in.left - in.right, h = c.getHeight() - in.top - in.bottom;
		// The drawn radius never exceeds half the smaller inner side, e.g. radius 100 in a 150 x
		// 300 inner area draws with r = 75.
		int r = Math.min(s.getRadius(), Math.min(w, h) / 2);
		int cx = in.left + w / 2, cy = in.top + h / 2;
		if (s.getShowOuterGlow()) {
			g.setColor(new Color(255, 255, 255, 60));
			g.fillOval(cx - r - 4, cy - r - 4, 2 * r + 8, 2 * r + 8);
		}
		g.setColor(s.getBackground());
		g.fillOval(cx - r, cy - r, 2 * r, 2 * r);

		double min = s.getMinimum().doubleValue(), max = s.getMaximum().doubleValue();
		// Ticks start this far inside the dial edge; labels and the pointer tip are measured from
		// here.
		int outer = r - s.getInnerMargin() / 2;
		g.setColor(s.getForeground());
		g.setFont(s.getFont());
		if (s.getPaintMinorTicks() && s.getMinorTickSpacing() != null) {
			paintTicks(g, s, cx, cy, outer, s.getTickLength() / 2, s.getMinorTickSpacing().doubleValue(), false);
		}
		// Without an explicit spacing, major ticks split the range evenly, e.g. 0..200 with a
		// major tick count of 10 gives a tick every 20.
		double major = s.getTickSpacing() != null ? s.getTickSpacing().doubleValue() : (max - min) / s.getMajorTickCount();
		// The major pass runs when either ticks or labels are wanted; paintTicks decides per item
		// which of the two to draw.
		if (s.getPaintMajorTicks() || s.getPaintLabels()) {
			paintTicks(g, s, cx, cy, outer, s.getTickLength(), major, true);
		}

		double angle = angle(s, s.getValue().doubleValue());
		g.setColor(s.getPointerColor());
		g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawLine(cx, cy, cx + (int) (Math.cos(angle) * (outer - 4)), cy + (int) (Math.sin(angle) * (outer - 4)));
		g.fillOval(cx - 6, cy - 6, 12, 12);

		g.setColor(s.getForeground());
		// The value line starts a third of the radius below the centre; drawCentered returns the
		// next y, so the text line goes under the value, or in its place when the value is hidden.
		int y = cy + r / 3;
		if (s.getValueIsDisplayed()) {
			y = drawCentered(g, s.formatValue(s.getValue().doubleValue()), s, cx, y, true);
		}
		if (s.getText() != null && !s.getText().isEmpty()) {
			drawCentered(g, s.getText(), s, cx, y, false);
		}
		g.dispose();
	}

	private static double angle(Speedometer<?> s, double value) {
		double min = s.getMinimum().doubleValue(), max = s.getMaximum().doubleValue();
		// The fraction is clamped to 0..1, so out-of-range values pin the pointer at an end; an
		// empty or inverted range maps every value to the minimum angle. Example: range 0..200,
		// value 50 gives f = 0.25, so the angle is minAngle + 0.25 * (maxAngle - minAngle), in
		// radians as used by Math.cos and Math.sin.
		double f = max > min ? Math.max(0, Math.min(1, (value - min) / (max - min))) : 0;
		return s.getMinAngle() + f * (s.getMaxAngle() - s.getMinAngle());
	}

	private static void paintTicks(Graphics2D g, Speedometer<?> s, int cx, int cy, int outer, int length, double step,
		boolean major) {
		double min = s.getMinimum().doubleValue(), max = s.getMaximum().doubleValue();
		// A zero or negative step would never advance the loop below, so nothing is drawn.
		if (step <= 0) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		// The step/1000 slack keeps the last tick when repeated floating-point addition lands just
		// above the maximum, e.g. ten steps of 0.1 summing to 1.0000000000000002.
		for (double v = min; v <= max + step / 1000; v += step) {
			double a = angle(s, v);
			double cos = Math.cos(a), sin = Math.sin(a);
			if (!major || s.getPaintMajorTicks()) {
				g.drawLine(cx + (int) (cos * outer), cy + (int) (sin * outer), cx + (int) (cos * (outer - length)),
					cy + (int) (sin * (outer - length)));
			}
			if (major && s.getPaintLabels()) {
				String label = s.formatTickLabel(v);
				// Labels sit one font height inside the tick's inner end, centred horizontally on
				// that point and shifted down by half the ascent to centre them vertically.
				int lr = outer - length - fm.getHeight();
				g.drawString(label, cx + (int) (cos * lr) - fm.stringWidth(label) / 2,
					cy + (int) (sin * lr) + fm.getAscent() / 2);
			}
		}
	}

	/* Draws the text centred on x with its top at y; returns the y below it. */
	private static int drawCentered(Graphics2D g, String text, Speedometer<?> s, int x, int y, boolean value) {
		g.setFont(value ? s.getCurrentValueFont() : s.getTextFont());
		FontMetrics fm = g.getFontMetrics();
		g.drawString(text, x - fm.stringWidth(text) / 2, y + fm.getAscent());
		return y + fm.getHeight();
	}
}
