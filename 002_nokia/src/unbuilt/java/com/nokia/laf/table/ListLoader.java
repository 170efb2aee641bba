/*
 * Collects the owner's model column values in compute, then in onFinished rebuilds the combo model
 * as the placeholder followed by those values and refreshes the custom popup. The owner's loading
 * flag is held during the rebuild, so its document listener and editor setItem ignore the changes
 * the rebuild causes. On success stale is set, so the next popup opening reuses this list; on
 * failure both flags are cleared, the table is refiltered and the popup hidden.
 */
package com.nokia.laf.table;

import com.nokia.laf.StyledComboBoxUI;
import com.nokia.widgets.table.CheckableTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Worker thread for populating combo-box model with column values.
 *
 */
@SuppressWarnings({ "unchecked" })
class ListLoader extends BackgroundTask<List<Object>>
{
	final TableComboBox owner;
	ListLoader(TableComboBox owner)
	{
		this.owner = owner;
	}
	@Override
	protected List<Object> compute() throws Exception 
	{
		// The cast requires the table model to be a CheckableTableModel; owner.column is a model
		// index.
		CheckableTableModel model = (CheckableTableModel)owner.table.getModel();
		List<Object> list = model.getColumnValues(owner.column);
		return list;
	}
	@Override
	protected void onFinished() 
	{
		boolean enable = TableComboBox.bypass;
		try 
		{
			owner.loading = true;
			List<Object> list = get();
			DefaultComboBoxModel model = (DefaultComboBoxModel) owner.getModel();
			PTextField pTextField = PTextField.class.cast(owner.getEditorField());
			// Editor text and selection are read before removeAllElements, because clearing a
			// DefaultComboBoxModel also clears its selected item.
			String filterValue = pTextField.getText();
			Object itemValue = owner.getSelectedItem();
			model.removeAllElements();
			// The placeholder is always element zero, so the blank entry stays selectable after
			// every reload.
			model.addElement(TableComboBox.placeholder);
			Iterator<Object> iterator = list.iterator();
			// Add all values to model.
			boolean skipCheck = enable;
			while (skipCheck || iterator.hasNext())
			{
				model.addElement(iterator.next());
				skipCheck = false;
			}
			// The typed text is restored as the selection only when the previously selected value
			// is still among the loaded values and was not the placeholder.
			if (filterValue != null && list.contains(itemValue) && !TableComboBox.placeholder.equals(itemValue)) 
			{
				model.setSelectedItem(filterValue);
			}
			StyledComboBoxUI.class.cast(owner.getUI()).getCustomPopup().refresh();
			owner.loading = false;
			owner.stale = true;
		} 
		catch (Exception e) 
		{
			owner.loading = false;
			owner.stale = false;
			CheckableTableModel.class.cast(owner.table.getModel()).refilter();
			StyledComboBoxUI.class.cast(owner.getUI()).getCustomPopup().hide();
		}
	}
}
