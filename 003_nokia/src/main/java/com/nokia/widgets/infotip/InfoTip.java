package com.nokia.widgets.infotip;

import javax.swing.JComponent;

/**
 * An information tip on a component: its text shows as the component's tool tip until the tip is detached.
 */
public class InfoTip {

	private final JComponent owner;

	public InfoTip(JComponent owner, String content) {
		this.owner = owner;
		setTipContent(content);
	}

	public void setTipContent(String content) {
		owner.setToolTipText(content == null || content.isEmpty() ? null : content);
	}

	/** Takes the tip off its component. */
	public void detach() {
		owner.setToolTipText(null);
	}
}
