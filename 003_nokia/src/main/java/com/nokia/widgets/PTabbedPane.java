package com.nokia.widgets;

import javax.swing.JTabbedPane;

/**
 * The widgets' tabbed pane.
 */
public class PTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;
}
