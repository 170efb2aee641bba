/*
 * Paints the border of editable Swing text components and reports insets that reserve room for its
 * decorations. getBorderInsets chooses insets from client properties for flat, compact, wide and
 * small styles. paintBorder draws, in order, an optional leading arrow, an outline and underline
 * for enabled active fields, the frame with gradient and a focus or highlight colour, and then
 * trailing icons in the right-hand icon area. Most branches are switched by client properties
 * whose keys come from the strings table filled in the static initialiser, and several also read
 * the shared BaseBorder.fallThrough flag.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Borders;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.IconUtils;
import com.nokia.widgets.util.ComponentProperties;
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

public class TextComponentBorder extends BaseBorder {

	/**
	 * Full-size icon for the end button, and a copy resized to 13 for small components; both are
	 * loaded once in the static initialiser.
	 */
	private static Icon endIcon;
	private static Icon smallEndIcon;
	/**
	 * Width of the right-hand icon area for normal-size components; small ones use 21, and
	 * getIconOffset turns these into offsets.
	 */
	private static final int ICON_AREA_WIDTH = 31;
	/**
	 * The compact and flat cases of getBorderInsets return these same static objects on every
	 * call, so all callers share them.
	 */
	private static Insets compactInsets;
	private static Insets smallCompactInsets;
	private static Insets wideCompactInsets;
	private static Insets smallWideCompactInsets;
	private static Insets flatInsets;
	/**
	 * Shapes the insets, the frame's vertical offset, the gradient height and whether the
	 * underline is drawn at all.
	 */
	protected boolean paintUnderline = true;

	/**
	 * Client property and UIManager keys, indexed by position; filled once by the static
	 * initialiser before any method can run.
	 */
	private static final String[] strings;

	public TextComponentBorder() {
        super(new Insets(2, 2, 2, 20));
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Checks run in priority order: flat wins over compact, compact over small, and only a
        // plain component reaches the superclass insets.
        if (LafUtil.isFlat(c)) {
            return flatInsets;
        }
        if (isCompact(c)) {
            if (hasWideStyleComponent(c)) {
                return (ComponentUtil.isSmall(c)) ? smallWideCompactInsets : wideCompactInsets;
            }
            return (ComponentUtil.isSmall(c)) ? smallCompactInsets : compactInsets;
        }

        if (ComponentUtil.isSmall(c)) {
            // Because this branch only runs for small components, the bottom value evaluates to 1,
            // giving Insets(2, 0, 1, 10).
            return new Insets(2, 0, (paintUnderline && !ComponentUtil.isSmall(c)) ? 2 : 1, 10);
        }

        return super.getBorderInsets(c, insets);
    }

    private boolean isCompact(Component c) {
        return ComponentProperties.isSet((JComponent)c, strings[15]);
    }

    public TextComponentBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        Object hintObject = LafUtil.applyRenderingHints(g2d);
        JComponent c = (JComponent) component;

        // The early returns below run after rendering hints were applied to g2d.
        boolean isTextComponent = c instanceof JTextComponent;

        if (!isTextComponent) {
            return;
        }

        if (isTextComponent && !((JTextComponent)c).isEditable()) {
            return;
        }

        // Inside a table the component only gets a focus-coloured border inset by one pixel, and
        // no arrow, outline or icons.
        if (component.getParent() instanceof JTable) {
            Borders.getColoredBorder(NokiaLookAndFeel.getFocusColor()).paintBorder(c, g2d, 1, 1, width - 2, height - 2);
            return;
        }

        paintArrow(g, c);

        final int arc = Palette.getArc(c);
        final boolean borderHeightHalf = ComponentProperties.isSet(c, strings[16]);

        // Outline and underline are drawn only for enabled, active components; the frame and icons
        // are painted in every remaining case.
        if (c.isEnabled() && !ComponentUtil.isInactive(c)) {
            paintOutline(g, c, x, y, width, height, arc, borderHeightHalf);
            paintRoundedFrame(g, c, x, y, width, height, arc);
        }

        paintBorderFrame(g2d, c, x, y, width, height, arc, borderHeightHalf);

        if (!(c.getParent() instanceof JTable) && !LafUtil.hidesIcons(c)) {
            paintComponentIcons(g2d, c);
        }

        LafUtil.restoreRenderingHints(g2d, hintObject);
    }

    /**
     * Draws the leading arrow only for compact components, at x 5 when small and 10 otherwise,
     * centred vertically: height 30 with a 16-pixel icon gives y = 15 - 8 = 7.
     */
    protected void paintArrow(Graphics g, JComponent c) {
        if (!isCompact(c)) {
            return;
        }

        Icon icon = getArrowIcon(c);

        if (!c.isEnabled()) {
            icon = UIManager.getLookAndFeel().getDisabledIcon(c, icon);
        }

        icon.paintIcon(c, g, ComponentUtil.isSmall(c) ? 5 : 10,
                c.getHeight() / 2 - icon.getIconHeight() / 2);
    }

    private ImageIcon getArrowIcon(JComponent c) {
        if (ComponentProperties.isSet(c, strings[0])) {
            return IconFactory.getAlternateArrowIcon();
        }

        return IconFactory.getArrowIcon();
    }

    /**
     * Despite its name, color receives the arc from paintBorder; it sets the shape height (height
     * - arc / 2) and corner size. Each of the three cases pairs a shape with a clip, and the old
     * clip is restored afterwards.
     */
    protected void paintOutline(Graphics g, JComponent c, int x, int y, int width, int height, int color, boolean borderHeightHalf) {
        g.setColor(UIManager.getColor(strings[17]));

        Shape oldClip = g.getClip();

        final int w = borderHeightHalf ? width : width - 1;

        Shape s = null;

        if (borderHeightHalf) {
            s = LafUtil.createRoundedShape(null, x + 1, y + 1, width + 1000, height - color / 2, color - 1, 5, true);
            g.clipRect(x, y, w, height);
        } else if (isCompact(c)) {
            s = LafUtil.createRoundedShape(null, x, y + 1, width, height - color / 2, height - 2, 5, true);
            g.clipRect(x, y, w, height / 2);
        } else {
            s = LafUtil.createRoundedShape(c, x + 1, y + 1, width - 1, height - color / 2, color - 2, 5, true);
            // Leaves the bottom four rows unclipped-out so the outline stops above the area
            // paintRoundedFrame draws into.
            g.clipRect(x, y, w, height - 4);
        }

        ((Graphics2D) g).draw(s);

        g.setClip(oldClip);
    }

    /**
     * Draws only the bottom strip of a rounded rectangle, giving an underline; as in paintOutline,
     * color holds the arc.
     */
    protected void paintRoundedFrame(Graphics g, JComponent c, int x, int y, int width, int height, int color) {
        int newWidth = width;
        int adjustedX = x;

        if (ComponentProperties.isSet(c, strings[21]) || !paintUnderline) {
            return;
        }

        boolean isEditableBox = ComponentUtil.isHighlighted(c);

        g.setColor(UIManager.getColor(strings[19]));

        if (isCompact(c)) {
            // Compact fields pull the underline 4 pixels in from each side, so 8 pixels narrower
            // in all.
            adjustedX += 4;
            newWidth -= 8;
        }

        Shape oldClip = g.getClip();

        // Clip starts 5 rows above the bottom: with y 0 and height 30, only rows 25 and below are
        // painted.
        g.clipRect(adjustedX, y + height - 5, newWidth, height);

        Object stateObject = LafUtil.applyRenderingHints(g);

        if (ComponentProperties.isSet(c, strings[20])) {
            // This variant runs 12 pixels past the right edge so the underline has no visible
            // right corner; the usual rectangle is also drawn when fallThrough is set.
            g.drawRoundRect(adjustedX, y, newWidth + 12, y + height - 1, color + 2, color + 2);
            if (BaseBorder.fallThrough) {
                g.drawRoundRect(adjustedX, y, newWidth - 1, y + height - 1, color + 2, color + 2);
            }
        } else {
            g.drawRoundRect(adjustedX, y, newWidth - 1, y + height - 1, color + 2, color + 2);
        }

        // A highlighted component gets its underline redrawn over the first colour of the
        // UIManager array.
        if (isEditableBox) {
            g.setColor(((Color[]) UIManager.get(strings[18]))[0]);
            g.drawRoundRect(adjustedX, y, newWidth - 1, y + height - 1, color + 2, color + 2);
        }

        LafUtil.restoreRenderingHints(g, stateObject);

        g.setClip(oldClip);
    }

    /**
     * paintBorder passes (width, height, arc, borderHeightHalf), so borderHeight holds the
     * component width, width the height, height0 the arc and drawInside the half-height flag.
     */
    private void paintBorderFrame(Graphics2D g, JComponent c, int x, int y, int borderHeight, int width, int height0, boolean drawInside) {
    	boolean inside = BaseBorder.fallThrough;

    	int newWidth = borderHeight;
        int newHeight = width;

        boolean extendHeight = ComponentProperties.isSet(c, strings[6]);
        boolean fullHeightArc = ComponentProperties.isSet(c, strings[8]);
        boolean suppressHighlight = ComponentProperties.isSet(c, strings[5]);

        boolean isWide = hasWideStyle(c);

        if (drawInside) {
            // Adding 1000 puts the right or bottom edge of the gradient far beyond the component,
            // so only the other sides show.
            newWidth += 1000;
        }

        if (extendHeight) {
            newHeight += 1000;
        }

        boolean isFlat = LafUtil.isFlat(c);

        int offsetY = extendHeight ? 1000 : 0;

        if (paintUnderline && !isFlat) {
            // The underline setting overrides the 1000 offset from extendHeight whenever the
            // component is not flat.
            offsetY = -1;
        }

        int offsetX = 0;

        if (isWide) {
            // Wide-style components shift the outline 34 pixels, the same amount getIconOffset
            // adds to the icon area.
            offsetX = -34;

            if (inside && drawInside) {
                offsetX = 1000;
            }
        } else if (drawInside) {
            offsetX = 1000;
        }

        boolean isEditable = ComponentUtil.isInactive(c);

        RectangularShape outline = LafUtil.createOutline(c, offsetX, offsetY);

        boolean paintGradient = true;

        // Disabled or inactive components get a disabled-colour outline; their gradient is then
        // painted only when fallThrough is set.
        if (!c.isEnabled() || isEditable) {
            g.setColor(Palette.getDisabledBorderColor());
            g.draw(outline);

            paintGradient = inside;
        }

        // The gradient is skipped while the component owns focus, or is highlighted without the
        // suppress property, because getBorderColor then supplies a colour line.
        if (paintGradient && !c.isFocusOwner() && (suppressHighlight || !ComponentUtil.isHighlighted(c))) {
            LafUtil.paintGradientBorder(g, (Color[]) UIManager.get(strings[10]), (Color[]) UIManager.get(strings[7]), x, y, newWidth - 1, newHeight - (paintUnderline ? 2 : 1), fullHeightArc ? c.getHeight() - 1 : height0);
        }

        boolean clip = ComponentProperties.getBoolean(c, strings[9], true);
        Shape oldClip = null;

        if (ComponentUtil.hasEndButton(c) && clip && !isFlat) {
            oldClip = g.getClip();
            // Hides the frame under the right half of the icon area: width 200, not small or wide,
            // gives offset 31 and a clip width of 200 - 15 = 185.
            g.clipRect(0, 0, c.getWidth() - (getIconOffset(c) / 2), c.getHeight());
        }

        Color borderColor = getBorderColor(c, suppressHighlight, isFlat);

        if (borderColor != null && !isEditable) {
            g.setColor(borderColor);
            g.draw(outline);
        }

        if (oldClip != null) {
            g.setClip(oldClip);
        }
    }

    private static boolean hasWideStyle(JComponent c) {
        return ComponentProperties.isSet(c, strings[14]);
    }

	/**
	 * Highlight takes precedence over focus; null means no coloured line is drawn over the frame.
	 */
	private Color getBorderColor(JComponent c, boolean suppressHighlight, boolean isFlat) {
        if (ComponentUtil.isHighlighted(c) && !suppressHighlight && !isFlat) {
            return Palette.getHighlightColor();
        }

        if (c.isFocusOwner() && c.isEnabled()) {
            return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }

		return null;
	}

    /**
     * With fallThrough false only the first matching decoration is painted, checked in the order
     * trailing icon, end button, flag, marker; with it set, every matching one is painted. The
     * indicator property paints only the indicator icon and returns in either case.
     */
    public void paintComponentIcons(Graphics2D g2d, JComponent c) {
        boolean inside = BaseBorder.fallThrough;

		if (ComponentProperties.getBoolean(c, strings[11], false)) {
            paintIconAt(g2d, c, IconFactory.getIndicatorIcon(), ComponentUtil.isSmall(c) ? -5 : 0 , 0);
            return;
        }

        boolean paintDropIcon = ComponentProperties.getBoolean(c, strings[12], true);

        Insets insets = c.getInsets();
        // Vertical shift used for small components: insets top 2 and bottom 1 give 2 - 1 - 1 = 0.
        int iconYOffset = insets.top - insets.bottom - 1;

        if (ComponentUtil.hasTrailingIcon(c)) {
            int xOffset = hasWideStyle(c) ? -34 : 0;

            LafUtil.paintTrailingIcon(g2d, c, xOffset + (ComponentUtil.isSmall(c) ? 3 : 0), ComponentUtil.isSmall(c) ? iconYOffset : 0);

            if (!inside) {
            	return;
            }
        }

        if (ComponentUtil.hasEndButton(c) && paintDropIcon) {
            paintEndIcons(g2d, c);

            if (!inside) {
            	return;
            }
        }

        if (hasFlagProperty(c)) {
            Icon flagIcon = IconFactory.forComponent(c, IconFactory.getFlagIcon());
            paintIconAt(g2d, c, flagIcon, ComponentUtil.isSmall(c) ? -4 : 4, iconYOffset);

            if (!inside) {
            	return;
            }
        }

        if (ComponentProperties.isSet(c, strings[13])) {
            int iconXOffset = 4;

            // Small components get the marker resized to 14; the full-size one follows only when
            // fallThrough is set.
            if (ComponentUtil.isSmall(c)) {
                paintIconAt(g2d, c, IconUtils.resize(IconFactory.getMarkerIcon(), 14),
                      -4, 0);

                if (!inside) {
                	return;
                }
            }

            paintIconAt(g2d, c, IconFactory.getMarkerIcon(), iconXOffset, 0);
        }
	}

	private void paintEndIcons(Graphics2D g2d, JComponent c) {
		boolean inside = BaseBorder.fallThrough;

        RectangularShape shape;

        // Either a plain rectangle or the component outline shifted one pixel, chosen by a client
        // property; only its right-hand part survives the clip below.
        int iconHiddenAreaWidth = 1;
        if (ComponentProperties.isSet(c, strings[3])) {
            shape = new Rectangle(iconHiddenAreaWidth, 0,
                    c.getWidth() + iconHiddenAreaWidth,
                    c.getHeight());
        } else {
            shape = LafUtil.createOutline(c, iconHiddenAreaWidth, 0);
        }

        Shape originalClip = g2d.getClip();
        int iconOffset = getIconOffset(c);

        // Clip begins 2 pixels inside the icon area: width 200 with offset 31 starts it at x 171.
        g2d.clipRect(c.getWidth() - iconOffset + 2, 0,
                iconOffset + 100, c.getHeight());

        if (c.isEnabled()) {
            PaintUtils.paintShape(c, g2d, strings[2], shape);
            if (inside) {
                g2d.setColor(UIManager.getColor(strings[4]));
                g2d.fill(shape);
            }
        } else {
            g2d.setColor(UIManager.getColor(strings[4]));
            g2d.fill(shape);
        }

        g2d.setClip(originalClip);

        if (ComponentUtil.isSmall(c)) {
            paintIconAt(g2d, c, smallEndIcon, -1, -1);

            if (!inside) {
            	return;
            }
        }

        paintIconAt(g2d, c, endIcon, 0, 0);
	}

	/**
	 * Components inside a spinner or an editable combo box take the flag from that parent.
	 */
	private boolean hasFlagProperty(JComponent c) {
        JComponent flagComponent = c;
        if (isEditableSpinnerChild(c)) {
            flagComponent = (JComponent) c.getParent();
        }

		return Boolean.TRUE.equals(flagComponent.getClientProperty(strings[1]));
	}

	/**
	 * Any JSpinner parent counts, whether editable or not; a JComboBox parent counts only when it
	 * is editable.
	 */
	private boolean isEditableSpinnerChild(JComponent c) {
		return (c.getParent() instanceof JSpinner ||
              (c.getParent() instanceof JComboBox &&
              ((JComboBox)c.getParent()).isEditable()));
	}

	/**
	 * x starts the icon half its width inside the icon area: width 200, offset 31, icon 16 gives
	 * 200 - 31 + 8 = 177 before the offset.
	 */
	private void paintIconAt(Graphics2D g2d, JComponent c, Icon icon, int horizontalIconOffset, int verticalIconOffset) {
        icon.paintIcon(c, g2d,
                c.getWidth() - getIconOffset(c) + icon.getIconWidth() / 2 + horizontalIconOffset,
                c.getHeight() / 2 - icon.getIconHeight() / 2 + verticalIconOffset);
	}

    /**
     * The wide offset is negative, so subtracting it widens the area: 31 becomes 65, and 21
     * becomes 55 for small components.
     */
    private static int getIconOffset(JComponent c) {
        int offset = hasWideStyle(c) ? -34 : 0;
        return (ComponentUtil.isSmall(c) ? 21 : ICON_AREA_WIDTH) - offset;
    }

	private boolean hasWideStyleComponent(Component c) {
		return ComponentProperties.isSet((JComponent)c, strings[22]);
	}

	// XOR-decodes an obfuscated string literal.
	private static String decode(String s) {
	    // Each character is XORed with one of five values, picked by its index modulo 5, so the
	    // same routine reverses itself; the result is interned.
	    char[] c = s.toCharArray();

	    for (int k = 0, l = c.length; l > k; ++k) {
	        char c2 = c[k];

	        switch (k % 5) {
	        case 0:
	            c2 ^= 40;
	            break;
	        case 1:
	            c2 ^= 95;
	            break;
	        case 2:
	            c2 ^= 124;
	            break;
	        case 3:
	            c2 ^= 99;
	            break;
	        default:
	            c2 ^= 34;
	            break;
	        }

	        c[k] = c2;
	    }

	    return new String(c).intern();
	}

	static {
	    final String[] S = {
	            "", "", "", "", "", "", "", "", "", "", "", "",
	            "", "", "", "", "", "", "", "", "", "", ""
	    };

	    // Every entry is decoded in place before the array is published through strings.
	    for (int j = 0; j < S.length; j++) {
	        S[j] = decode(S[j]);
	    }

	    strings = S;

	    endIcon = LafUtil.loadIcon(decode(""));
	    smallEndIcon = IconUtils.resize(LafUtil.loadIcon(decode("")), 13);
	    compactInsets = new Insets(2, 28, 2, 20);
	    smallCompactInsets = new Insets(2, 20, 1, 20);
	    wideCompactInsets = new Insets(2, 38, 2, 20);
	    smallWideCompactInsets = new Insets(2, 30, 1, 20);
	    flatInsets = new Insets(2, 0, 2, 0);
	}
}
