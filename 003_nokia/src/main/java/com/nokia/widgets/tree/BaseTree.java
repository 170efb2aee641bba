package com.nokia.widgets.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.nokia.widgets.text.AbstractSearchTextField;

/**
 * The base of the search fields over the nodes of a tree: tells its search listeners when a search begins and
 * ends, and finds a node's parent and path, for nodes that are TreeNodes.
 */
public abstract class BaseTree extends AbstractSearchTextField implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	/** The most matches a search collects before it stops; -1 for no limit. */
	protected int maxMatches = 200;

	public BaseTree(Component searched) {
		super(searched);
	}

	protected void beginSearch() {
		notifySearch();
	}

	protected void endSearch() {
		notifySearchEnd();
	}

	@Override
	public void setMaxSearchCount(int value) {
		super.setMaxSearchCount(value);
		maxMatches = value;
	}

	/** The parent of the node, or null for the root or a node that is no TreeNode. */
	protected Object getParentNode(Object node) {
		return node instanceof TreeNode ? ((TreeNode) node).getParent() : null;
	}

	/** The path from the root to the node, through the parents that getParentNode finds. */
	protected TreePath getPathForNode(Object node) {
		List<Object> nodes = new ArrayList<Object>();
		for (Object n = node; n != null; n = getParentNode(n)) {
			nodes.add(0, n);
		}
		return new TreePath(nodes.toArray());
	}

	/** Runs the search again when the searched component gets another model: the matches were nodes of the old one. */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("model".equals(evt.getPropertyName()) && getText() != null && getText().length() > 0) {
			createActionListener().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		}
	}

	@Override
	protected ActionListener createSearchAction() {
		return createActionListener();
	}

	/** The action that runs the search. */
	protected abstract ActionListener createActionListener();
}
