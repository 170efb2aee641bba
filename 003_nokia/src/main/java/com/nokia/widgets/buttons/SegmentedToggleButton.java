package com.nokia.widgets.buttons;

import javax.swing.JToggleButton;

/**
 * A toggle button that is one segment of a row of buttons drawn as one control.
 */
public class SegmentedToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	/** The segment's place in the row ("first", "middle", "last" or "only"), a client property for the look and feel. */
	public void setSegmentPosition(String position) {
		putClientProperty("JButton.segmentPosition", position);
	}
}
