package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;

import com.nokia.widgets.ClientKeys;

/**
 * A button that is flat until the mouse is over it (a tool button), as on tool bars and beside fields; as a
 * normal button it has its frame and background.
 */
public class ImageButton extends JButton {

	private static final long serialVersionUID = 1L;

	/* Switch read by subclasses; starts 0. */
	public static int counter;

	private boolean toolButton;

	public ImageButton() {
		this(null, null);
	}

	public ImageButton(String text) {
		this(text, null);
	}

	public ImageButton(Icon icon) {
		this(null, icon);
	}

	public ImageButton(String text, Icon icon) {
		super(text, icon);
		setToolButton(true);
	}

	/** A tool button paints its frame and background only under the mouse. */
	public void setToolButton(boolean toolButton) {
		this.toolButton = toolButton;
		setRolloverEnabled(true);
		setBorderPainted(!toolButton);
		setContentAreaFilled(!toolButton);
		setFocusable(!toolButton);
	}

	public boolean isFlat() {
		return toolButton;
	}

	/** "small", "mini" or "regular", as the client property ClientKeys.SIZE_VARIANT. */
	public void setSizeVariant(String variant) {
		putClientProperty(ClientKeys.SIZE_VARIANT, variant);
	}
}
