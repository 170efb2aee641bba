/*
 * Makes the look and feel's icons by painting them, so they need no image files. Each public
 * getter chooses a kind code, a square size and a Palette colour, and glyph wraps them in a Glyph.
 * Glyph.paintIcon draws that kind when it is painted, reading the button model of the component it
 * is given, so one instance follows each button's pressed, selected and enabled state. Some
 * getters paint the icon into an ImageIcon through getIcon, while StateIcon picks one of up to
 * four loaded images by the button's state.
 */
package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.util.IconHelper;

/**
 * The icons of the look and feel and the widgets. They are painted glyphs, so they need no image files; check
 * boxes and radio buttons follow their button's state. createStateIcon builds an icon from image resources.
 */
public final class IconFactory {

	/**
	 * Each code chooses a case in Glyph.paintIcon; some kinds share a drawing, and EMPTY has no
	 * case, so it paints nothing.
	 */
	private static final int CHECKBOX = 0, RADIO = 1, CHECK = 2, DOT = 3, EXPANDED = 4, COLLAPSED = 5,
		MINIMIZE = 6, MAXIMIZE = 7, CLOSE = 8, GRIP = 9, THUMB_H = 10, THUMB_V = 11, ERROR = 12, WARNING = 13,
		INFO = 14, FLAG = 15, MARKER = 16, BUSY = 17, EMPTY = 18, TABLE = 19, PORTRAIT = 20, LANDSCAPE = 21,
		FRAME = 22, DESKTOP = 23, STATE = 24;

	/* Colours of the progress state icons zero to five. */
	private static final Color[] STATES = { new Color(160, 160, 160), new Color(18, 92, 176), new Color(0, 150, 60),
		new Color(200, 30, 30), new Color(240, 190, 0), new Color(244, 117, 0) };

	/**
	 * Only the static methods are used; no instance is ever made.
	 */
	private IconFactory() {
	}

	/** A painted glyph; a UI resource, so that look and feel changes may replace it. */
	private static final class Glyph implements Icon, UIResource {

		/**
		 * kind is one of the codes above; width and height are the area painted, in pixels.
		 */
		private final int kind, width, height;

		private final Color color;

		Glyph(int kind, int width, int height, Color color) {
			this.kind = kind;
			this.width = width;
			this.height = height;
			this.color = color;
		}

		public int getIconWidth() {
			return width;
		}

		public int getIconHeight() {
			return height;
		}

		public void paintIcon(Component c, Graphics graphics, int x, int y) {
			// A copy of the graphics is used, so that the translation, hints and stroke do not
			// reach the caller's graphics.
			Graphics2D g = (Graphics2D) graphics.create();
			// Once translated, every case below draws from 0,0 within its own area.
			g.translate(x, y);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			// Without a button there is no model, so check boxes and radio buttons never show
			// their mark or their pressed fill.
			ButtonModel model = c instanceof AbstractButton ? ((AbstractButton) c).getModel() : null;
			// A null component counts as enabled, as when getIcon paints a glyph into an image.
			boolean enabled = c == null || c.isEnabled();
			Color ink = enabled ? color : Palette.DISABLED;
			// w and h are the last pixel; at size 15, w = 14 and cx = 7.
			int w = width - 1, h = height - 1, cx = width / 2, cy = height / 2;
			switch (kind) {
			case CHECKBOX:
			case RADIO:
				// While the button is pressed, the box or circle is filled with the selection
				// colour.
				g.setColor(model != null && model.isPressed() ? Palette.SELECTION : Palette.LIGHT);
				if (kind == CHECKBOX) {
					g.fillRoundRect(0, 0, w, h, 4, 4);
				} else {
					g.fillOval(0, 0, w, h);
				}
				g.setColor(enabled ? Palette.OUTLINE : Palette.MID);
				if (kind == CHECKBOX) {
					g.drawRoundRect(0, 0, w, h, 4, 4);
				} else {
					g.drawOval(0, 0, w, h);
				}
				if (model != null && model.isSelected()) {
					g.setColor(ink);
					if (kind == CHECKBOX) {
						// At size 15 the tick runs through (3,7), (6,10) and (11,3).
						g.drawPolyline(new int[] { 3, cx - 1, w - 3 }, new int[] { cy, h - 4, 3 }, 3);
					} else {
						g.fillOval(cx - 3, cy - 3, 6, 6);
					}
				}
				break;
			case CHECK:
				g.setColor(ink);
				g.drawPolyline(new int[] { 2, cx - 1, w - 2 }, new int[] { cy, h - 2, 2 }, 3);
				break;
			case DOT:
			case MARKER:
			case STATE:
				g.setColor(ink);
				// At size 12, w / 3 = 3, so the dot covers 7 pixels from 3 to 9 on each axis.
				g.fillOval(cx - w / 3, cy - h / 3, 2 * (w / 3) + 1, 2 * (h / 3) + 1);
				break;
			case EXPANDED:
				// Drawn at 0,0 because the graphics is already translated; ArrowIcon2 turns grey
				// on its own for a disabled component.
				new ArrowIcon2(width, height, ink, SwingConstants.SOUTH).paintIcon(c, g, 0, 0);
				break;
			case COLLAPSED:
				new ArrowIcon2(width, height, ink, SwingConstants.EAST).paintIcon(c, g, 0, 0);
				break;
			case MINIMIZE:
				g.setColor(ink);
				g.drawLine(3, h - 3, w - 3, h - 3);
				break;
			case MAXIMIZE:
			case FRAME:
			case DESKTOP:
				g.setColor(ink);
				g.drawRect(2, 2, w - 4, h - 4);
				g.drawLine(2, 4, w - 2, 4);
				break;
			case CLOSE:
				g.setColor(ink);
				g.drawLine(3, 3, w - 3, h - 3);
				g.drawLine(3, h - 3, w - 3, 3);
				break;
			case GRIP:
			case THUMB_H:
			case THUMB_V:
				g.setColor(ink);
				// Three lines three pixels apart; THUMB_V draws them across, GRIP and THUMB_H draw
				// them upright.
				for (int i = -3; i <= 3; i += 3) {
					if (kind == THUMB_V) {
						g.drawLine(2, cy + i, w - 2, cy + i);
					} else {
						g.drawLine(cx + i, 2, cx + i, h - 2);
					}
				}
				break;
			case ERROR:
			case INFO:
				// ERROR and INFO reuse the red and blue state colours, and WARNING reuses the
				// yellow one.
				g.setColor(enabled ? kind == ERROR ? STATES[3] : STATES[1] : Palette.DISABLED);
				g.fillOval(0, 0, w, h);
				g.setColor(Color.WHITE);
				// ERROR puts the white bar above the centre and the dot near the bottom; INFO puts
				// the dot at the top and the bar below the centre.
				g.drawLine(cx, kind == ERROR ? 3 : cy - 1, cx, kind == ERROR ? cy : h - 3);
				g.fillOval(cx - 1, kind == ERROR ? h - 5 : 3, 2, 2);
				break;
			case WARNING:
				g.setColor(enabled ? STATES[4] : Palette.DISABLED);
				// The apex sits at the top centre and the base on the bottom row.
				g.fillPolygon(new int[] { cx, w, 0 }, new int[] { 0, h, h }, 3);
				g.setColor(Color.BLACK);
				g.drawLine(cx, 4, cx, h - 5);
				g.fillOval(cx - 1, h - 3, 2, 2);
				break;
			case FLAG:
				g.setColor(ink);
				g.drawLine(2, 1, 2, h);
				// A pennant hangs from the top of the pole, as wide as the icon and half as tall.
				g.fillPolygon(new int[] { 2, w, 2 }, new int[] { 1, cy / 2 + 1, cy + 1 }, 3);
				break;
			case BUSY:
				g.setColor(ink);
				// phase steps through 0 to 7, one step every 100 ms; nothing here asks for a
				// repaint, so the spokes only move when the component is repainted.
				long phase = System.currentTimeMillis() / 100 % 8;
				for (int i = 0; i < 8; i++) {
					g.setColor(LafUtil.withAlpha(ink, i == phase ? 255 : 90));
					// Eight spokes 45 degrees apart, each running from a quarter to a half of the
					// size out from the centre.
					double a = Math.PI * i / 4;
					g.drawLine(cx + (int) (w / 4.0 * Math.cos(a)), cy + (int) (h / 4.0 * Math.sin(a)),
						cx + (int) (w / 2.0 * Math.cos(a)), cy + (int) (h / 2.0 * Math.sin(a)));
				}
				break;
			case TABLE:
				g.setColor(ink);
				g.drawRect(1, 2, w - 2, h - 4);
				g.drawLine(1, 6, w - 1, 6);
				g.drawLine(cx, 2, cx, h - 2);
				break;
			case PORTRAIT:
			case LANDSCAPE:
				// In portrait at size 32, w = 31, so the sheet is 20 wide by 31 tall and starts at
				// (5,0).
				int pw = kind == PORTRAIT ? w * 2 / 3 : w, ph = kind == PORTRAIT ? h : h * 2 / 3;
				g.setColor(Color.WHITE);
				g.fillRect((w - pw) / 2, (h - ph) / 2, pw, ph);
				g.setColor(ink);
				g.drawRect((w - pw) / 2, (h - ph) / 2, pw, ph);
				break;
			// EMPTY lands here and leaves its area blank.
			default:
				break;
			}
			g.dispose();
		}
	}

	/**
	 * Every glyph is square.
	 */
	private static Icon glyph(int kind, int size, Color color) {
		return new Glyph(kind, size, size, color);
	}

	public static Icon getCheckboxIcon() {
		return glyph(CHECKBOX, 15, Palette.ACTIVE);
	}

	public static Icon getRadioButtonIcon() {
		return glyph(RADIO, 15, Palette.ACTIVE);
	}

	public static Icon getMenuCheckIcon() {
		return glyph(CHECKBOX, 13, Palette.ACTIVE);
	}

	public static Icon getMenuRadioIcon() {
		return glyph(RADIO, 13, Palette.ACTIVE);
	}

	public static Icon getCheckMarkIcon() {
		return glyph(CHECK, 12, Palette.DARK);
	}

	/**
	 * Same icon as getCheckMarkIcon, under another name.
	 */
	public static Icon checkMark() {
		return getCheckMarkIcon();
	}

	public static Icon getRadioMarkIcon() {
		return glyph(DOT, 12, Palette.DARK);
	}

	public static Icon getExpandedIcon() {
		return glyph(EXPANDED, 9, Palette.ICON);
	}

	public static Icon getCollapsedIcon() {
		return glyph(COLLAPSED, 9, Palette.ICON);
	}

	public static Icon getComboBoxArrowIcon() {
		// A new 9 by 5 downward triangle each call.
		return new ArrowIcon2(9, 5, Palette.ICON, SwingConstants.SOUTH);
	}

	public static Icon comboButtonIcon() {
		return getComboBoxArrowIcon();
	}

	public static ImageIcon getArrowIcon() {
		// Painted with no component, so the image always has the enabled colour.
		return getIcon(null, getComboBoxArrowIcon());
	}

	public static ImageIcon getAlternateArrowIcon() {
		return getIcon(null, new ArrowIcon2(9, 5, Palette.ICON, SwingConstants.NORTH));
	}

	public static Icon getAscendingIcon() {
		return new ArrowIcon2(9, 5, Palette.ICON, SwingConstants.NORTH);
	}

	public static Icon getDescendingIcon() {
		return new ArrowIcon2(9, 5, Palette.ICON, SwingConstants.SOUTH);
	}

	public static Icon getSortIndicatorIcon() {
		return getAscendingIcon();
	}

	public static Icon getFrameMinimizeIcon() {
		return glyph(MINIMIZE, 14, Palette.DARK);
	}

	public static Icon getFrameMaximizeIcon() {
		return glyph(MAXIMIZE, 14, Palette.DARK);
	}

	/** The cross of a clear button, as an image. */
	public static ImageIcon getCancelIcon() {
		// An image of the 12 pixel cross, in its enabled colour.
		return getIcon(null, glyph(CLOSE, 12, Palette.DARK));
	}

	public static Icon getFrameCloseIcon() {
		return glyph(CLOSE, 14, Palette.DARK);
	}

	public static Icon getInternalFrameCloseIcon() {
		return getFrameCloseIcon();
	}

	/** The window glyph of an internal frame, in the active or the inactive colour. */
	public static Icon getInternalFrameIcon(boolean active) {
		return glyph(FRAME, 16, active ? Palette.ACTIVE : Palette.INACTIVE);
	}

	public static Icon getDesktopIcon() {
		return glyph(DESKTOP, 16, Palette.ICON);
	}

	public static Icon getHandleIcon() {
		return glyph(GRIP, 10, Palette.SHADOW);
	}

	public static Icon getHorizontalThumbIcon() {
		return glyph(THUMB_H, 12, Palette.SHADOW);
	}

	public static Icon getVerticalThumbIcon() {
		return glyph(THUMB_V, 12, Palette.SHADOW);
	}

	public static Icon getErrorIcon() {
		return glyph(ERROR, 16, Palette.DARK);
	}

	public static Icon getWarningIcon() {
		return glyph(WARNING, 16, Palette.DARK);
	}

	public static Icon getInformationIcon() {
		return glyph(INFO, 16, Palette.DARK);
	}

	public static Icon getInfoIcon() {
		return getInformationIcon();
	}

	public static Icon getFlagIcon() {
		return glyph(FLAG, 10, Palette.ACCENT);
	}

	public static Icon getMarkerIcon() {
		return glyph(MARKER, 8, Palette.ACCENT);
	}

	public static Icon getIndicatorIcon() {
		// The same dot as the marker, smaller and in the indicator colour.
		return glyph(MARKER, 6, Palette.INDICATOR);
	}

	public static Icon getStateIcon() {
		return getIndicatorIcon();
	}

	/** The busy indicator; its spokes turn as time passes, so each repaint shows the next step. */
	public static Icon getCompactBusyIcon() {
		return glyph(BUSY, 12, Palette.ICON);
	}

	/** An empty 16 by 16 icon. */
	public static Icon getDefaultIcon() {
		return glyph(EMPTY, 16, Palette.ICON);
	}

	public static Icon getTableIcon() {
		return glyph(TABLE, 16, Palette.ICON);
	}

	public static Icon getPortraitIcon() {
		return glyph(PORTRAIT, 32, Palette.ICON);
	}

	public static Icon getLandscapeIcon() {
		return glyph(LANDSCAPE, 32, Palette.ICON);
	}

	public static ImageIcon stateZeroIcon() {
		// Each state icon is a 12 pixel dot in its colour from STATES, made into an image.
		return getIcon(null, glyph(STATE, 12, STATES[0]));
	}

	public static ImageIcon stateOneIcon() {
		return getIcon(null, glyph(STATE, 12, STATES[1]));
	}

	public static ImageIcon stateTwoIcon() {
		return getIcon(null, glyph(STATE, 12, STATES[2]));
	}

	public static ImageIcon stateThreeIcon() {
		return getIcon(null, glyph(STATE, 12, STATES[3]));
	}

	public static ImageIcon stateFourIcon() {
		return getIcon(null, glyph(STATE, 12, STATES[4]));
	}

	public static ImageIcon stateFiveIcon() {
		return getIcon(null, glyph(STATE, 12, STATES[5]));
	}

	/** The icon as an image icon, painted for the component, so that it can be tinted. */
	public static ImageIcon getIcon(JComponent c, Icon icon) {
		// IconHelper.toImage paints the icon for the component given, which may be null.
		return new ImageIcon(IconHelper.toImage(c, icon));
	}

	/** The icon, greyed while the component is disabled. */
	public static Icon forComponent(JComponent c, Icon icon) {
		// c must not be null, since isEnabled is called on it first; an enabled component or a
		// missing icon returns the icon as it is.
		if (c.isEnabled() || icon == null) {
			return icon;
		}
		// The look and feel makes the greyed version; if it gives null, the icon is used as it is.
		Icon disabled = UIManager.getLookAndFeel().getDisabledIcon(c, icon);
		return disabled != null ? disabled : icon;
	}

	/** An icon of three images: normal, under the mouse and pressed. */
	public static Icon create(String normal, String rollover, String pressed) {
		return createStateIcon(normal, rollover, pressed, null);
	}

	/**
	 * An icon of image resources (see LafUtil.loadIcon) for a button's states: normal, under the mouse, pressed
	 * and disabled. A state without its image shows the normal one.
	 */
	public static Icon createStateIcon(String normal, String rollover, String pressed, String disabled) {
		// Each of the four names is loaded on its own, so a state whose name is missing has no
		// image of its own.
		return new StateIcon(LafUtil.loadIcon(normal), LafUtil.loadIcon(rollover), LafUtil.loadIcon(pressed),
			LafUtil.loadIcon(disabled));
	}

	private static final class StateIcon implements Icon, UIResource {

		private final Icon normal, rollover, pressed, disabled;

		StateIcon(Icon normal, Icon rollover, Icon pressed, Icon disabled) {
			this.normal = normal;
			this.rollover = rollover;
			this.pressed = pressed;
			this.disabled = disabled;
		}

		/**
		 * The order is disabled first, then pressed, then rollover; a component that is not a
		 * button can only be disabled or normal.
		 */
		private Icon pick(Component c) {
			ButtonModel m = c instanceof AbstractButton ? ((AbstractButton) c).getModel() : null;
			Icon icon = c != null && !c.isEnabled() ? disabled
				: m != null && m.isPressed() ? pressed : m != null && m.isRollover() ? rollover : null;
			// A state with no image falls back to the normal one.
			return icon != null ? icon : normal;
		}

		public int getIconWidth() {
			// Both sizes come from the normal image alone, and are 0 when it is missing.
			return normal == null ? 0 : normal.getIconWidth();
		}

		public int getIconHeight() {
			return normal == null ? 0 : normal.getIconHeight();
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Icon icon = pick(c);
			// With no normal image, a state with no image of its own has nothing to paint.
			if (icon != null) {
				icon.paintIcon(c, g, x, y);
			}
		}
	}
}
