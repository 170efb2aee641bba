/*
 * Renders the hierarchy column of a tree table by using a single tree component as the cell
 * renderer for every row. For each cell, getTableCellRendererComponent records the row (mapped
 * through a ColumnOrderModel when the table model is one), the focus flag and the column, and
 * picks a background. setBounds then stretches the tree to the full table height, and paint shifts
 * it so only the requested row shows in the cell. Row selection checks are mapped back to view
 * rows.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.tree.SearchableTree;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Default cell tree cell renderer responsible to paint cells 
 * of the nested first column in a tree table.
 */
public class TreeTableCellRenderer extends SearchableTree implements TableCellRenderer
{

    /**
     * Key strings filled by the static block; the background initializers below read indexes 7 and
     * 5.
     */
    private static final String[] strings;
    private Color selectedBackground = new Color(Palette.getSelectionColor().getRGB());
    private Color stripeBackground = new Color(UIManager.getColor(strings[7]).getRGB());
    private Color plainBackground = new Color(UIManager.getColor(strings[5]).getRGB());
    private JTable table;
    /**
     * Row used by paint and by the focus rectangle; it is mapped through the ColumnOrderModel when
     * the model is one, so it can differ from the table's view row.
     */
    private int modelRow;
    /**
     * Holds the hasFocus flag of the last rendered cell and decides whether paint draws the focus
     * rectangle.
     */
    private boolean selected;
    private int column;



    /**
     * Creates a new <code>TreeTableCellRenderer</code> instance.
     * @param model The tree model to display.
     * @param table The table associated with this renderer.
     */
    public TreeTableCellRenderer(TreeModel model, JTable table)
    {
        super(model);
        this.table = table;
        this.putClientProperty(strings[6], true);
    }



    @Override
    protected void setExpandedState(TreePath path, boolean state)
    {
        // The value read here is written back after the super call, so the FALSE setting lasts
        // only while the path is expanded or collapsed.
        Object selectionPolicy = this.table.getClientProperty(strings[1]);

        this.table.putClientProperty(strings[2], Boolean.FALSE);
        super.setExpandedState(path, state);
        this.table.putClientProperty(strings[0], selectionPolicy);
    }



    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        // Clicks with Ctrl or Shift held are dropped entirely, so the tree's own mouse handling
        // never sees them.
        if (!e.isControlDown() && !e.isShiftDown())
        {
            super.processMouseEvent(e);
        }
    }



    // implements javax.swing.table.TableCellRenderer
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        boolean reverseLayout = TreeTable.reverseLayout;
        
        // paint relies on these fields, so they must be set before the component is returned.
        this.modelRow = row;
        if (table.getModel() instanceof ColumnOrderModel)
        {
            modelRow = ((ColumnOrderModel) table.getModel()).toModelRow(row);
        }
        this.selected = hasFocus;
        this.column = column;

        this.putClientProperty(strings[4], null);
        
        if (isSelected)
        {
            setBackground(this.selectedBackground);
            setForeground(table.getSelectionForeground());
            this.putClientProperty(strings[3], new int [] {row});
            
            // Without reverse layout the method stops here; with it, the striping and the
            // setBackground(null) below still run and replace this background.
            if (!reverseLayout)
            {
                return this;
            }
        }

        // Example: row 4 gets the plain background and row 5 the stripe background.
        if (ComponentUtil.isStriped(table, row))
        {
            // the color of cells should alternate from one line to the other
            setBackground(row % 2 == 0 ? this.plainBackground : this.stripeBackground);
            
            if (!reverseLayout)
            {
                return this;
            }
        }

        // A null background makes the tree use its parent's background.
        setBackground(null);
        return this;
    }



    /*
     * @see java.awt.Component#setBounds(int, int, int, int)
     */
    @Override
    public void setBounds(int x, int y, int w, int h)
    {
        // Whatever bounds are passed, the tree starts at y 0 and is as tall as the whole table;
        // paint then shifts it so the right row lands in the cell.
        super.setBounds(x, 0, w, this.table.getHeight());
    }



    /**
     * Converts the row through the row order of the host table's model
     * before checking the selection.
     */
    @Override
    public boolean isRowSelected(int row1)
    {
        int row = row1;

        if (table != null && table.getModel() instanceof ColumnOrderModel)
        {
            // Maps the tree row to the table's view row before the tree's selection is checked.
            row = ((ColumnOrderModel) table.getModel()).toViewRow(row);

        }

        return super.isRowSelected(row);
    }



    @Override
    public void paint(Graphics g)
    {
        // Shifts drawing up by the rows above this one plus one pixel: with modelRow 3 and row
        // height 20, it moves up 61 so row 3 starts at the cell top.
        g.translate(0, -this.modelRow * this.getRowHeight() - 1);
        super.paint(g);

        if (this.selected)
        {
            // Paint the focus rectangle around the rendered cell.
            int selectedRow = this.table.getSelectedRow();
            // With no selected table row there is no cell rect to measure, so no focus is painted.
            if (selectedRow < 0)
            {
                return;
            }
            int columnWidth = this.table.getCellRect(selectedRow, this.column, false).width;

            Rectangle rowBounds = this.getRowBounds(this.modelRow);
            // The rectangle spans the table column's width and this tree row's height, one pixel
            // short on the right and bottom.
            Rectangle focusArea = new Rectangle(0, rowBounds.y, columnWidth - 1, rowBounds.height - 1);
            LafUtil.paintFocus((Graphics2D) g, focusArea);
        }
    }

    static {

        // each string is decoded by XOR with this repeating key
        final int[] key = { 126, 85, 5, 32, 81 };
        final String[] encoded = { "", "", "", "", "", "", "", "" };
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
        // Assigned once at class initialization, before any instance initializer reads the table.
        strings = decoded;

    }

}
