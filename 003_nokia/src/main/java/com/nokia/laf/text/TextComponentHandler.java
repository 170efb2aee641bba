package com.nokia.laf.text;

import javax.swing.text.JTextComponent;

/**
 * What the text delegates install on their component and take back when they are uninstalled; it adds nothing to
 * the component.
 */
public class TextComponentHandler {

	/** @param prefix the delegate's property prefix */
	public TextComponentHandler(String prefix, JTextComponent c) {
	}

	public void uninstall(JTextComponent c) {
	}

	public void detach(JTextComponent c) {
		uninstall(c);
	}
}
