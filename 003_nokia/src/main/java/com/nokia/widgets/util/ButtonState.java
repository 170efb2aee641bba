package com.nokia.widgets.util;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import com.nokia.widgets.ClientKeys;

/**
 * State of a button beyond its model: inactive, or showing its popup.
 */
public final class ButtonState {

	private ButtonState() {
	}

	/** Disabled, read-only or marked inactive. */
	public static boolean isInactive(AbstractButton b) {
		return ComponentUtil.isInactive(b);
	}

	/** True while the component's popup (a split button's menu, a combo box's list) is open. */
	public static boolean isPopupShown(JComponent c) {
		return ComponentProperties.isTrue(c, ClientKeys.POPUP_SHOWN);
	}
}
