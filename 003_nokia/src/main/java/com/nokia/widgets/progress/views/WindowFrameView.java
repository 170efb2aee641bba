package com.nokia.widgets.progress.views;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import com.nokia.widgets.progress.ProgressPresenter;
import com.nokia.widgets.progress.models.ProgressSettings;

/**
 * A frame of its own that shows a presenter's progress view, placed over the given window. Closing it closes
 * the presenter when the settings make it closable.
 */
public class WindowFrameView extends JFrame implements ProgressDialog {

	private static final long serialVersionUID = 1L;

	private final Window owner;

	public WindowFrameView(Window owner, ProgressPresenter presenter) {
		this.owner = owner;
		WindowDialogView.install(this, this, presenter);
	}

	/** The window closes through its presenter, as the settings allow. */
	public void setModel(ProgressSettings settings) {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/** The window is worked through its presenter: it keeps no controls. */
	public void addControl(ProgressControl control) {
	}

	public void removeControl(ProgressControl control) {
	}

	public void release() {
		getContentPane().removeAll();
	}

	public void setDefaultLocation() {
		setLocationRelativeTo(owner);
	}
}
