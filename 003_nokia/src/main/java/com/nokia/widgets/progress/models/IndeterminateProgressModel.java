package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress of a run of items whose length is not known: a list of items, with the parts of the view that
 * are shown.
 */
public class IndeterminateProgressModel extends ProgressModel {

	private final List<ProgressItem> items = new ArrayList<ProgressItem>();

	public List<ProgressItem> getItems() {
		return new ArrayList<ProgressItem>(items);
	}

	/** Adds the item to the end of the list and tells the observers. */
	public void addItem(ProgressItem item) {
		items.add(item);
		fireStateChanged();
	}

	/** Sets the state of an item of the list and tells the observers. */
	public void setItemState(ProgressItem item, int state) {
		item.setState(state);
		fireStateChanged();
	}

	/** The items that belong to the item of the given id. */
	public List<ProgressItem> getChildren(String id) {
		List<ProgressItem> children = new ArrayList<ProgressItem>();
		for (ProgressItem item : items) {
			if (item.getParentItem() != null && item.getParentItem().getId().equals(id)) {
				children.add(item);
			}
		}
		return children;
	}

	/** The state an item shows: its own, or failed (3) when one of its items failed. */
	public int getDisplayState(ProgressItem item) {
		for (ProgressItem child : getChildren(item.getId())) {
			if (child.getState() == 3) {
				return 3;
			}
		}
		return item.getState();
	}

	public boolean isActionShown() {
		return true;
	}

	public boolean isDetailShown() {
		return true;
	}

	public boolean isStatusShown() {
		return true;
	}

	/** Whether long lists are shown a page at a time. */
	public boolean isPaged() {
		return true;
	}
}
