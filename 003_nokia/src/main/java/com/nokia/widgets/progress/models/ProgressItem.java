package com.nokia.widgets.progress.models;

/**
 * One step of an itemized run: its id, caption and state (as a progress model's states), and the item it belongs
 * to.
 */
public class ProgressItem {

	private final String id;
	private final String caption;
	private final ProgressItem parent;
	private int state;
	private int children;

	public ProgressItem(String id, String caption, ProgressItem parent) {
		this.id = id;
		this.caption = caption;
		this.parent = parent;
		if (parent != null) {
			parent.children++;
		}
	}

	public String getId() {
		return id;
	}

	public String getCaption() {
		return caption;
	}

	public ProgressItem getParentItem() {
		return parent;
	}

	public int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
	}

	public boolean hasChildren() {
		return children > 0;
	}

	public boolean isShown() {
		return true;
	}
}
