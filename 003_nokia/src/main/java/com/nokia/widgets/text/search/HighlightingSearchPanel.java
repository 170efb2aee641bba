package com.nokia.widgets.text.search;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ColorSets;
import com.nokia.widgets.util.Messages;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.Position.Bias;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

/**
 * 
 * This panel acts the same as its parent {@link AbstractSearchPanel} by
 * displaying UI components for searching and displaying search results but also
 * provides a highlighted view of the results that it found. This class needs
 * the {@link javax.swing.JTextPane} to which it can attached and get it's
 * matches from.
 * <p>
 * Note that this implementation does not display the actual results but rather
 * highlights the occurrences of matches. This implies that to use this class,
 * it needs an {@link javax.swing.JTextPane} instance to which this can attach
 * it highlighting resources.
 * 
 * <p>
 * The highligher remembers the last match found, and switches to forward or
 * backward search when specified by the user.
 * <p>
 * Most of the parts of this class are tied together with the rest of the
 * {@link AbstractSearchPanel} class, so you can override the needed methods and
 * re-implement them for your needs.
 * 
 */
public class HighlightingSearchPanel extends AbstractSearchPanel implements DocumentListener {

	private static final long serialVersionUID = -6226248209564142864L;
	private StyledDocument styledDocument;
	private final boolean boldMatches;
	private final Color matchColor;
	private final JTextPane textPane;
	private final Highlighter highlighter = new DefaultHighlighter();
	/**
	 * Current list iterator.
	 */
	private ListIterator<Object[]> matchIterator = null;
	/**
	 * List of most recent matches found.
	 */
	private List<Object[]> matches = new ArrayList<Object[]>();
	private MutableAttributeSet plainAttributes;
	private MutableAttributeSet currentAttributes;
	private MutableAttributeSet matchAttributes;
	private Object[] currentMatch = null;

	private final Highlighter.HighlightPainter currentPainter = new DefaultHighlighter.DefaultHighlightPainter(ColorSets.getCurrentMatchColor());
	private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(ColorSets.getMatchColor());

	/**
	 * Instantiates a new search panel.
	 * 
	 * @param textPane
	 *            The JTextPane on which to search.
	 */
	public HighlightingSearchPanel(JTextPane textPane) {
		this(textPane, Color.BLACK, false);
	}

	/**
	 * 
	 * Initialize the search panel with the JTextPane and other settings.
	 * 
	 * @param target
	 *            A JTextPane that this panel can use for reading.
	 * @param matchColor
	 *            the match color
	 * @param boldMatches
	 *            the bold matches
	 */
	public HighlightingSearchPanel(JTextPane target, Color matchColor, boolean boldMatches) {
		super();
		int isDefaultMaxSearchLimitSet = instanceCount;
		this.textPane = target;
		this.matchColor = matchColor;
		this.boldMatches = boldMatches;

		// Initialize search field.
		searchField = new TooltipTextField();

		initLayout();
		initHighlighting();

		searchField.getDocument().addDocumentListener(this);
		if (LafUtil.toggled) {
			isDefaultMaxSearchLimitSet++;
			instanceCount = isDefaultMaxSearchLimitSet;
		}
	}

	/**
	 * Adds the match found.
	 * 
	 * @param highlightObject
	 *            The highlight identifier object
	 * @param indexOffset
	 *            The index of the match.
	 * @param matchLength
	 *            The matched string length.
	 */
	private void addMatch(int indexOffset, int matchLength, Object highlightObject) {
		matches.add(new Object[] { indexOffset, matchLength, highlightObject });
		matchIterator = matches.listIterator();
	}

	/**
	 * Init the text so that it knows the highlighter to use.
	 */
	private void initHighlighting() {
		textPane.setHighlighter(highlighter);
		styledDocument = textPane.getStyledDocument();

		currentAttributes = createAttributes(true, Color.WHITE);
		plainAttributes = createAttributes(true, Color.BLACK);
		matchAttributes = createAttributes(boldMatches, matchColor);
	}

	/**
	 * Creates attributes with the given boldness and color for the JTextPane
	 * that acts as our backend.
	 * 
	 * @param bold
	 *            Whether to use bold for the attribute.
	 * @param color
	 *            The color of the attribute's text.
	 * @return the new attribute set.
	 */
	private MutableAttributeSet createAttributes(boolean bold, Color color) {
		SimpleAttributeSet attribute = new SimpleAttributeSet();
		StyleConstants.setBold(attribute, bold);
		StyleConstants.setForeground(attribute, color);

		return attribute;
	}

	/**
	 * Highlight the indicated match as the current location.
	 * 
	 * @param match
	 *            The match to highlight.
	 */
	private void highlightCurrent(Object[] match) {
		Integer indexOffset = (Integer) match[0];
		Integer matchLength = (Integer) match[1];
		Object highlightObject = match[2];

		// Unhighlight the current match, if it exists.
		if (currentMatch != null) {
			int previousCurrentIndex = (Integer) currentMatch[0];
			int previousMatchLength = (Integer) currentMatch[1];

			applyPlainStyle(previousCurrentIndex, previousMatchLength);

			highlighter.removeHighlight(currentMatch[2]);

			// Re-highlight it in the match color if there is more than one
			// match.
			try {
				if (matches.size() > 1) {
					currentMatch[2] = highlighter.addHighlight(previousCurrentIndex, previousCurrentIndex + previousMatchLength,
							matchPainter);
				}
			} catch (BadLocationException ex) {
				// can't add it.
			}
		}

		highlighter.removeHighlight(highlightObject);

		try {
			currentMatch = match;

			currentMatch[2] = highlighter.addHighlight(indexOffset, indexOffset + matchLength, currentPainter);
			textPane.setCaretPosition(indexOffset);

			styledDocument.setCharacterAttributes(indexOffset, matchLength, currentAttributes, false);
		} catch (BadLocationException ex) {
			// can't highlight.
		}
	}

	/**
	 * Applies the plain attributes for the {@link #styledDocument}. It highlight
	 * the plain string using {@link #plainAttributes}.
	 * 
	 * @param indexOffset
	 *            Index at which to highlight.
	 * @param matchLength
	 *            The matched string length.
	 */
	private void applyPlainStyle(int indexOffset, int matchLength) {
		styledDocument.setCharacterAttributes(indexOffset, matchLength, plainAttributes, false);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Clears out the list of matches found.
	 */
	private void clearMatches() {
		matches.clear();
		matchIterator = matches.listIterator();
		previousSearchDirection = null;
	}

	/**
	 * Update the direction, starting from current position.
	 * 
	 * @param newDirection
	 *            The new direction to use for subsequent searches, typically
	 *            forward or reverse.
	 */
	private void updateDirection(Bias newDirection) {
		int isDefaultMaxSearchLimitSet = instanceCount;
		// If that's the first ever search.
		if (previousSearchDirection == null) {
			previousSearchDirection = newDirection;
			if (isDefaultMaxSearchLimitSet == 0) {
				return;
			}
		}

		if (!previousSearchDirection.equals(newDirection)) {
			if (previousSearchDirection == Position.Bias.Backward) {
				// Used to be Reverse, but now is Forward.
				stepForward();

				if (isDefaultMaxSearchLimitSet != 0) {
					stepBackward();
				}
			} else {
				// Used to be Forward, but now is Reverse.
				stepBackward();
			}
			previousSearchDirection = newDirection;
		}
	}

	/**
	 * Gets the match count.
	 * 
	 * @return the match count, or null if the search text is empty.
	 */
	public Integer getMatchCount() {
		if (searchField.getText().isEmpty()) {
			return null;
		} else {
			return matchCount;
		}
	}

	/**
	 * Gets the next match from the list of matches.
	 * 
	 * @return the next match.
	 */
	private Object[] nextMatch() {
		if (matches.isEmpty())
			return null;
		updateDirection(Position.Bias.Forward);
		return stepForward();
	}

	/**
	 * Step forward to the next match. Assumes that the matches list was already
	 * seeded by an earlier call to update matches.
	 * 
	 * @return the next match.
	 */
	private Object[] stepForward() {
		if (matchIterator.hasNext()) {
			return matchIterator.next();
		} else {
			// we've run off the end of the list.
			// start from the top
			matchIterator = matches.listIterator();
			if (matchIterator.hasNext()) {
				return matchIterator.next();
			}
		}
		// We've got an empty list, return null to indicate no results.
		return null;
	}

	/**
	 * Gets the previous match from the list of matches.
	 * 
	 * @return the previous match.
	 */
	private Object[] previousMatch() {
		if (matches.isEmpty())
			return null;
		updateDirection(Position.Bias.Backward);
		return stepBackward();
	}

	/**
	 * Used to step through to earlier matches. An earlier call to update the
	 * matches should have already been made.
	 * 
	 * @return the previous match.
	 */
	private Object[] stepBackward() {
		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		} else {
			matchIterator = matches.listIterator(matches.size());
			if (matchIterator.hasPrevious()) {
				return matchIterator.previous();
			}
		}

		// We've got an empty list, return null.
		return null;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		performSearch();
	}

	@Override
	protected void onForward(ActionEvent event) {
		Object[] match = nextMatch();
		if (match != null) {
			highlightCurrent(match);
		}
	}

	@Override
	protected void onBackward(ActionEvent event) {
		Object[] match = previousMatch();
		if (match != null) {
			highlightCurrent(match);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		performSearch();
	}

	/**
	 * Removes any highlights and disable the search buttons.
	 */
	public void resetSearch() {
		// Remove the current match highlight
		if (currentMatch != null) {
			applyPlainStyle((Integer) currentMatch[0], (Integer) currentMatch[1]);
			currentMatch = null;
		}

		Document doc = textPane.getDocument();

		// Restore the match attributes only if there were matches.
		if (matchCount > 0) {
			styledDocument.setCharacterAttributes(0, doc.getLength(), matchAttributes, false);
		}

		matchCount = 0;
		clearMatches();

		highlighter.removeAllHighlights();

		setButtonsEnabled(false);
		updateMatchCountLabel();
		clearMatches();
	}

	/**
	 * Search the document for occurrences of the text that is in the search
	 * field label.
	 */
	private void performSearch() {
		int isSetCalled = instanceCount;
		resetSearch();
		String searchText = searchField.getText();
		int searchTextLength = searchText.length();
		updateMatchCountLabel();
		// Nothing to search for.
		if (searchTextLength == 0) {
			return;
		}

		Document document = textPane.getDocument();
		Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);

		try {
			Matcher matcher = pattern.matcher(document.getText(0, document.getLength()));
			// Tells whether matcher.find() has to be called before the next
			// match is processed.
			boolean findNotYetCalled = isSetCalled == 0;

			// Find all instances of the search text in the document and add
			// highlights.
			while (true) {
				if (findNotYetCalled) {
					if (matcher.find()) {
						findNotYetCalled = false;
					} else {
						break;
					}
				}
				int indexOffset = matcher.start();
				int matchEnd = matcher.end();
				Object highlightObject = highlighter.addHighlight(indexOffset, matchEnd, matchPainter);
				styledDocument.setCharacterAttributes(indexOffset, searchTextLength, plainAttributes, false);
				addMatch(indexOffset, searchTextLength, highlightObject);
				matchCount++;
				findNotYetCalled = true;
			}
		} catch (BadLocationException e) {
		}

		if (matchCount > 0) {
			setButtonsEnabled(true);
			onForward(new ActionEvent(HighlightingSearchPanel.this, 0, ""));
		}
		updateMatchCountLabel();

		normalizeHtmlText(document);
	}

	/**
	 * Builds a normalized copy of the HTML document text; the result is not
	 * used.
	 * 
	 * @param doc
	 *            The Document to read, a no-op if it isn't a HTMLDocument.
	 */
	private void normalizeHtmlText(Document doc) {
		try {
			if ((doc == null) || !(doc instanceof HTMLDocument))
				return;

			String docText = doc.getText(0, doc.getLength());

			@SuppressWarnings("unused")
			String nrmText = docText.replaceAll("", strings[2]).replaceAll("", strings[5]).replaceAll("", strings[1])
					.replaceAll("", strings[4]).replaceAll("", strings[0]).replaceAll("\n", strings[3]);

		} catch (BadLocationException e) {
		}

	}

	/**
	 * Set the internal search string to the indicated query.
	 * 
	 * @param query
	 *            The query to search replaced in the text.
	 */
	public void setQuery(String query) {
		searchField.setText(query);
	}

	/**
	 * Set the searched string, which inturn triggers highlighting.
	 * 
	 * @param text
	 *            The text to set as {@link #searchField} content.
	 */
	public void setSearchText(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				searchField.setText(text);
			}
		});
	}

	/**
	 * Search field that shows a dedicated tooltip over part of its area.
	 */
	private class TooltipTextField extends PTextField {

		/**
		 * Gets the tooltip for the given mouse event.
		 * 
		 * @param point
		 *            The MouseEvent for which the tooltip is returned.
		 * @return The tooltip for the point, if applicable.
		 */
		@Override
		public String getToolTipText(MouseEvent point) {
			if (this.isOnClearIcon(point.getPoint())) {
				return Messages.getString(tooltipKey);
			}
			return super.getToolTipText(point);

		}

		/** The tooltip key. */
		private static final String tooltipKey;

		static {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int slot = position;
					while (true) {
						char ch = work[slot];
						int key;
						switch (position % 5) {
						case 0:
							key = 29;
							break;
						case 1:
							key = 76;
							break;
						case 2:
							key = 59;
							break;
						case 3:
							key = 113;
							break;
						default:
							key = 3;
							break;
						}
						work[slot] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						slot = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String decoded = new String(buffer).intern();
					int slot = limit;
					tooltipKey = decoded;
					break;
				}
				state = 0;
			}
		}
	}

	/** Strings decoded at class initialization. */
	private static final String[] strings;

	static {
		String[] values = new String[6];
		String[] target = values;
		int index = 0;
		String encoded = "";
		int nextCase = -1;
		decode: while (true) {
			int currentCase = nextCase;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int slot = position;
					while (true) {
						char ch = work[slot];
						int key;
						switch (position % 5) {
						case 0:
							key = 59;
							break;
						case 1:
							key = 31;
							break;
						case 2:
							key = 75;
							break;
						case 3:
							key = 24;
							break;
						default:
							key = 69;
							break;
						}
						work[slot] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						slot = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String decoded = new String(buffer).intern();
					int slot = limit;
					switch (currentCase) {
					case 0:
						target[index] = decoded;
						target = values;
						index = 2;
						encoded = "";
						nextCase = 1;
						continue decode;
					case 1:
						target[index] = decoded;
						target = values;
						index = 3;
						encoded = "";
						nextCase = 2;
						continue decode;
					case 2:
						target[index] = decoded;
						target = values;
						index = 4;
						encoded = "";
						nextCase = 3;
						continue decode;
					case 3:
						target[index] = decoded;
						target = values;
						index = 5;
						encoded = "";
						nextCase = 4;
						continue decode;
					case 4:
						target[index] = decoded;
						strings = values;
						break decode;
					default:
						target[index] = decoded;
						target = values;
						index = 1;
						encoded = "";
						nextCase = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}
}
