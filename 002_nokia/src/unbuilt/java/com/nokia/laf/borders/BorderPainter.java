/*
 * Paints the border, background and right-hand decorations of editable text components for the
 * look and feel, and supplies the matching insets. paintBorder is the single entry point: it skips
 * anything that is not an editable JTextComponent, gives table cell editors a plain focus-color
 * frame, and otherwise layers the leading icon, outline, focus ring, background and decorations in
 * that order. Client-property flags on the component choose each variant, and the static
 * sharedFlag, when nonzero, makes several painters draw extra layers instead of stopping early.
 * Insets, icon positions and the editor-button clip all derive from getRightMargin, so they stay
 * aligned when a margin changes.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorBorders;
import com.nokia.laf.LafConstants;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.IconScaler;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class BorderPainter extends BaseBorder
{
	/**
	 * When false, paintFocusBorder draws nothing, and paintBackground keeps the default edge and
	 * makes the gradient 1 px shorter instead of 2.
	 */
	protected boolean focusRingEnabled = true;

	public BorderPainter()
	{
		// The 20 px right inset keeps text clear of the icons and editor button painted at the
		// right edge.
		super(new Insets(2, 2, 2, 20));
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		return getBorderInsets(c, new Insets(0,0,0,0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		if (ColorUtil.isReadOnly(c))
			return readOnlyInsets;
		if (isCompact(c))
		{
			if (hasWideMargin(c))
				return (ComponentUtil.isSmallStyle(c) ? editableFocusedInsets : editableInsets);

			return (ComponentUtil.isSmallStyle(c) ? focusedInsets : defaultInsets);
		}

		if (ComponentUtil.isSmallStyle(c))
		{
			// This branch only runs for small style, so the focus-ring test is false here and the
			// bottom inset works out to 1.
			return new Insets(2, 0, focusRingEnabled && !ComponentUtil.isSmallStyle(c)? 2 : 1, 10);
		}

		return super.getBorderInsets(c, insets);
	}

	private boolean isCompact(Component c)
	{
		return ClientProperties.getFlag((JComponent)c, K.compact);
	}

	/**
	 * Builds a border with explicit insets.
	 */
	public BorderPainter(int top, int left, int bottom, int right)
	{
		super(top, left, bottom, right);
	}


	//-------------------------------------------------------------------------

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		Graphics2D g2d = (Graphics2D) g;
		Object savedHints = ColorUtil.saveRenderingHints(g2d);


		final JComponent comp = (JComponent)c;

		// Only editable text components are painted; every other component and read-only text
		// fields get no border at all.
		final boolean textField = comp instanceof JTextComponent;
		if (!textField) return;
		if (comp instanceof JTextComponent)
		{
			JTextComponent tc = (JTextComponent)comp;
			if (!tc.isEditable()) return;
		}

		if (c.getParent() instanceof JTable)
		{
			// Inside a table the editor gets a simple focus-color frame inset by 1 px on each
			// side, and none of the layered painting below.
			ColorBorders.forColor(NokiaLookAndFeel.getFocusColor()).paintBorder(comp, g2d, 1, 1, w-(1+1), h-(1+1));
			return ;
		}

		paintIcon(g, comp);
		int rad = LafConstants.getArcSize(comp);
		boolean full = ClientProperties.getFlag(comp, K.fullBorder);
		if (comp.isEnabled())
		{
			if(!ComponentUtil.isSmallStyle(comp))
			{
				paintOutline(g, comp, x, y, w, h, rad, full);
				paintFocusBorder(g, comp, x, y, w, h, rad);
			}
		}

		// The background is drawn after the outline and focus ring, and decorations after the
		// background, so icons end up on top of the fill.
		paintBackground(g2d, comp, x, y, w, h, rad, full);

		if (!(comp.getParent() instanceof JTable) && !ColorUtil.isFlat(comp))
			paintDecorations(g2d, comp);

		ColorUtil.restoreRenderingHints(g2d, savedHints);
	}

	/**
	 * Draws only for compact components, placing the icon 5 px from the left in small style and 10
	 * px otherwise, centered vertically; for example, with height 28 and a 16 px icon, y = 14 - 8
	 * = 6.
	 */
	protected void paintIcon(Graphics g, JComponent editor)
	{
		if (!isCompact(editor)) return;

		Icon icon = getIcon(editor);

		if(!editor.isEnabled())
			icon = UIManager.getLookAndFeel().getDisabledIcon(editor, icon);


		icon.paintIcon(editor, g, ComponentUtil.isSmallStyle(editor) ? 5 : 10, editor.getHeight() / 2 - icon.getIconHeight() / 2);
	}

	private ImageIcon getIcon(JComponent editor)
	{
		if (ClientProperties.getFlag(editor, K.selected))
			return IconFactory.getSelectedIcon();
		return IconFactory.getDefaultIcon();
	}

	protected void paintOutline(Graphics g, JComponent c, int x, int y, int w, int h, int rad, boolean full)
	{
		g.setColor(UIManager.getColor(K.outlineDark));
		Shape clip = g.getClip();

		// Without the full-border flag the clip ends 1 px short of the right edge.
		int clipW = w - (full ? 0 : 1);

		Shape body = null;

		if (full)
		{
			// Widening the shape by 1000 px pushes its right-hand rounded corners past the clip,
			// so only the left end appears rounded.
			body = ColorUtil.createRoundShape(null, x + 1, y + 1, w + 1000, h - rad/2, rad - 1, 5, true);
			g.clipRect(x, y, clipW, h);
		}
		else
		{
			if (isCompact(c))
			{
				body = ColorUtil.createRoundShape(null, x, y + 1, w, h - rad/2, h - 2, 5, true);
				// Compact components show only the top half of the outline.
				g.clipRect(x, y, clipW, h / 2);
			}
			else
			{
				body = ColorUtil.createRoundShape(c, x + 1, y + 1, w - 1, h - rad/2, rad - 2, 5, true);
				// Leaving the last 4 px unclipped-out keeps the outline off the bottom strip that
				// paintFocusBorder draws.
				g.clipRect(x, y, clipW, h - 4);
			}
		}
		((Graphics2D) g).draw(body);

		g.setClip(clip);
	}

    private static final int rightMargin = 31;

    //-------------------------------------------------------------------------

	protected void paintFocusBorder(Graphics g, JComponent c, int x, int y, int w, int h, int rad)
	{
		if (ClientProperties.getFlag(c, K.isPartiallySelected) || !focusRingEnabled)
			return;

		final boolean highlight = ComponentUtil.isHighlighted(c);

		g.setColor(UIManager.getColor(K.focusHalo));

		// Compact components have the ring pulled in by 4 px on each side.
		if(isCompact(c)) { x+=4; w-=8; }

		final Shape clip = g.getClip();
		// Only the bottom strip of the border is painted
		g.clipRect(x, y + h - 5, w, h);

		final Object savedHints = ColorUtil.saveRenderingHints(g);

		if (ClientProperties.getFlag(c, K.boHack))
		{
			// With the boHack flag the ring is 12 px wider than the component, and a normal-width
			// ring is added over it only when sharedFlag is nonzero.
			g.drawRoundRect(x, y, w + 12, y + h - 1, rad + 2, rad + 2);

			if (sharedFlag != 0)
				g.drawRoundRect(x, y, w - 1, y + h - 1, rad + 2, rad + 2);
		}
		else
			g.drawRoundRect(x, y, w - 1, y + h - 1, rad + 2, rad + 2);


		if (highlight)
		{
			// Hovered fields get a second ring in the first highlightBorder color, drawn over the
			// halo.
			g.setColor(((Color[])UIManager.get(K.highlightBorder))[0]);
			g.drawRoundRect(x, y, w - 1, y + h - 1, rad + 2, rad + 2);
		}
		ColorUtil.restoreRenderingHints(g, savedHints);
		g.setClip(clip);
	}

	//////////////////////////////////////////////////////////////////////
	// PRIVATE RECT PAINTERS
	//////////////////////////////////////////////////////////////////////

	private void paintBackground(Graphics2D g2d, JComponent c, int x, int y, int w, int h, int rad, boolean full)
	{
		final int useSharedFlag = sharedFlag;

		int bWidth = w;
		int bHeight = h;

		final boolean doHack = ClientProperties.getFlag(c, K.overflow);
		final boolean edgyBack = ClientProperties.getFlag(c, K.edgeBackround);
		final boolean classic = ClientProperties.getFlag(c, K.classic);
		final boolean centerText = isWideMargin(c);

		if(full)
			bWidth += 1000;

		if(doHack)
			bHeight += 1000;

		boolean readOnly = ColorUtil.isReadOnly(c);
		int edge = doHack ? 1000 : 0;

		// With the focus ring on, editable fields pass -1 as the edge, which overrides the
		// overflow value.
		if(focusRingEnabled && !readOnly) edge = -1;

		int bottomEdge = 0;
		if (centerText)
		{
			// Center-text components use a bottom edge of -34, matching the -34 shift in
			// getRightMargin; only sharedFlag plus a full border replaces it with 1000.
			bottomEdge = -34;
			if(useSharedFlag != 0 && full) bottomEdge = 1000;
		}
		else
			bottomEdge = (full ? 1000 : 0);


		final RectangularShape bshape = ColorUtil.createBorderShape(c, bottomEdge, edge);
		final boolean isSequinFix = ComponentUtil.isSmallStyle(c);
		// Disabled and small-style components get just a disabled-color outline; their gradient
		// fill is skipped unless sharedFlag is nonzero.
		if (!c.isEnabled() || isSequinFix)
		{
			g2d.setColor(LafConstants.getDisabledColor());
			g2d.draw(bshape);
		}
		if (c.isEnabled() && !isSequinFix || useSharedFlag != 0)
		{
			// Focused fields, and hovered ones outside classic mode, get no gradient; the focus or
			// hover outline below marks them instead.
			if(c.isFocusOwner() || !classic && ComponentUtil.isHighlighted(c))
			{}
			else
			{
				final Color[] edges = (Color[])UIManager.get(K.gradientColors);
				final Color[] solid = (Color[])UIManager.get(K.backgroundColors);
				ColorUtil.paintGradientRect(g2d, edges, solid, x, y, bWidth - 1, bHeight - (focusRingEnabled ? 2 : 1), edgyBack ? (c.getHeight() - 1) : rad);
			}
		}

		boolean clipDecorations = ClientProperties.getFlag(c, K.clipDecorations, true);
		Shape savedClip = null;

		if (ComponentUtil.hasEditorButton(c) && clipDecorations && !readOnly)
		{
			savedClip = g2d.getClip();
			// Clips off half the right margin so the focus outline stops under the editor button;
			// for example, width 200 and margin 31 give a clip width of 200 - 15 = 185.
			g2d.clipRect(0, 0, c.getWidth() - getRightMargin(c)/2, c.getHeight());
		}

		Color fColor = getFocusBorderColor(c, classic, readOnly);

		if (fColor != null && !isSequinFix)
		{
			g2d.setColor(fColor);
			g2d.draw(bshape);
		}
		if (savedClip != null)
			g2d.setClip(savedClip);
	}

	private static boolean isWideMargin(JComponent c)
	{
		return ClientProperties.getFlag(c, K.centerText);
	}
	private Color getFocusBorderColor(JComponent c, final boolean classic, boolean readOnly)
	{
		if(ComponentUtil.isHighlighted(c) && !classic && !readOnly)
			return LafConstants.getHoverColor();
		else if(c.isFocusOwner() && c.isEnabled())
			return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
		else return null;
	}

	//-------------------------------------------------------------------------
	// DECORATIONS
	//-------------------------------------------------------------------------

	public void paintDecorations(Graphics2D g, JComponent c)
	{
		final int doHack = sharedFlag;

		if(ClientProperties.getFlag(c, K.arrow, false))
		{
			paintIconAt(g, c, IconFactory.getArrowIcon(), ComponentUtil.isSmallStyle(c) ? -5 : 0, 0);
			return;
		}

		boolean edge = ClientProperties.getFlag(c, K.showEditorButton, true);

		Insets insets = c.getInsets();
		// The vertical offset makes up for uneven top and bottom insets; for example, top 2 and
		// bottom 1 give 0.
		int offset = insets.top - insets.bottom- 1;

		if (ComponentUtil.hasLeadingIcon(c))
		{
			int compactOffset = (!isWideMargin(c) ? 0 : -34);
			ColorUtil.paintMarker(g, c, compactOffset + (ComponentUtil.isSmallStyle(c) ? 3 : 0), ComponentUtil.isSmallStyle(c) ? offset : 0);
			if(doHack == 0) return;
		}

		if (ComponentUtil.hasEditorButton(c) && edge)
		{
			paintEditorButton(g, c);
			if(doHack == 0) return;
		}

		if (hasClientFlag(c))
		{
			Icon handleIcon = IconFactory.getHandleIcon();
			handleIcon = IconFactory.getBadgedIcon(c, handleIcon);
			paintIconAt(g, c, handleIcon, ComponentUtil.isSmallStyle(c) ? -4 : 4, offset);
			if(doHack == 0) return;
		}

		if (ClientProperties.getFlag(c, K.dropdown))
		{
			if (ComponentUtil.isSmallStyle(c))
			{
				paintIconAt(g, c, IconScaler.scale(IconFactory.getDownArrowIcon(), 14), -4,  0);
				if(doHack == 0) return;
			}

			paintIconAt(g, c, IconFactory.getDownArrowIcon(), 4, 0);
		}
	}

	//--------------------------------------------------------------------------
	// PRIVATE
	//--------------------------------------------------------------------------

	private void paintEditorButton(Graphics2D g, JComponent c)
	{
		final int doHack = sharedFlag;

		RectangularShape shape = ClientProperties.getFlag(c, K.rectangularButton)
			? new Rectangle(1, 0, c.getWidth() + 1, c.getHeight())
			: ColorUtil.createBorderShape(c, 1, 0);

		Shape clip = g.getClip();
		int xmargin = getRightMargin(c);
		g.clipRect(c.getWidth() - xmargin + 2, 0, xmargin + 100, c.getHeight());
		{
			if (c.isEnabled())
			{
				GradientPainter.paintShapeVerticalKey(c, g, K.editButtonBack, shape);

				if(doHack != 0)
				{
					g.setColor(UIManager.getColor(K.buttonBorder));
					g.fill(shape);
				}
			}
			else
			{
				g.setColor(UIManager.getColor(K.buttonBorder));
				g.fill(shape);
			}
		}
		g.setClip(clip);

		if (ComponentUtil.isSmallStyle(c))
		{
			// Small style uses the 13 px scaled editor icon, followed by the normal button icon
			// only when sharedFlag is nonzero.
			paintIconAt(g, c, editorIcon, -1, -1);
			if(doHack == 0) return;
		}

		paintIconAt(g, c, buttonIcon, 0, 0);
	}
	private boolean hasClientFlag(JComponent c)
	{
		JComponent cc = c;

		if (isInEditableContainer(c))
			cc = (JComponent)c.getParent();
		return Boolean.TRUE.equals(cc.getClientProperty(K.showHandle));
	}
	private boolean isInEditableContainer(JComponent cc)
	{
		if (cc.getParent() instanceof JSpinner)
			return true;
		if (cc.getParent() instanceof JComboBox)
			return ((JComboBox)cc.getParent()).isEditable();

		return false;
	}
	//---------------------------------------------------------------------------

	private void paintIconAt(Graphics2D g, JComponent c, Icon icon, int dx, int dy)
	{
		icon.paintIcon(c,
				g,
					   c.getWidth() - getRightMargin(c) + icon.getIconWidth()/2 + dx,
				c.getHeight()/2 - icon.getIconHeight()/2 + dy);
	}
	//-------------------------------------------------------------------------

	private static int getRightMargin(JComponent c)
	{
		// Center-text components subtract the -34 shift, widening the margin to 65 px, or 55 px in
		// small style.
		int shift = (isWideMargin(c) ? -34 : 0);
		return (ComponentUtil.isSmallStyle(c) ? 21 : rightMargin) - shift;
	}

	private static Insets focusedInsets = new Insets(2, 20, 1, 20);
	private static Insets defaultInsets = new Insets(2, 28, 2, 20);
	private static Insets readOnlyInsets = new Insets(2, 0, 2, 0);
	private static Insets editableFocusedInsets = new Insets(2, 30, 1, 20);
	private static Insets editableInsets = new Insets(2, 38, 2, 20);
	private static Icon editorIcon;
	private static Icon buttonIcon;

	//-------------------------------------------------------------------------

	static
	{
		// Both icons are loaded once when the class initializes; the editor icon is scaled to 13
		// px for small-style buttons.
		buttonIcon = ColorUtil.loadIcon(K.buttonIconResource);
		Icon small = ColorUtil.loadIcon(K.editorIconResource);
		editorIcon = IconScaler.scale(small, 13);
	}
	private boolean hasWideMargin(Component c)
	{
		return ClientProperties.getFlag((JComponent)c, K.wideMargin);
	}

	// Strings are stored XOR-scrambled and unscrambled on first use
	private static String decode(String encoded)
	{
		// Each character is XORed with one of five keys chosen by its index modulo 5, and the
		// result is interned so equal keys share one String instance.
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0:
					key = 2;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 127;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Client-property keys, UIManager keys and icon resource names, each produced by decode when K
	 * is first initialized.
	 */
	protected static interface K
	{
		String showHandle = decode("");
		String outlineDark = decode("");
		String clipDecorations = decode("");
		String overflow = decode("");
		String backgroundColors = decode("");
		String classic = decode("");
		String edgeBackround = decode("");
		String gradientColors = decode("");
		String boHack = decode("");
		String focusHalo = decode("");
		String highlightBorder = decode("");
		String isPartiallySelected = decode("");
		String centerText = decode("");
		String selected = decode("");
		String fullBorder = decode("");
		String wideMargin = decode("");
		String buttonBorder = decode("");
		String editButtonBack = decode("");
		String rectangularButton = decode("");
		String arrow = decode("");
		String dropdown = decode("");
		String showEditorButton = decode("");
		String compact = decode("");
		String buttonIconResource = decode("");
		String editorIconResource = decode("");
	}
}
