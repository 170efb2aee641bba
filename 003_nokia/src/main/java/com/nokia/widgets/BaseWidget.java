package com.nokia.widgets;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The base panel of the widgets. Its panel type and visible edges are client properties (keys in ClientKeys)
 * that the look and feel's panel painting reads.
 */
public class BaseWidget extends JPanel {

	private static final long serialVersionUID = 1L;

	/* Switches read by subclasses; altFlow starts false, instanceCount 0. */
	public static boolean altFlow;
	public static int instanceCount;

	public BaseWidget() {
	}

	public BaseWidget(LayoutManager layout) {
		super(layout);
	}

	/** One of the ClientKeys panel types. */
	public void setPanelType(Object type) {
		putClientProperty(ClientKeys.PANEL_TYPE_KEY, type);
	}

	public void setVisibleUpperEdge(boolean visible) {
		putClientProperty(ClientKeys.UPPER_EDGE, visible);
	}

	public void setVisibleLowerEdge(boolean visible) {
		putClientProperty(ClientKeys.LOWER_EDGE, visible);
	}

	public void setVisibleLeadingEdge(boolean visible) {
		putClientProperty(ClientKeys.LEADING_EDGE, visible);
	}

	public void setVisibleTrailingEdge(boolean visible) {
		putClientProperty(ClientKeys.TRAILING_EDGE, visible);
	}

	public void setCurvedSheet(boolean curved) {
		putClientProperty(ClientKeys.CURVED_SHEET, curved);
	}

	public void setPaintSheetOutline(boolean outline) {
		putClientProperty(ClientKeys.SHEET_OUTLINE, outline);
	}

	/** Adds the components in order. */
	public void addComponents(JComponent... components) {
		for (JComponent c : components) {
			add(c);
		}
	}
}
