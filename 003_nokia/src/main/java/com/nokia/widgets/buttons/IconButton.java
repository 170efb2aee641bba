package com.nokia.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import com.nokia.widgets.icons.ArrowIcon;

/**
 * A flat button that shows only an icon: a given one, or a cross (ArrowIcon) of the given size, as on a title
 * bar's close button.
 */
public class IconButton extends JButton {

	private static final long serialVersionUID = 1L;

	public IconButton(Icon icon) {
		super(icon);
		makeFlat();
	}

	/** A cross of the size given, running the action. */
	public IconButton(int size, Action action) {
		super(action);
		ArrowIcon cross = new ArrowIcon();
		cross.setSize(size);
		setIcon(cross);
		setHideActionText(true);
		makeFlat();
	}

	private void makeFlat() {
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusable(false);
		setRolloverEnabled(true);
	}
}
