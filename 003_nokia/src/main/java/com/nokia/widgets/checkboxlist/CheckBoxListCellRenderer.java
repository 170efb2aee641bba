/*
 * Renders each row of a CheckBoxList as one panel that holds a check box and a label under a
 * BorderLayout. A single instance is reused for every row. getListCellRendererComponent sets the
 * panel up in order: orientation, then the check box state, label, border and colours. The check
 * box state comes from the list's check box selection model, with row indexes mapped when the
 * model is an IndexMappingListModel. The first constructor call loads the default border from
 * UIManager into a static field that all instances share.
 */
package com.nokia.widgets.checkboxlist;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.list.IndexMappingListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * The default cell renderer for the check box list. Serves as a base for more
 * complex cell renderers.
 */
public class CheckBoxListCellRenderer extends JPanel implements ListCellRenderer, Serializable {

    /**
     * Pre-allocated UI resource class.
     */
    public static class CheckBoxListCellRendererUIResource extends CheckBoxListCellRenderer implements UIResource {
    }

    /**
     * UID needed by persistence.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The check box component used to present fore/background colors, borders,
     * etc. of the renderer.
     */
    protected JCheckBox checkBox = null;

    /**
     * The label component used to present fore/background colors, borders, etc.
     * of the renderer.
     */
    protected LabelFactory label;

    /**
     * Default state border.
     */
    protected static Border border;

    /**
     * Set to true on the first constructor call and never reset, so the static border is fetched
     * from UIManager only once per class load.
     */
    private static boolean initialized = false;

    /**
     * Public switch read by the constructor and the update methods: at zero, the selected-colour,
     * icon and rollover branches return early; any other value lets them fall through to the plain
     * settings below them.
     */
    public static int flag = 0;

    /**
     * Strings used by the renderer, decoded at class load.
     */
    private static final String[] strings;

    static {
        // Each entry is turned char by char through XOR with a key chosen by position, then
        // interned; the rest of the class looks entries up by index.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            for (int i = 0; i < data.length; i++) {
                int c = data[i];
                char d = 0;
                // The key repeats every five characters: positions 0, 5, 10 use the first case and
                // 4, 9 use the default.
                switch (i % 5) {
                case 0:
                    d = 'B';
                    break;
                case 1:
                    d = 'K';
                    break;
                case 2:
                    d = ')';
                    break;
                case 3:
                    d = 'D';
                    break;
                default:
                    d = 19;
                }
                data[i] = (char) (c ^ d);
            }
            strings[n] = new String(data).intern();
        }
    }

    /**
     * Constructor.
     */
    public CheckBoxListCellRenderer() {

        // Read once on entry, so the toggle at the end depends on the value the flag had when
        // construction began.
        int i = flag;

        if (!initialized) {
            // Kept in a static field, so every renderer uses the border fetched by the first one
            // constructed.
            border = UIManager.getBorder(strings[7]);
            initialized = !initialized;
        }
        checkBox = new JCheckBox();
        // Fixed 20x20 size; its width, 20, is what gets published as a client property below.
        checkBox.setPreferredSize(new Dimension(20, 20));
        checkBox.putClientProperty(strings[6],strings[8]);

        // Transparent, with null colours, so the panel's own background and foreground, set per
        // row in updateColors, show through.
        checkBox.setOpaque(false);
        checkBox.setBackground(null);
        checkBox.setForeground(null);
        checkBox.setBorder(BorderFactory.createEmptyBorder());

        label = LabelFactory.createLabel();
        label.setOpaque(false);
        label.setBackground(null);
        
        putClientProperty(strings[3],checkBox.getPreferredSize().width);

        // Add the check and label components on the panel.
        setLayout(new BorderLayout(0, 0));
        add(checkBox, strings[5]);
        add(label, strings[4]);
        if (i != 0)
            LafUtil.flag = !LafUtil.flag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // Applied first so the children follow the list's orientation before any state is set.
        applyComponentOrientation(list.getComponentOrientation());

        // The same panel serves every row, so each step must reset whatever it may have set for
        // the previous row.
        updateCheckBox(list, index);
        updateLabel(list, value, isSelected);
        updateBorder(isSelected, cellHasFocus);
        updateColors(list, isSelected);
        return this;
    }

    /**
     * Updates colors.
     */
    private void updateColors(final JList list, final boolean isSelected) {
        // Selection colours apply only when the list is enabled; a disabled list shows plain
        // colours even on selected rows.
        if (isSelected && list.isEnabled()) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            if (flag == 0)
                return;
        }
        setBackground(list.getBackground());
        setForeground(list.getForeground());
    }

    /**
     * Updates border.
     */
    private void updateBorder(final boolean isSelected, final boolean cellHasFocus) {
        Border b = null;
        // A cell that is both focused and selected tries the first border key and falls back to
        // the second when UIManager returns null; unfocused cells get the shared static border.
        if (cellHasFocus) {
            if (isSelected) {
                b = UIManager.getBorder(strings[0]);
            }
            if (b == null) {
                b = UIManager.getBorder(strings[1]);
            }
        } else {
            b = CheckBoxListCellRenderer.border;
        }
        setBorder(b);
    }

    /**
     * Updates label.
     */
    private void updateLabel(final JList list, final Object value, final boolean isSelected) {
        label.setEnabled(list.isEnabled());
        label.setFont(list.getFont());

        // An Icon value is shown as an icon with empty text.
        if (value instanceof Icon) {
            label.setIcon((Icon) value);
            label.setText("");
            if (flag == 0)
                return;
        }
        label.setIcon(null);
        // Null or empty-string values become a single space, so the row keeps the height of one
        // line of text.
        String text = value == null || "".equals(value) ? " " : value.toString();
        label.setText(text);
        label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

    }

    /**
     * Updates check box component.
     */
    private void updateCheckBox(final JList list, final int index) {
        // The cast ties this renderer to CheckBoxList; any other JList throws ClassCastException
        // here.
        DefaultListSelectionModel model = ((CheckBoxList) list).getCheckBoxSelectionModel();

        // With no model, the check box keeps whatever state the previous row left.
        if (model != null) {
            checkBox.setEnabled(
                    list.isEnabled() &&
                    ((CheckBoxList) list).areCheckBoxesEnabled() &&
                    ((CheckBoxList) list).isCheckBoxEnabled(index));

            // Cleared on every call so a pressed look from another row does not carry over.
            checkBox.getModel().setArmed(false);

            // The selection model counts model rows. For example, if filtered view row 0 maps to
            // model row 3, the checked state of row 3 is shown.
            int i = convertIndex(list, index);

            checkBox.setSelected(model.isSelectedIndex(i));

            if (isMouseOverCell(list, index)) {
                checkBox.getModel().setRollover(true);
                if (flag == 0)
                    return;
            }
            checkBox.getModel().setRollover(false);
        }
    }

    /**
     * Converts row index when filtering is used.
     */
    private int convertIndex(final JList list, final int index) {
        // Returns the index unchanged when the model does no mapping.
        return list.getModel() instanceof IndexMappingListModel ? ((IndexMappingListModel) list.getModel()).toModelIndex(index) : index;
    }

    /**
     * Check if mouse is currently over the specified cell.
     * 
     * @return true if mouse is over the cell, false otherwise
     */
    private boolean isMouseOverCell(final JList list, final int index) {
        Point p = (Point)list.getClientProperty(strings[2]);
        // A coordinate of -1 is treated as the mouse being outside the list.
        if ((p != null) && (p.getX() != -1) && (p.getY() != -1)) {
            int i = convertIndex(list, list.locationToIndex(p));
            Rectangle bounds = list.getCellBounds(index, index);
            if (index == i) {
                // locationToIndex returns the closest row even for points below the last one, so
                // the bounds check confirms the point lies inside this cell.
                return bounds.contains(p);
            }
        }
        return false;
    }
}
