/*
 * Puts a text pane holding fish three times, at offsets 4, 14 and 24 with the last in capitals,
 * under the find bar. The test checks the match count, the highlights and where the caret lands as
 * the bar steps through the matches.
 */
package com.nokia.widgets.text.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTextPane;

import org.junit.Test;

/**
 * The find bar of a text pane.
 */
public class HighlightingSearchPanelTest {

	@Test
	public void findsHighlightsAndStepsThroughMatches() {
		JTextPane pane = new JTextPane();
		pane.setText("One fish, two fish, red FISH");
		HighlightingSearchPanel panel = new HighlightingSearchPanel(pane);

		panel.setQuery("fish");
		assertEquals(Integer.valueOf(3), panel.getMatchCount());
		assertEquals(3, pane.getHighlighter().getHighlights().length);
		assertEquals(4, pane.getCaretPosition());
		panel.nextButton.doClick();
		assertEquals(14, pane.getCaretPosition());
		// From 14, one Previous goes back to 4 and the second wraps round to the last match at 24.
		panel.previousButton.doClick();
		panel.previousButton.doClick();
		assertEquals(24, pane.getCaretPosition());

		panel.setQuery("whale");
		assertEquals(Integer.valueOf(0), panel.getMatchCount());
		assertEquals(0, pane.getHighlighter().getHighlights().length);
		panel.clearSearchText();
		assertNull(panel.getMatchCount());
	}
}
