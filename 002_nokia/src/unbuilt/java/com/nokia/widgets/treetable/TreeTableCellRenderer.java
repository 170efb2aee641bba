package com.nokia.widgets.treetable;

import com.nokia.laf.LafConstants;
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.table.CheckableTableModel;
import com.nokia.widgets.tree.SearchableTree;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A renderer for tree table cells.
 *
 */
public class TreeTableCellRenderer extends SearchableTree implements TableCellRenderer {
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int a = 0;
			
			do {
				char value = chars[a];
				int mask;
				
				switch (a%5) {
				case 0:
					mask = 18;
					break;
					
				case 1:
					mask = 77;
					break;
					
				case 2:
					mask = 110;
					break;
					
				case 3:
					mask = 30;
					break;
					
				default:
					mask = 44;
					break;
				}
				
				chars[a] = ((char) (value ^ mask));
				a++;
			} while (a < chars.length);
			
			decoded[index] = new String(chars).intern();
		}
		
		strings = decoded;
	}
	
	private static final String[] strings;
	
	/**
	 * The owner table.
	 */
	private JTable table;
	/**
	 * Whether the cell has the focus
	 */
	private boolean selected;
	/**
	 * The column index for the cell
	 */
	private int column;
	/**
	 * The row index for the cell
	 */
	private int row;
	/**
	 * Color for selected rows
	 */
	private Color selectedBackground = new Color(LafConstants.getSelectionBackground().getRGB());
	private Color oddRowBackground = new Color(UIManager.getColor(strings[2]).getRGB());
	private Color evenRowBackground = new Color(UIManager.getColor(strings[0]).getRGB());

	/**
	 * Constructs a TreeTableCellRenderer
	 *
	 * @param model the tree model
	 * @param table the owner tree table.
	 */
	public TreeTableCellRenderer(TreeModel model, JTable table) {
		super(model);
		this.table = table;
        putClientProperty(strings[1], true);
	}

	/**
	 * Temporarily replaces a client property of the table while the expanded state changes.
	 */
	@Override
	protected void setExpandedState(TreePath path, boolean isExpanded) {
		final Object savedHighlighted = table.getClientProperty(strings[5]);
		table.putClientProperty(strings[3], Boolean.FALSE);
		super.setExpandedState(path, isExpanded);
		table.putClientProperty(strings[4], savedHighlighted);
	}

	/**
	 * Ignores mouse events while the control or shift key is held down.
	 *
	 * @param event
	 *            a mouse event
	 */
	@Override
	protected void processMouseEvent(MouseEvent event) {
		if (event.isControlDown() || event.isShiftDown()) {
			return;
		}

		super.processMouseEvent(event);
	}

	/**
	 * Configures the tree (this component) to paint the icon, text, and so on for the value specified in this method call.
	 *
	 * @param table
	 *            the JTable that is asking the renderer to draw
	 * @param value
	 *            the value of the cell to be rendered
	 * @param isSelected
	 *            true if the cell is to be rendered with the selection highlighted; otherwise false
	 * @param hasFocus
	 *            true if the cell has the focus
	 * @param viewRow
	 *            the row index of the cell being drawn
	 * @param viewColumn
	 *            the column index of the cell being drawn
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int viewRow, int viewColumn) {
		row = viewRow;
		if (table.getModel() instanceof CheckableTableModel) {
			row = ((CheckableTableModel) table.getModel()).viewToModelRow(viewRow);
		}

		selected = hasFocus;
		column = viewColumn;

		putClientProperty(strings[6], null);

		if (isSelected) {
			setBackground(selectedBackground);
			setForeground(table.getSelectionForeground());
            putClientProperty(strings[7], new int[] {viewRow});
		} else {
            if (ComponentUtil.isStripedRow(table, viewRow)) {
            	setBackground(viewRow % 2 == 0 ? evenRowBackground : oddRowBackground);
            } else {
            	setBackground(null);
            }
		}

		return this;
	}
	
	/**
	 * Keeps the component at the top of the table and gives it the table's height.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, 0, w, table.getHeight());
	}

	/**
	 * Indicates whether table row is selected.
	 *
	 * @param row
	 *            row index to check
	 * @return true if row is selected, false otherwise
	 */
	@Override
	public boolean isRowSelected(int row) {
		int modelRow = row;
		if (table != null && table.getModel() instanceof CheckableTableModel) {
			modelRow = ((CheckableTableModel) table.getModel()).modelToViewRow(modelRow);
		}
		return super.isRowSelected(modelRow);
	}

	@Override
	public void paint(Graphics g) {
		g.translate(0, -row * getRowHeight() - 1); // draw icon according to proper row, bring global y to zero
		super.paint(g);
		if (selected) {
			int selectedRow = table.getSelectedRow();
			if (selectedRow < 0) {
				return;
			}
			final int width = table.getCellRect(selectedRow, column, false).width;

			// Draw border.
			Rectangle b = getRowBounds(row);
	    	Rectangle bounds = new Rectangle(0, b.y, width - 1, b.height - 1);
			
			ColorUtil.paintFocusBorder((Graphics2D) g, bounds);
		}
	}
}
