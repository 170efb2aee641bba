package com.nokia.widgets.progress.views;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;

import com.nokia.widgets.progress.ProgressPresenter;
import com.nokia.widgets.progress.models.ProgressSettings;

/**
 * A dialog over its owner window that shows a presenter's progress view. Closing it closes the presenter when
 * the settings make it closable.
 */
public class WindowDialogView extends JDialog implements ProgressDialog {

	private static final long serialVersionUID = 1L;


	public WindowDialogView(Window owner, ProgressPresenter presenter) {
		super(owner);
		install(this, this, presenter);
	}

	/* Puts the presenter's view in the window and closes the presenter when the window is closed. */
	static void install(final Window window, RootPaneContainer container, final ProgressPresenter presenter) {
		JComponent view = presenter.getProgressView();
		view.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		container.getContentPane().add(view);
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				ProgressSettings settings = presenter.getSettings();
				if (settings == null || settings.isClosable()) {
					presenter.close();
				}
			}
		});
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
		setLocationRelativeTo(getOwner());
	}
}
