/*
 * Renders each row of a check box list by refreshing one shared panel that holds a check box and a
 * label, then returning that panel. getListCellRendererComponent runs its steps in a fixed order:
 * orientation, check box state, label content, border, then colors. Check box state is read from
 * the list's check box selection model, by model index when the list model is an
 * IndexMappingModel. Hover comes from a Point stored as a client property on the list. UIManager
 * keys, client property keys and layout constraints all come from a static string table built when
 * the class loads.
 */
package com.nokia.widgets.checkboxlist;

import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.list.IndexMappingModel;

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
 * The CheckBoxListRenderer class provides basic functionality for rendering check box list cells.
 */
public class CheckBoxListRenderer extends JPanel implements ListCellRenderer, Serializable
{
	/**
	 * Shared static switch. The constructor reads it to decide whether to bump
	 * ComponentCounter.count. At zero, the update methods return right after applying selection
	 * colors, an icon or rollover. When non-zero, they go on to the reset lines that follow.
	 */
	public static int state = 0;
	
	private static final long serialVersionUID = 1L;
	/**
	 * The checkbox of the renderer.
	 */
    protected JCheckBox checkBox = null;
    /**
     * The label of the renderer.
     */
    protected LabelFactory label;
    
    /**
     * Nine strings filled once by the static initializer and read by index as UIManager keys,
     * client property keys and BorderLayout constraints.
     */
    private static final String[] strings;
    /**
     * The empty border.
     */
    protected static Border noFocusBorder;
    
	static {
		String[] tmp = new String[9];
		tmp[0] = decode("");
		tmp[1] = decode("");
		tmp[2] = decode("");
		tmp[3] = decode("");
		tmp[4] = decode("");
		tmp[5] = decode("");
		tmp[6] = decode("");
		tmp[7] = decode("");
		tmp[8] = decode("");
		strings = tmp;
	};
	
    /**
     * Set after the first lookup so later instances reuse noFocusBorder instead of querying
     * UIManager again.
     */
    private static boolean initialized;
    
    /**
     * Decodes a string constant by XOR-ing each character with a rotating mask.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // XOR with the same mask is its own inverse, so running decode on its own output gives
            // back the input.
            chars[i] = (char) (chars[i] ^ mask(i));
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    private static int mask(int position)
    {
        // Picks one of five fixed values by position modulo 5, so the mask repeats every five
        // characters: positions 0, 5 and 10 all get the same value.
        switch (position % 5)
        {
            case 0:
                return 52;
            case 1:
                return 72;
            case 2:
                return 117;
            case 3:
                return 25;
            default:
                return 56;
        }
    }
    
    /**
     * Creates a new renderer.
     */
    public CheckBoxListRenderer()
    {
        super();
        // The flag is read once here, so a change to it during construction does not alter the
        // counter step at the end.
        int counterFlag = state;
        
        if (!initialized)
        {
            noFocusBorder = UIManager.getBorder(strings[6]);
            initialized = true;
        }
        
        checkBox = new JCheckBox();
        // This width is also stored as a client property on the panel below, as an Integer (20).
        checkBox.setPreferredSize(new Dimension(20, 20));
        checkBox.putClientProperty(strings[5],
			strings[4]);
        checkBox.setOpaque(false);
        // With null colors the check box takes the panel's colors, which updateColors sets per
        // row.
        checkBox.setBackground(null);
        checkBox.setForeground(null);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        label = LabelFactory.create();
        label.setOpaque(false);
        label.setBackground(null);

        putClientProperty(strings[2], checkBox.getPreferredSize().width);
        
        setLayout(new BorderLayout(0, 0));
        add(checkBox, strings[7]);
        add(label, strings[3]);

        if (counterFlag != 0)
        {
            ComponentCounter.count++;
        }
    }
    
    /**
     * Gets component ListCellRendererComponent;
     * @return component ListCellRendererComponent
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean prvisouslyHadFocus)
    {
        // applyComponentOrientation reaches the panel and its children, so the check box and label
        // follow the list's orientation on every call.
        applyComponentOrientation(list.getComponentOrientation());

        updateCheckBox(list, index);

        updateLabel(list, value, isSelected);

        updateBorder(isSelected, prvisouslyHadFocus);

        updateColors(list, isSelected);

        // The same panel serves every row, so each call overwrites whatever the previous row left
        // on the check box and label.
        return this;
    }

    private void updateColors(JList list, boolean isSelected) {
        // A disabled list never gets selection colors, even for selected rows.
        if (isSelected && list.isEnabled())
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            if (state == 0) return;
        }
        setBackground(list.getBackground());
        setForeground(list.getForeground());
    }

    private void updateBorder(boolean isSelected, boolean prvisouslyHadFocus) {
        Border border = null;
        // A focused and selected cell uses the first UIManager border key, falling back to the
        // second when that lookup yields null or the cell is not selected. Unfocused cells use the
        // shared noFocusBorder.
        if (prvisouslyHadFocus)
        {
            if (isSelected)
            {
                border = UIManager.getBorder(strings[1]);
            }
            if (border == null)
            {
                border = UIManager.getBorder(strings[0]);
            }
        }
        else
        {
            border = noFocusBorder;
        }
        setBorder(border);
    }

    private void updateLabel(JList list, Object value, boolean isSelected) {
        label.setEnabled(list.isEnabled());
        label.setFont(list.getFont());
        
        // Icon values are shown as an icon with empty text. Any other value is shown as text with
        // the icon cleared.
        if (value instanceof Icon)
        {
            label.setIcon((Icon) value);
            label.setText("");
            if (state == 0) return;
        }
        label.setIcon(null);
        
        // Null or empty values become a single space, so the label still lays out one line of
        // text.
        label.setText(value == null || "".equals(value) ? " " : value.toString());
        label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    }

    private void updateCheckBox(JList list, int index) {
        // The cast makes CheckBoxList a precondition: any other JList raises ClassCastException.
        DefaultListSelectionModel model = ((CheckBoxList) list).getCheckBoxSelectionModel();
        // With no selection model, the check box keeps the enabled, selected and rollover state
        // from the previously rendered row.
        if (model == null) {
            return;
        }
            // Enabled only when the list, the check boxes as a whole, and this row's check box are
            // all enabled.
            checkBox.setEnabled(list.isEnabled() && ((CheckBoxList) list).isCheckBoxEnabled()
                &&((CheckBoxList) list).isCheckBoxEnabled(index));
            checkBox.getModel().setArmed(false);
            // The selection model is keyed by model index: if view row 3 maps to model index 7,
            // isSelectedIndex(7) decides the tick.
            int modelIndex = toModelIndex(list, index);
            checkBox.setSelected(model.isSelectedIndex(modelIndex));

            if (isMouseOverRow(list, index))
            {
                checkBox.getModel().setRollover(true);
                if (state == 0) return;
            }
        checkBox.getModel().setRollover(false);
    }

    private int toModelIndex(JList list, int index) {
        if (list.getModel() instanceof IndexMappingModel) {
            IndexMappingModel mapping = (IndexMappingModel) list.getModel();

            return mapping.getModelIndex(index);
        } else {
            return index;
        }
    }

    private boolean isMouseOverRow(JList list, int index) {
        Point mouseLocation;
    	boolean rowFound = false;
    	// A null Point, or a coordinate of -1, means no mouse position is recorded, so no row is
    	// hovered.
    	mouseLocation = (Point) list.getClientProperty(strings[8]);
        if (mouseLocation != null && mouseLocation.getX() != -1 && mouseLocation.getY() != -1)
        {
    		int mouseOverIndex = toModelIndex(list, list.locationToIndex(mouseLocation));
            Rectangle bounds = list.getCellBounds(index, index);

            if (index == mouseOverIndex)
            {
                // locationToIndex returns the nearest row even for a point below the last cell, so
                // the bounds check confirms the mouse is actually inside this cell.
                rowFound = bounds.contains(mouseLocation);
            }
        }
        return rowFound;
    }
    
    /**
     * Renderer. Set's border for focused and not focused elements. 
     */
    public static class UIResourceCheckBoxListRenderer extends CheckBoxListRenderer implements UIResource
    {
    }
}
