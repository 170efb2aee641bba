/*
 * A button whose icon is a swatch of its current colour. Any click opens a modal colour chooser
 * titled with the tooltip and starting at that colour. A confirmed choice replaces the colour and
 * repaints, and the action listeners are told afterwards even when the dialog was cancelled.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button showing a colour swatch. A click lets the user choose another colour; the button's action listeners
 * are told once the choice is made.
 */
public class ColorButton extends JButton {

	private static final long serialVersionUID = 1L;

	private Color color;
	/**
	 * This is the swatch's width in pixels, and its height is fixed at 12.
	 */
	private int iconWidth = 16;

	public ColorButton(Color color) {
		this.color = color;
		setIcon(new Swatch());
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	public void setIconWidth(int iconWidth) {
		this.iconWidth = iconWidth;
		// Revalidating lets layout pick up the new preferred size, which follows the icon's width.
		revalidate();
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// This blocks until the dialog closes, and it returns null on cancel, so the colour is
		// kept.
		Color chosen = JColorChooser.showDialog(this, getToolTipText(), color);
		if (chosen != null) {
			setColor(chosen);
		}
		super.fireActionPerformed(event);
	}

	private class Swatch implements Icon {

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (color != null) {
				g.setColor(color);
				g.fillRect(x, y, iconWidth, getIconHeight());
			}
			g.setColor(Color.GRAY);
			// The outline is one pixel smaller than the icon so that its right and bottom edges
			// stay inside the swatch area.
			g.drawRect(x, y, iconWidth - 1, getIconHeight() - 1);
		}

		public int getIconWidth() {
			return iconWidth;
		}

		public int getIconHeight() {
			return 12;
		}
	}
}
