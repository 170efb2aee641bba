package com.nokia.widgets.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.widgets.icons.IconStyle;

/**
 * Image work for icons: painting an icon into an image, tinting, outlining, brightening and scaling, and the
 * arrow glyphs of the search buttons.
 */
public final class IconHelper {

	private IconHelper() {
	}

	public static BufferedImage createImage(int width, int height) {
		return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
	}

	public static BufferedImage createBuffer(int width, int height) {
		return createImage(width, height);
	}

	/** The icon painted on a transparent image of its size. */
	public static BufferedImage toImage(Component c, Icon icon) {
		BufferedImage image = createImage(icon.getIconWidth(), icon.getIconHeight());
		Graphics2D g = image.createGraphics();
		icon.paintIcon(c, g, 0, 0);
		g.dispose();
		return image;
	}

	private static BufferedImage toImage(Image image) {
		return toImage(null, new ImageIcon(image));
	}

	public static BufferedImage scale(BufferedImage image, int width, int height) {
		BufferedImage scaled = createImage(width, height);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/* Each pixel's colour channels times factor, alpha kept. */
	private static BufferedImage brighten(BufferedImage image, float factor) {
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				int r = Math.min(255, (int) ((argb >> 16 & 0xff) * factor));
				int gr = Math.min(255, (int) ((argb >> 8 & 0xff) * factor));
				int b = Math.min(255, (int) ((argb & 0xff) * factor));
				image.setRGB(x, y, argb & 0xff000000 | r << 16 | gr << 8 | b);
			}
		}
		return image;
	}

	/** The icon's shape in the given colour: every pixel takes the colour and keeps its alpha. */
	public static Image createSolidColorImage(Image image, Color color) {
		BufferedImage solid = toImage(image);
		Graphics2D g = solid.createGraphics();
		g.setComposite(AlphaComposite.SrcIn);
		g.setColor(color);
		g.fillRect(0, 0, solid.getWidth(), solid.getHeight());
		g.dispose();
		return solid;
	}

	/** The icon multiplied by the colour, alpha kept. */
	public static ImageIcon tint(JComponent c, ImageIcon icon, Color color) {
		BufferedImage image = toImage(c, icon);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				int r = (argb >> 16 & 0xff) * color.getRed() / 255;
				int g = (argb >> 8 & 0xff) * color.getGreen() / 255;
				int b = (argb & 0xff) * color.getBlue() / 255;
				image.setRGB(x, y, argb & 0xff000000 | r << 16 | g << 8 | b);
			}
		}
		return new ImageIcon(image);
	}

	public static Image createRolloverImage(JComponent c, ImageIcon icon) {
		return brighten(toImage(c, icon), 1.3f);
	}

	public static Image createPressedImage(JComponent c, ImageIcon icon) {
		return brighten(toImage(c, icon), 0.75f);
	}

	/** A brighter icon while the button is under the mouse or holds the focus. */
	public static Icon getFocusIcon(JComponent c, Icon icon) {
		boolean rollover = c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover();
		if (!rollover && !c.isFocusOwner() || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
			return icon;
		}
		return new ImageIcon(brighten(toImage(c, icon), 1.15f));
	}

	/** The icon with a one pixel halo in the label's background colour. */
	public static Icon createOutlinedIcon(JLabel label, Icon icon) {
		BufferedImage image = toImage(label, icon);
		Color halo = label.getBackground() == null ? Color.WHITE : label.getBackground();
		BufferedImage shape = (BufferedImage) createSolidColorImage(image, halo);
		BufferedImage outlined = createImage(image.getWidth() + 2, image.getHeight() + 2);
		Graphics2D g = outlined.createGraphics();
		for (int dx = 0; dx <= 2; dx++) {
			for (int dy = 0; dy <= 2; dy++) {
				g.drawImage(shape, dx, dy, null);
			}
		}
		g.drawImage(image, 1, 1, null);
		g.dispose();
		return new ImageIcon(outlined);
	}

	/** The icon as the platform shows it on the label: greyed while the label is disabled. */
	public static Icon createPlatformIcon(JLabel label, Icon icon) {
		if (label.isEnabled()) {
			return icon;
		}
		Icon disabled = UIManager.getLookAndFeel().getDisabledIcon(label, icon);
		return disabled != null ? disabled : icon;
	}

	/* A triangle pointing down (next) or up (previous), centred on the base image or on a new one. */
	private static BufferedImage createArrowImage(Image base, IconStyle style, boolean down) {
		int size = style.getSize();
		BufferedImage image = base != null ? toImage(base) : createImage(size, size);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(style.getColor());
		int w = image.getWidth(), h = image.getHeight();
		int half = Math.min(w, h) / 3;
		int cx = w / 2, cy = h / 2;
		int tip = down ? cy + half / 2 : cy - half / 2;
		int base2 = down ? cy - half / 2 : cy + half / 2;
		g.fillPolygon(new int[] { cx - half, cx + half, cx }, new int[] { base2, base2, tip }, 3);
		g.dispose();
		return image;
	}

	public static Image createNextImage(Image base, IconStyle style) {
		return createArrowImage(base, style, true);
	}

	public static Image createPreviousImage(Image base, IconStyle style) {
		return createArrowImage(base, style, false);
	}
}
