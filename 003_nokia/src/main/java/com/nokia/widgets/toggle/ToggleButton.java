package com.nokia.widgets.toggle;

import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;

/**
 * An on/off switch: a track with a thumb that slides to the on side when the switch is turned on.
 */
public class ToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	@Override
	public void updateUI() {
		setUI((ButtonUI) ToggleButtonUI.createUI(this));
	}

	/** Whether the switch is on. */
	public boolean isActive() {
		return isSelected();
	}
}
