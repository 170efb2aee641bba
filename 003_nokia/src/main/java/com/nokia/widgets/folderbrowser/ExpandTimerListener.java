package com.nokia.widgets.folderbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ticks while a folder browser tree loads the children of a node it expands: on the first tick the tree's
 * selection model is put aside, so that no selection is made on the rows still loading; once loading ended the
 * timer is stopped.
 */
class ExpandTimerListener implements ActionListener {

	private final FolderBrowserTree tree;

	ExpandTimerListener(FolderBrowserTree tree) {
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent event) {
		if (tree.expanding && tree.savedSelectionModel == null) {
			tree.savedSelectionModel = tree.getSelectionModel();
			tree.setSelectionModel(null);
			return;
		}
		if (!tree.expanding) {
			tree.stopTimer();
		}
	}
}
