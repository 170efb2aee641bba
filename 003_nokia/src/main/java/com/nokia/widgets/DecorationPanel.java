package com.nokia.widgets;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JComponent;

import com.nokia.laf.Palette;

/**
 * A transparent layer over a decorated window's content that draws the resize grip in the lower right corner
 * while the window can be resized. It takes no mouse events.
 */
public class DecorationPanel extends JComponent {

	private static final long serialVersionUID = 1L;

	private Window parent;

	public DecorationPanel(Window parent) {
		this.parent = parent;
		setOpaque(false);
	}

	public void setParent(Window parent) {
		this.parent = parent;
		repaint();
	}

	private boolean isResizable() {
		return parent instanceof Frame ? ((Frame) parent).isResizable()
			: parent instanceof Dialog && ((Dialog) parent).isResizable();
	}

	@Override
	public boolean contains(int x, int y) {
		return false;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (!isResizable()) {
			return;
		}
		int w = getWidth(), h = getHeight();
		for (int d = 4; d <= 12; d += 4) {
			g.setColor(Palette.SHADOW);
			g.drawLine(w - d, h - 2, w - 2, h - d);
			g.setColor(Palette.controlHighlight);
			g.drawLine(w - d + 1, h - 2, w - 2, h - d + 1);
		}
	}
}
