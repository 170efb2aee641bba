package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model with cell states that the table paints: edit markers, restricted cells and cells without the
 * default style. Rows and columns are model indexes.
 */
public interface ExtendedTableModel extends TableModel {

	boolean hasEditMarker(int row, int column);

	boolean isEditMarkerVisible(int row, int column);

	boolean usesDefaultStyle(int row, int column);

	boolean isCellRestricted(int row, int column);

	boolean isRestrictionOverridable(int row, int column);

	boolean isRestrictionOverridden(int row, int column);
}
