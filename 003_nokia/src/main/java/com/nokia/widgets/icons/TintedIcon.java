package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * An icon of a fixed size that paints another icon aligned inside its area less the insets. Made from an image and
 * a second icon, it is as wide as both: the image sits at its leading edge and the second icon is aligned.
 */
public class TintedIcon implements Icon {

	private final int width;

	private final int height;

	private final Icon icon;

	private Icon image;

	private int horizontalAlignment;

	private int verticalAlignment = SwingConstants.CENTER;

	private Insets insets = new Insets(0, 0, 0, 0);

	/** The icon, aligned horizontally as given (a SwingConstants value), in an area of the size given. */
	public TintedIcon(int width, int height, Icon icon, int horizontalAlignment) {
		this.width = width;
		this.height = height;
		this.icon = icon;
		this.horizontalAlignment = horizontalAlignment;
	}

	/** The image with the second icon beside it, the second icon placed by the alignments. */
	public TintedIcon(ImageIcon image, Icon second) {
		this(image.getIconWidth() + second.getIconWidth(), Math.max(image.getIconHeight(), second.getIconHeight()),
			second, SwingConstants.CENTER);
		this.image = image;
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	public void setHorizontalAlignment(int alignment) {
		this.horizontalAlignment = alignment;
	}

	public void setVerticalAlignment(int alignment) {
		this.verticalAlignment = alignment;
	}

	public int getIconWidth() {
		return width + insets.left + insets.right;
	}

	public int getIconHeight() {
		return height + insets.top + insets.bottom;
	}

	private static int offset(int alignment, int space, int size) {
		switch (alignment) {
		case SwingConstants.LEFT:
		case SwingConstants.LEADING:
		case SwingConstants.TOP:
			return 0;
		case SwingConstants.RIGHT:
		case SwingConstants.TRAILING:
		case SwingConstants.BOTTOM:
			return space - size;
		default:
			return (space - size) / 2;
		}
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (image != null) {
			image.paintIcon(c, g, x + insets.left, y + insets.top + (height - image.getIconHeight()) / 2);
		}
		if (icon != null) {
			int lead = image != null ? image.getIconWidth() : 0;
			icon.paintIcon(c, g, x + insets.left + lead + offset(horizontalAlignment, width - lead, icon.getIconWidth()),
				y + insets.top + offset(verticalAlignment, height, icon.getIconHeight()));
		}
	}
}
