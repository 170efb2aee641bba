package com.nokia.widgets;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * List model for the font sizes.
 */
class FontSizeListModel extends AbstractListModel {
	final FontChooserDialog dialog;

	/** A vector of the font sizes */
	private final Vector fontSizes;

	/**
	 * Constructs this FontSizeListModel.
	 *
	 * @param dialog the dialog that owns this model
	 * @param vec    the font sizes to list
	 */
	FontSizeListModel(FontChooserDialog dialog, final Vector vec) {
		super();

		this.dialog = dialog;
		fontSizes = vec;
	}

	/**
	 * Returns the length of this list model.
	 *
	 * @return the length of this list model.
	 */
	public int getSize() {
		return fontSizes.size();
	}

	/**
	 * Get the value at a particular index in this model.
	 *
	 * @param index index at which to retrieve the value.
	 * @return The value at the index specified.
	 */
	public Object getElementAt(int index) {
		return fontSizes.elementAt(index);
	}
}
