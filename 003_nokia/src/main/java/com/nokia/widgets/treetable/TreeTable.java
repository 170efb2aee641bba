package com.nokia.widgets.treetable;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaTableUI;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.util.ColorSets;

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
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * TreeTable is a table, which shows hierarchical data.
 */
public class TreeTable extends FilterableTable
{
    /**
     * Tree showing the hierarchical data
     */
    TreeTableCellRenderer                tree;

    /**
     * Table model showing hierarchical data
     */
    private NodeTableModel               treeModel;
    
    /**
     * Global switch that alters expanding, sorting and cell painting.
     */
    public static boolean                reverseLayout;

    /**
     * Encoded string table, decoded once by XOR with a five-value key.
     */
    private static final String[]        strings;

    /**
     * Defines an action, which collapses and expands a tree node.
     */
    private final class ExpandCollapseAction extends AbstractAction
    {
        private boolean expanding = false;

        /**
         * Defines an action for expanding and collapsing a tree node in a TreeTable.
         * @param expanding true if tree node should expand, false tree node should collapse.
         */
        @SuppressWarnings(value = {"synthetic-access"})
        public ExpandCollapseAction(final boolean expanding)
        {
            this.expanding = expanding;
        }

        @SuppressWarnings(value = {"synthetic-access"})
        public void actionPerformed(final ActionEvent arg0)
        {
            boolean reverse = reverseLayout;
            final int rows[] = TreeTable.this.getSelectedRows();
            final int columns[] = TreeTable.this.getSelectedColumns();

            final TreePath path = TreeTable.this.tree.getPathForRow(TreeTable.this.toViewRow(TreeTable.this.getSelectedRow()));

            if (this.expanding)
            {
                TreeTable.this.tree.expandPath(path);
                if (reverse)
                    TreeTable.this.tree.collapsePath(path);

            }
            else
                TreeTable.this.tree.collapsePath(path);

            // restore the row and column selection that was active before expanding or collapsing
            for(final int row : rows)
            {
                TreeTable.this.addRowSelectionInterval(row, row);
            }

            for(final int column: columns)
            {
                TreeTable.this.addColumnSelectionInterval(column, column);
            }            
        }

        @SuppressWarnings(value = {"synthetic-access"})
        @Override
        public boolean isEnabled()
        {
            return TreeTable.this.getSelectedColumn() == 0;
        }
    }

    private class SyncSelectionModel extends DefaultTreeSelectionModel
    {
        public SyncSelectionModel()
        {
            // all tree selections are in sync with the "base" table,
            // so clicking into the tree updates the base's selection also
            TreeTable.this.setSelectionModel(this.listSelectionModel);
        }
    }

    public TreeTable(final TreeNodeModel model)
    {
        super();
        boolean reverse = reverseLayout;
        this.putClientProperty(strings[10], Boolean.FALSE);

        this.tree = this.createTree(model);
        this.tree.setRowHeight(this.getRowHeight());
        TreeTableCellRenderer2 renderer = new TreeTableCellRenderer2(this);
        this.tree.setCellRenderer(renderer);
        this.tree.setSelectionModel(new SyncSelectionModel());

        this.treeModel = new NodeTableModel(model, this.tree);
        this.setModel(this.treeModel);
        this.setDefaultRenderer(TreeNodeModel.class, this.tree);
        this.setDefaultEditor(TreeNodeModel.class, new TreeTableCellEditor(this.tree, this));
        this.tree.putClientProperty(strings[11], strings[9]);

        this.bindKeys();
        if (reverse)
        {
            LafUtil.flag = !LafUtil.flag;
        }

    }

    protected void bindKeys()
    {
        this.getInputMap().put(KeyStroke.getKeyStroke(strings[4]), strings[5]);
        this.getActionMap().put(strings[3], new ExpandCollapseAction(true));
        this.getInputMap().put(KeyStroke.getKeyStroke(strings[2]), strings[0]);
        this.getActionMap().put(strings[8], new ExpandCollapseAction(false));
        this.getInputMap().put(KeyStroke.getKeyStroke(strings[7]), strings[6]);
        this.getActionMap().put(strings[1], new TreeTableAction(this));

    }

    /**
     * Factory method for creating the tree. To be overridden by subclasses.
     * @param model tree model
     * @return tree newly created
     */
    protected TreeTableCellRenderer createTree(final TreeNodeModel model)
    {
        return new TreeTableCellRenderer(model, this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.JComponent#updateUI()
     */
    @Override
    public void updateUI()
    {
        super.updateUI();
        this.setUI(new TreeTableUI());
    }

    /**
     * Scrolls the table view to show the cell which is associated with <code>path</code>.
     * 
     * @param path the <code>TreePath</code> which will be associated with the visible cell
     */
    public void scrollToPath(final TreePath path)
    {
        this.scrollRectToVisible(this.getCellRect(this.toModelRow(this.getTree().getRowForPath(path)), this.convertColumnIndexToView(0), false));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAlternate(final boolean b)
    {
        super.setAlternate(b);
        this.tree.setAlternate(b);
    }

    /**
     * @see javax.swing.JTable#setRowHeight(int)
     */
    @Override
    public void setRowHeight(final int rowHeight)
    {
        super.setRowHeight(rowHeight);
        if (this.tree != null)
        {
            this.tree.setRowHeight(rowHeight);
        }
    }

    @Override
    public int getEditingRow()
    {
        return this.getColumnClass(this.editingColumn) == TreeNodeModel.class ? -1 : this.editingRow;
    }

    /**
     * Maps a row index of the tree to the row index shown in this table.
     * Negative indices are returned unchanged.
     * 
     * @param row the row index of the tree
     * @return the row index in this table
     */
    @Override
    public int toModelRow(final int row)
    {
        if (row < 0)
        {
            return row;
        }

        if (this.getModel() instanceof ColumnOrderModel)
        {
            return ((ColumnOrderModel) this.getModel()).mapRow(row);
        }

        return row;
    }

    /**
     * Maps a row index of this table to the row index of the tree.
     * Negative indices are returned unchanged.
     * 
     * @param row the row index in this table
     * @return the row index of the tree
     */
    @Override
    public int toViewRow(final int row)
    {
        if (row < 0)
        {
            return row;
        }

        if (this.getModel() instanceof ColumnOrderModel)
        {
            return ((ColumnOrderModel) this.getModel()).unmapRow(row);
        }

        return row;
    }

    @SuppressWarnings(value = {"synthetic-access"})
    @Override
    public void doLayout()
    {
        super.doLayout();

        if (this.getEditingColumn() != -1 && this.getColumnClass(this.editingColumn) == TreeNodeModel.class)
        {
            final Rectangle cellRect = this.getCellRect(this.editingRow, this.getEditingColumn(), false);
            final Component component = this.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
        }
    }

    /**
     * Returns the <code>TreeNodeModel</code> of this TreeTable
     * 
     * @return the <code>TreeNodeModel</code> of this TreeTable
     */
    @SuppressWarnings(value = {"synthetic-access"})
    public TreeNodeModel getTreeModel()
    {
        return getTreeModelOf(this.getModel());
    }

    @SuppressWarnings(value = {"synthetic-access"})
    static TreeNodeModel getTreeModelOf(final TableModel model)
    {
        if (model instanceof ColumnOrderModel)
        {
            return ((NodeTableModel) ((ColumnOrderModel) model).getSourceModel()).getNodeModel();
        }

        return ((NodeTableModel) model).getNodeModel();
    }

    /**
     * Expands all nodes of this TreeTable
     */
    public void expandAll()
    {
        this.tree.expandAll();
    }

    /**
     * Collapses all nodes of this TreeTable
     */
    public void collapseAll()
    {
        this.tree.collapseAll();
    }

    /**
     * Sets whether the tree column cells are editable or not.
     * 
     * @param b <code>true</code> sets the tree column cells as editable, <code>false</code> otherwise
     */
    public void setTreeEditable(final boolean b)
    {
        final TableCellEditor editor = this.getDefaultEditor(TreeNodeModel.class);
        if (editor instanceof TreeTableCellEditor)
        {
            ((TreeTableCellEditor) editor).setEditable(b);
        }
    }

    /**
     * Returns <code>true</code> if the tree column cells are editable, <code>false</code> if they are disabled.
     * 
     * @return <code>true</code> if the tree column cells are editable, <code>false</code> if they are disabled
     */
    @SuppressWarnings(value = {"static-access", "deprecation"})
    public boolean isTreeEditable()
    {
        final TableCellEditor editor = this.getDefaultEditor(TreeNodeModel.class);
        if (editor instanceof TreeTableCellEditor)
        {
            return ((TreeTableCellEditor) editor).isEditable();
        }

        return this.tree.isEditable();
    }

    /**
     * Returns the <code>JTree</code> displayed on a TreeTable
     * 
     * @return the <code>JTree</code> displayed on a TreeTable
     */
    public JTree getTree()
    {
        return this.tree;
    }

    /**
     * Sets the renderer of this tree.
     * 
     * @param renderer the new renderer to assign
     */
    public void setTreeCellRenderer(final TreeTableCellRenderer2 renderer)
    {
        this.tree.setCellRenderer(renderer);
    }

    /**
     * Turns on/off table sorting.
     * 
     * @param b If true turns table sorting on, otherwise turns table sorting off.
     */

    public void setSortable(final boolean b)
    {
        this.treeModel.dispose();
        this.treeModel = new NodeTableModel(this.getTreeModel(), this.tree);

        if (b)
        {
            final TreeTableModel stm = new TreeTableModel(this.treeModel, this.tree);
            this.setModel(stm);
            
            if (!reverseLayout)
            {
                return;
            }
        }
        this.setModel(this.treeModel);
    }

    /**
     * Converts the given value to text.
     * <p>
     * This method uses the <code>toString()</code> method except if the column in the model is one showing Tree Nodes,
     * in which case it uses the text which is showed in the Tree cell.
     * 
     * @param value The value to be converted to a String.
     * @param selected If true, the cell is selected.
     * @param expanded If true, the row is expanded.
     * @param leaf If true, the row represent a leaf of the tree.
     * @param row The row index of the cell/value.
     * @param column The column index of the cell/value.
     * @param hasFocus If true, the cell associated with this row/column has focus.
     * @return the text, or an empty string if the value has none
     */
    public String convertToText(final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final int column, final boolean hasFocus)
    {
        if (this.getModel().getColumnClass(column) == TreeNodeModel.class)
        {
            return this.tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        }

        final Object result = this.getTreeModel().getValueAt(value, column);
        
        if (result != null)
        {
            final String str = result.toString();
            if (str != null)
            {
                return str;
            }
        }
        return "";
    }

    /**
     * The UI for {@link TreeTable}.
     */
    protected class TreeTableUI extends NokiaTableUI
    {
        /**
         * Encoded string table, decoded once by XOR with a five-value key.
         */
        private static final String[] strings;

        static 
        {
            final int[] key = {1, 21, 49, 77, 22};
            final String[] encoded = {"", "", "", ""};
            strings = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++)
            {
                final char[] chars = encoded[n].toCharArray();
                for (int i = 0; i < chars.length; i++)
                {
                    chars[i] = (char) (chars[i] ^ key[i % 5]);
                }
                strings[n] = new String(chars).intern();
            }
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("synthetic-access")
        @Override
        protected Component prepareCell(final TableCellRenderer renderer, final int rowIndex, final int vColIndex, final boolean isSelected)
        {
            boolean reverse = reverseLayout;

            final Component result = super.prepareCell(renderer, rowIndex, vColIndex, isSelected);
            final Color bg = result.getBackground();

            // only replace backgrounds that were not set explicitly
            if (bg == null || bg instanceof UIResource)
            {
                if (this.table.getColumnClass(vColIndex) == TreeNodeModel.class)
                {
                    Color c = null;
                    final boolean plain = this.isCellEditableAt(this.table, rowIndex, vColIndex) || !this.isStriped();
                    if (plain)
                    {
                        c = NokiaLookAndFeel.getWhite();
                    }
                    if (!plain || reverse)
                    {
                        if (rowIndex % 2 == 0)
                        {
                            c = UIManager.getColor(strings[3]);
                            if (reverse)
                                c = UIManager.getColor(strings[2]);
                        }
                        else
                        {
                            c = UIManager.getColor(strings[2]);
                        }
                    }
                    result.setBackground(c);
                }
            }

            if (result instanceof JComponent)
            {
                final JComponent componentResult = (JComponent) result;
                if (vColIndex + 1 < this.table.getColumnCount() && this.table.getColumnClass(vColIndex + 1) == TreeNodeModel.class)
                {
                    componentResult.putClientProperty(strings[1], true);
                }
            }
            return result;

        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected boolean isCellEditableAt(final JTable jTable, final int i, final int j)
        {
            if (jTable.getColumnClass(j) == TreeNodeModel.class)
            {
                return TreeTable.this.isTreeEditable();
            }
            return super.isCellEditableAt(jTable, i, j);
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings(value = {"synthetic-access"})
        @Override
        protected void decorateLabel(final JLabel label, final int row, final int column)
        {
            final CellPathInfo info = (CellPathInfo) this.table.getClientProperty(strings[0]);

            if (info == null)
            {
                return;
            }

            int comparisonRow = ((TreeTable) this.table).getTree().getRowForPath(info.getPath());

            if (this.table.getModel() instanceof ColumnOrderModel)
            {
                comparisonRow = ((ColumnOrderModel) this.table.getModel()).mapRow(comparisonRow);
            }

            if (row == comparisonRow && column == this.table.convertColumnIndexToView(info.getColumn()))
            {
                final int start = info.getStart();
                final String text = info.getText();
                final int end = info.getStart() + text.length();

                LafUtil.highlight(label, start, end, ColorSets.highlightColor());

            }

        }
    }

    static 
    {
        final int[] key = {45, 30, 37, 32, 99};
        final String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }

}
