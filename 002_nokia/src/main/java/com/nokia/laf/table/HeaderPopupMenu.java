/*
 * Shows a popup on a table header with three submenus, one per sort level (primary, secondary,
 * tertiary), each holding two radio items that apply sort order MODE_ONE or MODE_TWO to the header
 * column last pressed. A mouse listener on the header records that column in columnIndex. When the
 * popup is about to show, the radio items are synced from the ColumnOrderModel and the submenus
 * are enabled by which levels are already in use. An outside-click listener is registered with the
 * Toolkit until the popup closes. Menu actions turn the view column into a model index before
 * calling setSortColumn, and do nothing unless the table's model is a ColumnOrderModel.
 */
package com.nokia.laf.table;

import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.util.Messages;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

import com.nokia.laf.util.OutsideClickListener;

public class HeaderPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener
{
    /**
     * Suffix 1, 2 and 3 name the sort level each item belongs to: primary, secondary and tertiary.
     */
    private JRadioButtonMenuItem noneItem1;
    private JRadioButtonMenuItem firstItem1;
    private JRadioButtonMenuItem secondItem1;
    private JRadioButtonMenuItem noneItem2;
    private JRadioButtonMenuItem firstItem2;
    private JRadioButtonMenuItem secondItem2;
    private JRadioButtonMenuItem noneItem3;
    private JRadioButtonMenuItem firstItem3;
    private JRadioButtonMenuItem secondItem3;

    private JMenu menu1;
    private JMenu menu2;
    private JMenu menu3;

    /**
     * View index of the header column under the last mouse press. It is -1 before any press or
     * when the press hit no column, and both the actions and the menu sync read it.
     */
    private int columnIndex;

    /**
     * Sort order values compared with getSortOrder and passed to setSortColumn.
     */
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    private MouseListener headerListener;
    /**
     * Registered with the Toolkit only while the popup is visible.
     */
    private OutsideClickListener clickOutsideListener;

    // strings are kept XOR-scrambled and decoded once when the class loads
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    /**
     * Same position-modulo-5 XOR scheme as ClearFilterPanel.decode, with its own mask sequence.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for ( int i = 0; i < chars.length; i++ )
        {
            int mask;

            switch ( i % 5 )
            {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 96;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    /**
     * Creates the header popup menu.
     *
     * @param tableHeader the table header for which the menu is created
     *
     */
	public HeaderPopupMenu(JTableHeader tableHeader)
	{
	    columnIndex = -1;

	    // the none items are never added to a menu, they only let each RadioGroup show no selection
	    noneItem1 = new JRadioButtonMenuItem();
	    noneItem2 = new JRadioButtonMenuItem();
	    noneItem3 = new JRadioButtonMenuItem();

        addPopupMenuListener(this);
        // The header becomes the invoker, and every later lookup casts it back to JTableHeader.
        setInvoker(tableHeader);

        headerListener = new HeaderMouseListener();
        // Attached here so that the press that comes before opening the popup has already set
        // columnIndex.
        tableHeader.addMouseListener(headerListener);

        clickOutsideListener = new OutsideClickListener(this);

        menu1 = new JMenu(Messages.getString(STRINGS[2]));
        firstItem1 = new JRadioButtonMenuItem(new ColumnAction(MODE_ONE, 1));
        secondItem1 = new JRadioButtonMenuItem(new ColumnAction(MODE_TWO, 1));

        // Each group holds the two visible items plus the hidden none item, so selecting any one
        // deselects the others.
        new RadioGroup(firstItem1, secondItem1, noneItem1);
        menu1.add(firstItem1);
        menu1.add(secondItem1);

        menu2 = new JMenu(Messages.getString(STRINGS[1]));

        firstItem2 = new JRadioButtonMenuItem(new ColumnAction(MODE_ONE, 2));
        secondItem2 = new JRadioButtonMenuItem(new ColumnAction(MODE_TWO, 2));

        new RadioGroup(firstItem2, secondItem2, noneItem2);
        menu2.add(firstItem2);
        menu2.add(secondItem2);

        menu3 = new JMenu(Messages.getString(STRINGS[0]));

        firstItem3 = new JRadioButtonMenuItem(new ColumnAction(MODE_ONE, 3));
        secondItem3 = new JRadioButtonMenuItem(new ColumnAction(MODE_TWO, 3));

        new RadioGroup(firstItem3, secondItem3, noneItem3);
        menu3.add(firstItem3);
        menu3.add(secondItem3);

        add(menu1);
        add(menu2);
        add(menu3);

        if ( TableComboBox.instanceCount != 0 )
        {
            BaseWidget.instanceCount++;
        }
    }

	/**
	 * Detaches only the header mouse listener; the header stays the invoker.
	 */
	public void uninstall()
	{
	    getInvoker().removeMouseListener(headerListener);
	}

    /**
     * Returns the model of the JTable if it is a ColumnOrderModel, or null otherwise.
     *
     * @return the table model
     */
    private ColumnOrderModel getFilterModel()
    {
        JTableHeader th = (JTableHeader) getInvoker();

        // Checks run in order, so getTable is never called on a null header. Callers treat null as
        // "nothing to sort".
        if ( th == null || th.getTable() == null || !(th.getTable().getModel() instanceof ColumnOrderModel) )
        {
            return null;
        }

        return (ColumnOrderModel) th.getTable().getModel();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e)
    {
        // Canceling and closing both remove the outside-click listener; the Toolkit ignores
        // removal of a listener that is not registered.
        Toolkit.getDefaultToolkit().removeAWTEventListener(clickOutsideListener);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(clickOutsideListener);
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // The listener is added first, then the radio selections, then the enabled states, all
        // read from the model as it is when the popup opens.
        addOutsideClickListener();
        updateSelections();
        updateMenuStates();
    }

    private void addOutsideClickListener()
    {
        Toolkit.getDefaultToolkit().addAWTEventListener(clickOutsideListener,
            AWTEvent.MOUSE_EVENT_MASK|AWTEvent.WINDOW_EVENT_MASK);
    }

    private void updateMenuStates()
    {
        ColumnOrderModel single = null;
        single = getFilterModel();

        // The primary submenu starts enabled and is disabled only for a column the model reports
        // as not sortable.
        menu1.setEnabled(true);

        if ( single != null )
        {
            JTableHeader th = (JTableHeader) getInvoker();

            /* JTable changes the order of columns in JTableHeader by default. The correct JTable
               index can be obtained by using the convertColumnIndexToModel method of JTable class. */

            if ( th != null && single != null && columnIndex >= 0 )
            {
                JTable table = th.getTable();

                if ( table != null )
                {
                    int modelIndex = table.convertColumnIndexToModel(columnIndex);

                    // A non-sortable column disables all three submenus and returns before the
                    // level checks.
                    if ( modelIndex >= 0 && !single.isSortable(modelIndex) )
                    {
                        menu1.setSelected(false);
                        menu1.setEnabled(false);
                        menu2.setEnabled(false);
                        menu3.setEnabled(false);

                        return;
                    }
                }
            }

            int dropdownIndex1 = single.getPrimarySortColumn();
            int dropdownIndex2 = single.getSecondarySortColumn();

            // the sort columns are model indices
            int modelColumn = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(columnIndex);
            // Secondary needs an existing primary on another column, and tertiary needs primary
            // and secondary both set and both on other columns. For example, primary 0, secondary
            // -1 and model column 2 enable the secondary submenu and disable the tertiary one.
            menu2.setEnabled(dropdownIndex1 >= 0 && modelColumn != dropdownIndex1);
            menu3.setEnabled(dropdownIndex1 >= 0 && dropdownIndex2 >= 0 &&
                modelColumn != dropdownIndex1 && modelColumn != dropdownIndex2);
        }
    }

    private void updateSelections()
    {
        ColumnOrderModel single = getFilterModel();

        if ( single != null )
        {
            updateRadioGroup(single, single.getPrimarySortColumn(), firstItem1, secondItem1, noneItem1);
            updateRadioGroup(single, single.getSecondarySortColumn(), firstItem2, secondItem2, noneItem2);
            updateRadioGroup(single, single.getTertiarySortColumn(), firstItem3, secondItem3, noneItem3);
        }
    }

    private void updateRadioGroup(ColumnOrderModel single, int activeColumn,
        JMenuItem firstMenuItem, JMenuItem secondMenuItem, JMenuItem noneMenuItem)
    {
        // selected menu is column for which the filter window is shown (current column)
        JTableHeader th = (JTableHeader) getInvoker();
        // The sort columns are model indices, so the pressed view column is converted before
        // comparing.
        int modelIndex = th.getTable().convertColumnIndexToModel(columnIndex);

        // When this column is the one sorted at this level, and TableComboBox.instanceCount is
        // zero, order MODE_ONE selects the first item and MODE_TWO the second.
        if ( activeColumn >= 0 && modelIndex == activeColumn )
        {
            int state = single.getSortOrder(activeColumn);

            if ( state == MODE_ONE )
            {
                firstMenuItem.setSelected(true);

                if ( TableComboBox.instanceCount == 0 )
                {
                    return;
                }
            }

            if ( state != MODE_TWO )
            {
                return;
            }

            secondMenuItem.setSelected(true);

            if ( TableComboBox.instanceCount == 0 )
            {
                return;
            }
        }

        // the current column is not the active one
        noneMenuItem.setSelected(true);
    }

    /**
     * One action per menu item: mode is the sort order and actionKind the sort level, 1 to 3.
     */
    private class ColumnAction extends AbstractAction
    {
        private int mode, actionKind;

        // strings are kept XOR-scrambled and decoded once when the class loads
        private static final String[] ACTION_STRINGS =
            { decodeActionString(""), decodeActionString(""), decodeActionString("") };

        private static String decodeActionString(String encoded)
        {
            char[] chars = encoded.toCharArray();

            for ( int i = 0; i < chars.length; i++ )
            {
                int mask;

                switch ( i % 5 )
                {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    default:
                        mask = 57;
                        break;
                }

                chars[i] = (char) (chars[i] ^ mask);
            }

            return new String(chars).intern();
        }

        public ColumnAction(int mode, int actionKind)
        {
            this.mode = mode;
            this.actionKind = actionKind;

            // Stores under a decoded key a message string chosen by mode, so the two items of each
            // submenu differ.
            putValue(ACTION_STRINGS[2], mode == MODE_ONE ?
                Messages.getString(ACTION_STRINGS[1]) :
                Messages.getString(ACTION_STRINGS[0]) );
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            ColumnOrderModel single = getFilterModel();

            // Without a pressed column or a ColumnOrderModel, there is nothing to sort.
            if ( columnIndex < 0 || single == null )
            {
                return;
            }

            JTableHeader th = (JTableHeader) getInvoker();
            int modelIndex = th.getTable().convertColumnIndexToModel(columnIndex);

            if ( actionKind == 1 )
            {
                // Picking a primary sort on another column calls clearSort before setting it.
                // Re-picking the current primary column only changes its order: if column 2 is
                // primary, choosing MODE_TWO on it calls setSortColumn(1, 2, 2) directly.
                if ( modelIndex != single.getPrimarySortColumn() )
                {
                    single.clearSort();
                }

                single.setSortColumn(1, mode, modelIndex);
                // The header is repainted so it redraws with the new sort state.
                getInvoker().repaint();
            }

            if ( actionKind == 2 )
            {
                single.setSortColumn(2, mode, modelIndex);
                getInvoker().repaint();
            }

            if ( actionKind == 3 )
            {
                single.setSortColumn(3, mode, modelIndex);
                getInvoker().repaint();
            }
        }
    }

    /**
     * A ButtonGroup filled from varargs, making each level's items mutually exclusive.
     */
    private static class RadioGroup extends ButtonGroup
    {
        public RadioGroup(JMenuItem... items)
        {
            for ( JMenuItem menuItem : items )
            {
                add(menuItem);
            }
        }
    }

    private class HeaderMouseListener extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            JTableHeader th = (JTableHeader) getInvoker();

            // columnAtPoint returns a view index, or -1 when the point is outside every column.
            columnIndex = th.columnAtPoint(e.getPoint());
        }
    }
}
