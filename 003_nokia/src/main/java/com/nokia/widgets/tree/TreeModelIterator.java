/*
 * Walks a tree model in preorder with an explicit stack instead of recursion; a model with a null
 * root yields no nodes.
 */
package com.nokia.widgets.tree;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeModel;

/**
 * Goes through all nodes of a tree model, depth first, each parent before its children.
 */
public class TreeModelIterator implements Iterator<Object> {

	private final TreeModel model;

	private final Deque<Object> pending = new ArrayDeque<Object>();

	public TreeModelIterator(TreeModel model) {
		this.model = model;
		if (model.getRoot() != null) {
			pending.push(model.getRoot());
		}
	}

	public boolean hasNext() {
		return !pending.isEmpty();
	}

	public Object next() {
		if (pending.isEmpty()) {
			throw new NoSuchElementException();
		}
		Object node = pending.pop();
		// Pushing the children last to first puts the first child on top, so children come out in
		// the model's order.
		for (int i = model.getChildCount(node) - 1; i >= 0; i--) {
			pending.push(model.getChild(node, i));
		}
		return node;
	}
}
