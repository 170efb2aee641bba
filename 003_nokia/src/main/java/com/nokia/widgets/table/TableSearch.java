/*
 * Steps forward and backward through the matches that a TableSearchField finds in a JTable. The
 * field computes the match list, this class walks that list with matchIterator, and each chosen
 * HighlightInfo is stored as currentMatch and as a table client property before the table scrolls
 * to its cell. Any edit of the search text drops both the iterator and currentMatch, so the next
 * step starts again at the start or end of the list. Table model events rerun the search and look
 * for the previous currentMatch again, and a table property change moves the model listeners from
 * the old model to the new one.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.search.AbstractSearchPanel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ListIterator;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position;

/**
 * Search panel for a JTable. It finds the matching cells of the table,
 * marks the current match and scrolls the table to it.
 *
 */
public class TableSearch extends AbstractSearchPanel implements SearchListener, PropertyChangeListener {
    
    private JTable table;

    private TableSearchField searchField2;

    /**
     * Iterator over the current matches.
     */
    ListIterator<HighlightInfo> matchIterator;

    /**
     * Kept as Object and found again with equals, so it still matches after the match list has
     * been rebuilt.
     */
    private Object currentMatch = null;

    /**
     * Registered only when the model is a ListenableTableModel; it reselects the current match
     * after such a model updates.
     */
    private ModelChangeListener rowListener = new MatchRefresher();

    private TableChangeListener tableListener = new TableChangeListener();

    /**
     * Strings used by this class, decoded at class initialization.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new instance of TableSearch.
     *
     * @param table the JTable that is searched and scrolled to in TableSearch.
     *
     */
    public TableSearch(final JTable table) {
        
        this.table = table;
        
        searchField2 = createSearchField(table);
        // Every insertion, removal or attribute change in the search text forgets the current
        // match and the iterator, so stale positions are never reused.
        searchField2.addDocumentListener(new DocumentListener() {
            
            @Override
            public void removeUpdate(DocumentEvent e) {
                currentMatch = null;
                matchIterator = null;
            }
            
            @Override
            public void insertUpdate(DocumentEvent e) {
                removeUpdate(e);
            }
            
            @Override
            public void changedUpdate(DocumentEvent e) {
                removeUpdate(e);
            }
        });
        searchField2.addSearchListener(this);
        this.table.getModel().addTableModelListener(tableListener);
        
        // Only a ListenableTableModel gets rowListener; any other model gets only tableListener.
        if (table.getModel() instanceof ListenableTableModel) {
            ((ListenableTableModel) table.getModel()).addModelChangeListener(
                    rowListener);
        }

        initLayout();
        
        table.addPropertyChangeListener(STRINGS[3], this);
    }

    /**
     * Sets the string converter of the search field.
     *
     * @param converter the StringConverter used by the search field.
     * @see com.nokia.widgets.table.StringConverter
     */
    public void setStringConverter(StringConverter converter) {
        searchField2.setStringConverter(converter);
    }

    @Override
    protected PTextField getSearchField() {
        return searchField2;
    }

    /**
     * Creates a new TableSearchField.
     *
     * @param table a JTable element that is used in the nested TableSearchField
     *              class.
     *
     * @return a new TableSearchField object.
     */
    protected TableSearchField createSearchField(JTable table) {
        return new TableSearchField(table);
    }

    /**
     * Looks up currentMatch again in the rebuilt list. Example: with matches [A, B, C] and
     * currentMatch B, A is skipped and B is selected, which leaves the cursor at 2, so the next
     * forward step returns C. If currentMatch is not found, the iterator ends up at the end of the
     * list and nothing is selected.
     */
    private void selectCurrentMatch() {
        final boolean disabled = FilterableTable.disabledFlag != 0;
        if (currentMatch != null && matchIterator != null) {
            // The search direction is recorded as forward because the loop moves the iterator with
            // next().
            previousSearchDirection = Position.Bias.Forward;
            matchIterator = searchField2.getMatches().listIterator();

            // This starts false only when the flag is set, so the first next() runs without a
            // hasNext test; every later step is checked.
            boolean checkNext = !disabled;

            while (true) {
                if (checkNext && !matchIterator.hasNext()) {
                    return;
                }

                HighlightInfo info = matchIterator.next();
                if (info.equals(currentMatch)) {
                    selectMatch(info);
                    return;
                }
                checkNext = true;
            }
        }
    }

    /**
     * A null match clears currentMatch and the client property, skips scrolling, and still
     * repaints the table.
     */
    private void selectMatch(HighlightInfo match) {
        currentMatch = match;
        table.putClientProperty(STRINGS[0], match);
        scrollToMatch(match);
        table.repaint();
    }

    /**
     * Sets the maximum number of matches for a search.
     *
     * @param count the maximum number of matches for a search.
     */
    @Override
    public void setMaxSearchCount(int count) {
        // Keeps the panel's limit and the field's limit the same.
        super.setMaxSearchCount(count);
        searchField2.setMaxSearchCount(count);
    }

    /**
     * A null iterator, as left after a text edit or by searchStarted, is rebuilt at index 0. A
     * forward step then returns the first match, and a backward step wraps around to the last
     * match.
     */
    private void findMatch(Position.Bias direction) {

        boolean changed = isDirectionChanged(direction);

        setPreviousSearchDirection(direction);

        if (matchIterator == null) {
            matchIterator = searchField2.getMatches().listIterator();
        }

        HighlightInfo next = pickMatch(direction, changed);
        selectMatch(next);
    }

    private void clearMarks() {
        table.putClientProperty(STRINGS[2], null);
        table.putClientProperty(STRINGS[1], null);
    }

    /**
     * Updates the match count and the buttons after a search has been performed.
     *
     * @param event the search.
     *
     */
    @Override
    public void searchFinished(SearchEvent event) {
        // The buttons are enabled only when at least one match exists. The marks are cleared only
        // when the search text is empty, and the remembered direction is reset before the next
        // step.
        matchCount = searchField2.getMatches().size();
        setButtonsEnabled(matchCount > 0);
        if (searchField2.getText().isEmpty()) {
            clearMarks();
        }
        updateMatchCountLabel();
        setPreviousSearchDirection(null);
        table.repaint();
    }

    /**
     * When the direction has changed, the iterator is moved twice. ListIterator returns the same
     * element when the direction reverses, so after forward steps that returned A and then B, the
     * first previous() returns B again and the second returns A.
     */
    private HighlightInfo pickMatch(Position.Bias direction, boolean changed) {
        HighlightInfo info = null;
        if (direction == Position.Bias.Forward) {
            info = nextMatch();
            if (changed) {
                info = nextMatch();
            }
        } else {
            info = previousMatch();
            if (changed) {
                info = previousMatch();
            }
        }
        return info;
    }

    private void scrollToMatch(HighlightInfo match) {
        if (match == null) {
            return;
        }
        
        // Match rows are model indices. They are converted to view indices only for a
        // ColumnOrderModel, while columns always go through the table's own conversion.
        int row = match.getRow();
        
        if ( table.getModel() instanceof ColumnOrderModel) {
            row = ((ColumnOrderModel)table.getModel()).convertRowIndexToView(row);
        }
        
        int column = table.convertColumnIndexToView(match.getColumn());
        Rectangle target = table.getCellRect(row, column, false);

        table.scrollRectToVisible(target);
    }

    /**
     * At the start of the list this wraps to a new iterator at the end. It returns null only when
     * there are no matches at all.
     */
    private HighlightInfo previousMatch() {
        if (matchIterator.hasPrevious()) {
            return matchIterator.previous();
        }
        
        matchIterator = searchField2.getMatches()
                .listIterator(searchField2.getMatches().size());

        if (matchIterator.hasPrevious()) {
            return matchIterator.previous();
        }

        return null;
    }

    /**
     * At the end of the list this wraps to a new iterator at index 0. It returns null only when
     * there are no matches at all.
     */
    private HighlightInfo nextMatch() {
        if (matchIterator.hasNext()) {
            return matchIterator.next();
        }
        matchIterator = searchField2.getMatches().listIterator();
        if (matchIterator.hasNext()) {
            return matchIterator.next();
        }
        return null;
    }

    /**
     * This method resets the search to the starting point.
     *
     * @param event the search.
     *
     */
    @Override
    public void searchStarted(SearchEvent event) {
        matchIterator = null;
    }

    /**
     * This method gets the stringConverter associated to a TableSearchField.
     *
     * @return StringConverter{@link com.nokia.widgets.table.StringConverter}
     * that is associated with this TableSearchField.
     */
    public StringConverter getStringConverter() {
        return searchField2.getStringConverter();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();

        // Events for any property other than STRINGS[4] are ignored. For that property, the old
        // and new values are cast to TableModel.
        if (!STRINGS[4].equals(property)) {
            return;
        }

        TableModel model;
        model = (TableModel) evt.getOldValue();
        // Both listeners are removed from the old model and added to the new one, so only the
        // current model keeps notifying this search.
        if (model != null) {
            model.removeTableModelListener(tableListener);
            if (model instanceof ListenableTableModel) {
                ((ListenableTableModel) model).removeModelChangeListener(rowListener);
            }
        }
        model = (TableModel) evt.getNewValue();
        if (model != null) {
            model.addTableModelListener(tableListener);
            if (model instanceof ListenableTableModel) {
                ((ListenableTableModel) model).addModelChangeListener(rowListener);
            }
        }
    }

    /**
     * Findmatch in the forward direction
     */
    @Override
    protected void onForward(ActionEvent actionEvent) {
        findMatch(Position.Bias.Forward);
    }

    /**
     * Findmatch in the backwards direction
     */
    @Override
    protected void onBackward(ActionEvent actionEvent) {
        findMatch(Position.Bias.Backward);
    }

    /**
     * Class used for handling model changes of ListenableTableModels.
     */
    private class MatchRefresher
            implements ModelChangeListener {

        /**
         * Does nothing.
         *
         * @see com.nokia.widgets.table.ModelChangeEvent
         * @see com.nokia.widgets.table.ModelChangeListener
         */
        @Override
        public void saveSelection(ModelChangeEvent evt) {
        }

        /**
         * Selects the current match again after a model update.
         * 
         * @see com.nokia.widgets.table.TableSearch#selectCurrentMatch
         */
        @Override
        public void restoreSelection(ModelChangeEvent evt) {
            
            selectCurrentMatch();
        }
    }
    
    private class TableChangeListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent evt) {
            // The search is not rerun when model-update searching is turned off or when the search
            // text is empty.
            if (!isUpdateSearchResultsOnModelUpdate()
                    || "".equals(searchField2.getText())) {
                return;
            }
            // perform search
            searchField2.updateMatches(false);
            // The search is rerun first, because selectCurrentMatch must look for the previous
            // match in the fresh list. When currentMatch is null, nothing is selected and the
            // iterator stays at the start.
            matchIterator = searchField2.getMatches().listIterator();
            selectCurrentMatch();
        }
    }

}
