package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import com.nokia.widgets.ClientKeys;

/**
 * Predicates on components: size variant, orientation, read-only and style flags (client properties named in
 * ClientKeys), and the cell, row or column under the mouse.
 */
public final class ComponentUtil {

	private ComponentUtil() {
	}

	private static boolean flag(Component c, String key) {
		return c instanceof JComponent && ComponentProperties.isTrue((JComponent) c, key);
	}

	/* The mouse position inside the component, or null when the mouse is elsewhere. */
	private static Point mouse(Component c) {
		return c.isShowing() ? c.getMousePosition() : null;
	}

	public static boolean hasClientProperty(JComponent c, String key) {
		return c.getClientProperty(key) != null;
	}

	public static <T extends EventListener> boolean hasListener(JComponent c, Class<T> type, Object listener) {
		return Arrays.asList(c.getListeners(type)).contains(listener);
	}

	/** Small or mini size variant. */
	public static boolean isSmall(Component c) {
		Object variant = c instanceof JComponent ? ((JComponent) c).getClientProperty(ClientKeys.SIZE_VARIANT) : null;
		return "small".equals(variant) || "mini".equals(variant);
	}

	public static boolean isCompact(Component c) {
		return isSmall(c);
	}

	public static boolean isCompactStyle(Component c) {
		return isSmall(c);
	}

	public static boolean isAlternateMode(Component c) {
		return isSmall(c);
	}

	/** Components of the normal size variant keep a margin around them. */
	public static boolean needsMargin(Component c) {
		return !isSmall(c);
	}

	public static boolean isLeftToRight(Component c) {
		return c.getComponentOrientation().isLeftToRight();
	}

	public static boolean isRightToLeft(Component c) {
		return !isLeftToRight(c);
	}

	public static boolean isMirrored(Component c) {
		return isRightToLeft(c);
	}

	/** Read-only by the READ_ONLY property, or a text component that is not editable. */
	public static boolean isReadOnly(Component c) {
		return flag(c, ClientKeys.READ_ONLY) || c instanceof JTextComponent && !((JTextComponent) c).isEditable();
	}

	public static boolean isReadOnlyComponent(Component c) {
		return isReadOnly(c);
	}

	public static boolean ignoresInput(AbstractButton b) {
		return isReadOnly(b);
	}

	public static boolean isDisplayOnly(Component c) {
		return isReadOnly(c);
	}

	/** Disabled, read-only or marked inactive. */
	public static boolean isInactive(JComponent c) {
		return !c.isEnabled() || isReadOnly(c) || flag(c, ClientKeys.INACTIVE);
	}

	/** The mouse is over the component. */
	public static boolean isActive(JComponent c) {
		return mouse(c) != null;
	}

	/** Under the mouse or holding the focus. */
	public static boolean isHighlighted(JComponent c) {
		return c.isFocusOwner() || isActive(c);
	}

	public static boolean isRound(Component c) {
		return flag(c, ClientKeys.ROUND);
	}

	public static boolean usesAlternateStyle(AbstractButton b) {
		return flag(b, ClientKeys.ALTERNATE);
	}

	public static boolean hasLargeMargin(AbstractButton b) {
		Insets m = b.getMargin();
		return m != null && Math.max(m.left, m.right) > 8;
	}

	public static boolean isFocusExcluded(JComponent c) {
		return flag(c, ClientKeys.FOCUS_EXCLUDED);
	}

	public static boolean isDecorated(JComponent c) {
		return !flag(c, ClientKeys.BORDERLESS);
	}

	public static boolean isBorderless(JTable t) {
		return flag(t, ClientKeys.BORDERLESS);
	}

	public static boolean hasFrame(JTable t) {
		return flag(t, ClientKeys.FRAME);
	}

	public static boolean hasOwnBorders(JTable t) {
		return flag(t, ClientKeys.BORDERLESS) || flag(t, ClientKeys.FRAME);
	}

	public static boolean hasEndButton(JComponent c) {
		return flag(c, ClientKeys.END_BUTTON);
	}

	public static boolean hasTrailingIcon(JComponent c) {
		return c.getClientProperty(ClientKeys.TRAILING_ICON) != null;
	}

	/** Read-only text keeps its navigation keys only, through a wrapped keymap. */
	public static boolean needsKeymapWrapper(JTextComponent c) {
		return isReadOnly(c);
	}

	public static boolean useCustomKeymap(JTextComponent c) {
		return needsKeymapWrapper(c);
	}

	/** A combo box with an anchor area: an editable one, whose arrow stands apart from the text. */
	public static boolean isAnchorStyle(JComboBox<?> c) {
		return c.isEditable();
	}

	/** A combo box that only drops down its list, without an editor. */
	public static boolean isDropDownStyle(JComboBox<?> c) {
		return !c.isEditable();
	}

	public static boolean isPopupSuppressed(JComboBox<?> c) {
		return isReadOnly(c) || !c.isEnabled();
	}

	public static boolean hasSelectedRows(JTable t) {
		return t.getSelectedRowCount() > 0;
	}

	/** Odd rows are painted with the stripe colour. */
	public static boolean isStriped(JTable t, int row) {
		return row % 2 == 1;
	}

	public static boolean isRolloverRow(JTable t, int row) {
		Point p = mouse(t);
		return p != null && t.rowAtPoint(p) == row;
	}

	public static boolean isRolloverCell(JTable t, int row, int column) {
		Point p = mouse(t);
		return p != null && t.rowAtPoint(p) == row && t.columnAtPoint(p) == column;
	}

	public static boolean isRolloverColumn(JTableHeader h, int column) {
		Point p = mouse(h);
		return p != null && h.columnAtPoint(p) == column;
	}

	public static boolean isColumnVisible(JTableHeader h, int column) {
		return column >= 0 && column < h.getColumnModel().getColumnCount()
			&& h.getColumnModel().getColumn(column).getWidth() > 0;
	}

	/** The sort order of a view column in the table's row sorter. */
	public static SortOrder getColumnState(JTableHeader h, int column) {
		JTable t = h.getTable();
		RowSorter<?> sorter = t == null ? null : t.getRowSorter();
		if (sorter != null && column >= 0) {
			int modelColumn = t.convertColumnIndexToModel(column);
			List<? extends RowSorter.SortKey> keys = sorter.getSortKeys();
			for (RowSorter.SortKey key : keys) {
				if (key.getColumn() == modelColumn) {
					return key.getSortOrder();
				}
			}
		}
		return SortOrder.UNSORTED;
	}
}
