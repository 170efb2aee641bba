package com.nokia.widgets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The close button of a message panel: slides the panel closed.
 */
public class CloseAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MessagePanel panel;

	public CloseAction(MessagePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.collapsePanel();
	}
}
