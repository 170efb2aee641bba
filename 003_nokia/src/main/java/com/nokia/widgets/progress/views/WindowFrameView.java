package com.nokia.widgets.progress.views;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
	private final List<ProgressControl> controls = new CopyOnWriteArrayList<ProgressControl>();

	public WindowFrameView(Window owner, ProgressPresenter presenter) {
		this.owner = owner;
		WindowDialogView.install(this, this, presenter);
	}

	/** The window closes through its presenter, as the settings allow. */
	public void setModel(ProgressSettings settings) {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	public void addControl(ProgressControl control) {
		controls.add(control);
	}

	public void removeControl(ProgressControl control) {
		controls.remove(control);
	}

	public void release() {
		controls.clear();
		getContentPane().removeAll();
	}

	public void setDefaultLocation() {
		setLocationRelativeTo(owner);
	}
}
