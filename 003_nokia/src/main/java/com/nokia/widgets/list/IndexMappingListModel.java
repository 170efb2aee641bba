package com.nokia.widgets.list;

import javax.swing.ListModel;

/**
 * A list model that shows the elements of another model, filtered or reordered.
 */
public interface IndexMappingListModel extends ListModel {

	/** The index in the underlying model of the element shown at the index. */
	int toModelIndex(int index);
}
