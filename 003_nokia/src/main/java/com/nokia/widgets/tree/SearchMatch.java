package com.nokia.widgets.tree;

import javax.swing.tree.TreePath;

/**
 * A text match in a tree: the node's path, the matched text and where it starts in the node's text.
 */
public class SearchMatch {

	private final TreePath path;

	private final String text;

	private final int offset;

	public SearchMatch(TreePath path, String text, int offset) {
		this.path = path;
		this.text = text;
		this.offset = offset;
	}

	public TreePath getPath() {
		return path;
	}

	public String getText() {
		return text;
	}

	public int getOffset() {
		return offset;
	}
}
