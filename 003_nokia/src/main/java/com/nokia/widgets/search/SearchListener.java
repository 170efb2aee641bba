package com.nokia.widgets.search;

import java.util.EventListener;

/**
 * Told by a search field when its search begins and when it has found its matches.
 */
public interface SearchListener extends EventListener {

	void searchStarted(SearchEvent e);

	void searchFinished(SearchEvent e);
}
