package com.nokia.laf.borders;

/**
 * The frame of trees: the list frame with two pixels of room, so that the first row's handle stands clear of it.
 */
public class TreeBorder extends ListBorder {

	public TreeBorder() {
		super(2);
	}
}
