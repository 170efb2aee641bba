package com.nokia.laf.util;

import com.nokia.laf.painters.BoxGradientPainter;
import com.nokia.laf.painters.ContainerBackgroundPainter;
import com.nokia.laf.painters.CustomGradientPainter;
import com.nokia.laf.painters.RectGradientPainter;
import com.nokia.laf.painters.RoundShapeGradientPainter;
import com.nokia.laf.painters.ShapeGradientPainter;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class GradientPainter
{
	public static void paintComponentGradient(JComponent c, Graphics g, String key) {
		Color[] colors = (Color[])UIManager.get(key);
		paintGradient(c, g, colors, c.getWidth(), c.getHeight(), 0, 0);
	}

	public static void paintGradientKey(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
		Color[] colors = (Color[])UIManager.get(key);
		paintGradient(c, g, colors, width, height, x, y);
	}

	public static void paintGradient(JComponent c, Graphics g, Color[] colors, int width, int height, int x, int y) {
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}

		Graphics2D g2 = (Graphics2D)g;

		if (width <= 0 || height <= 0) {
			return;
		}

		BoxGradientPainter.INSTANCE.paint(c, g2, colors, x, y, width, height, true);
	}
	
	public static void paintGradientKeyFlagged(JComponent component, Graphics graphics, String key, int x, int y, int width, int height) {
		Color[] colors = (Color[])UIManager.get(key);
		paintGradientFlagged(component, graphics, colors, x, y, width, height);
	}
	
	public static void paintGradientFlagged(JComponent c, Graphics g, Color[] colors, int x, int y, int width, int height) {
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}

		Graphics2D g2 = (Graphics2D)g;

		if (width <= 0 || height <= 0) {
			return;
		}

		RectGradientPainter.INSTANCE.paint(c, g2, colors, x, y, width, height, true);
	}

	public static void paintGradientReversedKey(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
		Color[] colors = (Color[])UIManager.get(key);
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}

		Graphics2D g2 = (Graphics2D)g;

		if (width <= 0 || height <= 0) {
			return;
		}

		BoxGradientPainter.INSTANCE.paint(c, g2, colors, x, y, width, height, false);
	}

	public static void paintGradientReversedFromKey(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
		Color[] colors = (Color[])UIManager.get(key);
		paintGradientReversed(c, g, colors, x, y, width, height);
	}

	public static void paintGradientReversed(JComponent c, Graphics g, Color[] colors, int x, int y, int width, int height) {
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}

		Graphics2D g2 = (Graphics2D)g;

		if (width <= 0 || height <= 0) {
			return;
		}

		RectGradientPainter.INSTANCE.paint(c, g2, colors, x, y, width, height, false);
	}

	public static void applyPaintShapeKey(JComponent c, Graphics g, String key, Shape s) {
		GradientPainter.paintShapeHorizontal(c, g, (Color[])UIManager.get(key), s);
	}

	public static void paintShapeHorizontal(JComponent c, Graphics g, Color[] colors, Shape s) {
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}
		
		Graphics2D g2 = (Graphics2D)g;
		Rectangle sb = s.getBounds();
		if (sb.width <= 10000 && sb.height <= 10000) {
			ShapeGradientPainter.INSTANCE.paint(c, g2, colors, s, false);
		} else {
			// Very large shapes are filled with a plain two-color gradient
			Object savedHint = ColorUtil.prepareGraphics(g);
			Paint savedPaint = g2.getPaint();
			GradientPaint gp = new GradientPaint(sb.x, sb.y, colors[0], sb.x + sb.width, sb.y, colors[1]);
			g2.setPaint(gp);
			g2.fill(s);
			g2.setPaint(savedPaint);
			ColorUtil.restoreGraphics(g, savedHint);
		}
	}

	public static void applyPaintShapeVerticalKey(JComponent c, Graphics g, String key, Shape s) {
		paintShapeVertical(c, g, (Color[])UIManager.get(key), s);
	}

	public static void paintShapeVertical(JComponent c, Graphics g, Color[] colors, Shape s) {
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}
		
		Graphics2D g2 = (Graphics2D)g;
		Rectangle sb = s.getBounds();
		if (sb.width <= 10000 && sb.height <= 10000) {
			ShapeGradientPainter.INSTANCE.paint(c, g2, colors, s, true);
		} else {
			// Very large shapes are filled with a plain two-color gradient
			Object savedHint = ColorUtil.prepareGraphics(g);
			Paint savedPaint = g2.getPaint();
			GradientPaint gp = new GradientPaint(sb.x, sb.y, colors[0], sb.x, sb.y + sb.height, colors[1]);
			g2.setPaint(gp);
			g2.fill(s);
			g2.setPaint(savedPaint);
			ColorUtil.restoreGraphics(g, savedHint);
		}
	}

	public static void paintRoundShapeKey(JComponent c, Graphics g, String key, Shape s) {
		Color[] colors = (Color[])UIManager.get(key);
		GradientPainter.paintRoundShapeAlt(c, g, colors, s);
	}

	public static void paintRoundShapeAlt(JComponent c, Graphics g, Color[] colors, Shape s) {
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}
		
		Graphics2D g2 = (Graphics2D)g;
		RoundShapeGradientPainter.INSTANCE.paint(c, g2, colors, s, false);
	}

	public static void applyPaintShapeDefaultKey(JComponent c, Graphics g, String key, Shape s) {
		GradientPainter.paintRoundShape(c, g, (Color[])UIManager.get(key), s);
	}

	public static void paintRoundShape(JComponent c, Graphics g, Color[] colors, Shape s) {
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}
		
		Graphics2D g2 = (Graphics2D)g;
		RoundShapeGradientPainter.INSTANCE.paint(c, g2, colors, s, true);
	}

	public static void applyPaintGradientDefault(JComponent c, Graphics g, int x, int y, int width, int height) {
		paintGradientFlagged(c, g, (Color[])UIManager.get(keys[0]), x, y, width, height);
	}

	public static void applyPaintCustomGradient(JComponent component, Graphics graphics, String key, boolean flag1, boolean flag2, boolean flag3, int x, int y, int width, int height) {
		Color[] colors = (Color[])UIManager.get(key);
		if (colors == null) {
			return;
		}
		if (graphics instanceof Graphics2D == false) {
			return;
		}

		Graphics2D g2 = (Graphics2D)graphics;

		if (width <= 0 || height <= 0) {
			return;
		}

		Object[] args = new Object[]{colors, Boolean.valueOf(flag1), Boolean.valueOf(flag2), Boolean.valueOf(flag3)};
		CustomGradientPainter.INSTANCE.paint(component, g2, x, y, width, height, args);
	}

	public static void paintContainerBackground(Container c, Graphics g) {
		if (c == null) {
			return;
		}
		Shape s = SwingUtilities.getLocalBounds(c);
		GradientPainter.paintContainerClipped(c, g, s);
	}

	public static void paintContainerBackgroundFlagged(Container c, Graphics g, int flags) {
		Shape s = SwingUtilities.getLocalBounds(c);
		GradientPainter.paintContainerClippedFlagged(c, g, s, flags);
	}

	public static void paintContainerClipped(Container c, Graphics g, Shape s) {
		GradientPainter.paintContainerClippedFlagged(c, g, s, 0);
	}

	public static void paintContainerClippedFlagged(Container component, Graphics graphics, Shape shape, int flags) {
		if (graphics instanceof Graphics2D == false) {
			return;
		}
		ContainerBackgroundPainter.paint(component, (Graphics2D)graphics, shape, flags);
	}

	public static void paintBorderGradientKey(Graphics g, JComponent c, Shape s, String key) {
		paintBorderGradient(g, c, s, (Color[])UIManager.get(key));
	}

	public static void paintBorderGradientDefault(Graphics g, JComponent c, Shape s) {
		paintBorderGradient(g, c, s, (Color[])UIManager.get(keys[1]));
	}

	public static void paintBorderGradient(Graphics g, JComponent c, Shape s, Color[] colors) {
		Color darker = colors[0];
		GradientPainter.paintShapeVertical(c, g, new Color[]{darker, darker}, s);
		// The upper third keeps the solid color; the rest gets the gradient
		Area area = new Area(s);
		int height = (int)s.getBounds().getHeight();
		area.subtract(new Area(new Rectangle(0, 0, c.getWidth(), height / 3)));
		GradientPainter.paintShapeVertical(c, g, new Color[]{darker, colors[1]}, area);
	}

	private static final String[] keys;

	static {
		keys = new String[]{decode(""), decode("")};
	}

	// Strings are XOR-obfuscated with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
}
