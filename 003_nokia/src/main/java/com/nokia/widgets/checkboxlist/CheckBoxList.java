package com.nokia.widgets.checkboxlist;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.UIResource;

import com.nokia.widgets.list.IndexMappingListModel;

/**
 * A list with a check box in each row. The check state is kept apart from the list's selection, by index of the
 * underlying model (see IndexMappingListModel); a click on a row's check box toggles it.
 */
public class CheckBoxList extends JList {

	private static final long serialVersionUID = 1L;

	private final DefaultListSelectionModel checkBoxSelectionModel = new DefaultListSelectionModel();

	public CheckBoxList(ListModel model) {
		super(model);
		checkBoxSelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				Rectangle cell = index < 0 ? null : getCellBounds(index, index);
				if (cell == null || !cell.contains(e.getPoint()) || !isEnabled() || !areCheckBoxesEnabled()
					|| !isCheckBoxEnabled(index) || e.getX() - cell.x >= checkBoxWidth()) {
					return;
				}
				int modelIndex = getModel() instanceof IndexMappingListModel
					? ((IndexMappingListModel) getModel()).toModelIndex(index) : index;
				if (checkBoxSelectionModel.isSelectedIndex(modelIndex)) {
					checkBoxSelectionModel.removeSelectionInterval(modelIndex, modelIndex);
				} else {
					checkBoxSelectionModel.addSelectionInterval(modelIndex, modelIndex);
				}
				repaint(cell);
			}
		});
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (getCellRenderer() == null || getCellRenderer() instanceof UIResource) {
			setCellRenderer(new CheckBoxListCellRenderer.CheckBoxListCellRendererUIResource());
		}
	}

	private int checkBoxWidth() {
		return getCellRenderer() instanceof CheckBoxListCellRenderer
			? ((CheckBoxListCellRenderer) getCellRenderer()).checkBox.getPreferredSize().width : 0;
	}

	/** The checked rows, by index of the underlying model. */
	public DefaultListSelectionModel getCheckBoxSelectionModel() {
		return checkBoxSelectionModel;
	}

	/** Whether the list's check boxes can be changed: they can; subclasses may say otherwise. */
	public boolean areCheckBoxesEnabled() {
		return true;
	}

	/** Whether the check box of the row shown at the index can be changed: all can; subclasses may say otherwise. */
	public boolean isCheckBoxEnabled(int index) {
		return true;
	}
}
