package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The flat variant of the button delegate: the button shows only its icon and text until the mouse is over it
 * or it is pressed, then it paints as ButtonUI does.
 */
public class AlternateButtonUI extends ButtonUI {

	private static final AlternateButtonUI INSTANCE = new AlternateButtonUI();

	public static ComponentUI createUI(JComponent component) {
		return INSTANCE;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		ButtonModel model = ((AbstractButton) c).getModel();
		if (model.isRollover() || model.isPressed() || model.isSelected()) {
			super.update(g, c);
		} else {
			NokiaLookAndFeel.applyRenderingHints(g);
			paint(g, c);
		}
	}
}
