/*
 * Provides an editable combo box that filters one table column. Typing in the PTextField editor
 * restarts a 400 ms one-shot timer whose expiry pushes the text into a TableFilter and refilters
 * the table, while choosing an item goes through ItemModel and then ComboEditor.setItem, which
 * applies the filter directly. Opening the popup launches a ListLoader to fetch the column values
 * unless stale shows a list was already loaded; table data changes, model replacement and typing
 * clear stale. The loading and suppressUpdates flags keep model rebuilds and programmatic editor
 * writes from restarting the timer. FilterAdapter exposes the same filter for row selection.
 */
package com.nokia.laf.table;

import com.nokia.laf.LafConstants;
import com.nokia.laf.StyledComboBoxUI;
import com.nokia.widgets.ButtonStyles;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.table.CheckableTableModel;
import com.nokia.widgets.table.ComboBoxTableCellRenderer;
import com.nokia.widgets.table.TableFilter;
import com.nokia.widgets.table.TableSelection;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ClientProperties;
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

/**
 * <code>ComboBox</code> used as a column filter editor for a table;
 * configures a PTextField text field with filtering callbacks for the
 * supplied column.
 *
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class TableComboBox extends ComboBox implements DocumentListener, PopupMenuListener, TableModelListener
{
	/** blank entry selected when no value is chosen */
	public static final Object placeholder = new BlankValue();
	/** table being managed */
	final JTable table;
	/** column filter */
	TableFilter filter = null;
	/** table column */
	int column = -1;
	/** timer for input deferred filtering task */
	private Timer delayTimer;
	/** set once the popup list is loaded; cleared when the table or the text changes */
	boolean stale = false;
	/** ListLoader active flag */
	boolean loading = false;
	/** suppression flag to avoid recursive filter refresh */
	private boolean suppressUpdates = false;
	/** ListLoader instance */
	private BackgroundTask<List<Object>> loader;
	/** border of the popup label */
	private static final Border emptyBorder = BorderFactory.createEmptyBorder(2, 3, 2, 4);
	// Static, so one value is shared by every instance; several methods read it once as a branch
	// condition.
	public static boolean bypass;
	/** 
	 * comboBox table column reference
	 * @param table reference to the column's table
	 * @param column target column index 
	 */
	public TableComboBox(JTable table, int column)
	{
		super();
		boolean aFalse = bypass;
		this.table = table;
		// Entries of strings are read by index throughout the class; the table is filled by the
		// static block at the end.
		setSizeVariant(strings[4]);
		setUI(new GridUI());
		// The filter starts with null text and is tied to the same model column index stored
		// below.
		filter = new TableFilter(null, column);
		this.column = column;
		setEditable(true);
		// Each document change restarts this timer, so the filter is applied only once the field
		// has been quiet for 400 ms.
		delayTimer = new Timer(400, new ActionListener() 
		{
			public void actionPerformed(ActionEvent event) 
			{
				String filterString = ((JTextComponent) getEditorField()).getText();
				// An empty field clears the filter with null rather than the empty string; only
				// when bypass is set is the empty string then applied as well.
				if (filterString != null && "".equals(filterString)) 
				{
					filter.setFilterText(null);
					if (bypass) filter.setFilterText(filterString);
				} 
				else 
				{
					filter.setFilterText(filterString);
				}
				refreshTable();
			}
		});
		// One-shot, so a burst of keystrokes yields a single refilter instead of one every 400 ms.
		delayTimer.setRepeats(false);
		ToolTipManager.sharedInstance().registerComponent(this);
		putClientProperty(strings[5], Boolean.TRUE);
		// ItemModel converts chosen values to the column's type; starting with the placeholder as
		// sole element and selection leaves the field blank.
		DefaultComboBoxModel model = new ItemModel();
		model.addElement(placeholder);
		setModel(model);
		setSelectedItem(placeholder);
		setMaximumRowCount(16);
		addPopupMenuListener(this);
		// Any data change clears stale, so the next popup opening reloads the column values.
		this.table.getModel().addTableModelListener(this);
		// Property events from the table arrive in propertyChange, which moves the model listener
		// when the property named by strings[1] changes.
		this.table.addPropertyChangeListener(strings[3], this);
		setPackPopupWidth(true);
		setRenderer(new ComboBoxTableCellRenderer(this, table, this.column));
		// configureEditor registers this combo as the editor's document listener, which is how
		// typing reaches insertUpdate and the timer.
		configureEditor();
		setHorizontalAlignment();
		putClientProperty(strings[2], LafConstants.getComboBoxStyle());
		if (ComponentCounter.count != 0) bypass = !aFalse;
	}
	/**
	 * Installs the grid UI.
	 */
	public void updateUI()
	{
		setUI(new GridUI());
	}
	/**
	 * Reset comboBox text and selected items to placeholder string.
	 */
	public void clearSelection() 
	{
		// The placeholder passes through ItemModel unchanged; emptying the field afterwards
		// changes nothing if it is already empty, since the editor's setText skips unchanged text.
		PTextField pTextField = PTextField.class.cast(getEditorField());
		setSelectedItem(placeholder);
		pTextField.setText("");
	}
	/**
	 * Provides ComboBox with an <code>PTextField</code>.
	 * @param editor replaced by internal text field
	 */
	public void setEditor(ComboBoxEditor editor)
	{
		// The previous field's listener is removed first, so a discarded field no longer drives
		// the timer.
		PTextField pTextField = PTextField.class.cast(getEditorField());
		if (pTextField != null) {
			pTextField.removeDocumentListener(this);
		}
		// The argument itself is never installed; a new ComboEditor always is, and configureEditor
		// runs only when a non-null editor was passed.
		super.setEditor(new ComboEditor());
		if (editor != null) configureEditor();
	}
	/**
	 * Initialize comboBox editor.
	 */
	private void configureEditor()
	{
		// The cast requires the editor field to be a PTextField, as the one ComboEditor creates.
		PTextField pTextField = PTextField.class.cast(getEditorField());
		pTextField.setClearable(true);
		pTextField.setPrompt(Messages.get(strings[6]));
		pTextField.putClientProperty(strings[8], true);
		pTextField.addDocumentListener(this);
		pTextField.setSizeVariant(strings[7]);
	}
	/**
	 * @return true if the column filter is active, false otherwise
	 */
	public boolean hasFilter() 
	{ 
		return filter.isActive();
	}
	/**
	 * @return simple <code>Filter</code> proxy
	 * @see com.nokia.widgets.table.TableSelection
	 */
	public TableSelection createFilter()
	{
		// Each call returns a new adapter, yet all of them read this combo's single filter field.
		return new FilterAdapter(this);
	}
	/**
	 * Convenience for toggling the right-hand button
	 * @param visible whether the button is shown; the client property
	 * receives the inverse value.
	 */
	public void setComboBoxButtonVisible(boolean visible)
	{
		putClientProperty(strings[9], !visible);
	}
	/**
	 * Finds the type of the target column and sets text
	 * edit alignment in comboBox accordingly.
	 * @see #getColumn()
	 */
	public void setHorizontalAlignment()
	{
		// Number columns align right and Boolean columns centre; anything else falls to LEADING,
		// and a null class sets nothing. For an Integer column with bypass false, RIGHT is set and
		// the method returns; with bypass set the early returns are skipped and LEADING is applied
		// last.
		boolean aFalse = bypass;
		// The column class is read from the model with the model index held in column.
		Class columnClass = table.getModel().getColumnClass(column);
		if (columnClass != null) 
		{
			if (Number.class.isAssignableFrom(columnClass))
			{
				setHorizontalAlignment(PTextField.RIGHT);
				if (!aFalse) return;
			}
			if (Boolean.class.isAssignableFrom(columnClass))
			{
				setHorizontalAlignment(PTextField.CENTER);
				if (!aFalse) return;
			}
			setHorizontalAlignment(PTextField.LEADING);
		}
	}
	/**
	 * Model column index of the filtered column.
	 * @return column index as passed in the constructor
	 */
	public int getColumn() 
	{
		return column;
	}
	/**
	 * Delegate input to insertUpdate().
	 * @param documentEvent model change that triggered this call
	 */
	public void changedUpdate(DocumentEvent documentEvent)
	{
		// Insertions, removals and attribute changes are all handled alike by insertUpdate.
		insertUpdate(documentEvent);
	}
	/**
	 * Handles filter postponement algorithm.
	 * @param documentEvent model change that triggered this call
	 */
	public void insertUpdate(DocumentEvent documentEvent)
	{
		// During a ListLoader rebuild the text changes come from the loader, so they neither
		// restart the timer nor clear stale.
		if (loading) return;
		// suppressUpdates is set by ComboEditor.setItem around its own text write, since that
		// method applies the filter itself.
		if (!suppressUpdates) 
		{
			stale = false;
			delayTimer.restart();
		}
	}
	/**
	 * Handles filter postponement algorithm.
	 * @param documentEvent model change that triggered this call
	 */
	public void removeUpdate(DocumentEvent documentEvent)
	{
    	insertUpdate(documentEvent);
	}
	/**
	 *  Cancels ListLoader.
	 */
	public void popupMenuCanceled(PopupMenuEvent event) 
	{ 
		// Cancelling the popup stops the last launched loader and refilters the table; without a
		// loader nothing happens.
		if (loader != null) 
		{
			loader.cancel(true);
			((CheckableTableModel) table.getModel()).refilter();
		}
	}
	/**
	 * Cancels ListLoader unless a refresh operation in-progress.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent event) 
	{ 
		// While loading is set, onFinished is rebuilding the model, so a hide caused by that
		// rebuild leaves the task alone.
		if (loader != null && !loading) 
		{
			loader.cancel(true);
		}
	}
	/**
	 * Handles ListLoader startup.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent event) 
	{
		// A list loaded since the last change is reused; otherwise a new loader replaces the field
		// and a status label fills the popup until onFinished refreshes it.
		if (stale) return;
		loader = createLoader();
		StyledComboBoxUI.class.cast(getUI()).getCustomPopup().setComponent(createPopupLabel());
		loader.launch();
	}
	/**
	 * Provides the label placed in the popup while the loader runs.
	 * @return a new opaque JLabel instance
	 */
	private JLabel createPopupLabel()
	{
		JLabel label = LabelFactory.createLabel(Messages.get(strings[0]));
		label.setBorder(emptyBorder);
		label.setBackground(Color.WHITE);
		label.setOpaque(true);
		return label;
	}
	/**
	 * Creates loader task for collecting the column values.
	 * @return ListLoader instance
	 */
	private BackgroundTask<List<Object>> createLoader()
	{
		// A new ListLoader is created for every popup opening that needs a load.
		return new ListLoader(this);
	}
	/**
	 * Refreshes the table model and repaints the column header.
	 */
	private void refreshTable()
	{
		((CheckableTableModel) table.getModel()).refilter();
		// The header is laid out in view order, so the model column index is converted before its
		// header rectangle is repainted.
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.repaint(tableHeader.getHeaderRect(table.convertColumnIndexToView(column)));
	}
	/**
	 * Signals change in data model.
	 * @param tableModelEvent change event raised
	 */
	public void tableChanged(TableModelEvent tableModelEvent)
	{
		// Any data change may alter the column values, so the loaded list is no longer current.
		stale = false;
	}

	/**
	 * Reset content in case of event. 
	 * @param event property change notification 
	 */
	public void propertyChange(PropertyChangeEvent event) 
	{
		// The superclass still handles every event; the source check limits the listener move to
		// events from the managed table.
		super.propertyChange(event);
		if (strings[1].equals(event.getPropertyName()) && event.getSource() == table) 
		{
			TableModel oldModel = TableModel.class.cast(event.getOldValue());
			oldModel.removeTableModelListener(this);
			TableModel.class.cast(event.getNewValue()).addTableModelListener(this);
			// A new model means new column values, so the next popup opening reloads.
			stale = false;
		}
	}
	/**
	 * Convert Double items to table model instance type
	 */
	private class ItemModel extends DefaultComboBoxModel
	{
		/**
		 * Placeholder, null and strings pass straight through. Other values must match the column
		 * class, except that any Number becomes a double for a Double column; any other mismatch
		 * returns without changing the selection. A matching value is looked up in the model
		 * column and the stored cell value is selected, so the editor shows the table's own
		 * instance. For an Integer 3 on a Double column, the lookup uses 3.0.
		 */
		public void setSelectedItem(Object item)
		{
			boolean aFalse = bypass;
			// BlankValue does not override equals, so the placeholder test is an identity check.
			if (placeholder.equals(item) || item == null || item instanceof String || "".equals(item))
			{
				super.setSelectedItem(item);
				return;
			}
			// JTable.getColumnClass takes a view index, while indexOf below uses the model index.
			int viewColumn = table.convertColumnIndexToView(column);
			Class itemClass = table.getColumnClass(viewColumn);
			Object itemAlias = item;
			if (itemClass != null && !itemClass.isInstance(item))
			{
				if (itemClass == Double.class && item instanceof Number) 
				{
					itemAlias = ((Number) item).doubleValue();
					if (aFalse) return;
				}
				else
				{
					return;
				}
			}
			CheckableTableModel model = (CheckableTableModel) table.getModel();
			int index = model.indexOf(itemAlias, column);
			// With bypass false, a value not present in the column selects the empty string and
			// stops.
			if (index < 0) 
			{
				super.setSelectedItem("");
				if (!aFalse) return;
			}
			// indexOf's result goes through convertRowIndex before getCellValue; both are
			// CheckableTableModel methods.
			super.setSelectedItem(model.getCellValue(model.convertRowIndex(index), column));
		}
	}
	// Fills the combo with the UI default colour named by colorKey, draws a one-pixel line in the
	// table's grid colour along its bottom edge, then paints the usual content.
	private class GridUI extends StyledComboBoxUI
	{
		private static final String colorKey;
		/**
		 * Runs once at class initialisation: phase 0 rewrites one character with a key chosen by
		 * its position modulo 5, phase 1 checks whether every character is done and then interns
		 * the result.
		 */
		static 
		{
			char[] array = "".toCharArray();
			int length = array.length;
			int counter = 0;
			int phase;
			if (length <= 1)
			{
				phase = 0;
			}
			else
			{
				phase = 1;
			}
			while (true)
			{
				if (phase == 0)
				{
					int position = counter;
					while (true)
					{
						char c = array[position];
						int key;
						switch (counter % 5)
						{
							case 0:
								key = 43;
								break;
							case 1:
								key = 42;
								break;
							case 2:
								key = 116;
								break;
							case 3:
								key = 108;
								break;
							default:
								key = 59;
								break;
						}
						array[position] = (char) (c ^ key);
						counter++;
						if (length != 0) break;
						position = length;
					}
					phase = 1;
					continue;
				}
				if (length <= counter)
				{
					colorKey = new String(array).intern();
					break;
				}
				phase = 0;
			}
		}
		/**
		 * Prepare draw operation, color, size
		 * @param context screen graphics context
		 * @param target drawing primitive
		 */
		public void update(Graphics context, JComponent target)
		{
			context.setColor(UIManager.getColor(colorKey));
			// The full bounds are filled before painting so no earlier content shows through.
			context.fillRect(0, 0, target.getWidth(), target.getHeight());
			context.setColor(table.getGridColor());
			// height - 1 is the last pixel row, so the line lies inside the component.
			context.drawLine(0, target.getHeight() - 1, target.getWidth(), target.getHeight() - 1);
			paint(context, target);
		}
	}
	/**
	 * Editor backed by a <code>PTextField</code>.
	 */
	public class ComboEditor extends BasicComboBoxEditor implements UIResource
	{
		/**
		 * Set only while a permanent focus change is handled; setItem returns at once while it is
		 * set, so focus handling does not reach the text or the filter.
		 */
		private boolean focusTransient = false;
		private static final String[] keys;
		/**
		 * Fills the seven keys entries in order: step starts at -1, so the default branch fills
		 * slot 0, cases 0 to 4 fill slots 1 to 5, and case 5 fills slot 6 and ends the loop.
		 */
		static
		{
			String[] vector = new String[7];
			int counter = 0;
			String str = "";
			int n = -1;
			decode:
			while (true)
			{
				int step = n;
				char[] array = str.toCharArray();
				int length = array.length;
				int position = 0;
				int phase;
				if (length <= 1)
				{
					phase = 0;
				}
				else
				{
					phase = 1;
				}
				while (true)
				{
					if (phase == 0)
					{
						int at = position;
						while (true)
						{
							char c = array[at];
							int key;
							switch (position % 5)
							{
								case 0:
									key = 125;
									break;
								case 1:
									key = 71;
									break;
								case 2:
									key = 70;
									break;
								case 3:
									key = 15;
									break;
								default:
									key = 57;
									break;
							}
							array[at] = (char) (c ^ key);
							position++;
							if (length != 0) break;
							at = length;
						}
						phase = 1;
						continue;
					}
					if (length <= position)
					{
						String s2 = new String(array).intern();
						switch (step)
						{
							case 0: 
								vector[counter] = s2;
								counter = 2;
								str = "";
								n = 1;
								continue decode;
							case 1: 
								vector[counter] = s2;
								counter = 3;
								str = "";
								n = 2;
								continue decode;
							case 2: 
								vector[counter] = s2;
								counter = 4;
								str = "";
								n = 3;
								continue decode;
							case 3: 
								vector[counter] = s2;
								counter = 5;
								str = "";
								n = 4;
								continue decode;
							case 4: 
								vector[counter] = s2;
								counter = 6;
								str = "";
								n = 5;
								continue decode;
							case 5: 
								vector[counter] = s2;
								keys = vector;
								break decode;
							default: 
								vector[counter] = s2;
								counter = 1;
								str = "";
								n = 0;
								continue decode;
						}
					}
					phase = 0;
				}
			}
		}
		/**
		 * A pending timer is stopped first, so a delayed keystroke filter cannot override the item
		 * just chosen.
		 */
		public void setItem(Object item)
		{
			if (focusTransient) return;
			PTextField pTextField = PTextField.class.cast(getEditorComponent());
			// Selection changes made by a ListLoader rebuild must not touch the filter.
			if (loading) return;
			if (delayTimer != null) delayTimer.stop();
			// The flag brackets the text write so insertUpdate ignores it; the filter is applied
			// directly below instead.
			suppressUpdates = true;
			super.setItem(item);
			suppressUpdates = false;
			pTextField.putClientProperty(keys[3], Boolean.FALSE);
			textFilter:
			{
				// The placeholder clears the filter and sets the prompt from keys[5]; unless
				// bypass is set, the text step is skipped.
				if (getSelectedItem() == placeholder) 
				{
					filter.setFilterText(null);
					pTextField.setPrompt(Messages.get(keys[5]));
					if (!bypass) break textFilter;
				}
				// After super.setItem the editor text is the item's string form, which becomes the
				// filter text.
				String filterString = editor.getText();
				filter.setFilterText(filterString);
				if ("".equals(filterString)) 
				{
					pTextField.putClientProperty(keys[4], Boolean.TRUE);
					pTextField.setPrompt(Messages.get(keys[6]));
				}
			}
			Runnable r = new Runnable() 
			{
				@Override
				public void run() 
				{
					refreshTable();
				}
			};
			// The refilter is deferred to a later event-queue task, so it runs after the current
			// selection handling has finished.
			SwingUtilities.invokeLater(r);
		}
		/**
		 * Create new ComboEditor.
		 */
		public ComboEditor() 
		{
			// A PTextField nine columns wide, with overrides for text writes, keys and focus.
			editor = new PTextField("", 9)
			{
				public void setText(String filterString)
				{
					// Unchanged text is not rewritten, so no document event fires and the timer is
					// not restarted.
					if (getText().equals(filterString)) return;
					filterString = (filterString == null || filterString.length() <= 0) ? filterString 
					                      		: ("" + filterString + "");
					super.setText(filterString);
				}
				protected void processKeyEvent(KeyEvent keyEvent)
				{
					// Any key except Up and Down, which move through the popup list, cancels the
					// loader and hides the popup on a later event; the loader field is never
					// cleared, so this holds for every keystroke after the first opening.
					if (loader != null && keyEvent.getKeyCode() != KeyEvent.VK_UP 
							&& keyEvent.getKeyCode() != KeyEvent.VK_DOWN) 
					{
						loader.cancel(true);
						SwingUtilities.invokeLater(new Runnable() 
						{
							public void run() 
							{
								StyledComboBoxUI.class.cast(TableComboBox.this.getUI()).getCustomPopup().hide();
							}
						});
					}
					super.processKeyEvent(keyEvent);
				}
				protected void processFocusEvent(FocusEvent focusEvent) 
				{
					// isTemporary false marks a permanent focus change; the flag covers only the
					// superclass handling and is then cleared.
					focusTransient = !focusEvent.isTemporary();
					super.processFocusEvent(focusEvent);
					focusTransient = false;
				}
			};
			editor.setMargin(new Insets(0, 0, 1, 1));
			editor.putClientProperty(keys[2], true);
			editor.setBorder(UIManager.getBorder(keys[1]));
		}
		/**
		 * Apply model alignment.
		 */
		@Override
		public Component getEditorComponent()
		{
			// The alignment is read from the combo's client property keys[0] on every call and
			// applied unless it equals ButtonStyles.DEFAULT_ALIGNMENT.
			Integer alignment = ClientProperties.getInteger(TableComboBox.this, keys[0]);
			if (!ButtonStyles.DEFAULT_ALIGNMENT.equals(alignment)) 
			{
				editor.setHorizontalAlignment(alignment);
			}
			return super.getEditorComponent();
		}
	}
	/**
	 * Blank value indicator
	 */
	private static class BlankValue
	{
		/** empty string */
		public String toString() { return "";}

		/**
		 * Any text maps back to this same instance.
		 */
		public Object fromString(String text) { return this; }
	}
	// Ten entries read by index across the class, filled once by the static block below.
	private static final String[] strings;
	static
	{
		// Each pass transforms one source string with a five-key cycle; step starts at -1, so the
		// default branch fills slot 0, cases 0 to 7 fill slots 1 to 8, and case 8 fills slot 9 and
		// ends the loop.
		String[] array = new String[10];
		int i = 0;
		String string = "";
		int j = -1;
		decode:
		while (true)
		{
			int step = j;
			char[] array2 = string.toCharArray();
			int length = array2.length;
			int counter = 0;
			int k;
			if (length <= 1)
			{
				k = 0;
			}
			else
			{
				k = 1;
			}
			while (true)
			{
				// k 0 rewrites one character and advances counter; k 1 checks whether every
				// character is done and stores the interned result.
				if (k == 0)
				{
					int position = counter;
					while (true)
					{
						char c = array2[position];
						int key;
						switch (counter % 5)
						{
							case 0:
								key = 26;
								break;
							case 1:
								key = 43;
								break;
							case 2:
								key = 51;
								break;
							case 3:
								key = 15;
								break;
							default:
								key = 55;
								break;
						}
						array2[position] = (char) (c ^ key);
						counter++;
						if (length != 0) break;
						position = length;
					}
					k = 1;
					continue;
				}
				if (length <= counter)
				{
					String str = new String(array2).intern();
					switch (step)
					{
						case 0: 
							array[i] = str;
							i = 2;
							string = "";
							j = 1;
							continue decode;
						case 1: 
							array[i] = str;
							i = 3;
							string = "";
							j = 2;
							continue decode;
						case 2: 
							array[i] = str;
							i = 4;
							string = "";
							j = 3;
							continue decode;
						case 3: 
							array[i] = str;
							i = 5;
							string = "";
							j = 4;
							continue decode;
						case 4: 
							array[i] = str;
							i = 6;
							string = "";
							j = 5;
							continue decode;
						case 5: 
							array[i] = str;
							i = 7;
							string = "";
							j = 6;
							continue decode;
						case 6: 
							array[i] = str;
							i = 8;
							string = "";
							j = 7;
							continue decode;
						case 7: 
							array[i] = str;
							i = 9;
							string = "";
							j = 8;
							continue decode;
						case 8: 
							array[i] = str;
							strings = array;
							break decode;
						default: 
							array[i] = str;
							i = 1;
							string = "";
							j = 0;
							continue decode;
					}
				}
				k = 0;
			}
		}
	}
}
