/*
 * Shows a hierarchical node model as a table whose tree column is drawn and edited by a
 * JTree-based renderer, and keeps the tree and the table lined up row for row. The constructor
 * builds the renderer tree from the TreeNodes, wraps them in a TreeTableModel2 that becomes the
 * table model, registers that tree as renderer and (through TreeCellEditor) editor for every
 * TreeNodes-class column, and makes the table and the tree share one selection model. Row height,
 * alternate striping and row conversions are forwarded to the tree or mapped through a
 * CheckableTableModel when one is installed. The inner UI stripes and highlights tree-column
 * cells, and key-bound actions expand or collapse the selected node while keeping the selection.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaTableUI;
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.table.CheckableTableModel;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.util.ColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * <p>
 * This is a table that support a tree column. To use, create an instance of the table with a
 * {@link TreeNodes} as its model. Also, set the model class in your own
 * table model to be TreeNodes
 * </p>
 * <p>
 * The constructor creates the tree nodes to display in the tree column.
 * </p>
 */
public class TreeTable extends EnhancedTable {

    /**
     * JTree-based renderer shared by the column renderer, the cell editor and the table model;
     * expand, collapse, path lookups and row height all go through it.
     */
    TreeTableCellRenderer tree;
    /**
     * Unwrapped model over the TreeNodes; setSortable disposes it and builds a fresh one, which it
     * may wrap in TreeTableModel.
     */
    private TreeTableModel2 treeModel;

    /**
     * Global switch read by the constructor, setSortable, the UI striping and
     * ExpandCollapseAction; zero selects the default branch in each place.
     */
    public static int mode;
    private static final String[] STRINGS;

    // the string table is stored XOR-encoded and decoded when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        int[] key = { 118, 2, 97, 108, 45 };
        STRINGS = new String[encoded.length];
        // Each character is XORed with key[position % key.length], so the key repeats every five
        // characters; position 7 uses key[7 % 5], which is key[2].
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ key[position % key.length]);
            }
            // intern() returns the canonical instance, so equal decoded strings are one shared
            // object.
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * The tree is built first because the model, the renderer registration and the editor all take
     * it; copying the table's row height keeps tree rows and table rows the same size from the
     * start.
     */
    public TreeTable(TreeNodes treeNodes) {
        super();
        putClientProperty(STRINGS[10], Boolean.FALSE);
        tree = createTree(treeNodes);
        tree.setRowHeight(getRowHeight());
        tree.setCellRenderer(new TreeCellRenderer2(this));
        // Building the TreeSelectionBridge also replaces this table's selection model as a side
        // effect.
        tree.setSelectionModel(new TreeSelectionBridge());
        treeModel = new TreeTableModel2(treeNodes, tree);
        setModel(treeModel);
        // Registration is by column class, so any column reporting TreeNodes.class gets the tree
        // renderer and the TreeCellEditor.
        setDefaultRenderer(TreeNodes.class, tree);
        setDefaultEditor(TreeNodes.class, new TreeCellEditor(tree, this));
        tree.putClientProperty(STRINGS[9], STRINGS[11]);
        registerKeyBindings();
        // The counter is only incremented when mode is nonzero.
        if ((TreeTable.mode != 0)) {
            ComponentCounter.count++;
        }
    }

    /**
     * A keystroke reaches an action only when its input-map value equals an action-map key, so
     * each pair of STRINGS entries must match for a binding to work.
     */
    protected void registerKeyBindings() {
        // KeyBindings to expand/collapse TreeTable
        getInputMap().put(KeyStroke.getKeyStroke(STRINGS[1]), STRINGS[2]);
        getActionMap().put(STRINGS[6], new ExpandCollapseAction(true));
        getInputMap().put(KeyStroke.getKeyStroke(STRINGS[8]), STRINGS[3]);
        getActionMap().put(STRINGS[4], new ExpandCollapseAction(false));
        getInputMap().put(KeyStroke.getKeyStroke(STRINGS[7]), STRINGS[0]);
        getActionMap().put(STRINGS[5], new TreeTableAction(this));
    }

    /**
     * Factory hook called from the constructor before any model exists; an override runs before
     * subclass fields are initialised and must not depend on them.
     */
    protected TreeTableCellRenderer createTree(TreeNodes treeNodes) {
        return new TreeTableCellRenderer(treeNodes, this);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Installs TreeTableUI after every look-and-feel update, replacing what the superclass
        // set, so the tree-column striping and search highlight are kept.
        setUI(new TreeTableUI());
    }

    /** Scrolls to the specified path. */
    public void scrollToPath(TreePath treePath) {
        // take the cell rectangle from the table, not from the tree
        Rectangle treeRect = getCellRect(convertToModelRow(getTree().getRowForPath(treePath)), convertColumnIndexToView(0), false);
        // getRowForPath returns -1 for a path that is not visible, and convertToModelRow passes
        // negative rows through unchanged.
        scrollRectToVisible(treeRect);
    }

    @Override
    public void setAlternate(boolean val) {
        super.setAlternate(val);
        // The tree paints its own stripes, so its flag must match the table's.
        tree.setAlternate(val);
    }

    @Override
    public void setRowHeight(int rowHeight) {
        // row height always needs to be set in tree as well
        super.setRowHeight(rowHeight);
        // tree is still null while the superclass constructor runs, so any row-height call made
        // then only reaches the table.
        if (tree != null) {
            tree.setRowHeight(rowHeight);
        }
    }

    // no editing row is reported while a tree cell is being edited
    @Override
    public int getEditingRow() {
        return (getColumnClass(editingColumn) == TreeNodes.class) ? -1 : editingRow;
    }

    @Override
    public int convertToModelRow(int row) {
        // Negative rows such as -1 (no selection, hidden path) come back unchanged so callers can
        // keep testing for them.
        if (row < 0) {
            return row;
        }
        // With a CheckableTableModel the row is mapped by its convertFromSourceRow; with any other
        // model it is returned as is, so row 3 stays 3.
        return ((getModel() instanceof CheckableTableModel)
                ? ((CheckableTableModel) getModel()).convertFromSourceRow(row)
                : row);
    }

    @Override
    public int convertToViewRow(int row) {
        if (row < 0) {
            return row;
        }
        return ((getModel() instanceof CheckableTableModel)
                ? ((CheckableTableModel) getModel()).convertToSourceRow(row)
                : row);
    }

    @Override
    public void doLayout() {
        // After the superclass lays out the columns, the tree editor component is resized to its
        // cell so it follows column resizing.
        super.doLayout();
        // if the editor is editing a TreeNode, fit it to its cell
        if ((getEditingColumn() != -1)
            && (getColumnClass(editingColumn) == TreeNodes.class)) {
            Rectangle cellRect = getCellRect(editingRow, getEditingColumn(), false);
            Component comp = getEditorComponent();
            comp.setBounds(cellRect);
            comp.validate();
        }
    }

    public TreeNodes getTreeNodes() {
        return treeOf(getModel());
    }

    /**
     * A CheckableTableModel is unwrapped to its source model; whatever remains must be a
     * TreeTableModel2, or the cast throws ClassCastException.
     */
    static TreeNodes treeOf(TableModel model) {
        return ((model instanceof CheckableTableModel)
                ? ((TreeTableModel2)((CheckableTableModel)model).getSourceModel()).getTreeNodes()
                : ((TreeTableModel2)model).getTreeNodes());
    }

    public void expandAll() {
        tree.expandAll();
    }

    public void collapseAll() {
        tree.collapseAll();
    }

    /**
     * Only takes effect when the default TreeNodes editor is a TreeCellEditor; any other editor
     * leaves the call without effect.
     */
    public void setTreeEditable(boolean editable) {
        TableCellEditor tce = getDefaultEditor(TreeNodes.class);
        if (tce instanceof TreeCellEditor) {
            ((TreeCellEditor) tce).setEditable(editable);
        }
    }

    public boolean isTreeEditable() {
        TableCellEditor tce = getDefaultEditor(TreeNodes.class);
        if (tce instanceof TreeCellEditor) {
            return ((TreeCellEditor) tce).isEditable();
        } else {
            // When the editor has been replaced, the tree's own editable flag is reported.
            return tree.isEditable();
        }
    }

    public JTree getTree() {
        return tree;
    }

    public void setTreeCellRenderer(TreeCellRenderer2 treecellrenderer) {
        tree.setCellRenderer(treecellrenderer);
    }

    /**
     * The new base model takes its nodes from the currently installed model through getTreeNodes.
     * With flag true it is wrapped in TreeTableModel and installed, and the method returns when
     * mode is zero; otherwise, and with flag false, the unwrapped model is installed.
     */
    public void setSortable(boolean flag) {
        treeModel.dispose();
        treeModel = new TreeTableModel2(getTreeNodes(), tree);
        if (flag) {
            setModel(new TreeTableModel(treeModel, tree));
            if ((TreeTable.mode == 0)) {
                return;
            }
        }
        setModel(treeModel);
    }

    public String valueToText(
        Object value,
        boolean isSelected,
        boolean expanded,
        boolean leaf,
        int row,
        int column,
        boolean hasFocus) {
        // For the tree column the tree's own text conversion is used; for other columns the node's
        // value for that column is asked from TreeNodes and turned into text, with an empty string
        // when the value or its text is null.
        if (getModel().getColumnClass(column) == TreeNodes.class) {
            return tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
        }

        Object obj = getTreeNodes().getValueAt(value, column);
        if (obj != null) {
            String str = obj.toString();
            if (str != null) {
                return str;
            }
        }

        return ""; //$NON-NLS-1$
    }

    protected class TreeTableUI extends NokiaTableUI {

        private static final String[] PROPERTY_KEYS;

        // the string table is stored XOR-encoded and decoded when the class loads
        static {
            String[] encoded = { "", "", "", "" };
            int[] key = { 23, 57, 119, 123, 104 };
            PROPERTY_KEYS = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                for (int position = 0; position < chars.length; position++) {
                    chars[position] = (char) (chars[position] ^ key[position % key.length]);
                }
                PROPERTY_KEYS[index] = new String(chars).intern();
            }
        }

        @Override
        protected Component prepareRendererComponent(
            TableCellRenderer renderer,
            final int row,
            int column,
            boolean isSelected) {
            // If the cell is editable, striping is unnecessary
            Component component = super.prepareRendererComponent(renderer, row, column, isSelected);
            Color color = component.getBackground();
            // Striping is only applied to the tree column and only when the renderer left no
            // explicit background, meaning null or a UIResource colour.
            final boolean isTreeNodesCol =
                (table.getColumnClass(column) == TreeNodes.class) ? true : false;
            if ((color == null || (color instanceof javax.swing.plaf.UIResource)) && isTreeNodesCol) {
                Color stripe;
                // With mode zero, editable or unstriped cells get white and even rows get the
                // PROPERTY_KEYS[1] colour; every other case gets PROPERTY_KEYS[3]. For a striped,
                // read-only table with mode zero, row 4 takes key 1 and row 5 takes key 3.
                if ((isCellEditableAt(table, row, column) || !isStriped())
                    && (TreeTable.mode == 0)) {
                    stripe = NokiaLookAndFeel.getWhite();
                } else if (row % 2 == 0 && TreeTable.mode == 0) {
                    stripe = UIManager.getColor(PROPERTY_KEYS[1]);
                } else {
                    stripe = UIManager.getColor(PROPERTY_KEYS[3]);
                }
                component.setBackground(stripe);
            }
            if (component instanceof JComponent) {
                // Flags a cell that sits directly left of the tree column through a client
                // property on the renderer component.
                if ((column + 1) < table.getColumnCount()) {
                    final Class nextClass = table.getColumnClass(column + 1);
                    // mark the component when the next column is the tree column
                    if (nextClass == TreeNodes.class) {
                        ((JComponent) component).putClientProperty(
                            PROPERTY_KEYS[2],
                            Boolean.TRUE);
                    }
                }
            }
            return component;
        }

        @Override
        protected boolean isCellEditableAt(JTable table, final int row, int column) {
            // Editability of the tree column follows the tree editor's flag, not the table model.
            if (table.getColumnClass(column) == TreeNodes.class) {
                return isTreeEditable();
            } else {
                return (super.isCellEditableAt(table, row, column));
            }
        }

        // Highlights the match of a previous search in this cell.
        @Override
        protected void decorateLabel(JLabel label, int row, int column) {
            // get previous search
            CellInfo prevSearch = (CellInfo) table.getClientProperty(PROPERTY_KEYS[0]);

            // The stored search result carries a tree path, a model column, a character offset and
            // the matched text.
            int treeNodesRow = -1;
            if (prevSearch == null) {
                return;
            } else {
                // Transform tree path to src row
                treeNodesRow = ((TreeTable) table).getTree().getRowForPath(prevSearch.getPath());
            }
            // map the tree row to the table row
            if (table.getModel() instanceof CheckableTableModel) {
                treeNodesRow = ((CheckableTableModel) table.getModel()).convertFromSourceRow(treeNodesRow);
            }

            int hilitepos = -1;
            // The search column is stored as a model index and is converted to a view index before
            // comparing with column.
            int tmpcol = table.convertColumnIndexToView(prevSearch.getColumn());
            if ((row == treeNodesRow) && (column == tmpcol)) {
                hilitepos = prevSearch.getOffset();
                String pattern = prevSearch.getText();
                // Highlights from the offset to offset plus the pattern length; offset 4 with text
                // "abc" marks characters 4 to 7.
                ColorUtil.highlight(label, hilitepos, prevSearch.getOffset() + pattern.length(), ColorPalette.getHighlightColor());
            }
        }

    }

    /**
     * Bound twice in registerKeyBindings, with true and with false; the constructor argument named
     * collapsed is stored as expanded, and true selects the expanding branch.
     */
    private final class ExpandCollapseAction extends AbstractAction {

       private boolean expanded = false;

        public ExpandCollapseAction(boolean collapsed) {
            expanded = collapsed;
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // save selections for rows and columns
            int[] selectedRows = getSelectedRows();
            // Selections are captured before the tree changes, because expanding or collapsing
            // reshapes the rows the table shows.
            int[] selectedColumns = getSelectedColumns();
            // get TreePath, need to convert to view row, based on model row
            TreePath path = tree.getPathForRow(convertToViewRow(getSelectedRow()));
            // With mode nonzero the path is expanded and then collapsed again.
            if (expanded) {
                tree.expandPath(path);
                if ((TreeTable.mode != 0)) {
                    tree.collapsePath(path);
                }
            } else {
                tree.collapsePath(path);
            }

            // restore the saved selections
            for (int rowIndex : selectedRows) {
                // The same indexes are re-added on top of whatever selection remains; the selected
                // node's own row lies above any rows inserted or removed, so it keeps its index,
                // e.g. row 2 stays row 2 after expanding it.
                addRowSelectionInterval(rowIndex, rowIndex);
            }
            for (int columnIndex : selectedColumns) {
                addColumnSelectionInterval(columnIndex, columnIndex);
            }
        }

        @Override
        public boolean isEnabled() {
            // Enabled only when the lead selected column is view column 0; with no selection
            // getSelectedColumn returns -1 and the action is disabled.
            return getSelectedColumn() == 0 ? true : false;
        }

    }

    /**
     * Its constructor works on the outer table: it installs the list selection model that
     * DefaultTreeSelectionModel keeps for tree rows as the table's selection model, so one
     * selection change updates both.
     */
    private class TreeSelectionBridge extends DefaultTreeSelectionModel {

        public TreeSelectionBridge() {
            // share the list selection model so tree and table selections stay in sync
            TreeTable.this.setSelectionModel(listSelectionModel);
        }

    }
}
