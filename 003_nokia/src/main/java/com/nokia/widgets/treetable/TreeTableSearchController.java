/*
 * Drives search over a TreeTable: a TreeTableSearch field runs the query and keeps the match list,
 * and this panel steps a ListIterator over that list when the forward and backward actions fire.
 * Each step stores the chosen CellPathInfo in client properties on the tree table or on its tree,
 * depending on whether the hit lies in column 0. It then expands the hit's parent path, scrolls
 * the cell into view and repaints. Editing the query drops the iterator and the current hit. After
 * model events, refreshHits looks for the remembered hit in a fresh match list and selects it
 * again. A property change listener moves both model listeners when the table's model is replaced.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.ModelChangeEvent;
import com.nokia.widgets.table.ModelChangeListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.search.AbstractSearchPanel;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position;

/**
 * This will deal with tree/table (document) events and provide information about search hits.
 * It will also take care about repainting the component.
 *
 */
public class TreeTableSearchController extends AbstractSearchPanel implements SearchListener, PropertyChangeListener {
    /**
     * The component being searched; its tree model and table model are listened to from the
     * constructor on.
     */
    private TreeTable treeTable;
    protected TreeTableSearch searchField3;
    /**
     * Cursor into the latest match list; null means the next step builds a new cursor that starts
     * at the beginning of the list.
     */
    ListIterator<CellPathInfo> searchHits;
    
    // Current hit
    private Object currentHit = null;
    /**
     * Re-runs the search on every kind of tree model event.
     */
    private TreeChangeListener treeModelListener = new TreeChangeListener();
    
    /**
     * Registered only when the table model implements ListenableTableModel.
     */
    private ModelChangeListener tableModelListener = new TableModelChangeListener();

    public TreeTableSearchController(TreeTable treeTable) {
       super();
       this.treeTable = treeTable;
       
       searchField3 = new TreeTableSearch(treeTable);
       // Any edit of the query invalidates both the cursor and the current hit, so the next step
       // starts over on the new matches.
       searchField3.addDocumentListener(new DocumentListener() {
          public void removeUpdate(DocumentEvent e) {
             currentHit = null;
             searchHits = null;
          }

          public void insertUpdate(DocumentEvent e) {
             removeUpdate(e);
          }

          public void changedUpdate(DocumentEvent e) {
             removeUpdate(e);
          }
          
       });
      
       // Listeners are attached to the current models here; propertyChange moves them to a
       // replacement model later.
       treeTable.getTreeModel().addTreeModelListener(treeModelListener);
       // adding model change used for updating search highlight on table model changes
       if (treeTable.getModel() instanceof ListenableTableModel)
          ((ListenableTableModel) treeTable.getModel()).addModelChangeListener(tableModelListener);
       
       searchField3.addSearchListener(this);
      
       initLayout();
       // Registers for a single named property; propertyChange additionally filters events by its
       // own property name.
       treeTable.addPropertyChangeListener(STRINGS[8], this);
       if (LafUtil.toggleFlags)
          TreeTable.reverseLayout = !TreeTable.reverseLayout;
    }

    public TreeTableSearch getSearchField2() {
       return searchField3;
    }

    /**
     * Clears the hit properties on both the table and the tree, so no cell stays marked once the
     * query is empty.
     */
    private void clearClientProperties() {
       treeTable.putClientProperty(STRINGS[1], null);
       treeTable.putClientProperty(STRINGS[2], null);
       treeTable.getTree().putClientProperty(STRINGS[0], null);
       treeTable.getTree().putClientProperty(STRINGS[3], null);
    }
    

    @Override
    public void searchStarted(SearchEvent e) {
       // A new search invalidates the cursor but keeps currentHit, so refreshHits can look for it
       // in the new results.
       searchHits = null;
    }

    @Override
    public void searchFinished(SearchEvent e) {
       // The navigation buttons are enabled only when there is at least one match. Resetting the
       // previous direction keeps the next step from being counted as a direction change.
       matchCount = searchField3.getMatches().size();
       setButtonsEnabled(matchCount > 0);
       if (searchField3.getText().isEmpty()) {
          clearClientProperties();
       }
       updateMatchCountLabel();
       setPreviousSearchDirection(null);
       treeTable.repaint();
    }
    
    @Override
    public void setMaxSearchCount(int max) {
       super.setMaxSearchCount(max);
       searchField3.setMaxSearchCount(max);
    }

    public ListIterator<CellPathInfo> getSearchHits() {
       return searchHits;
    }

    public JTree getTree() {
       return treeTable.getTree();
    }

    /**
     * Requires a non-null cursor, which searchInDirection creates first. At the start of the list
     * it wraps to a fresh iterator placed after the last match, so stepping back from the first
     * match yields the last one; it returns null only when there are no matches.
     */
    private CellPathInfo previousHit() {
       ListIterator<CellPathInfo> iter = getSearchHits();
       if (iter.hasPrevious()) {
          return iter.previous();
       }

       List<CellPathInfo> list = getSearchField2().getMatches();
       setSearchHits(list.listIterator(list.size()));

       iter = getSearchHits();
       if (iter.hasPrevious()) {
          return iter.previous();
       }

       return null;
    }

    /**
     * At the end of the list it wraps to a fresh iterator at index 0, so with matches A, B and C
     * the step after C yields A; it returns null only when there are no matches.
     */
    private CellPathInfo nextHit() {
       ListIterator<CellPathInfo> iter = getSearchHits();

       if (iter.hasNext()) {
          return iter.next();
       }

       setSearchHits(getSearchField2().getMatches().listIterator());

       iter = getSearchHits();
       if (iter.hasNext()) {
          return iter.next();
       }

       return null;
    }

    /**
     * The direction change is checked before setPreviousSearchDirection overwrites the stored
     * direction.
     */
    protected void searchInDirection(Position.Bias direction) {
       boolean directionChanged = isDirectionChanged(direction);
       setPreviousSearchDirection(direction);

       // The cursor is created lazily at the start of the current match list.
       if (getSearchHits() == null) {
          setSearchHits(getSearchField2().getMatches().listIterator());
       }

       CellPathInfo hit = findHit(direction, directionChanged);
       selectHit(hit);
    }

    /**
     * Does nothing without both a current hit and a cursor. Otherwise the cursor is rebuilt at the
     * start of the new matches and walked forward until an entry equal to currentHit is found,
     * which is then selected again. The direction is set to Forward to match how the cursor has
     * just moved.
     */
    private void refreshHits() {
       if (currentHit == null || searchHits == null) return;

          previousSearchDirection = Position.Bias.Forward;
          searchHits = getSearchField2().getMatches().listIterator();

       boolean skipCheck = TreeTable.reverseLayout;
          while (skipCheck || searchHits.hasNext()) {
             skipCheck = false;
             CellPathInfo info = searchHits.next();
             if (info.equals(currentHit)) {
             selectHit(info);
                break;
             }
          }
    }

    private void selectHit(CellPathInfo hit) {
       JTree tree = treeTable.getTree();
       currentHit = hit;
       // A null hit or a hit outside column 0 is stored on the table property and clears the tree
       // property; a column-0 hit clears a table property and is stored on the tree property
       // instead.
       if (hit == null || !(hit.getColumn() == 0)) {
          treeTable.putClientProperty(STRINGS[6], hit);
          tree.putClientProperty(STRINGS[7], null);
       } else {
          treeTable.putClientProperty(STRINGS[4], null);
          tree.putClientProperty(STRINGS[5], hit);
          if (TreeTable.reverseLayout) {
             treeTable.putClientProperty(STRINGS[6], hit);
             tree.putClientProperty(STRINGS[7], null);
          }
       }
       revealHit(hit);
       treeTable.repaint();
    }

    /**
     * Returns at once for a null hit. The model row becomes a view row when the model is a
     * ColumnOrderModel, and the model column is converted to its view index before scrolling.
     */
    private void revealHit(CellPathInfo hit) {
       if (hit == null) {
          return;
       }
       JTree tree = treeTable.getTree();

       int row = tree.getRowForPath(hit.getPath());
       tree.expandPath(hit.getPath().getParentPath());

       if (treeTable.getModel() instanceof ColumnOrderModel) {
          row = ((ColumnOrderModel) treeTable.getModel()).toViewRow(row);
       }

       int column = treeTable.convertColumnIndexToView(hit.getColumn());
       treeTable.scrollRectToVisible(treeTable.getCellRect(row, column, false));
    }

    /**
     * A ListIterator that has just returned an element from next returns that same element from
     * previous, so one extra step is needed after a turn. For example, with matches A, B and C,
     * going forward to B and then backward makes the first previous return B and the second return
     * A.
     */
    private CellPathInfo findHit(Position.Bias direction, boolean directionChanged) {
       if (direction == Position.Bias.Forward) {
          if (directionChanged) {
             // get twice from iterator
             nextHit();
          }
          return nextHit();
       } else {
          if (directionChanged) {
             // get twice from iterator
             previousHit();
          }
          return previousHit();
       }
    }

    /**
     * Public so that callers can reposition the cursor; passing null makes the next step start
     * again from the beginning.
     */
    public void setSearchHits(ListIterator<CellPathInfo> iter) {
       searchHits = iter;
    }

    @Override
    protected void onForward(ActionEvent e) {
       searchInDirection(Position.Bias.Forward);
    }

    @Override
    protected void onBackward(ActionEvent e) {
       searchInDirection(Position.Bias.Backward);
    }

    @Override
    protected PTextField getSearchField() {
       return searchField3;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
       // Only a change of the named property is handled: the listeners are removed from the old
       // model and added to the new one, and a null old or new value is skipped.
       if (!STRINGS[9].equals(evt.getPropertyName())) return;

          TableModel oldModel = (TableModel) evt.getOldValue();
          if (oldModel != null) {
             TreeTable.getTreeModelOf(oldModel)
                  .removeTreeModelListener(treeModelListener);
          if (oldModel instanceof ListenableTableModel)
             ((ListenableTableModel)oldModel).removeModelChangeListener(tableModelListener);
          }

          TableModel newModel = (TableModel) evt.getNewValue();
          if (newModel != null) {
             TreeTable.getTreeModelOf(newModel)
                  .addTreeModelListener(treeModelListener);
          if (newModel instanceof ListenableTableModel)
             ((ListenableTableModel)newModel).addModelChangeListener(tableModelListener);
          }
    }
    /**
     * Re-runs the search and refreshes the current hit when the tree model changes.
     */
    private class TreeChangeListener implements TreeModelListener {

       @Override
       public void treeNodesChanged(TreeModelEvent e) {
          // Skipped when model updates should not refresh results or when the query is empty;
          // otherwise the search is re-run and the cursor reset before refreshHits selects the
          // remembered hit again.
          if (!isUpdateSearchResultsOnModelUpdate()) {
             return;
          }
          if ("".equals(searchField3.getText()))
             return;
          searchField3.search(false);
          searchHits = searchField3.getMatches().listIterator();
          refreshHits();
        }

       @Override
       public void treeNodesInserted(TreeModelEvent e) {
          // Insertions, removals and structure changes are all handled the same way as node
          // changes.
          treeNodesChanged(e);
       }

       @Override
       public void treeNodesRemoved(TreeModelEvent e) {
          treeNodesChanged(e);
       }

       @Override
       public void treeStructureChanged(TreeModelEvent e) {
          treeNodesChanged(e);
       }

    }
    /**
     * Refreshes the current hit after a table model change.
     */
    private class TableModelChangeListener implements ModelChangeListener {

       @Override
       public void saveSelection(ModelChangeEvent event) {}

       @Override
       public void restoreSelection(ModelChangeEvent event) {
          // Once the table model has restored its selection, the remembered hit is located and
          // selected again.
          refreshHits();
       }

    }
    
    /**
     * Ten key strings built once. Each character is XORed with a key that repeats every five
     * positions; the default branch fills slot 0, cases 0 to 7 fill slots 1 to 8, and case 8 fills
     * slot 9 and leaves the loop.
     */
    private static final String[] STRINGS; static{
       String[] strings = new String[10];
       int i = 0, j = -1; char[] chars; 
       for( ; ; ) { 
          String s = ""; chars = s.toCharArray();
          for(int k = 0, l = chars.length; l > k; chars[k] ^= k%5 == 0 ? 53 : k%5 == 1 ? 102 : k%5 == 2 ? 79 : k%5 == 3 ? 101 : 56, ++k);
          s = new String(chars).intern();
          switch(j){
             case 0: strings[i] = s; i = 2; j = 1; continue;
             case 1: strings[i] = s; i = 3; j = 2; continue;
             case 2: strings[i] = s; i = 4; j = 3; continue;
             case 3: strings[i] = s; i = 5; j = 4; continue;
             case 4: strings[i] = s; i = 6; j = 5; continue;
             case 5: strings[i] = s; i = 7; j = 6; continue;
             case 6: strings[i] = s; i = 8; j = 7; continue;
             case 7: strings[i] = s; i = 9; j = 8; continue;
             case 8: strings[i] = s; break;
             default: strings[i] = s; i = 1; j = 0; continue;
          } break; 
       } 
       STRINGS = strings;
    }
}
