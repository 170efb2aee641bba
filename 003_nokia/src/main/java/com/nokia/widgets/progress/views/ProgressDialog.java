package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.models.ProgressSettings;

/**
 * The window that shows a presenter's progress view.
 */
public interface ProgressDialog {

	void setModel(ProgressSettings settings);

	void addControl(ProgressControl control);

	void removeControl(ProgressControl control);

	/** Lets go of the view. */
	void release();

	void pack();

	/** Centres the window on its owner. */
	void setDefaultLocation();

	void setVisible(boolean visible);

	void dispose();
}
