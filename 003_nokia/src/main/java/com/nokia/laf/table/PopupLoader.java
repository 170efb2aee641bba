/*
 * Fills a TableComboBox's drop-down with the distinct values of its table column and then rebuilds
 * the combo model from them. doInBackground asks the table's model, cast to ColumnOrderModel, for
 * the distinct values of the owner's column. done clears the combo model, puts the shared empty
 * item first, appends the values, restores the typed text as the selection and shows the popup
 * list. It holds the owner's updating flag during the rebuild so the owner's listeners ignore the
 * changes, and sets loaded so later openings skip reloading.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.Messages;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

class PopupLoader extends BackgroundTask<List<Object>>
{

    /**
     * Combo box whose table, column, editor field and flags this task reads and writes.
     */
    final TableComboBox owner;

    PopupLoader(TableComboBox owner)
    {
        this.owner = owner;
    }

    @Override
    protected List<Object> doInBackground() throws Exception
    {
        // The owner's table model must be a ColumnOrderModel, or this cast throws.
        return ((ColumnOrderModel) owner.table.getModel()).getDistinctValues(owner.column);
    }

    @Override
    protected void done()
    {
        boolean optimize = TableComboBox.instanceCount != 0;
        try
        {
            // Set before any model change so the owner's insertUpdate and
            // popupMenuWillBecomeInvisible return early instead of restarting the filter timer or
            // cancelling this task.
            owner.updating = true;
            List<Object> ls = get();
            DefaultComboBoxModel model = (DefaultComboBoxModel) owner.getModel();
            // Text and selection are read before removeAllElements, because clearing the model can
            // change both.
            String currentText = ((PTextField) owner.getEditorField()).getText();
            Object selectedItem = owner.getSelectedItem();
            model.removeAllElements();
            // The empty item goes back at index 0 so the user can still choose no value.
            model.addElement(TableComboBox.emptyItem);
            for (Iterator<Object> iterator = ls.iterator(); optimize ||
                iterator.hasNext(); model.addElement(iterator.next()))
            {
                if (optimize)
                {
                    optimize = false;
                }
            }
            // Typed text is put back as the selection only when it is non-empty and the empty item
            // was not selected; the owner's model stores a String selection as is.
            if (currentText != null && currentText.length() > 0 &&
                !(TableComboBox.emptyItem.equals(selectedItem)))
            {
                model.setSelectedItem(currentText);
            }
            PTextField editor = (PTextField) owner.getEditorField();
            // With the editor empty, the prompt is one of two messages, chosen by whether the
            // empty item ended up selected.
            if (editor.getText() == null || "".equals(editor.getText()))
            {
                if (TableComboBox.emptyItem.equals(owner.getSelectedItem()))
                {
                    editor.setPrompt(Messages.getString(strings[0]));
                }
                else
                {
                    editor.setPrompt(Messages.getString(strings[1]));
                }
            }
            ((NokiaComboBoxUI) owner.getUI()).getLafPopup().showList();
            // loaded tells popupMenuWillBecomeVisible that the list is current; edits and table
            // changes clear it again.
            owner.updating = false;
            owner.loaded = true;
        }
        catch (Exception e)
        {
            // On any failure loaded stays false so the next opening retries, and the table's
            // filters are reapplied before the popup is hidden.
            owner.updating = false;
            owner.loaded = false;
            ((ColumnOrderModel) owner.table.getModel()).applyFilters();
            ((NokiaComboBoxUI) owner.getUI()).getLafPopup().hide();
        }
    }

    /**
     * Keys looked up in done for the two prompt messages.
     */
    private static final String[] strings;

    static
    {
        // each entry is XOR-decoded with a five-value repeating key
        String[] encoded = {"", ""};
        int[] key = {27, 117, 19, 78, 25};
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
