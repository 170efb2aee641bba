package com.nokia.laf.text.caret;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * The caret of the look and feel's text components: two pixels wide, and the selection stays shown while the
 * component is not focused.
 */
public class CustomCaret extends DefaultCaret {

	private static final long serialVersionUID = 1L;

	@Override
	public void focusLost(FocusEvent e) {
		super.focusLost(e);
		setSelectionVisible(true);
	}

	@Override
	public void paint(Graphics g) {
		JTextComponent c = getComponent();
		if (c == null || !isVisible()) {
			return;
		}
		try {
			Rectangle r = c.modelToView2D(getDot()).getBounds();
			g.setColor(c.getCaretColor());
			g.fillRect(r.x, r.y, 2, r.height);
		} catch (BadLocationException e) {
			// a dot outside the document is not painted
		}
	}

	@Override
	protected synchronized void damage(Rectangle r) {
		if (r != null) {
			x = r.x;
			y = r.y;
			width = 3;
			height = r.height;
			repaint();
		}
	}
}
