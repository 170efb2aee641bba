/*
 * Provides a per-column filter box for a JTable: text typed into its editable field drives a
 * ColumnFilter, and its drop-down offers the column's distinct values. Typing restarts a 400 ms
 * one-shot timer; when it fires the filter text is set, the table model reapplies its filters and
 * the column's header cell is repainted. Opening the popup starts a PopupLoader unless the loaded
 * flag says the list is current, and edits, table model events and model replacement clear that
 * flag. The updating and settingItem flags keep model rebuilds and programmatic item changes from
 * being treated as typing. The table's model must be a ColumnOrderModel for the casts throughout.
 */
package com.nokia.laf.table;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.BasePicker;
import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.RowSelectionInfo;
import com.nokia.widgets.table.TableComboRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class TableComboBox extends BasePicker implements DocumentListener,
    PopupMenuListener, TableModelListener
{

    /**
     * Shared sentinel for no chosen value; its toString is empty and it sits first in the model.
     */
    public static final Object emptyItem = new EmptyItem();

    /**
     * Table whose model is filtered and read for popup values.
     */
    final JTable table;

    /**
     * Filter for this combo's column; the timer and the editor's setItem set its text.
     */
    ColumnFilter filter = null;

    /**
     * Column index in the table model; converted to view order wherever the header or view column
     * class is needed.
     */
    int column = -1;

    /**
     * One-shot timer that delays filtering until typing pauses for 400 ms.
     */
    private Timer filterTimer;

    /**
     * True once the popup list matches the current table data.
     */
    boolean loaded = false;

    /**
     * Set by PopupLoader while it rebuilds the model, so document events, setItem and the
     * popup-hide handler leave things alone.
     */
    boolean updating = false;

    /**
     * True only while the editor's setItem runs, so the text change it causes does not restart the
     * filter timer.
     */
    private boolean settingItem = false;

    /**
     * Latest popup loader, kept so popup cancel, popup hide and key presses can cancel it.
     */
    private BackgroundTask<List<Object>> loader;

    private static final Border emptyBorder = BorderFactory.createEmptyBorder(2,
        3,
        2,
        4);

    /**
     * Counts combo boxes created while LafUtil.enabled is set; whether it is non-zero picks
     * branches in several methods here.
     */
    public static int instanceCount = 0;

    public TableComboBox(JTable table, int column)
    {
        this.table = table;
        setSizeVariant(strings[1]);
        setUI(new TableComboBoxUI());
        // The filter exists before the timer and listeners that use it are created.
        this.filter = new ColumnFilter(null, column);
        this.column = column;
        setEditable(true);

        filterTimer = new Timer(400, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                String txt = ((JTextComponent) getEditorField()).getText();
                // Empty text first clears the filter to null and, when instances have been
                // counted, then sets it to the empty text.
                if (txt != null && "".equals(txt))
                {
                    filter.setFilterText(null);
                    if (instanceCount != 0)
                    {
                        filter.setFilterText(txt);
                    }
                }
                else
                {
                    filter.setFilterText(txt);
                }
                refreshHeader();
            }
        });
        // Without repeats, each restart yields a single filter pass after the last keystroke.
        filterTimer.setRepeats(false);
        ToolTipManager.sharedInstance().registerComponent(this);
        putClientProperty(strings[2], Boolean.TRUE);
        // Selection goes through TableComboBoxModel, which maps chosen values onto table cell
        // values.
        DefaultComboBoxModel model = new TableComboBoxModel();
        model.addElement(emptyItem);
        setModel(model);
        setSelectedItem(emptyItem);
        setMaximumRowCount(16);
        addPopupMenuListener(this);
        // Model events mark the list stale; the table property listener catches the model being
        // replaced.
        table.getModel().addTableModelListener(this);
        table.addPropertyChangeListener(strings[3], this);
        setPackPopupWidth(true);
        setRenderer(new TableComboRenderer(this, table, column));
        // Configured here because setEditor configures the field only when given a non-null
        // editor.
        setupEditorField();
        setHorizontalAlignment();
        putClientProperty(strings[0], Palette.getCurrent());
        if (LafUtil.enabled)
        {
            instanceCount++;
        }
    }

    @Override
    public void updateUI()
    {
        setUI(new TableComboBoxUI());
    }

    /**
     * Selecting the empty item before clearing the text; the cleared text then reaches
     * insertUpdate, which restarts the filter timer.
     */
    public void clearSelection()
    {
        PTextField editor = (PTextField) getEditorField();
        setSelectedItem(emptyItem);
        editor.setText("");
    }

    @Override
    public void setEditor(ComboBoxEditor newEditor)
    {
        // The old field stops notifying this combo so a discarded field cannot restart the timer.
        PTextField oldEditor = ((PTextField) getEditorField());
        if (oldEditor != null)
        {
            oldEditor.removeDocumentListener(this);
        }
        // A fresh TableComboBoxEditor is installed whatever editor is passed; the argument only
        // decides whether the new field is configured.
        super.setEditor(new TableComboBoxEditor());
        if (newEditor != null)
        {
            setupEditorField();
        }
    }

    /**
     * Adds this combo as a document listener each time it runs, so it should run once per field.
     */
    private void setupEditorField()
    {
        PTextField textField = (PTextField) getEditorField();
        textField.setClearable(true);
        textField.setPrompt(Messages.getString(strings[5]));
        textField.putClientProperty(strings[6], true);
        textField.addDocumentListener(this);
        textField.setSizeVariant(strings[7]);
    }

    public boolean isFilterActive()
    {
        return filter.isActive();
    }

    public RowSelectionInfo createRowFilter()
    {
        return new FilterAdapter(this);
    }

    public void setComboBoxButtonVisible(boolean enable)
    {
        putClientProperty(strings[4], !enable);
    }

    public void setHorizontalAlignment()
    {
        // Numbers align right, booleans centre and other classes lead; a null column class leaves
        // the alignment unchanged.
        boolean optimize = instanceCount != 0;
        Class<?> cl = table.getModel().getColumnClass(column);
        if (cl != null)
        {
            if (Number.class.isAssignableFrom(cl))
            {
                setHorizontalAlignment(SwingConstants.RIGHT);
                if (!optimize)
                {
                    return;
                }
            }
            if (Boolean.class.isAssignableFrom(cl))
            {
                setHorizontalAlignment(SwingConstants.CENTER);
                if (!optimize)
                {
                    return;
                }
            }
            setHorizontalAlignment(SwingConstants.LEADING);
        }
    }

    public int getColumn()
    {
        return column;
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        // All three document callbacks share insertUpdate.
        insertUpdate(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        if (updating)
        {
            return;
        }
        if (!settingItem)
        {
            // Any user edit makes the popup list stale and postpones filtering by 400 ms.
            loaded = false;
            filterTimer.restart();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        insertUpdate(e);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e)
    {
        if (this.loader != null)
        {
            // Cancelling the popup drops the pending load and reapplies the table's filters.
            this.loader.cancel(true);
            ((ColumnOrderModel) this.table.getModel()).applyFilters();
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        // Not cancelled while PopupLoader is rebuilding, since its own popup handling can trigger
        // this callback.
        if (this.loader != null && !this.updating)
        {
            this.loader.cancel(true);
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // A loaded list is reused; otherwise a new loader replaces the previous reference.
        if (loaded)
        {
            return;
        }
        this.loader = createLoader();
        ((NokiaComboBoxUI) getUI()).getLafPopup().setComponent(
            createTooltipLabel());
        // The popup shows the loading label until PopupLoader calls showList or hides the popup.
        this.loader.start();
    }

    /**
     * Builds the white, padded message label shown while values load.
     */
    private JLabel createTooltipLabel()
    {
        JLabel l = LabelFactory.createLabel(Messages.getString(strings[9]));
        l.setBorder(emptyBorder);
        l.setBackground(Color.WHITE);
        l.setOpaque(true);
        return l;
    }

    private BackgroundTask<List<Object>> createLoader()
    {
        return new PopupLoader(this);
    }

    private void refreshHeader()
    {
        ((ColumnOrderModel) table.getModel()).applyFilters();
        // Only the header cell of this column is repainted, located by its view index.
        JTableHeader th = table.getTableHeader();
        th.repaint(th.getHeaderRect(table.convertColumnIndexToView(column)));
    }

    @Override
    public void tableChanged(TableModelEvent arg0)
    {
        // Any table model change makes the next popup opening reload values.
        loaded = false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
        // When the table reports the named property, the old and new values are treated as table
        // models and this combo's listener moves from the old one to the new one.
        if (strings[8].equals(evt.getPropertyName()) &&
            evt.getSource() == table)
        {
            ((TableModel) evt.getOldValue()).removeTableModelListener(this);
            ((TableModel) evt.getNewValue()).addTableModelListener(this);
            // A new model means the cached list is stale.
            loaded = false;
        }
    }

    private static class EmptyItem
    {

        @Override
        public String toString()
        {
            return "";
        }

        /**
         * Always returns the sentinel itself, whatever text is given.
         */
        public Object acceptText(String s)
        {
            return this;
        }

    }

    /**
     * Combo model that turns a picked value into the table's own cell value.
     */
    private class TableComboBoxModel extends DefaultComboBoxModel
    {

        @Override
        public void setSelectedItem(Object anObject)
        {
            boolean optimize = instanceCount != 0;
            // The sentinel, null and any String are stored unchanged, which keeps typed text as
            // the selection.
            if (emptyItem.equals(anObject) ||
                anObject == null ||
                anObject instanceof String ||
                "".equals(anObject))
            {
                super.setSelectedItem(anObject);
                return;
            }
            // The view index is needed because JTable.getColumnClass takes a view column.
            int col = table.convertColumnIndexToView(column);
            Class<?> cl = table.getColumnClass(col);
            Object value = anObject;
            if (cl != null)
            {
                if (cl.isInstance(anObject))
                {
                    value = anObject;
                }
                else
                {
                    // A Number on a Double column is widened, so an Integer 3 becomes 3.0 before
                    // the row lookup; other mismatched values return without changing the
                    // selection.
                    if (cl == Double.class && anObject instanceof Number)
                    {
                        value = ((Number) anObject).doubleValue();
                        if (optimize)
                        {
                            return;
                        }
                    }
                    else
                    {
                        return;
                    }
                }
            }
            ColumnOrderModel mdl = (ColumnOrderModel) table.getModel();
            int i = mdl.findRow(value, column);
            // With no matching row the selection becomes the empty string.
            if (i < 0)
            {
                super.setSelectedItem("");
                if (!optimize)
                {
                    return;
                }
            }
            // The found row index is converted before the cell is read, so the selection holds the
            // model's own object.
            super.setSelectedItem(mdl.getCellValue(mdl.convertRowIndex(i), column));
        }

    }

    private class TableComboBoxUI extends NokiaComboBoxUI
    {

        @Override
        public void update(Graphics g, JComponent c)
        {
            g.setColor(UIManager.getColor(strings));
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            g.setColor(table.getGridColor());
            g.drawLine(0,
                c.getHeight() - 1,
                c.getWidth(),
                c.getHeight() - 1);
            paint(g, c);
        }

        private static final String strings;

        static
        {
            // XOR-decoded with a five-value repeating key
            char[] chars = "".toCharArray();
            int[] key = {114, 120, 99, 127, 2};
            int pos = 0;
            while (pos < chars.length) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                pos++;
            }
            strings = new String(chars).intern();
        }

    }

    public class TableComboBoxEditor extends BasicComboBoxEditor implements
        UIResource
    {

        public TableComboBoxEditor()
        {
            // Editor field with nine columns whose overrides tie key and focus handling to the
            // enclosing combo.
            this.editor = new PTextField("", 9) {

                @Override
                public void setText(String txt)
                {
                    String newTxt = txt;
                    // Skipping identical text avoids document events that would mark the list
                    // stale and restart the timer.
                    if (getText().equals(newTxt))
                    {
                        return;
                    }
                    if (txt != null && txt.length() > 0)
                    {
                        newTxt = "" + txt + "";
                    }
                    super.setText(newTxt);
                }

                @Override
                protected void processKeyEvent(KeyEvent e)
                {
                    // Any key other than up or down abandons the pending load and hides the popup
                    // after this key has been processed.
                    if (loader != null && e.getKeyCode() != KeyEvent.VK_UP &&
                        e.getKeyCode() != KeyEvent.VK_DOWN)
                    {
                        loader.cancel(true);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run()
                            {
                                ((NokiaComboBoxUI) TableComboBox.this.getUI()).getLafPopup().hide();
                            }
                        });
                    }
                    super.processKeyEvent(e);
                }

                @Override
                protected void processFocusEvent(FocusEvent evt)
                {
                    // During a permanent focus change, setItem calls made by the superclass are
                    // ignored, so focus handling does not overwrite typed text.
                    ignoringFocus = !evt.isTemporary();
                    super.processFocusEvent(evt);
                    ignoringFocus = false;
                }

            };
            editor.setMargin(new Insets(0, 0, 1, 1));
            editor.putClientProperty(strings[4], true);
            editor.setBorder(UIManager.getBorder(strings[5]));
        }

        @Override
        public Component getEditorComponent()
        {
            Integer alignment = ComponentProperties.getInteger(TableComboBox.this,
                strings[0]);
            // An alignment client property on the combo overrides the field's alignment unless it
            // is UNSET.
            if (!ClientKeys.UNSET.equals(alignment))
            {
                editor.setHorizontalAlignment(alignment);
            }
            return super.getEditorComponent();
        }

        @Override
        public void setItem(Object o)
        {
            if (ignoringFocus)
            {
                return;
            }
            // Fetching the component also applies the combo's alignment property.
            PTextField c = (PTextField) getEditorComponent();
            if (updating)
            {
                return;
            }
            if (filterTimer != null)
            {
                // Stopping the timer keeps a pending typed filter from firing after the item is
                // set.
                filterTimer.stop();
            }
            settingItem = true;
            super.setItem(o);
            settingItem = false;
            c.putClientProperty(strings[1], Boolean.FALSE);
            updateFilter:
            {
                // With the sentinel selected the filter is cleared; when no instances have been
                // counted it stays cleared.
                if (getSelectedItem() == emptyItem)
                {
                    filter.setFilterText(null);
                    if (instanceCount == 0)
                    {
                        break updateFilter;
                    }
                }
                String txt = editor.getText();
                filter.setFilterText(txt);
                // An empty editor also gets the prompt text again.
                if ("".equals(txt))
                {
                    c.putClientProperty(strings[2], Boolean.TRUE);
                    c.setPrompt(Messages.getString(strings[3]));
                }
            }
            // Deferred so the header is refreshed after the combo finishes its own selection
            // handling.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    refreshHeader();
                }
            });
        }

        /**
         * True only while a permanent focus event is being processed by the field.
         */
        private boolean ignoringFocus = false;

        private static final String[] strings;

        static
        {
            // each entry is XOR-decoded with a five-value repeating key
            String[] encoded = {"", "", "", "", "", ""};
            int[] key = {45, 27, 111, 85, 24};
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++)
            {
                char[] chars = encoded[index].toCharArray();
                int pos = 0;
                while (pos < chars.length) {
                    chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                    pos++;
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }

    }

    private static final String[] strings;

    static
    {
        // each entry is XOR-decoded with a five-value repeating key
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        int[] key = {60, 42, 21, 117, 16};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

}
