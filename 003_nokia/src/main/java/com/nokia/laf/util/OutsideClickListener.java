/*
 * Hides the given popup when a mouse press lands on a component outside it, its invoker and any
 * popup menu.
 */
package com.nokia.laf.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Closes a popup menu when the mouse is pressed anywhere outside it and its invoker.
 */
public class OutsideClickListener implements AWTEventListener {

	private final JPopupMenu popup;

	public OutsideClickListener(JPopupMenu popup) {
		this.popup = popup;
	}

	public void eventDispatched(AWTEvent event) {
		// Only mouse presses count, and only while the popup shows, which also makes the cast
		// below hold.
		if (event.getID() != MouseEvent.MOUSE_PRESSED || !popup.isVisible()) {
			return;
		}
		Component c = ((MouseEvent) event).getComponent();
		// A press inside any popup menu, such as a submenu, keeps it open.
		if (c != null && !SwingUtilities.isDescendingFrom(c, popup) && c != popup.getInvoker()
			&& !(SwingUtilities.getAncestorOfClass(JPopupMenu.class, c) != null)) {
			popup.setVisible(false);
		}
	}
}
