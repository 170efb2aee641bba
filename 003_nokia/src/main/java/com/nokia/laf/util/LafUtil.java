package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.JTableHeader;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import com.nokia.laf.CursorFactory;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Static helpers of the look and feel: colours and icons, graphics state, the rounded shapes of the controls,
 * text drawing and layout, painting of fills, frames and markers, and the predicates the delegates ask.
 * <p>
 * A shape's "flat sides" are SwingConstants directions (NORTH, EAST, SOUTH, WEST): the corners next to a flat
 * side stay square, the others are rounded.
 */
public final class LafUtil {

	/* Switches read and flipped by the delegates and widgets; all start false. */
	public static boolean enabled;
	public static boolean toggle;
	public static boolean reversed;
	public static boolean fillToggle;
	public static boolean paintToggle;
	public static boolean fnMode;
	public static boolean altFlow;
	public static boolean alternate;
	public static boolean flag;
	public static boolean globalFlag;
	public static boolean mirrored;
	public static boolean state;
	public static boolean stateFlag;
	public static boolean toggleChecks;
	public static boolean toggleFlag;
	public static boolean toggleFlags;
	public static boolean toggled;
	public static boolean traceActive;

	/* Non-zero: button fills get a gradient even for icon-only buttons. */
	public static int gradientMode;

	/* Client property holding the font a presentation replaced. */
	private static final String SAVED_FONT = "savedFont";

	private LafUtil() {
	}

	// ----- colours and icons -----

	/** The colour of a "#rrggbb" or decimal string; black for an empty or unreadable one. */
	public static Color parseColor(String text) {
		try {
			return Color.decode(text.trim());
		} catch (RuntimeException e) {
			return Color.BLACK;
		}
	}

	public static Color withAlpha(Color c, int alpha) {
		return c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	/** Black with the given alpha, a step of a shadow. */
	public static Color shadow(int alpha) {
		return new Color(0, 0, 0, alpha);
	}

	public static Color getColorByKey(String key) {
		return UIManager.getColor(key);
	}

	public static Color getColor(String key) {
		return getColorByKey(key);
	}

	/** The image resource of that name beside this class, or null. */
	public static ImageIcon loadIcon(String name) {
		URL url = name == null || name.isEmpty() ? null : LafUtil.class.getResource(name);
		return url == null ? null : new ImageIcon(url);
	}

	/** The image resource as a UI resource, or null. */
	public static Icon createIcon(String name) {
		ImageIcon icon = loadIcon(name);
		return icon == null ? null : new IconUIResource(icon);
	}

	// ----- graphics state -----

	/** Saves the rendering hints, then turns on antialiasing and the look and feel's text hints. */
	public static Object saveState(Graphics g) {
		if (!(g instanceof Graphics2D)) {
			return null;
		}
		Graphics2D g2 = (Graphics2D) g;
		Object saved = g2.getRenderingHints().clone();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		NokiaLookAndFeel.applyRenderingHints(g2);
		return saved;
	}

	/** Puts back the hints that saveState returned. */
	public static void restoreState(Graphics g, Object saved) {
		if (g instanceof Graphics2D && saved instanceof Map) {
			((Graphics2D) g).setRenderingHints((Map<?, ?>) saved);
		}
	}

	public static Object applyRenderingHints(Graphics g) {
		return saveState(g);
	}

	public static void restoreRenderingHints(Graphics g, Object saved) {
		restoreState(g, saved);
	}

	public static Object enableAntialiasing(Graphics g) {
		return saveState(g);
	}

	public static void restoreAntialiasing(Graphics g, Object saved) {
		restoreState(g, saved);
	}

	public static Object saveHints(Graphics g) {
		return saveState(g);
	}

	public static void restoreHints(Graphics g, Object saved) {
		restoreState(g, saved);
	}

	public static Object saveRenderingState(Graphics g) {
		return saveState(g);
	}

	public static void restoreRenderingState(Graphics g, Object saved) {
		restoreState(g, saved);
	}

	public static Object prepareGraphics(Graphics g) {
		return saveState(g);
	}

	public static void restoreGraphics(Graphics g, Object saved) {
		restoreState(g, saved);
	}

	/** Turns on text antialiasing and the look and feel's text hints. */
	public static void setTextHints(Graphics g) {
		if (g instanceof Graphics2D) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			NokiaLookAndFeel.applyRenderingHints(g);
		}
	}

	// ----- shapes -----

	private static boolean flat(int[] flatSides, int side) {
		for (int s : flatSides) {
			if (s == side) {
				return true;
			}
		}
		return false;
	}

	/* A rectangle whose corners are rounded with the arc, except those next to a flat side. */
	private static Path2D roundedPath(double x, double y, double w, double h, double arc, boolean closed,
		int... flatSides) {
		double r = Math.max(0, Math.min(arc / 2, Math.min(w, h) / 2));
		boolean n = flat(flatSides, SwingConstants.NORTH), s = flat(flatSides, SwingConstants.SOUTH);
		boolean e = flat(flatSides, SwingConstants.EAST), wst = flat(flatSides, SwingConstants.WEST);
		double nw = n || wst ? 0 : r, ne = n || e ? 0 : r, se = s || e ? 0 : r, sw = s || wst ? 0 : r;
		Path2D p = new Path2D.Double();
		p.moveTo(x + nw, y);
		p.lineTo(x + w - ne, y);
		p.quadTo(x + w, y, x + w, y + ne);
		p.lineTo(x + w, y + h - se);
		p.quadTo(x + w, y + h, x + w - se, y + h);
		p.lineTo(x + sw, y + h);
		p.quadTo(x, y + h, x, y + h - sw);
		p.lineTo(x, y + nw);
		p.quadTo(x, y, x + nw, y);
		if (closed) {
			p.closePath();
		}
		return p;
	}

	public static Shape createShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide);
	}

	public static Shape createBorderShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide,
		int otherFlatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide, otherFlatSide);
	}

	public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc) {
		return new RoundRectangle2D.Double(x, y, w, h, arc, arc);
	}

	public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide);
	}

	public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide,
		int otherFlatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide, otherFlatSide);
	}

	/** As createRoundedShape; an open shape leaves out the line that closes it. */
	public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide,
		boolean closed) {
		return roundedPath(x, y, w, h, arc, closed, flatSide);
	}

	public static Shape createCornerShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide);
	}

	public static Shape createCornerShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide,
		int otherFlatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide, otherFlatSide);
	}

	public static Shape createOutlineShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide,
		boolean closed) {
		return roundedPath(x, y, w, h, arc, closed, flatSide);
	}

	public static Shape createMenuShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide,
		int otherFlatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide, otherFlatSide);
	}

	public static Shape createPopupShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide);
	}

	public static Shape createRoundRect(JComponent c, int x, int y, int w, int h, int arc, int flatSide) {
		return roundedPath(x, y, w, h, arc, true, flatSide);
	}

	public static RoundRectangle2D createRoundRect(JComponent c, int x, int y, int w, int h, int arc) {
		return new RoundRectangle2D.Double(x, y, w, h, arc, arc);
	}

	/** A rounded rectangle with the component's corner arc. */
	public static RoundRectangle2D createRoundRectShape(JComponent c, int x, int y, int w, int h) {
		return createRoundRect(c, x, y, w, h, Palette.getArc(c));
	}

	public static Rectangle2D createRectangle(JComponent c, int x, int y, int w, int h) {
		return new Rectangle2D.Double(x, y, w, h);
	}

	/** The outline of a field, moved by the offsets, with the component's corner arc. */
	public static RectangularShape createOutline(JComponent c, int dx, int dy) {
		int arc = Palette.getArc(c);
		return new RoundRectangle2D.Double(dx, -dy, c.getWidth() - 1 - dx, c.getHeight() - 1 + 2 * dy, arc, arc);
	}

	public static RectangularShape createOutline(JComponent c) {
		return createOutline(c, 0, 0);
	}

	public static RectangularShape getComponentShape(JComponent c) {
		return createOutline(c, 0, 0);
	}

	/** The arrow area at the trailing end of a combo box, inset by the margins. */
	public static RectangularShape createArrowShape(JComponent c, int inset, int top) {
		int width = Palette.arrowWidth((JComboBox<?>) c) + 2 * inset;
		int arc = Palette.getArc(c);
		return new RoundRectangle2D.Double(c.getWidth() - width - inset, top + inset, width,
			c.getHeight() - 1 - 2 * inset - top, arc, arc);
	}

	/** The focus ring of a button, inside its border. */
	public static Shape createFocusShape(AbstractButton b) {
		int arc = Palette.getArc(b) - 2;
		return new RoundRectangle2D.Double(3, 2, b.getWidth() - 7, b.getHeight() - 6, arc, arc);
	}

	/** The shape of a button: round, segmented or a rounded rectangle, as ButtonHelper decides. */
	public static Shape getShape(JComponent c) {
		return ButtonHelper.getShape(c);
	}

	/** The sheet of a header bar: a tab of the given width with a sloped end, over a strip of the given top. */
	public static GeneralPath createHeaderShape(Graphics g, JComponent c, int width, int top) {
		GeneralPath p = new GeneralPath();
		int h = c.getHeight();
		p.moveTo(0, top);
		p.lineTo(width, top);
		p.curveTo(width + 12, top, width + 12, h, width + 24, h);
		p.lineTo(0, h);
		p.closePath();
		return p;
	}

	/** The largest corner radius that fits the area, at most the component's arc. */
	public static int computeRadius(JComponent c, int x, int y, int w, int h) {
		return Math.max(0, Math.min(Palette.getArc(c), Math.min(w, h) / 2));
	}

	/** A rectangle of the size given, mirrored for right-to-left components. */
	public static Rectangle createBounds(Component c, int x, int y, int w, int h) {
		return new Rectangle(ComponentUtil.isRightToLeft(c) ? c.getWidth() - x - w : x, y, w, h);
	}

	/** A rectangle of the size given, centred in the bounds' own coordinates. */
	public static Rectangle centerRectangle(Rectangle bounds, int w, int h, Rectangle result) {
		Rectangle r = result != null ? result : new Rectangle();
		r.setBounds((bounds.width - w) / 2, (bounds.height - h) / 2, w, h);
		return r;
	}

	public static void clearRect(Rectangle r) {
		r.setBounds(0, 0, 0, 0);
	}

	/** The area inside the component's insets. */
	public static Rectangle getPaintBounds(JComponent c) {
		Insets i = c.getInsets();
		return new Rectangle(i.left, i.top, c.getWidth() - i.left - i.right, c.getHeight() - i.top - i.bottom);
	}

	// ----- text -----

	public static String[] splitLines(String text) {
		return text.split("\r?\n", -1);
	}

	/** The text cut to the width, ending in "...". */
	public static String clipText(String text, FontMetrics fm, int width) {
		return BasicGraphicsUtils.getClippedString(null, fm, text, width);
	}

	/** The text cut to the width: in the middle for mode 1 (keeping both ends), else at its end. */
	public static String clipString(String text, FontMetrics fm, int width, int mode) {
		if (mode != 1 || fm.stringWidth(text) <= width) {
			return clipText(text, fm, width);
		}
		String dots = "...";
		int head = text.length() / 2, tail = text.length() - head;
		while (head > 0 && fm.stringWidth(text.substring(0, head) + dots + text.substring(tail)) > width) {
			head--;
			tail = Math.min(text.length(), tail + 1);
		}
		return text.substring(0, head) + dots + text.substring(tail);
	}

	/**
	 * Lays out the label's icon and text in the view; the text gets the height given (several lines). Returns the
	 * text, clipped to the view when asked.
	 */
	public static String layoutCompoundLabel(JLabel label, FontMetrics fm, String text, Icon icon, int vAlign,
		int hAlign, int vTextPos, int hTextPos, Rectangle view, Rectangle iconR, Rectangle textR, int gap,
		int textHeight, boolean clip) {
		int need = text == null ? 0 : fm.stringWidth(text);
		if (icon != null) {
			need = hTextPos == SwingConstants.CENTER ? Math.max(need, icon.getIconWidth())
				: need + icon.getIconWidth() + gap;
		}
		Rectangle wide = clip ? view : new Rectangle(view.x, view.y, Math.max(view.width, need), view.height);
		String laidOut = SwingUtilities.layoutCompoundLabel(label, fm, text, icon, vAlign, hAlign, vTextPos,
			hTextPos, wide, iconR, textR, gap);
		if (textHeight > textR.height) {
			int y = vAlign == SwingConstants.TOP ? view.y
				: vAlign == SwingConstants.BOTTOM ? view.y + view.height - textHeight
					: view.y + (view.height - textHeight) / 2;
			textR.y = y;
			textR.height = textHeight;
		}
		return clip ? laidOut : text;
	}

	/** Lays out the label inside its insets; the bounds get the area icon and text cover together. */
	public static String computeLayout(JLabel label, FontMetrics fm, Rectangle iconR, Rectangle textR,
		Rectangle bounds, boolean clip) {
		Rectangle view = getPaintBounds(label);
		String text = layoutCompoundLabel(label, fm, label.getText(), label.getIcon(), label.getVerticalAlignment(),
			label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), view,
			iconR, textR, label.getIconTextGap(), 0, clip);
		bounds.setBounds(iconR.isEmpty() ? textR : textR.isEmpty() ? iconR : iconR.union(textR));
		return text;
	}

	/** Draws the text with the mnemonic character underlined; true when it was drawn. */
	public static boolean drawMnemonicString(Graphics g, String text, int mnemonic, int x, int y, int index) {
		if (text == null) {
			return false;
		}
		int at = index >= 0 ? index : mnemonic == 0 ? -1 : text.toUpperCase().indexOf(Character.toUpperCase(mnemonic));
		setTextHints(g);
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, at, x, y);
		return true;
	}

	/** Draws the text in the label's foreground colour with its mnemonic; true when it was drawn. */
	public static boolean drawString(JLabel label, Graphics g, String text, int x, int y, int mnemonic, int index) {
		g.setColor(label.getForeground());
		return drawMnemonicString(g, text, mnemonic, x, y, index);
	}

	/** Draws the text with the characters from start to end in bold; true when it was drawn. */
	public static boolean drawStringRange(Graphics g, String text, int x, int y, int index, int start, int end) {
		if (text == null) {
			return false;
		}
		setTextHints(g);
		Font font = g.getFont();
		String head = text.substring(0, start), mid = text.substring(start, end), rest = text.substring(end);
		g.drawString(head, x, y);
		x += g.getFontMetrics().stringWidth(head);
		g.setFont(font.deriveFont(Font.BOLD));
		g.drawString(mid, x, y);
		x += g.getFontMetrics().stringWidth(mid);
		g.setFont(font);
		g.drawString(rest, x, y);
		return true;
	}

	/** Draws the text, first its shadow moved down by the offset when a shadow colour is given. */
	public static void drawText(Graphics g, String text, int index, int x, int y, Color color, Color shadow,
		int offset) {
		setTextHints(g);
		if (shadow != null) {
			g.setColor(shadow);
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, x, y + offset);
		}
		g.setColor(color);
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, x, y);
	}

	public static void drawString(Graphics g, String text, int index, int x, int y, Color color, Color shadow,
		int offset) {
		drawText(g, text, index, x, y, color, shadow, offset);
	}

	/** Marks the characters from start to end of the label's text with a background of the colour. */
	public static void highlightRange(JLabel label, int start, int end, Color color) {
		HighlightPainter painter = (HighlightPainter) label.getClientProperty(HighlightPainter.KEY);
		if (painter == null) {
			painter = new HighlightPainter();
			label.putClientProperty(HighlightPainter.KEY, painter);
		}
		painter.addRange(start, end, color);
		label.repaint();
	}

	public static void highlightText(JLabel label, int start, int end, Color color) {
		highlightRange(label, start, end, color);
	}

	public static void highlight(JLabel label, int start, int end, Color color) {
		highlightRange(label, start, end, color);
	}

	/** Styles the label's font by a presentation naming "bold" and/or "italic"; restorePresentation undoes it. */
	public static void applyPresentation(JLabel label, String presentation) {
		Font font = label.getFont();
		label.putClientProperty(SAVED_FONT, font);
		String p = presentation.toLowerCase();
		int style = (p.contains("bold") ? Font.BOLD : 0) | (p.contains("italic") ? Font.ITALIC : 0);
		if (font != null && style != 0) {
			label.setFont(font.deriveFont(font.getStyle() | style));
		}
	}

	public static void restorePresentation(JLabel label) {
		Object font = label.getClientProperty(SAVED_FONT);
		if (font instanceof Font) {
			label.setFont((Font) font);
			label.putClientProperty(SAVED_FONT, null);
		}
	}

	// ----- painting -----

	private static void fillGradient(Graphics2D g, Shape s, Color[] colors) {
		Rectangle b = s.getBounds();
		if (colors.length == 1) {
			g.setColor(colors[0]);
		} else {
			g.setPaint(new GradientPaint(0, b.y, colors[0], 0, b.y + b.height, colors[colors.length - 1]));
		}
		g.fill(s);
	}

	public static void drawFocusRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(NokiaLookAndFeel.getFocusColor());
		BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
	}

	public static void paintFocus(Graphics2D g, Rectangle r) {
		drawFocusRect(g, r.x, r.y, r.width, r.height);
	}

	/** A rounded frame in the colour, or in the focus colour when none is given. */
	public static void paintFocusRect(Graphics g, Component c, int x, int y, int w, int h, Color color) {
		Object saved = saveState(g);
		g.setColor(color != null ? color : NokiaLookAndFeel.getFocusColor());
		g.drawRoundRect(x, y, w, h, 4, 4);
		restoreState(g, saved);
	}

	public static void drawRoundRect(Graphics g, Color color, int x, int y, int w, int h, int arc) {
		Object saved = saveState(g);
		g.setColor(color);
		g.drawRoundRect(x, y, w, h, arc, arc);
		restoreState(g, saved);
	}

	public static void fillButton(Graphics g, AbstractButton b, Color color) {
		Object saved = saveState(g);
		g.setColor(color);
		((Graphics2D) g).fill(getShape(b));
		restoreState(g, saved);
	}

	/** The button's shape filled with the control gradient, reversed while pressed. */
	public static void paintButtonFill(Graphics g, AbstractButton b, int x, int y, int w, int h) {
		Object saved = saveState(g);
		Color[] colors = isPressed(b) ? new Color[] { Palette.GRADIENT_BOTTOM, Palette.GRADIENT_TOP }
			: new Color[] { Palette.GRADIENT_TOP, Palette.GRADIENT_BOTTOM };
		int arc = Palette.getArc(b);
		fillGradient((Graphics2D) g, new RoundRectangle2D.Double(x + 2, y + 1, w - 5, h - 4, arc, arc), colors);
		restoreState(g, saved);
	}

	public static void fillComponentArea(Graphics2D g, JComponent c, int x, int y, int w, int h) {
		g.setColor(c.getBackground());
		g.fillRect(x, y, w, h);
	}

	public static void fillShape(JComponent c, Graphics2D g, Shape s) {
		Object saved = saveState(g);
		g.setColor(c.getBackground());
		g.fill(s);
		restoreState(g, saved);
	}

	/** Clears the window's area to the control colour before a frame is painted over it. */
	public static void fillWindowArea(Graphics g, Rectangle window) {
		g.setColor(Palette.control);
		g.fillRect(0, 0, window.width, window.height);
	}

	/** An opaque component's background over its whole area. */
	public static void paintBackground(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
	}

	/** A text component's background; a read-only one gets the disabled background. */
	public static void paintBackgroundColor(Graphics g, JTextComponent c) {
		if (c.isOpaque()) {
			Color bg = c.getBackground();
			g.setColor(ComponentUtil.isReadOnly(c) && bg instanceof UIResource ? Palette.getDisabledBackground() : bg);
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
	}

	public static void paintBackgroundLayer(Graphics g, JTextComponent c) {
		paintBackgroundColor(g, c);
	}

	/** A translucent veil over disabled and read-only components. */
	public static void paintOverlay(Graphics g, JComponent c) {
		if (!c.isEnabled() || ComponentUtil.isReadOnly(c)) {
			g.setColor(new Color(255, 255, 255, 90));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
	}

	/** A focus line around a focused text component, inside its border. */
	public static void paintBorderOverlay(Graphics g, JTextComponent c) {
		if (c.isFocusOwner()) {
			Insets i = c.getInsets();
			g.setColor(withAlpha(NokiaLookAndFeel.getFocusColor(), 80));
			g.drawRect(i.left - 1, i.top - 1, c.getWidth() - i.left - i.right + 1, c.getHeight() - i.top - i.bottom + 1);
		}
	}

	/** The light top edge of a raised layer. */
	public static void paintLayers(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			g.setColor(withAlpha(Color.WHITE, 120));
			g.drawLine(0, 0, c.getWidth() - 1, 0);
		}
	}

	public static void paintBottomLine(Graphics2D g, int x, int y, int w) {
		g.setColor(Palette.SEPARATOR);
		g.drawLine(x, y, x + w - 1, y);
	}

	/** Three rows of dots, a grip to drag, centred on the line from x to x + w. */
	public static void paintGrip(Graphics2D g, int x, int y, int w) {
		int mid = x + w / 2;
		for (int row = 0; row < 3; row++) {
			for (int dx = -6; dx <= 6; dx += 3) {
				g.setColor(Palette.SHADOW);
				g.fillRect(mid + dx, y + row * 3, 1, 1);
				g.setColor(Palette.controlHighlight);
				g.fillRect(mid + dx + 1, y + row * 3 + 1, 1, 1);
			}
		}
	}

	/** A small arrow pointing down, its centre the offsets away from the trailing end and the middle. */
	public static void paintDropDownArrow(Graphics2D g, JComponent c, int dx, int dy) {
		Object saved = saveState(g);
		int cx = c.getWidth() + dx, cy = c.getHeight() / 2 + dy;
		g.setColor(c.isEnabled() ? Palette.getArrowColor() : Palette.DISABLED);
		g.fillPolygon(new int[] { cx - 4, cx + 4, cx }, new int[] { cy - 2, cy - 2, cy + 2 }, 3);
		restoreState(g, saved);
	}

	/** The triangle that marks an edited cell, its tip at x, y. */
	public static void paintEditMarker(Graphics g, JComponent c, int x, int y, int size) {
		Object saved = saveState(g);
		g.setColor(Palette.ACCENT);
		g.fillPolygon(new int[] { x, x - size, x - size }, new int[] { y, y - size / 2, y + size / 2 }, 3);
		restoreState(g, saved);
	}

	/** The tree's empty text, centred in grey. */
	public static void paintEmptyText(Graphics g, JTree tree, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		setTextHints(g);
		FontMetrics fm = tree.getFontMetrics(tree.getFont());
		g.setFont(tree.getFont());
		g.setColor(Palette.DISABLED);
		g.drawString(text, (tree.getWidth() - fm.stringWidth(text)) / 2, (tree.getHeight() + fm.getAscent()) / 2);
	}

	/** The hover band of a row and a rounded frame around the hovered content. */
	public static void paintRollover(Graphics g, Component c, int x, int y, int w, int h, Rectangle frame) {
		Object saved = saveState(g);
		g.setColor(Palette.HOVER);
		g.fillRect(x, y, w, h);
		g.setColor(Palette.PRESSED);
		g.drawRoundRect(frame.x, frame.y, frame.width, frame.height, 4, 4);
		restoreState(g, saved);
	}

	/** Nested rounded frames, one per colour from the outside in, within the insets. */
	public static void paintShadow(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc) {
		if (colors == null) {
			return;
		}
		Object saved = saveState(g);
		for (int i = 0; i < colors.length; i++) {
			double inset = (double) i / colors.length;
			double fx = x + insets.left * inset;
			double fy = y + insets.top * inset;
			double fw = w - (insets.left + insets.right) * inset - 1;
			double fh = h - (insets.top + insets.bottom) * inset - 1;
			g.setColor(colors[i]);
			g.draw(new RoundRectangle2D.Double(fx, fy, fw, fh, arc + colors.length - i,
				arc + colors.length - i));
		}
		restoreState(g, saved);
	}

	/** A rounded frame inside the insets, drawn with a gradient from the first colour to the last. */
	public static void paintGradientFrame(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h,
		int arc) {
		if (colors == null || colors.length == 0) {
			return;
		}
		Object saved = saveState(g);
		Shape frame = new RoundRectangle2D.Double(x + insets.left, y + insets.top, w - insets.left - insets.right - 1,
			h - insets.top - insets.bottom - 1, arc, arc);
		Rectangle b = frame.getBounds();
		g.setPaint(colors.length == 1 ? colors[0]
			: new GradientPaint(0, b.y, colors[0], 0, b.y + b.height, colors[colors.length - 1]));
		g.draw(frame);
		restoreState(g, saved);
	}

	public static void paintGradientFrameByKey(Graphics2D g, String key, Insets insets, int x, int y, int w, int h,
		int arc) {
		paintGradientFrame(g, (Color[]) UIManager.get(key), insets, x, y, w, h, arc);
	}

	/** The area inside the insets filled with a vertical gradient of the colours. */
	public static void paintMenuFill(Graphics g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc) {
		if (colors == null || colors.length == 0) {
			return;
		}
		Object saved = saveState(g);
		fillGradient((Graphics2D) g, new RoundRectangle2D.Double(x + insets.left, y + insets.top,
			w - insets.left - insets.right, h - insets.top - insets.bottom, arc, arc), colors);
		restoreState(g, saved);
	}

	public static void paintRoundedBackground(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h,
		int arc) {
		paintMenuFill(g, colors, insets, x, y, w, h, arc);
	}

	/** A field's rounded outline in the outer gradient, and inside it a line in the inner one. */
	public static void paintGradientBorder(Graphics g, Color[] outer, Color[] inner, int x, int y, int w, int h,
		int arc) {
		paintGradientFrame((Graphics2D) g, outer, new Insets(0, 0, 0, 0), x, y, w + 1, h + 1, arc);
		paintGradientFrame((Graphics2D) g, inner, new Insets(1, 1, 1, 1), x, y, w + 1, h + 1, arc - 2);
	}

	/** The component's rounded outline in the border colour, inside the insets. */
	public static void paintRoundedBorder(Component c, Graphics g, int x, int y, int w, int h, Insets insets,
		int arc) {
		Object saved = saveState(g);
		g.setColor(c.isEnabled() ? Palette.getBorderColor() : Palette.getDisabledBorderColor());
		g.drawRoundRect(x + insets.left, y + insets.top, w - insets.left - insets.right - 1,
			h - insets.top - insets.bottom - 1, arc, arc);
		restoreState(g, saved);
	}

	/** The shape filled with the table's background. */
	public static void paintTableShape(Graphics2D g, JTable table, Shape s) {
		g.setColor(table.getBackground());
		g.fill(s);
	}

	/** The icon held in the TRAILING_ICON client property, at the trailing end, moved by the offsets. */
	public static void paintTrailingIcon(Graphics2D g, JComponent c, int dx, int dy) {
		Object icon = c.getClientProperty(ClientKeys.TRAILING_ICON);
		if (icon instanceof Icon) {
			Icon i = (Icon) icon;
			i.paintIcon(c, g, c.getWidth() - c.getInsets().right + dx, (c.getHeight() - i.getIconHeight()) / 2 + dy);
		}
	}

	/** Continues the table's rows, with their stripes, over the rest of the viewport. */
	public static void paintViewportBackground(Graphics g, JTable table, Rectangle area) {
		int rowHeight = Math.max(1, table.getRowHeight());
		Color stripe = UIManager.getColor("Table.alternateRowColor");
		for (int row = table.getRowCount(), y = row * rowHeight; y < area.y + area.height; row++, y += rowHeight) {
			g.setColor(row % 2 == 1 && stripe != null ? stripe : table.getBackground());
			g.fillRect(area.x, y, area.width, rowHeight);
		}
	}

	/** An outline around the icon and text of a label. */
	public static void paintOutline(Graphics g, JComponent c, String text, Icon icon, int textPosition,
		Rectangle view, Rectangle iconR, int gap) {
		Rectangle area = new Rectangle(iconR);
		if (text != null) {
			int width = c.getFontMetrics(c.getFont()).stringWidth(text);
			area = area.union(new Rectangle(textPosition == SwingConstants.LEFT ? iconR.x - gap - width
				: iconR.x + iconR.width + gap, view.y, width, view.height));
		}
		drawRoundRect(g, Palette.OUTLINE, area.x - 1, area.y, area.width + 1, area.height - 1, 4);
	}

	// ----- queries -----

	public static boolean isShown(Component c) {
		return c != null && c.isVisible() && c.getWidth() > 0 && c.getHeight() > 0;
	}

	public static boolean isDisplayed(Component c) {
		return isShown(c);
	}

	public static boolean isScrollBarShowing(JScrollBar bar) {
		return isShown(bar);
	}

	/** Whether the component is shown, as a client property value. */
	public static Object getComponentState(Component c) {
		return Boolean.valueOf(isShown(c));
	}

	public static boolean isPressed(AbstractButton b) {
		return ButtonHelper.isPressed(b);
	}

	public static boolean isEnabled(AbstractButton b) {
		return b.isEnabled() && !ComponentUtil.isReadOnly(b);
	}

	public static boolean isHighlighted(JComponent c) {
		return ComponentUtil.isHighlighted(c);
	}

	/** Components inside a table, a table header or a tool bar are painted flat. */
	public static boolean isFlat(Component c) {
		Container p = c.getParent();
		return p instanceof JTable || p instanceof JTableHeader || p instanceof JToolBar;
	}

	public static boolean isTableStyle(JComponent c) {
		Container p = c.getParent();
		return p instanceof JTable || p instanceof JTableHeader;
	}

	/** A table used as the column or row header of its scroll pane. */
	public static boolean isTitlePane(JTable table) {
		JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
		return sp != null && (sp.getColumnHeader() != null && sp.getColumnHeader().getView() == table
			|| sp.getRowHeader() != null && sp.getRowHeader().getView() == table);
	}

	/** A button drawn as one rounded rectangle over its whole area, without the inset of the normal face. */
	public static boolean hasRoundCorners(JComponent c) {
		return ComponentProperties.isTrue(c, ClientKeys.ROUND_CORNERS);
	}

	/** Buttons of the normal size outside tool bars cast a shadow. */
	public static boolean hasShadow(JComponent c) {
		return !ComponentUtil.isSmall(c) && !(c.getParent() instanceof JToolBar);
	}

	/** Fields too narrow for their status icons hide them. */
	public static boolean hidesIcons(JComponent c) {
		return c.getWidth() < 50;
	}

	public static boolean paintsDisabledBackground(JComponent c) {
		return !(c.getBackground() instanceof UIResource);
	}

	/** The arrow of a combo box looks pressed while its list is open. */
	public static boolean isInverted(JComboBox<?> c) {
		return c.isPopupVisible();
	}

	public static boolean isNarrowArrow(JComboBox<?> c) {
		return ComponentUtil.isSmall(c);
	}

	public static boolean isFocused(JComboBox<?> c) {
		return c.isFocusOwner() || c.isEditable() && c.getEditor().getEditorComponent().isFocusOwner();
	}

	public static boolean hasCustomBorder(JRootPane root) {
		return root.getBorder() != null && !(root.getBorder() instanceof UIResource);
	}

	public static boolean hasOptionPane(JRootPane root) {
		for (Component c : root.getContentPane().getComponents()) {
			if (c instanceof JOptionPane) {
				return true;
			}
		}
		return false;
	}

	public static boolean isCustomFrame(JRootPane root) {
		return root.getWindowDecorationStyle() != JRootPane.NONE;
	}

	/** The frame of an active window is painted with less transparency. */
	public static boolean isActiveAlpha(JRootPane root) {
		Window w = SwingUtilities.getWindowAncestor(root);
		return w != null && w.isActive();
	}

	public static boolean hasCustomDisabledColor(JTableHeader header) {
		return !(header.getForeground() instanceof UIResource);
	}

	public static boolean isDefaultIcon(Icon icon) {
		return icon == null || icon instanceof UIResource;
	}

	public static boolean isMirrored(Component c) {
		return ComponentUtil.isMirrored(c);
	}

	/** A click with the platform's menu shortcut key held toggles the selection. */
	public static boolean shouldToggleShortcutMask(MouseEvent e) {
		return (e.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
	}

	public static Color getBorderColor(JScrollPane sp) {
		Component view = sp.getViewport() == null ? null : sp.getViewport().getView();
		return view != null && view.isFocusOwner() ? NokiaLookAndFeel.getFocusColor() : Palette.getBorderColor();
	}

	public static Color getOutlineColor(JTable table) {
		return table.isEnabled() ? Palette.OUTLINE : Palette.getDisabledBorderColor();
	}

	public static Color getSeparatorColor(JTable table) {
		return table == null ? Palette.SEPARATOR : table.getGridColor();
	}

	/** The colour of the scroll pane's view, which its scroll bar tracks take. */
	public static Color getTableTrackColor(JScrollPane sp) {
		return getViewportColor(sp);
	}

	public static Color getViewportColor(JScrollPane sp) {
		JViewport v = sp.getViewport();
		return v != null && v.getView() != null ? v.getView().getBackground() : sp.getBackground();
	}

	public static java.awt.Dimension getPreferredSize(AbstractButton b, int gap) {
		return ButtonHelper.getPreferredSize(b, gap);
	}

	public static java.awt.Dimension computePreferredSize(AbstractButton b, int gap, boolean checkComponents) {
		return ButtonHelper.computePreferredSize(b, gap, checkComponents);
	}

	// ----- installing -----

	/** A font or margin may be replaced when it is unset or came from the look and feel. */
	public static boolean canReplaceFont(Font f) {
		return f == null || f instanceof UIResource;
	}

	public static boolean isReplaceable(Font f) {
		return canReplaceFont(f);
	}

	public static boolean canReplaceMargin(Insets i) {
		return i == null || i instanceof UIResource;
	}

	/** Buttons take the look and feel's font when theirs may be replaced. */
	public static void initButton(AbstractButton b) {
		if (canReplaceFont(b.getFont())) {
			b.setFont(new FontUIResource(Palette.DEFAULT_FONT));
		}
	}

	public static void installDefaults(AbstractButton b) {
		initButton(b);
	}

	public static void installButtonDefaults(AbstractButton b) {
		initButton(b);
	}

	/** Margins and font of the style (property prefix) given, as ButtonHelper.applyStyle sets them. */
	public static void installProperties(AbstractButton b, String style) {
		ButtonHelper.applyStyle(b, style);
	}

	public static void installButtonProperties(AbstractButton b, String style) {
		ButtonHelper.applyStyle(b, style);
	}

	public static void applyStyle(AbstractButton b, String style) {
		ButtonHelper.applyStyle(b, style);
	}

	/** A text margin and the theme's selection colour where the component has none of its own. */
	public static void installTextDefaults(JTextComponent c) {
		if (canReplaceMargin(c.getMargin())) {
			c.setMargin(new InsetsUIResource(2, 4, 2, 4));
		}
		if (c.getSelectionColor() == null || c.getSelectionColor() instanceof UIResource) {
			c.setSelectionColor(Palette.SELECTION);
		}
	}

	/** Binds the platform's shortcut keys for copy, cut, paste and select-all. */
	public static void installKeyboardActions(JTextComponent c) {
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		InputMap map = c.getInputMap();
		Map<Integer, String> keys = new HashMap<Integer, String>();
		keys.put(KeyEvent.VK_C, DefaultEditorKit.copyAction);
		keys.put(KeyEvent.VK_X, DefaultEditorKit.cutAction);
		keys.put(KeyEvent.VK_V, DefaultEditorKit.pasteAction);
		keys.put(KeyEvent.VK_A, DefaultEditorKit.selectAllAction);
		for (Map.Entry<Integer, String> e : keys.entrySet()) {
			map.put(KeyStroke.getKeyStroke(e.getKey(), mask), e.getValue());
		}
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_DOWN_MASK), DefaultEditorKit.copyAction);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_DOWN_MASK), DefaultEditorKit.pasteAction);
	}

	public static void installKeyboardBindings(JTextComponent c) {
		installKeyboardActions(c);
	}

	/** The hand cursor over clickable parts. */
	public static void markClickable(Component c) {
		c.setCursor(CursorFactory.getCursor(Cursor.HAND_CURSOR));
	}

	public static void unmarkClickable(Component c) {
		c.setCursor(CursorFactory.getCursor(Cursor.DEFAULT_CURSOR));
	}

	/** The text cursor over an editable cell. */
	public static void markEditableHover(Component c) {
		c.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	}

	public static void clearEditableHover(Component c) {
		c.setCursor(CursorFactory.getCursor(Cursor.DEFAULT_CURSOR));
	}
}
