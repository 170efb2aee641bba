/*
 * Provides a table header cell that can hold a small clear-filter button near its bottom-right
 * corner and one auxiliary component centred near its top. The panel has no layout manager, so the
 * setBounds override places both children each time the panel is resized, and every add or remove
 * is followed by revalidate and repaint. The button is built lazily by setClearFilterButtonShown
 * and shows one shared ArrowIcon, whose colour setClearAllButtonActive switches. Pressing the
 * button finds the enclosing scroll pane's JTableHeader and, if it uses NokiaTableHeaderUI, calls
 * releaseComponents on it.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaTableHeaderUI;
import com.nokia.laf.borders.TableHeaderBorder;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * This header component can show a "clear filter" button in its
 * bottom right-hand corner and a centred auxiliary component.
 *
 */
public class ClearFilterPanel extends HeaderCellRenderer implements UIResource
{
    /**
     * Null until setClearFilterButtonShown(true) builds it, and set back to null when the button
     * is hidden; setBounds checks it before placing the button.
     */
    private JButton clearFilterButton;
    /**
     * One icon serves as both the normal and the rollover icon of the button, so colour changes
     * made to it show on the button without touching the button.
     */
    private ArrowIcon clearIcon;

    /**
     * At most one extra child at a time; setAuxiliaryComponent swaps it and setBounds centres it.
     */
    private JComponent auxiliaryComponent;

    // strings are kept XOR-scrambled and decoded once when the class loads
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with a mask picked by its position modulo 5, so the mask sequence
     * repeats every five characters; the result is interned.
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
                    mask = 87;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 55;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    public ClearFilterPanel()
    {
        setEnabled(false);
        // With no layout manager, child positions come only from the setBounds override below.
        setLayout(null);
        setOpaque(false);

        putClientProperty(STRINGS[4], true);

        setBorder(BorderFactory.createCompoundBorder(new TableHeaderBorder(false), BorderFactory.createEmptyBorder()));

        // The icon is set up here but appears only once the button exists; it is 13 pixels and has
        // separate normal and rollover colours.
        clearIcon = new ArrowIcon();
        clearIcon.setSize(13);
        clearIcon.setRolloverEnabled(true);
        clearIcon.setForegroundColor(LafUtil.getColorByKey(STRINGS[3]));
        clearIcon.setRolloverColor(LafUtil.getColorByKey(STRINGS[2]));
    }

    @Override
    public void addNotify()
    {
        super.addNotify();

        Container container = getParent();
        if ( container instanceof JComponent )
        {
            // The parent is known only after the panel joins a hierarchy, so the root pane above
            // it is stored as a client property here rather than in the constructor.
            putClientProperty(STRINGS[6], SwingUtilities.getRootPane(container));
        }
    }

    /**
     * Null removes the current component, and the same component passed again does nothing. A
     * different one replaces the old one, which is removed first so the panel never holds two
     * auxiliary children.
     */
    public void setAuxiliaryComponent(JComponent component)
    {
        if ( component == null )
        {
            if ( auxiliaryComponent != null )
            {
                remove(auxiliaryComponent);
                auxiliaryComponent = null;
                revalidate();
                repaint();
            }
        }
        else if ( component != auxiliaryComponent )
        {
            if ( auxiliaryComponent != null )
            {
                remove(auxiliaryComponent);
            }
            auxiliaryComponent = component;
            add(auxiliaryComponent);
            revalidate();
            repaint();
        }
    }

    // calculate and set the location for button
    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);

        if ( clearFilterButton != null )
        {
            JScrollPane scrollPane = (JScrollPane) getParent();

            // The button gets real bounds only when the enclosing scroll pane always shows its
            // vertical scroll bar. Otherwise it is parked at (-1,-1) with zero size, which keeps
            // it in the panel but leaves nothing visible.
            if ( scrollPane != null &&
                 scrollPane.getVerticalScrollBarPolicy() == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS )
            {
                Dimension dimension = clearFilterButton.getPreferredSize();

                // The button sits 2 pixels from the right edge and 7 pixels above the bottom: for
                // a 40x30 panel and a 13x13 button, it lands at (25, 10).
                int horizontalPosition = getWidth() - (int) dimension.getWidth() - 2;
                int verticalPosition = getHeight() - dimension.height - 7;

                clearFilterButton.setBounds(horizontalPosition, verticalPosition, dimension.width, dimension.height);

                // While TableComboBox.instanceCount is nonzero, the button is shrunk to nothing
                // even when the scroll bar policy would show it.
                if (TableComboBox.instanceCount != 0) {
					clearFilterButton.setBounds(-1, -1, 0, 0);
				}
            }
            else
            {
                clearFilterButton.setBounds(-1, -1, 0, 0);
            }
        }

        if ( auxiliaryComponent != null )
        {
            Dimension dimension = auxiliaryComponent.getPreferredSize();
            // Centred horizontally and 3 pixels from the top: a 100-pixel-wide panel and a
            // 40-pixel-wide component give x = 30.
            int horizontalPosition = (getWidth() - (int) dimension.getWidth()) / 2;
            int verticalPosition = 3;

            auxiliaryComponent.setBounds(horizontalPosition,
                verticalPosition, dimension.width, dimension.height);
        }
    }

    /**
     * Sets whether the clear all filter button is activated (changes the icon for button).
     *
     * @param isActive whether the button is active
     */
    public void setClearAllButtonActive(boolean isActive)
    {
        // The panel picks between two colour keys for the shared icon, which changes the button's
        // look directly.
        clearIcon.setForegroundColor(isActive ? LafUtil.getColorByKey(STRINGS[0]) : LafUtil.getColorByKey(STRINGS[1]));
    }

    /**
     * Sets whether to show the clear filter button.
     *
     * @param show if false, the button is removed
     */
    public void setClearFilterButtonShown(boolean show)
    {
        // The button is built only on the first show; later calls with true keep the existing
        // button and its listener.
        if ( show && clearFilterButton == null )
        {
            clearFilterButton = new JButton(clearIcon);

            clearFilterButton.setRolloverIcon(clearIcon);
            clearFilterButton.setFocusable(false);
            clearFilterButton.setToolTipText(Messages.getString(STRINGS[5]));
            clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
            clearFilterButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent ae)
                {
                    // The listener runs after the panel may have left the scroll pane, so it
                    // checks the parent again and does nothing outside a JScrollPane.
                    if ( !(getParent() instanceof JScrollPane) )
                    {
                        return;
                    }

                    JScrollPane scrollPane = (JScrollPane) getParent();

                    // It acts only when the scroll pane holds a JTable and its column header view
                    // is a JTableHeader with a NokiaTableHeaderUI.
                    if ( scrollPane.getViewport().getView() instanceof JTable &&
                         scrollPane.getColumnHeader().getView() instanceof JTableHeader )
                    {
                        JTableHeader th = (JTableHeader) scrollPane.getColumnHeader().getView();

                        if ( th.getUI() instanceof NokiaTableHeaderUI )
                        {
                            ( (NokiaTableHeaderUI) th.getUI() ).releaseComponents();
                            repaint();
                        }
                    }
                }
            });

            add(clearFilterButton);

            revalidate();
            repaint();
        }

        // Hiding removes the button and clears the field, so a later show builds a fresh one with
        // a new listener. The same happens right after creation whenever
        // TableComboBox.instanceCount is nonzero.
        if ( !show || TableComboBox.instanceCount != 0 )
        {
            if ( clearFilterButton != null )
            {
                remove(clearFilterButton);
                clearFilterButton = null;

                revalidate();
                repaint();
            }
        }
    }
}
