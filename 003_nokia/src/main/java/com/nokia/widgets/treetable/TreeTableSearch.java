package com.nokia.widgets.treetable;

import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.ModelChangeEvent;
import com.nokia.widgets.table.ModelChangeListener;
import com.nokia.widgets.tree.BaseTree;
import com.nokia.widgets.tree.TreeModelIterator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A search component for {@link com.nokia.widgets.treetable.TreeTable tree tables}
 * that matches the entered text against every column of each tree node.
 */
public class TreeTableSearch extends BaseTree implements ModelChangeListener
{
    private static final String[] strings;

    protected TreeTable table;

    private List<CellPathInfo> matches = new LinkedList<CellPathInfo>();



    /**
     * Creates a search component for the given tree table.
     * <p>It also registers itself as a {@link ModelChangeListener} of the table model,
     * in order to re-sort the search results when the underlying model changes.
     * @param table the tree table to search
     */
    public TreeTableSearch(TreeTable table)
    {
        super(table);
        this.setName(strings[0]);
        this.table = table;
        this.table.addPropertyChangeListener(strings[1], this);
        if (this.table.getModel() instanceof ListenableTableModel)
        {
            ((ListenableTableModel) this.table.getModel()).addModelChangeListener(this);
        }
    }



    /**
     * @return The {@link com.nokia.widgets.treetable.TreeTable tree table} component
     * searched by this component.
     */
    public TreeTable getTable()
    {
        return this.table;
    }



    /**
     * This methods provides a list of tree paths to cells matching the text submitted 
     * to this search component.
     * @return A list of cell paths and match indexes corresponding to search results.
     */
    public List<CellPathInfo> getMatches()
    {
        return this.matches;
    }



    /**
     * Returns a {@link SearchAction action listener} that runs {@link #searchAgain()}.
     */
    @Override
    protected ActionListener createActionListener()
    {
        return new SearchAction();
    }



    /**
     * Searches the given nodes and stores the matches.
     * @param it The iterator of nodes to inspect.
     * @param pattern the {@link Pattern regular expression pattern} to use for the search
     */
    protected void searchIterator(Iterator<?> it, Pattern pattern)
    {
        searchIteratorFrom(it, pattern, null, true);
    }



    /**
     * Searches the given nodes and stores the matches, sorted by row.
     * @param it The iterator of nodes to inspect.
     * @param pattern the {@link Pattern regular expression pattern} to use for the search
     * @param fromPath the path to show after the search, or <code>null</code> to
     * show the first match.
     */
    protected void searchIteratorFrom(Iterator<?> it, Pattern pattern, TreePath fromPath, boolean zeroColumn)
    {
        boolean reverseLayout = TreeTable.reverseLayout;
        String treePattern = pattern.pattern().replaceAll(strings[4], strings[3]);

        JTree tree = this.table.getTree();
        TreePath selectionPath = tree.getSelectionPath();
        int i = 0;
        
        // a limit of -1 means the number of matches is not limited
        while (it.hasNext() && (maxMatches == -1 || this.getMatches().size() <= maxMatches || reverseLayout))
        {
            Object obj = it.next();
            // a hidden root node is skipped
            if (tree.isRootVisible() || getParentNode(obj) != null || reverseLayout)
            {
            
            TreePath path = getPathForNode(obj);
            int hitRow = tree.getRowForPath(path);
            String cellValue=table.convertToText(obj, tree.isRowSelected(hitRow), tree.isExpanded(hitRow), true, hitRow, 0, false);
            
            // tree 0 column match
            boolean first=true;
            Matcher matcher = pattern.matcher(cellValue.toUpperCase());
            while (matcher.find())
            {
                if (first)
                {
                    tree.expandPath(path.getParentPath());
                    first=false;
                    hitRow = tree.getRowForPath(path);
                }
                getMatches().add(new CellPathInfo(path, treePattern, 0, matcher.start()));
            }

            
            // attribute columns match from 1 to n 
            for (i = 1; i < table.getColumnCount(); i++)
            {
                cellValue=table.convertToText(obj, tree.isRowSelected(hitRow), tree.isExpanded(hitRow), true, hitRow, i, false);
                matcher = pattern.matcher(cellValue.toUpperCase());
                // record every occurrence in this column
                while (matcher.find())
                {
                    if (first)
                    {
                        tree.expandPath(path.getParentPath());
                        first=false;
                        hitRow = tree.getRowForPath(path);
                    }
                    getMatches().add(new CellPathInfo(path, treePattern, i, matcher.start()));
                }
            }
            }
        }
        
        // Sort the list of matches.
        // The sorting order is ascending to the rows of the cells.
        sortMatches();
        
        TreePath firstPath = null;
        if (fromPath != null)
        {
            firstPath = fromPath;
        }
        else
        {
            if (this.getMatches().size() > 0)
            {
                firstPath = this.getMatches().get(0).getPath();
            }
        }
        table.scrollToPath(firstPath);
        if (selectionPath != null)
        {
            int selectedRow = tree.getRowForPath(selectionPath);
            selectedRow = table.toModelRow(selectedRow);

            table.getSelectionModel().addSelectionInterval(selectedRow, selectedRow);
        }
    }



    /**
     * Search for nodes whose text matches the value of this text field.
     * Search results are accessible using the {@link #getMatches()} method and are sorted by row.
     * @see #getMatches()
     * @see #searchFrom(TreePath, boolean)
     */
    public void search(boolean fillInPartialMatches)
    {
        searchFrom(null, fillInPartialMatches);
    }



    /**
     * Runs the search again with the current value of this text field.
     * Search results are accessible using the {@link #getMatches()} method and are sorted by row.
     * @see #getMatches()
     * @see #searchFrom(TreePath, boolean)
     */
    public void searchAgain()
    {
        searchFrom(null, true);
    }



    /**
     * Search for nodes whose text matches the value of this text field.
     * After the search, <code>fromPath</code> is shown if given, otherwise the first match.
     * Search results are accessible using the {@link #getMatches()} method and are sorted by row.
     * @see #getMatches()
     * @see #search(boolean)
     * @see #searchAgain()
     */
    public void searchFrom(TreePath fromPath, boolean fillInPartialMatches)
    {
        beginSearch();
        this.matches.clear();
        this.table.getTree().stopEditing();
        String text = this.getText();
        this.table.putClientProperty(strings[8], text);
        this.table.getTree().putClientProperty(strings[5], text);
        if (text != null && text.length() != 0)
        {
            text = text.replaceAll(strings[6], strings[7]);
            Pattern p = Pattern.compile(text.toUpperCase());
            try
            {
                this.searchIteratorFrom(this.nodeIterator(), p, fromPath, fillInPartialMatches);
            }
            catch (NullPointerException e)
            {
                // the search stops and keeps the matches found so far
            }
            endSearch();
            return;
        }
        this.table.repaint();
        endSearch();
    }



    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
        if (strings[2].equals(evt.getPropertyName()))
        {
            Object newModel = evt.getNewValue();

            if (evt.getNewValue() instanceof ListenableTableModel)
            {
                ((ListenableTableModel) newModel).removeModelChangeListener(this);
            }

            if (newModel instanceof ListenableTableModel)
            {
                ((ListenableTableModel) newModel).addModelChangeListener(this);
            }

            // Re-sort the matches for the new model.
            sortMatches();
        }
    }



    /**
     * This method configures a row comparator and sorts the
     * list of matches using that comparator.
     */
    private void sortMatches()
    {
        ColumnOrderModel rowModel = null;
        if (table.getModel() instanceof ColumnOrderModel)
        {
            rowModel = (ColumnOrderModel) table.getModel();
        }
        Collections.sort(getMatches(), new RowComparator(rowModel));
    }


    /**
     * Creates an iterator for the tree nodes.
     * <p> The user can overwrite this method in its own class
     * to change the default iterator.  
     * @return iterator for the tree nodes
     */
    protected Iterator<?> nodeIterator()
    {
        return new TreeModelIterator(table.getTree().getModel());
    }



    @Override
    public void saveSelection(ModelChangeEvent event)
    {
    }



    @Override
    public void restoreSelection(ModelChangeEvent event)
    {
        sortMatches();
    }



    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////
    /////     COMPARATORS FOR PATHS 
    /////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This comparator sorts matches by their row in the host table,
     * then by view column, then by match offset.
     */
    private class RowComparator implements Comparator<CellPathInfo>
    {
        private final ColumnOrderModel rowModel;



        /**
         * Creates the new comparator.
         * @param rowModel a model ordering the rows differently from the tree, or <code>null</code>.
         */
        public RowComparator(ColumnOrderModel rowModel)
        {
            this.rowModel = rowModel;
        }



        @Override
        public int compare(CellPathInfo o1, CellPathInfo o2)
        {
            JTree tree = table.getTree();
            int row1 = tree.getRowForPath(o1.getPath());
            int row2 = tree.getRowForPath(o2.getPath());
            int test1 = rowModel == null ? row1 : rowModel.toViewRow(row1);
            int test2 = rowModel == null ? row2 : rowModel.toViewRow(row2);
            if (test1 != test2)
            {
                return test1 - test2;
            }
            
            
            int c1 = table.convertColumnIndexToView(o1.getColumn());
            int c2 = table.convertColumnIndexToView(o2.getColumn());
            if (c1 != c2)
            {
                return c1 - c2;
            }
            
            return o1.getOffset() - o2.getOffset();
        }
        
        
    }
    
    
    
    public final class SearchAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ev)
        {
            TreeTableSearch.this.searchAgain();
        }

    }

    static {

        // each string is decoded by XOR with this repeating key
        final int[] key = { 33, 123, 2, 66, 61 };
        final String[] encoded = { "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;

    }

}
