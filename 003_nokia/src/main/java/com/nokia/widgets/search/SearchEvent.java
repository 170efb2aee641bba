package com.nokia.widgets.search;

import java.awt.Component;
import java.util.EventObject;

/**
 * Tells a search listener that a search on a component began or ended; the source is the component searched.
 */
public class SearchEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public SearchEvent(Component searched) {
		super(searched);
	}
}
