/*
 * Renders each day cell of the month table from a DateValue. getTableCellRendererComponent picks
 * the font and colours from the cell's locked, selected, today and current-month state. It also
 * stores rollover, selection and lock flags in fields that paintComponent reads afterward to draw
 * a short hover underline. The same instance is returned for every cell, so those fields describe
 * only the last cell configured.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Specialized cell renderer for the {@link MonthTable}.
 */
public final class MonthTableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * These flags are written during getTableCellRendererComponent and read only by
	 * paintComponent, so configuration must precede painting.
	 */
	private boolean myIsRollovered;
	private boolean mySelected;
	private boolean myIsLocked;

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
		setHorizontalAlignment(SwingConstants.CENTER);
		setFont(UIManager.getFont("Datepicker.DaysLabel.font"));
		// The cast expects the model to supply DateValue objects; any other value throws
		// ClassCastException.
		final DateValue dateValue = (DateValue) value;

		// Cells outside the current month and today's cell are never marked rollovered, so they
		// never get the underline.
		myIsRollovered = ComponentUtils.isRolloveredCell(table, row, column) && dateValue.isCurrentMonth()
				&& !dateValue.isToday();

		mySelected = ComponentUtils.isCellSelected(table, row, column);
		myIsLocked = dateValue.isLocked();
		if (dateValue.isCurrentMonth()) {
			if (myIsLocked) {
				setForeground(UIManager.getColor("DatePicker.LockedDate.ForegroundColor"));
				setBackground(UIManager.getColor("DatePicker.LockedDate.BackgroundColor"));
			} else if (!isSelected) {
				setForeground(UIManager.getColor("DatePicker.NormalDate.ForegroundColor"));
				if (dateValue.isToday()) {
					setBackground(UIManager.getColor("DatePicker.Now.BackgroundColor"));
				} else {
					setBackground(DatePickerPopup.WORK_DAY_BG);
				}
			} else {
				setFont(UIManager.getFont("DatePicker.SelectedDate.Font"));
				setBackground(UIManager.getColor("DatePicker.SelectedDate.BackgroundColor"));
				setForeground(UIManager.getColor("DatePicker.SelectedDate.ForegroundColor"));
			}
		} else {
			// Days from neighbouring months show no text.
			setText("");
			setBackground(DatePickerPopup.OTHER_MONTH_BG);
		}

		return this;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		if (myIsRollovered && !mySelected && !myIsLocked) {
			final Object oldAa = NetUtils.antiAliasingOn(g);
			final int width = getWidth();
			final int height = getHeight();

			paintHoverEffect(g, 2, 2, width - 5, height - 4, UIManager.getColor("DatePicker.Underline.Color"));
			// Restores the previous antialiasing setting so later painting on this Graphics is
			// unaffected.
			NetUtils.setAntialiasing(g, oldAa);
		}
	}

	private void paintHoverEffect(final Graphics g, final int x, final int y, final int width, final int height,
			final Color color) {
		g.setColor(color);
		// With width 40, xOffset is 8, so the line runs from x+8 to x+32 on the bottom row.
		final int xOffset = width / 5;
		g.drawLine(x + xOffset, y + height - 1, x + width - xOffset, y + height - 1);
	}
}
