/*
 * Supplies one fixed set of colours, fonts and corner sizes to the look and feel. An instance acts
 * as the Metal theme: its overridden primary, secondary, window and font getters hand the static
 * constants to Metal, so parts that Metal derives from the theme match this look and feel's own
 * delegates. The static getters return the same constants directly, several under more than one
 * name, so callers need no theme instance. Corner sizes are fixed numbers, and the per-component
 * variants shrink them for small components via ComponentUtil.isSmall.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import com.nokia.widgets.util.ComponentUtil;

/**
 * The colours, fonts and corner sizes of the look and feel. An instance is the Metal theme that NokiaLookAndFeel
 * installs; the static members serve the delegates, borders and widgets.
 */
public class Palette extends DefaultMetalTheme {

	/**
	 * Each colour is a ColorUIResource so that values installed through the theme count as
	 * look-and-feel resources, which Swing replaces on a look-and-feel change instead of treating
	 * them as set by the application.
	 */
	private static ColorUIResource rgb(int r, int g, int b) {
		return new ColorUIResource(r, g, b);
	}

	public static final ColorUIResource LIGHT = rgb(250, 250, 250);
	public static final ColorUIResource MID = rgb(214, 214, 214);
	public static final ColorUIResource DARK = rgb(51, 51, 51);
	public static final ColorUIResource SHADOW = rgb(150, 150, 150);
	public static final ColorUIResource SHADOW_COLOR = rgb(120, 120, 120);
	public static final ColorUIResource BEVEL_SHADOW = rgb(184, 184, 184);
	public static final ColorUIResource ACCENT = rgb(244, 117, 0);
	public static final ColorUIResource ACTIVE = rgb(18, 92, 176);
	public static final ColorUIResource INACTIVE = rgb(160, 160, 160);
	public static final ColorUIResource SELECTION = rgb(190, 217, 253);
	public static final ColorUIResource HOVER = rgb(226, 237, 252);
	public static final ColorUIResource PRESSED = rgb(139, 172, 245);
	public static final ColorUIResource DISABLED = rgb(150, 150, 150);
	public static final ColorUIResource CARET = rgb(18, 92, 176);
	public static final ColorUIResource GRID = rgb(222, 222, 222);
	public static final ColorUIResource LINE = rgb(200, 200, 200);
	public static final ColorUIResource SEPARATOR = rgb(190, 190, 190);
	public static final ColorUIResource OUTLINE = rgb(172, 172, 172);
	public static final ColorUIResource MUTED = rgb(110, 110, 110);
	public static final ColorUIResource NEUTRAL = rgb(238, 238, 238);
	public static final ColorUIResource SECONDARY = rgb(96, 96, 96);
	public static final ColorUIResource ICON = rgb(80, 80, 80);
	public static final ColorUIResource INDICATOR = rgb(0, 160, 60);
	public static final ColorUIResource GRADIENT_TOP = rgb(252, 252, 252);
	public static final ColorUIResource GRADIENT_BOTTOM = rgb(226, 226, 226);
	public static final ColorUIResource FRAME_LEFT_SHADE = rgb(120, 140, 170);
	public static final ColorUIResource FRAME_BOTTOM_SHADE = rgb(90, 110, 140);

	/* The system colours of the 003 fragment that installed them (ThemeColors there). */
	public static final ColorUIResource desktop = rgb(58, 110, 165);
	public static final ColorUIResource control = rgb(238, 238, 238);
	public static final ColorUIResource menu = rgb(248, 248, 248);
	public static final ColorUIResource info = rgb(255, 255, 225);
	public static final ColorUIResource window = rgb(255, 255, 255);
	public static final ColorUIResource scrollbar = rgb(232, 232, 232);
	/**
	 * These are the same objects as OUTLINE and ACCENT, not copies, so they are equal even by
	 * identity.
	 */
	public static final ColorUIResource border = OUTLINE;
	public static final ColorUIResource accent = ACCENT;

	/* The light line along the top of raised controls (LafConstants in the 002 files). */
	public static final ColorUIResource controlHighlight = rgb(255, 255, 255);

	/**
	 * Dialog is a logical font that Java maps to a platform font; the two fonts differ only in
	 * weight, both at size 12.
	 */
	public static final FontUIResource DEFAULT_FONT = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
	public static final FontUIResource HEADER_FONT = new FontUIResource(Font.DIALOG, Font.BOLD, 12);

	@Override
	public String getName() {
		return "Palette";
	}

	/**
	 * Metal derives many of its default colours from the three primary and three secondary
	 * colours, so these six overrides tint everything Metal paints.
	 */
	@Override
	protected ColorUIResource getPrimary1() {
		return ACTIVE;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return PRESSED;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return SELECTION;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return SHADOW;
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return MID;
	}

	/**
	 * Metal's getControl returns secondary3, so control backgrounds come from the control
	 * constant.
	 */
	@Override
	protected ColorUIResource getSecondary3() {
		return control;
	}

	/**
	 * Without this override Metal would use its white colour here; window keeps the value in this
	 * class.
	 */
	@Override
	public ColorUIResource getWindowBackground() {
		return window;
	}

	/**
	 * All four text fonts share DEFAULT_FONT; only window titles get the bold HEADER_FONT.
	 */
	@Override
	public FontUIResource getControlTextFont() {
		return DEFAULT_FONT;
	}

	@Override
	public FontUIResource getSystemTextFont() {
		return DEFAULT_FONT;
	}

	@Override
	public FontUIResource getUserTextFont() {
		return DEFAULT_FONT;
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return DEFAULT_FONT;
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return HEADER_FONT;
	}

	/** The theme in use. */
	public static MetalTheme getCurrent() {
		// This is whatever theme MetalLookAndFeel holds at the time, which is a Palette only after
		// one was set, so the result must not be cast to Palette without a check.
		return MetalLookAndFeel.getCurrentTheme();
	}

	public static Color getPrimary() {
		return ACTIVE;
	}

	public static Color getSecondary() {
		return SECONDARY;
	}

	public static Color getAccent() {
		return ACCENT;
	}

	public static Color getSurface() {
		return LIGHT;
	}

	public static Color getBorderColor() {
		return OUTLINE;
	}

	public static Color getTextColor() {
		return DARK;
	}

	public static Color labelTextColor() {
		return DARK;
	}

	/**
	 * These four getters all return SELECTION, so changing that constant changes every selection
	 * and highlight colour at once.
	 */
	public static Color getHighlight() {
		return SELECTION;
	}

	public static Color getHighlightColor() {
		return SELECTION;
	}

	public static Color getSelectionBackground() {
		return SELECTION;
	}

	public static Color getSelectionColor() {
		return SELECTION;
	}

	/**
	 * Returns the same colour as the rollover getters, typed as ColorUIResource.
	 */
	public static ColorUIResource getTextHighlight() {
		return HOVER;
	}

	public static Color getInactiveColor() {
		return INACTIVE;
	}

	public static Color getRolloverColor() {
		return HOVER;
	}

	public static Color getRolloverBackground() {
		return HOVER;
	}

	public static Color rolloverForeground() {
		return ACTIVE;
	}

	public static Color rolloverBorderColor() {
		return PRESSED;
	}

	public static Color getOutlineColor() {
		return OUTLINE;
	}

	public static Color getRoundBorderColor() {
		return OUTLINE;
	}

	public static Color getDisabledBackground() {
		return NEUTRAL;
	}

	public static Color getDisabledColor() {
		return DISABLED;
	}

	public static Color getDisabledBorderColor() {
		return MID;
	}

	public static Color disabledBorderColor() {
		return MID;
	}

	/**
	 * The text shadow is controlHighlight, the light colour, rather than a dark one.
	 */
	public static Color getTextShadowColor() {
		return controlHighlight;
	}

	public static Color getTitleShadowColor() {
		return SHADOW_COLOR;
	}

	public static ColorUIResource getActiveFrameBorder() {
		return ACTIVE;
	}

	public static ColorUIResource getInactiveFrameBorder() {
		return INACTIVE;
	}

	public static Color getArrowColor() {
		return ICON;
	}

	public static Color getGridColor() {
		return GRID;
	}

	public static Color getSeparatorColor() {
		return SEPARATOR;
	}

	public static Color getDefaultColor() {
		return control;
	}

	public static Color getFallbackColor() {
		return MID;
	}

	/** The divider of a split button. */
	public static Color getDividerColor() {
		return LINE;
	}

	/** The divider of a split button under the mouse. */
	public static Color getDividerHoverColor() {
		return SHADOW;
	}

	/**
	 * getCornerRadius, getArc and getArcSize all give 8, the full arc diameter passed to
	 * round-rectangle drawing, not a radius.
	 */
	public static int getCornerRadius() {
		return 8;
	}

	public static int getArc() {
		return 8;
	}

	public static int getArcSize() {
		return 8;
	}

	public static int getCompactArc() {
		return 6;
	}

	public static int getSmallArcSize() {
		return 6;
	}

	public static int getLargeArcSize() {
		return 12;
	}

	public static int getTopRounding() {
		return 6;
	}

	/** The corner arc of a component: smaller for the small size variants. */
	public static int getArc(JComponent c) {
		// A small component gets the compact arc of 6, any other the arc of 8.
		return ComponentUtil.isSmall(c) ? getCompactArc() : getArc();
	}

	public static int getRadius(JComponent c) {
		// Halves the arc with integer division: 8 gives 4 and 6 gives 3.
		return getArc(c) / 2;
	}

	/** Width of a combo box's arrow area. */
	public static int arrowWidth(JComboBox<?> c) {
		// Small combo boxes get 16 pixels for the arrow, all others 20.
		return ComponentUtil.isSmall(c) ? 16 : 20;
	}
}
