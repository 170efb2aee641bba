/*
 * Paints toggle buttons flat: installUI turns off content fill and border and turns on rollover,
 * so paint can draw its own rounded background.
 */
package com.nokia.widgets.navigation;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import com.nokia.laf.Palette;

/**
 * The look of the navigation tool bar's buttons: flat, with a rounded highlight under the mouse and while pressed
 * or selected.
 */
public class NavigationUI extends BasicButtonUI {

	/**
	 * One shared instance serves every button, so the UI keeps no per-button state and reads
	 * everything from the button's model at paint time.
	 */
	private static final NavigationUI INSTANCE = new NavigationUI();

	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton b = (AbstractButton) c;
		b.setContentAreaFilled(false);
		b.setBorderPainted(false);
		b.setRolloverEnabled(true);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ButtonModel model = ((AbstractButton) c).getModel();
		if (model.isRollover() || model.isPressed() || model.isSelected()) {
			// Pressed or selected takes the selection colour; rollover alone takes the
			// text-highlight colour.
			g.setColor(model.isPressed() || model.isSelected() ? Palette.getSelectionColor() : Palette.getTextHighlight());
			// Drawn before super.paint so the icon and text land on top of the highlight.
			g.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 6, 6);
		}
		super.paint(g, c);
	}
}
