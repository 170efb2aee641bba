/*
 * Shows a one-line summary of a JTable: a selection icon, a selection label with the count of
 * shown rows, then a header label with the total row count. The table constructor adds the labels
 * and fills the counts once. It then listens to the model for data changes and to the table for
 * property changes, so when the model is replaced the listener moves to the new one. updateCounts
 * does all the counting. For a CheckableTableModel the total comes from its source model and the
 * shown count from the checkable model itself; any other model shows only its total.
 */
package com.nokia.widgets;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.table.CheckableTableModel;
import com.nokia.widgets.table.TableSelection;
import com.nokia.widgets.util.Messages;

/**
 * A panel to display summary information about a table's data and selection.
 */
public class TableSummaryPanel extends ButtonListener implements
		PropertyChangeListener
{
	/**
	 * Labels are created as fields, before either constructor body runs, but only the table
	 * constructor adds them to the panel.
	 */
	private JLabel iconLabel = new JLabel(IconFactory.selectionIcon());

	private LabelFactory rowCountLabel = LabelFactory.createLabel();

	private LabelFactory totalCountLabel = LabelFactory.createLabel();

	/**
	 * The text comes from Messages through a key in strings. Static initialization finishes before
	 * any instance field is set, so the table is already filled here even though the static block
	 * comes later in the source.
	 */
	JLabel selectionLabel = new JLabel(Messages
			.getString(TableSummaryPanel.strings[3]));

	JLabel headerLabel = new JLabel(Messages
			.getString(TableSummaryPanel.strings[2]));

	JTable table = null;

	/**
	 * A single listener is kept so that the same object can be removed from an old model and added
	 * to a new one.
	 */
	private TableModelListener modelListener;

	private static final String[] strings;

	/**
	 * Five entries are produced: stage -1 fills slot 0, each stage n fills slot n+1, and stage 3
	 * fills slot 4 and publishes the array.
	 */
	static
	{
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int stage = -1;
		next: while (true)
		{
			int currentStage = stage;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int checkDone;
			if (length <= 1)
			{
				checkDone = 0;
			}
			else
			{
				checkDone = 1;
			}
			while (true)
			{
				if (checkDone == 0)
				{
					char[] current = buffer;
					int slot = position;
					while (true)
					{
						char ch = current[slot];
						int key;
						switch (position % 5)
						{
						case 0:
							key = 41;
							break;
						case 1:
							key = 27;
							break;
						case 2:
							key = 31;
							break;
						case 3:
							key = 2;
							break;
						default:
							key = 98;
							break;
						}
						current[slot] = (char) (ch ^ key);
						position++;
						if (limit != 0)
						{
							break;
						}
						current = buffer;
						slot = limit;
					}
					checkDone = 1;
					continue;
				}
				if (limit <= position)
				{
					String value = new String(buffer).intern();
					switch (currentStage)
					{
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						stage = 1;
						continue next;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						stage = 2;
						continue next;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						stage = 3;
						continue next;
					case 3:
						target[index] = value;
						strings = decoded;
						break next;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						stage = 0;
						continue next;
					}
				}
				checkDone = 0;
			}
		}
	}

	/**
	 * Constructs a summary panel for the table's model. The model is listened
	 * to and the summary panel is updated with the model's data as it is
	 * processed.
	 * 
	 * @param table
	 *            the table
	 */
	public TableSummaryPanel(JTable table)
	{
		// The no-argument constructor runs first and sets the SpacingLayout and border, so the
		// adds below use that layout.
		this();
		this.table = table;
		iconLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 2));
		rowCountLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		addComponents(iconLabel, selectionLabel, rowCountLabel, headerLabel,
				totalCountLabel);

		// The table must be non-null. Counts are filled before any listener is attached, so the
		// labels are correct even if the model never fires an event.
		updateCounts(table.getModel());

		modelListener = new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				// The event source is cast to TableModel, so this listener must only be registered
				// on models, as it is here and in propertyChange.
				updateCounts((TableModel) e.getSource());
			}
		};
		this.table.addPropertyChangeListener(this);

		table.getModel().addTableModelListener(modelListener);

	}

	/** Constructs a summary panel with no initial data. */
	public TableSummaryPanel()
	{
		setLayout(new SpacingLayout(2, 2, 0, 0));
		setBorder(BorderFactory.createEmptyBorder(4, 8, 1, 4));
	}

	protected void paintComponent(Graphics g)
	{
		// Does not call super.paintComponent. The gradient, keyed by strings[1], starts at y 1 and
		// spans the height minus 1, which leaves row 0 for the separator line drawn next.
		GradientPainter.paintGradientKeyFlagged(this, g,
				strings[1], 0, 1, getWidth(), getHeight() - 1);

		g.setColor(UIManager.getColor(strings[0]));
		g.drawLine(0, 0, getWidth(), 0);
	}

	/**
	 * Updates the panel with the summary of the table's model.
	 * 
	 * @param model
	 *            the table model
	 */
	private void updateCounts(TableModel model)
	{
		// Example: the source model has 50 rows and the checkable model shows 12 with an active
		// selection, giving a total of 50 and a shown count of 12 with all parts visible. With an
		// inactive selection the icon stays visible but disabled, and the label and count are
		// hidden. With no selection the icon is hidden too.
		if (model instanceof CheckableTableModel)
		{
			CheckableTableModel checkModel = (CheckableTableModel) model;

			totalCountLabel.setText(String.valueOf(checkModel.getSourceModel()
					.getRowCount()));

			TableSelection s = checkModel.getSelection();
			if (s != null)
			{
				rowCountLabel.setText(String.valueOf(checkModel.getRowCount()));
			}

			iconLabel.setVisible(s != null);

			boolean selectionVisible = (s != null && s.isActive());

			selectionLabel.setVisible(selectionVisible);
			rowCountLabel.setVisible(selectionVisible);
			iconLabel.setEnabled(selectionVisible);
		}
		else
		{
			// A plain model hides every selection part and shows only its own row count.
			totalCountLabel.setText(String.valueOf(model.getRowCount()));
			selectionLabel.setVisible(false);
			rowCountLabel.setVisible(false);
			iconLabel.setVisible(false);
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only the property named by strings[4] triggers a rebind, and both values are cast to
		// TableModel.
		if (strings[4].equals(evt.getPropertyName()))
		{
			TableModel newModel = (TableModel) evt.getNewValue();
			TableModel oldModel = (TableModel) evt.getOldValue();
			// The old model is detached first so it stops updating this panel. A null new model
			// leaves the counts as they were.
			if (oldModel != null)
			{
				oldModel.removeTableModelListener(modelListener);
			}
			if (newModel != null)
			{
				newModel.addTableModelListener(modelListener);
				updateCounts(newModel);
			}
		}
	}

}
