package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * The status tracker of a check box, radio or toggle button: its value is the selection, refreshed on every
 * change.
 */
public class ButtonStatusTracker extends StatusTracker implements ItemListener {

	private final AbstractButton button;

	public ButtonStatusTracker(AbstractButton button) {
		super(button);
		this.button = button;
		attach();
	}

	@Override
	protected void attach() {
		super.attach();
		button.addItemListener(this);
	}

	@Override
	protected void detach() {
		super.detach();
		button.removeItemListener(this);
	}

	public void itemStateChanged(ItemEvent e) {
		refreshStatus();
	}

	@Override
	public Object readValue() {
		return Boolean.valueOf(button.isSelected());
	}
}
