package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;

import com.nokia.laf.combobox.ComboBoxRendererBase;
import com.nokia.widgets.util.Messages;

/**
 * Implements combo box renderer for table. Renderer handles both column select
 * functionality and finding correct values.
 */
public class ComboBoxTableCellRenderer extends ComboBoxRendererBase
{
    private JTable table;
    private int column;
    private boolean showSeparator = false;
    private static final String[] STRINGS;

    // Strings are kept XOR-encoded and decoded once on class load
    static
    {
        String[] encoded = { "", "", "" };
        STRINGS = new String[encoded.length];
        for ( int i = 0; i < encoded.length; i++ )
        {
            STRINGS[i] = decode( encoded[i] );
        }
    }

    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    public ComboBoxTableCellRenderer( JComboBox comboBox, JTable table, int column )
    {
        super( comboBox );
        this.table = table;
        this.column = column;
    }

    /**
     * Return a component that has been configured to display the specified
     * value.
     *
     * @param list
     *            the <code>JList</code> we're painting
     * @param value
     *            the value returned by <code>list.getModel().getElementAt(index)</code>
     * @param index
     *            the cells index
     * @param isSelected
     *            true if the specified cell was selected
     * @param cellHasFocus
     *            true if the specified cell has the focus
     * @return this, or the table's cell renderer component for boolean columns
     */
    @Override
    public Component getListCellRendererComponent( JList list, Object value, int index,
                                                   boolean isSelected, boolean cellHasFocus )
    {
        showSeparator = false;
        super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

        if ( index <= 0 )
        {
            setText( Messages.getMessage( STRINGS[1] ) );
            showSeparator = !isSelected;
            return this;
        }
        else if ( "".equals( getText() ) )
        {
            setText( Messages.getMessage( STRINGS[2] ) );
            return this;
        }

        int col = table.convertColumnIndexToView( column );

        Class columnClass = table.getColumnClass( col );
        CheckableTableModel ctm = (CheckableTableModel)table.getModel();
        int row = ctm.findRow( value, column );

        if ( columnClass == Boolean.class )
        {
            Component result = table.getCellRenderer( index, col ).getTableCellRendererComponent( table, value, isSelected,
                                                                                               cellHasFocus, row, col );
            result.setBackground( getBackground() );
            return result;
        }
        else
        {
            if ( row >= 0 )
            {
                int convertedRow = ctm.convertRow( row );

                // Check that row exists in current model
                if ( convertedRow >= 0 )
                {
                    setText( ctm.getDisplayValue( convertedRow, column ) );
                }
            }
        }

        return this;
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        if ( showSeparator )
        {
            // Render separator line
            g.setColor( UIManager.getColor( STRINGS[0] ) );
            g.drawLine( 3, getHeight() - 1, getWidth() - 4, getHeight() - 1 );
        }
    }
}
