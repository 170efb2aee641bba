package com.nokia.widgets.layout;

import java.awt.FlowLayout;

/**
 * Lays components out in a row, left to right, with gaps between them and a margin around the row.
 */
public class ButtonRowLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public ButtonRowLayout() {
		this(FlowLayout.LEADING, 5, 5, 0);
	}

	/** @param alignment a FlowLayout alignment; @param hgap,vgap the gaps; @param margin unused beyond the gaps */
	public ButtonRowLayout(int alignment, int hgap, int vgap, int margin) {
		super(alignment, hgap + margin, vgap + margin);
	}

	public void setHorizontalGap(int gap) {
		setHgap(gap);
	}

	public void setVerticalGap(int gap) {
		setVgap(gap);
	}

	/** The same space around the row as between its components. */
	public void setMargin(int margin) {
		setHgap(margin);
		setVgap(margin);
	}
}
