package com.nokia.widgets.text.search;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.IconStyle;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconHelper;
import com.nokia.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.Position;
import javax.swing.text.Position.Bias;

/**
 * The base panel for displaying the search related components such as search
 * text field, UI controls and search results. This panel contains the basic
 * user interface components that are needed for performing searches.
 * <p>
 * For implementing your own search, subclass this, and override
 * {@link #onForward(ActionEvent)}, {@link #onBackward(ActionEvent)} and others
 * appropriately.
 * <p>
 * A simple implementation is provided in the form of the subclass
 * {@link HighlightingSearchPanel}, which uses the highlight feature of
 * {@link javax.swing.JTextPane} to highlight the found search results.
 */
public abstract class AbstractSearchPanel extends BaseWidget {

	private static final long serialVersionUID = -903692886331024597L;
	protected IconButton previousButton;
	protected IconButton nextButton;
	protected JLabel matchCountLabel;

	protected PTextField searchField = new PTextField();

	/** The matches count. */
	protected int matchCount = 0;
	protected int maxSearchCount = 200;
	protected Bias previousSearchDirection;
	private boolean updateSearchResultsOnModelUpdate = false;

	public static int instanceCount;

	/** Strings decoded at class initialization. */
	private static final String[] strings;

	static {
		String[] values = new String[21];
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
							key = 44;
							break;
						case 1:
							key = 50;
							break;
						case 2:
							key = 5;
							break;
						case 3:
							key = 126;
							break;
						default:
							key = 4;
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
						target = values;
						index = 6;
						encoded = "";
						nextCase = 5;
						continue decode;
					case 5:
						target[index] = decoded;
						target = values;
						index = 7;
						encoded = "";
						nextCase = 6;
						continue decode;
					case 6:
						target[index] = decoded;
						target = values;
						index = 8;
						encoded = "";
						nextCase = 7;
						continue decode;
					case 7:
						target[index] = decoded;
						target = values;
						index = 9;
						encoded = "";
						nextCase = 8;
						continue decode;
					case 8:
						target[index] = decoded;
						target = values;
						index = 10;
						encoded = "";
						nextCase = 9;
						continue decode;
					case 9:
						target[index] = decoded;
						target = values;
						index = 11;
						encoded = "";
						nextCase = 10;
						continue decode;
					case 10:
						target[index] = decoded;
						target = values;
						index = 12;
						encoded = "";
						nextCase = 11;
						continue decode;
					case 11:
						target[index] = decoded;
						target = values;
						index = 13;
						encoded = "";
						nextCase = 12;
						continue decode;
					case 12:
						target[index] = decoded;
						target = values;
						index = 14;
						encoded = "";
						nextCase = 13;
						continue decode;
					case 13:
						target[index] = decoded;
						target = values;
						index = 15;
						encoded = "";
						nextCase = 14;
						continue decode;
					case 14:
						target[index] = decoded;
						target = values;
						index = 16;
						encoded = "";
						nextCase = 15;
						continue decode;
					case 15:
						target[index] = decoded;
						target = values;
						index = 17;
						encoded = "";
						nextCase = 16;
						continue decode;
					case 16:
						target[index] = decoded;
						target = values;
						index = 18;
						encoded = "";
						nextCase = 17;
						continue decode;
					case 17:
						target[index] = decoded;
						target = values;
						index = 19;
						encoded = "";
						nextCase = 18;
						continue decode;
					case 18:
						target[index] = decoded;
						target = values;
						index = 20;
						encoded = "";
						nextCase = 19;
						continue decode;
					case 19:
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

	/**
	 * Binds the key strokes and the button actions.
	 */
	protected void bindActions() {

		bindKeyStrokes();
		nextButton.addActionListener(new DirectionAction(Position.Bias.Forward));
		previousButton.addActionListener(new DirectionAction(Position.Bias.Backward));
	}

	/**
	 * Binds the key strokes.
	 */
	private void bindKeyStrokes() {

		// "shift ENTER" to do a backward search
		KeyStroke shiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
		getSearchField().getInputMap(WHEN_FOCUSED).put(shiftEnter, strings[18]);
		getSearchField().getActionMap().put(strings[15], new DirectionAction(Position.Bias.Backward));

		// "ENTER" to do a forward search
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		getSearchField().getInputMap(WHEN_FOCUSED).put(enter, strings[19]);
		getSearchField().getActionMap().put(strings[16], new DirectionAction(Position.Bias.Forward));

		// "F3" to do a forward search
		KeyStroke f3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		KeyStroke shiftF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);
		nextButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(f3, strings[14]);
		nextButton.getActionMap().put(strings[20], new DirectionAction(Position.Bias.Forward));

		// "shift F3" to do a backward search
		previousButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(shiftF3, strings[13]);
		previousButton.getActionMap().put(strings[17], new DirectionAction(Position.Bias.Backward));
	}

	/**
	 * Will layout the panel with the required UI components.
	 */
	protected void initLayout() {
		int isLayoutCalled = instanceCount;
		searchField = getSearchField();
		searchField.setSearchField(true);
		searchField.setColumns(10);

		matchCountLabel = new JLabel();
		matchCountLabel.setName(strings[12]);

		nextButton = new IconButton(new ImageIcon(IconHelper.createNextImage(null, new IconStyle())));
		nextButton.putClientProperty(strings[7], true);
		previousButton = new IconButton(new ImageIcon(IconHelper.createPreviousImage(null, new IconStyle())));
		previousButton.putClientProperty(strings[6], true);
		setButtonsEnabled(false);

		previousButton.setName(strings[11]);
		nextButton.setName(strings[10]);

		nextButton.setToolTipText(Messages.getString(strings[8]));
		previousButton.setToolTipText(Messages.getString(strings[9]));

		// builds the search panel
		setLayout(new ButtonRowLayout(2, 0, 0, 0));
		setBorder(BorderFactory.createEmptyBorder());
		setAccessibleNames();

		add(searchField);
		add(Box.createHorizontalStrut(10));
		add(nextButton);
		add(Box.createHorizontalStrut(5));
		add(previousButton);
		add(Box.createHorizontalStrut(10));
		add(matchCountLabel);

		bindActions();
		if (isLayoutCalled != 0) {
			LafUtil.toggled = !LafUtil.toggled;
		}
	}

	/**
	 * Sets the accessible names for the components.
	 */
	protected void setAccessibleNames() {
		searchField.getAccessibleContext().setAccessibleName(Messages.getString(strings[1]));
		searchField.getAccessibleContext().setAccessibleDescription(Messages.getString(strings[0]));
	}

	/**
	 * Sets the visibility of the match count label which displays the result of
	 * the search operation.
	 * 
	 * @param visible
	 *            true for making match label visible, else false.
	 */
	public void setMatchCountVisible(boolean visible) {
		matchCountLabel.setVisible(visible);
	}

	public void clearSearchText() {
		searchField.setText("");
	}

	/**
	 * Gets the search field.
	 * 
	 * @return the search field
	 */
	protected PTextField getSearchField() {
		return searchField;
	}

	/**
	 * Gets the maximum number of search results to display; -1 means no
	 * limit.
	 * 
	 * @return maximum search result to display.
	 */
	public int getMaxSearchCount() {
		return maxSearchCount;
	}

	/**
	 * When forward search (i.e, next button or find and forward).
	 * 
	 * @param event
	 *            The action event associated with forward search action.
	 */
	protected abstract void onForward(ActionEvent event);

	/**
	 * When backward search (i.e, previous button or find and backward).
	 * 
	 * @param event
	 *            The action event associated with backward search action.
	 */
	protected abstract void onBackward(ActionEvent event);

	/**
	 * If the search direction is different from the previous search. The
	 * previous direction can be set by calling
	 * {@link #setPreviousSearchDirection(javax.swing.text.Position.Bias)}.
	 * 
	 * @param direction
	 *            The direction to compare with the previous search.
	 * @return true, if a previous direction is set and the parameter passed is
	 *         not the same as it, otherwise false.
	 */
	protected boolean isDirectionChanged(javax.swing.text.Position.Bias direction) {
		if (previousSearchDirection != null && !(previousSearchDirection.equals(direction))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the maximum number of search results to display. You can use -1 to
	 * display all results.
	 * 
	 * @param maxSearchCount
	 *            the new maximum search count to display.
	 */
	public void setMaxSearchCount(int maxSearchCount) {
		this.maxSearchCount = maxSearchCount;
	}

	/**
	 * Set the buttons in a state.
	 * 
	 * @param enabled
	 *            true if buttons should be enabled, otherwise false.
	 */
	protected void setButtonsEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
		previousButton.setEnabled(enabled);
	}

	/** Updates the result label. */
	protected void updateMatchCountLabel() {
		int isDisposeCalled = instanceCount;

		if ((searchField.getText() != null) && !searchField.getText().isEmpty()) {
			String resource = strings[4];
			if (matchCount == 0) {
				resource = strings[5];
				if (isDisposeCalled == 0) {
					String message = MessageFormat.format(Messages.getString(resource), String.valueOf(matchCount));
					matchCountLabel.setText(message);
					return;
				}
			}
			if (matchCount == 1) {
				resource = strings[2];
				if (isDisposeCalled == 0) {
					String message = MessageFormat.format(Messages.getString(resource), String.valueOf(matchCount));
					matchCountLabel.setText(message);
					return;
				}
			}
			/** -1 means no limit. */
			if (maxSearchCount != -1) {
				if (matchCount > maxSearchCount) {
					resource = strings[3];
					matchCount = maxSearchCount;
				}
			}
			String message = MessageFormat.format(Messages.getString(resource), String.valueOf(matchCount));
			matchCountLabel.setText(message);
		} else {
			matchCountLabel.setText("");
		}
	}

	/**
	 * Sets the previous search direction.
	 * 
	 * @param previousSearch
	 *            the direction of the previous search.
	 */
	public void setPreviousSearchDirection(Bias previousSearch) {
		this.previousSearchDirection = previousSearch;
	}

	/**
	 * Returns whether the search results are updated on model update.
	 * 
	 * @return true if the search results are updated on model update,
	 *         otherwise false.
	 */
	public boolean isUpdateSearchResultsOnModelUpdate() {
		return updateSearchResultsOnModelUpdate;
	}

	/**
	 * Sets the update search results on model update.
	 * 
	 * @param updateSearchResults
	 *            the new update search results on model update
	 */
	public void setUpdateSearchResultsOnModelUpdate(boolean updateSearchResults) {
		this.updateSearchResultsOnModelUpdate = updateSearchResults;
	}

	/**
	 * An implementation of {@link javax.swing.Action} that implements forward
	 * and backward search.
	 */
	private final class DirectionAction extends AbstractAction {

		private static final long serialVersionUID = -6418527707824896942L;

		/** The direction that defines it's instance. */
		private Bias direction;

		/**
		 * Instantiates a new direction action.
		 * 
		 * @param direction
		 *            The direction that defines this instance.
		 */
		public DirectionAction(Bias direction) {
			this.direction = direction;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			if (direction == Position.Bias.Forward) {
				onForward(event);
				if (instanceCount == 0) {
					return;
				}
			}
			if (direction == Position.Bias.Backward) {
				onBackward(event);
			}
		}
	}
}
