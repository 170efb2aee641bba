package com.nokia.laf;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

import com.nokia.laf.util.LafUtil;

/**
 * The button listener of ButtonUI: when the button's text or icon changes, the margins and font of its style
 * (the delegate's property prefix) are set again, since they depend on whether the button shows text.
 */
public class PropertyButtonListener extends BasicButtonListener {

	private final AbstractButton button;

	private final String prefix;

	public PropertyButtonListener(AbstractButton button, String prefix) {
		super(button);
		this.button = button;
		this.prefix = prefix;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		if (AbstractButton.TEXT_CHANGED_PROPERTY.equals(e.getPropertyName())
			|| AbstractButton.ICON_CHANGED_PROPERTY.equals(e.getPropertyName())) {
			LafUtil.installProperties(button, prefix);
		}
	}
}
