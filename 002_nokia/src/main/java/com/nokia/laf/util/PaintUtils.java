/*
 * Static helpers fill rectangles and shapes with gradients and container backgrounds for the look
 * and feel. Many come in pairs: a key variant looks up a Color[] in UIManager and passes it to an
 * array variant, which then hands the work to a shared painter instance. The array variants return
 * without painting on a null array or on a Graphics that is not a Graphics2D, and the rectangle
 * variants also return on a zero or negative size. Shapes over 10000 pixels wide or tall skip the
 * shape painter and get a plain two-colour GradientPaint instead. A few small helpers draw bevels,
 * outlines and highlights directly on the Graphics.
 */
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
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.JTableHeader;

import com.nokia.laf.Palette;

/**
 * Gradient and background painting of the look and feel, mostly by the Color[] stored under a UIManager key.
 */
public class PaintUtils
{
	public static void paintComponentGradient(JComponent c, Graphics g, String key) {
		// A missing key yields null, which paintBoxGradient treats as nothing to paint. A value of
		// another type throws ClassCastException at this cast.
		Color[] colors = (Color[])UIManager.get(key);
		paintBoxGradient(c, g, colors, c.getWidth(), c.getHeight(), 0, 0);
	}

	public static void paintBackground(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
		Color[] colors = (Color[])UIManager.get(key);
		// paintBoxGradient takes the size before the position, so the arguments are reordered
		// here.
		paintBoxGradient(c, g, colors, width, height, x, y);
	}

	public static void paintBoxGradient(JComponent c, Graphics g, Color[] colors, int width, int height, int x, int y) {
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

		// The box painter gets true as its last argument. paintGradientReversedKey makes the same
		// call with false, and that is the only difference between the two.
		BoxGradientPainter.INSTANCE.paint(c, g2, colors, x, y, width, height, true);
	}
	
	public static void fillTitleBackground(JComponent component, Graphics graphics, String key, int x, int y, int width, int height) {
		Color[] colors = (Color[])UIManager.get(key);
		paintGradient(component, graphics, colors, x, y, width, height);
	}
	
	public static void paintGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int width, int height) {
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

		// paintGradientReversed differs from this method only in passing false as the painter's
		// last argument.
		RectGradientPainter.INSTANCE.paint(c, g2, colors, x, y, width, height, true);
	}

	/**
	 * This key variant paints with the box painter, unlike paintGradientReversedFromKey, which
	 * goes through the rect painter. It repeats the checks inline instead of delegating.
	 */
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

	public static void fillHorizontalShape(JComponent c, Graphics g, String key, Shape s) {
		PaintUtils.paintHorizontalGradient(c, g, (Color[])UIManager.get(key), s);
	}

	public static void paintHorizontalGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
		if (colors == null) {
			return;
		}
		if (g instanceof Graphics2D == false) {
			return;
		}
		
		Graphics2D g2 = (Graphics2D)g;
		Rectangle sb = s.getBounds();
		// Bounds of at most 10000 in both directions go to the shape painter with false, while
		// fillGradient passes true. A shape whose bounds are 20000 by 50 takes the fallback
		// branch, and so does one 50 by 10001.
		if (sb.width <= 10000 && sb.height <= 10000) {
			ShapeGradientPainter.INSTANCE.paint(c, g2, colors, s, false);
		} else {
			// Very large shapes are filled with a plain two-color gradient
			Object savedHint = LafUtil.prepareGraphics(g);
			// The caller's paint is saved and set back after the fill, and the value from
			// prepareGraphics is handed back to restoreGraphics.
			Paint savedPaint = g2.getPaint();
			// The gradient runs left to right across the bounds, from colors[0] to colors[1], and
			// further entries are ignored. An array with fewer than two entries throws
			// ArrayIndexOutOfBoundsException here.
			GradientPaint gp = new GradientPaint(sb.x, sb.y, colors[0], sb.x + sb.width, sb.y, colors[1]);
			g2.setPaint(gp);
			g2.fill(s);
			g2.setPaint(savedPaint);
			LafUtil.restoreGraphics(g, savedHint);
		}
	}

	public static void paintShape(JComponent c, Graphics g, String key, Shape s) {
		fillGradient(c, g, (Color[])UIManager.get(key), s);
	}

	public static void fillGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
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
			Object savedHint = LafUtil.prepareGraphics(g);
			Paint savedPaint = g2.getPaint();
			// Here the gradient runs top to bottom, from colors[0] at the top of the bounds to
			// colors[1] at the bottom.
			GradientPaint gp = new GradientPaint(sb.x, sb.y, colors[0], sb.x, sb.y + sb.height, colors[1]);
			g2.setPaint(gp);
			g2.fill(s);
			g2.setPaint(savedPaint);
			LafUtil.restoreGraphics(g, savedHint);
		}
	}

	public static void paintRoundShapeKey(JComponent c, Graphics g, String key, Shape s) {
		Color[] colors = (Color[])UIManager.get(key);
		PaintUtils.paintRoundShapeAlt(c, g, colors, s);
	}

	/**
	 * Shapes get no size check. This variant calls the round-shape painter with false, and
	 * paintGradientShape, reached from paintOutline, makes the same call with true.
	 */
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

	public static void paintOutline(JComponent c, Graphics g, String key, Shape s) {
		PaintUtils.paintGradientShape(c, g, (Color[])UIManager.get(key), s);
	}

	public static void paintGradientShape(JComponent c, Graphics g, Color[] colors, Shape s) {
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
		// The colours come from the first entry of the keys array, not from a key the caller
		// supplies.
		paintGradient(c, g, (Color[])UIManager.get(keys[0]), x, y, width, height);
	}

	public static void paintGradient(JComponent component, Graphics graphics, String key, boolean flag1, boolean flag2, boolean flag3, int x, int y, int width, int height) {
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

		// The custom painter takes its inputs as one Object array: the colours first, then the
		// three flags boxed in parameter order.
		Object[] args = new Object[]{colors, Boolean.valueOf(flag1), Boolean.valueOf(flag2), Boolean.valueOf(flag3)};
		CustomGradientPainter.INSTANCE.paint(component, g2, x, y, width, height, args);
	}

	public static void paintBackground(Container c, Graphics g) {
		if (c == null) {
			return;
		}
		// getLocalBounds gives the container's whole area at origin 0,0, for example 0,0,200,80
		// for a 200x80 panel.
		Shape s = SwingUtilities.getLocalBounds(c);
		PaintUtils.paintContainerClipped(c, g, s);
	}

	public static void paintContainerBackgroundFlagged(Container c, Graphics g, int flags) {
		Shape s = SwingUtilities.getLocalBounds(c);
		PaintUtils.paintContainerClippedFlagged(c, g, s, flags);
	}

	public static void paintContainerClipped(Container c, Graphics g, Shape s) {
		PaintUtils.paintContainerClippedFlagged(c, g, s, 0);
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
		// The second entry of the keys array serves as the UIManager key.
		paintBorderGradient(g, c, s, (Color[])UIManager.get(keys[1]));
	}

	/**
	 * The array must be non-null and hold at least two colours. The whole shape is first filled
	 * solid with colors[0], and then everything outside the top band gets a gradient from
	 * colors[0] to colors[1]. For a shape 30 high in a 100-wide component, the band 0,0,100,10 is
	 * removed from the area, so the solid colour stays only in those top 10 pixels.
	 */
	public static void paintBorderGradient(Graphics g, JComponent c, Shape s, Color[] colors) {
		Color darker = colors[0];
		PaintUtils.fillGradient(c, g, new Color[]{darker, darker}, s);
		// The upper third keeps the solid color; the rest gets the gradient
		Area area = new Area(s);
		int height = (int)s.getBounds().getHeight();
		// The band is anchored at the component's origin, not at the shape's top, and its height
		// uses integer division. A height of 2 gives 0, so nothing is removed and the gradient
		// covers the whole shape.
		area.subtract(new Area(new Rectangle(0, 0, c.getWidth(), height / 3)));
		PaintUtils.fillGradient(c, g, new Color[]{darker, colors[1]}, area);
	}

	public static void paintGradient(Graphics2D g, Color[] colors, int x, int y, int width, int height) {
		paintGradient(null, g, colors, x, y, width, height);
	}

	public static void paintGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
		fillGradient(c, g, colors, s);
	}

	/** The rectangle filled with the colours under the key, as paintShape does for shapes. */
	public static void paintSkin(JComponent c, Graphics g, String key, Rectangle r) {
		// A Rectangle is a Shape, so this goes through fillGradient, including its 10000-pixel
		// fallback, and no zero-size check is made.
		paintShape(c, g, key, r);
	}

	public static void paintVerticalArea(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
		paintShape(c, g, key, new Rectangle(x, y, width, height));
	}

	public static void paintHorizontalArea(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
		fillHorizontalShape(c, g, key, new Rectangle(x, y, width, height));
	}

	/** The table header's area filled with the control gradient. */
	public static void paintHeaderBackground(JTableHeader header, Graphics g) {
		// The colours are fixed Palette constants rather than a UIManager lookup.
		paintGradient(header, g, new Color[] { Palette.GRADIENT_TOP, Palette.GRADIENT_BOTTOM }, 0, 0,
			header.getWidth(), header.getHeight());
	}

	/** The shape filled with the component's background, as its container would paint it. */
	public static void fillShape(JComponent c, Graphics2D g, Shape s) {
		paintContainerClipped(c, g, s);
	}

	public static void fillViewport(JViewport viewport, Graphics2D g, Shape s, int flags) {
		paintContainerClippedFlagged(viewport, g, s, flags);
	}

	/** The component's background over its area; flags as for paintContainerClippedFlagged. */
	public static void fillBackground(JComponent c, Graphics g, int flags) {
		paintContainerBackgroundFlagged(c, g, flags);
	}

	public static RoundRectangle2D createRoundedShape(JComponent c, int x, int y, int width, int height, int arc) {
		// arc is used for both the arc width and the arc height, so each corner is a quarter
		// circle of that diameter.
		return new RoundRectangle2D.Double(x, y, width, height, arc, arc);
	}

	public static Object enableAntialiasing(Graphics g) {
		return LafUtil.enableAntialiasing(g);
	}

	public static void restoreAntialiasing(Graphics g, Object saved) {
		LafUtil.restoreAntialiasing(g, saved);
	}

	/** A raised bevel: top and left edges in the first colour, bottom and right in the second. */
	public static void drawBevel(Graphics g, Color topLeft, Color bottomRight, int x, int y, int width, int height) {
		g.setColor(topLeft);
		// drawLine includes both end points, so the bevel spans x to x+width and y to y+height.
		// For a width of 9, the top line covers ten pixels.
		g.drawLine(x, y, x + width, y);
		g.drawLine(x, y, x, y + height);
		g.setColor(bottomRight);
		g.drawLine(x + width, y, x + width, y + height);
		g.drawLine(x, y + height, x + width, y + height);
	}

	/** A sunken frame: the bevel of drawBevel with darker and lighter shades of the colour swapped. */
	public static void paintInsetFrame(Graphics g, Color color, int x, int y, int width, int height) {
		// The size is cut by one so that the frame stays inside the area. For a 20x10 area,
		// drawBevel covers x to x+19 and y to y+9.
		drawBevel(g, color.darker(), color.brighter(), x, y, width - 1, height - 1);
	}

	public static void drawRectangle(Graphics g, Color color, int x, int y, int width, int height) {
		g.setColor(color);
		// drawRect covers width+1 by height+1 pixels, so outlining an area exactly needs width-1
		// and height-1.
		g.drawRect(x, y, width, height);
	}

	/** A dashed rectangle in the current colour, the outline of a focused area. */
	public static void drawOutline(Graphics g, int x, int y, int width, int height) {
		BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
	}

	/** A light inner edge along the top of a panel, with corners of the arc. */
	public static void paintHighlight(JComponent c, Graphics g, int arc) {
		Object saved = LafUtil.saveState(g);
		g.setColor(LafUtil.withAlpha(Palette.controlHighlight, 160));
		// The rectangle is inset one pixel on each side. For a 100x40 component it spans x 1 to 98
		// and y 1 to 38, leaving columns 0 and 99 unpainted.
		g.drawRoundRect(1, 1, c.getWidth() - 3, c.getHeight() - 3, arc, arc);
		LafUtil.restoreState(g, saved);
	}

	/** The light line along the top of a button, the highlight of a raised face. */
	public static void paintHighlight(Graphics2D g, AbstractButton b, int x, int y, int width, int height) {
		// The alpha is 220 while the pointer is over the button and 160 otherwise, so rollover
		// makes the line more opaque.
		g.setColor(LafUtil.withAlpha(Palette.controlHighlight, b.getModel().isRollover() ? 220 : 160));
		// The line stops half an arc from each side. With arc 8 it runs from x+4 to x+width-5 on
		// row y+1.
		int inset = Palette.getArc(b) / 2;
		g.drawLine(x + inset, y + 1, x + width - inset - 1, y + 1);
	}


	/**
	 * These are the UIManager keys for applyPaintGradientDefault (entry 0) and
	 * paintBorderGradientDefault (entry 1), set once in the static block below.
	 */
	private static final String[] keys;

	static {
		keys = new String[]{decode(""), decode("")};
	}

	// Strings are XOR-obfuscated with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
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
			// Each char is XORed with one of five values chosen by its index modulo 5, so applying
			// decode twice returns the input.
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
	
}
