package com.nokia.widgets.layout;

import java.awt.GridBagConstraints;

/**
 * Grid bag constraints that step through the cells: nextColumn moves one cell right, nextRow to the first cell
 * of the next row.
 */
public class GridConstraints extends GridBagConstraints {

	private static final long serialVersionUID = 1L;

	/* Switch read by the flow layout; starts false. */
	public static boolean rightToLeft;

	public GridConstraints() {
		gridx = 0;
		gridy = 0;
	}

	public GridConstraints nextColumn() {
		gridx++;
		return this;
	}

	public GridConstraints nextRow() {
		gridx = 0;
		gridy++;
		return this;
	}

	/** The anchor of the cells placed next (a GridBagConstraints anchor). */
	public GridConstraints setAlignment(int anchor) {
		this.anchor = anchor;
		return this;
	}
}
