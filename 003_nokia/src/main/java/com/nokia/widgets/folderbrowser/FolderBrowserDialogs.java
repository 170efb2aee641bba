/*
 * Shows the folder browser tree's error dialogs. Each static method pairs one of two titles,
 * creating or renaming, with a fixed message and hands both to show, which opens a JOptionPane
 * error dialog over the parent. The create and rename variants of each case share the same message
 * text and differ only in title.
 */
package com.nokia.widgets.folderbrowser;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The error messages of a folder browser tree when a new folder cannot be created or a folder cannot be renamed.
 */
final class FolderBrowserDialogs {

	private static final String CREATE_TITLE = "Cannot create folder";

	private static final String RENAME_TITLE = "Cannot rename folder";

	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private FolderBrowserDialogs() {
	}

	/**
	 * showMessageDialog blocks until the user closes the dialog; the parent places it, and a null
	 * parent falls back to JOptionPane's default frame.
	 */
	private static void show(Component parent, String title, String message) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	static void showCreateBadPrefixError(Component parent) {
		show(parent, CREATE_TITLE, "A folder name cannot begin this way.");
	}

	static void showCreateEmptyNameError(Component parent) {
		show(parent, CREATE_TITLE, "Type a name for the folder.");
	}

	static void showCreateIllegalNameError(Component parent) {
		show(parent, CREATE_TITLE, "The name contains characters that a folder name cannot hold.");
	}

	static void showCreateExistsError(Component parent) {
		show(parent, CREATE_TITLE, "A file or folder of that name already exists.");
	}

	static void showCreateFailedError(Component parent) {
		show(parent, CREATE_TITLE, "The folder could not be created.");
	}

	static void showRenameBadPrefixError(Component parent) {
		show(parent, RENAME_TITLE, "A folder name cannot begin this way.");
	}

	static void showRenameEmptyNameError(Component parent) {
		show(parent, RENAME_TITLE, "Type a name for the folder.");
	}

	static void showRenameIllegalNameError(Component parent) {
		show(parent, RENAME_TITLE, "The name contains characters that a folder name cannot hold.");
	}

	static void showRenameExistsError(Component parent) {
		show(parent, RENAME_TITLE, "A file or folder of that name already exists.");
	}

	static void showRenameFailedError(Component parent) {
		show(parent, RENAME_TITLE, "The folder could not be renamed.");
	}
}
