package com.nokia.widgets.table;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.buttons.SegmentedToggleButton;
import com.nokia.widgets.icons.ArrowIcon2;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.TintedIcon;
import com.nokia.widgets.util.IconHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

/**
 * The TableInfoPanel places a toggle button beside the JTable of a JScrollPane.
 * The toggle button enables and disables the row details of the table.
 * The panel provides setter and getter methods for the row information.
 */
public class TableInfoPanel extends BaseWidget implements ItemListener {

    private JTable table;

    private JScrollPane scrollPane;

    private JToggleButton toggleButton;

    private int headerHeight = -1;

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
                    key = 94;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create instance of a TableInfoPanel. Sets the initial info row.
     * 
     * @param scrollPane - The JScrollPane whose view is the table of this panel.
     * @param infoRow - The initial info row
     */
    public TableInfoPanel(final JScrollPane scrollPane, final Object[] infoRow) {
        super();
        setLayout(new InfoRowLayout());
        table = (JTable) scrollPane.getViewport().getView();
        table.putClientProperty(STRINGS[1], true);
        
        setInfoRow(infoRow);
        
        this.scrollPane = (JScrollPane) add(scrollPane);
        toggleButton = (JToggleButton) add(new InfoToggleButton());
        toggleButton.setName(STRINGS[2]);
    }

    /**
     * Getter method for row information
     * 
     * @return the row information stored in the table.
     */
    public Object[] getInfoRow() {
        return (Object[]) table.getClientProperty(STRINGS[3]);
    }

    /**
     * Assigns the row information to the table 
     * 
     * @param row - the row information to be assigned to the table. 
     */
    public void setInfoRow(final Object[] row) {
        table.putClientProperty(STRINGS[0], row);
    }

    /**
     * Invoked when the toggle button has been selected or deselected. 
     * Stores in the table whether the toggle button is selected (row details enabled) or deselected (row details disabled).
     * 
     * @param e - The ItemEvent details that are used to determine the state of the item.
     * @see ItemListener
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {
        table.putClientProperty(STRINGS[4],
                e.getStateChange() == ItemEvent.SELECTED);
    }
    
    private class InfoToggleButton extends SegmentedToggleButton {

        private final static String text = decode("");

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public InfoToggleButton() {
            super();
            int disabled = FilterableTable.disabledFlag;
            // CHECKSTYLE:OFF
            BufferedImage infoIcon = IconHelper.toImage(this, IconFactory.getInfoIcon());

            ImageIcon icon = new ImageIcon(IconHelper.scale(infoIcon, 14, 14));

            TintedIcon selected = new TintedIcon(icon,
                    new ArrowIcon2(6, 3, NokiaLookAndFeel.getControlInfo(), 5));
            selected.setHorizontalAlignment(4);
            selected.setVerticalAlignment(3);
            
            Insets labelInsets = new Insets(1, 2, 1, 4);
            selected.setInsets(labelInsets);

            TintedIcon notSelected = new TintedIcon(icon,
                    new ArrowIcon2(6, 3, NokiaLookAndFeel.getControlInfo(), 3));
            notSelected.setInsets(labelInsets);
            notSelected.setHorizontalAlignment(4);
            notSelected.setVerticalAlignment(3);

            setIcon(notSelected);
            setRolloverIcon(notSelected);
            setSelectedIcon(selected);
            setRolloverSelectedIcon(selected);
            // CHECKSTYLE:ON
            addItemListener(TableInfoPanel.this);
            setSegmentPosition(text);
            setFocusable(false);
            if (disabled != 0) {
                LafUtil.state = !LafUtil.state;
            }
        }

        @Override
        protected void paintBorder(Graphics g) {
            super.paintBorder(g);
            if (!getModel().isRollover()) {
                g.setColor(Palette.getSeparatorColor());
                g.drawLine(getX() + getWidth() - 1, getY(), getX() + getWidth()
                        - 1, getY() + getHeight() - 5);
            }
        }
    }

    /**
     * This inner class implements the LayoutManager interface, which can be used for custom layouts.
     * 
     * @see LayoutManager
     */
    private class InfoRowLayout implements LayoutManager {

        /**
         *  Method used for structuring the layout for the panel when a change occurs.
         *  
         * @param parent - The panel used for defining layout characteristics.
         * @see LayoutManager
         */
        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            Dimension s = parent.getSize();
            if (headerHeight <= 1) {
                headerHeight = table.getTableHeader().getHeight();
            }
            if (getComponentOrientation().isLeftToRight()) {

                int y = table.getTableHeader().getY() + 1;

                toggleButton.setLocation(insets.left, y);
                toggleButton.setSize(
                        toggleButton.getPreferredSize().width,
                        headerHeight + 4);

                scrollPane.setLocation(
                        toggleButton.getX() + toggleButton.getWidth(),
                        insets.top);

                scrollPane.setSize(
                        s.width - toggleButton.getWidth(),
                        s.height);
                if (FilterableTable.disabledFlag == 0) {
                    return;
                }
            }

            int y = table.getTableHeader().getY();
            toggleButton.setLocation(s.width - insets.right
                            - toggleButton.getPreferredSize().width, y);
            toggleButton
                    .setSize(toggleButton.getPreferredSize().width,
                            headerHeight);

            scrollPane.setLocation(insets.left, insets.top);
            scrollPane
                    .setSize(s.width - toggleButton.getWidth(), s.height);
        }

        /**
         * Method for removing layout components. Does nothing.
         * 
         * @param comp - a Component 
         * @see LayoutManager
         */
        @Override
        public void removeLayoutComponent(Component comp) {
            // disabled method
        }

        /**
         * Method for adding components to a defined layout. Does nothing.
         * 
         * @param name - The name of the component being added.
         *   @see LayoutManager
         */
        @Override
        public void addLayoutComponent(String name, Component comp) {
            // disabled method
        }

        /**
         * Method used to define the minimum layout size.
         * 
         * @param parent - The component used for defining the layout.
         * @see LayoutManager 
         */
        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        /**
         * Method used to define what the preferred layout size should be.
         * 
         * @param parent - The component used for defining the layout. 
         * @see LayoutManager
         */
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(scrollPane.getPreferredSize().width
                            + toggleButton.getPreferredSize().width,
                            scrollPane.getPreferredSize().height);
        }

    }

}
