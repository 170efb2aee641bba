/*
 * Renders each table header cell as a toggle button that this class paints itself.
 * getTableCellRendererComponent sets the button's text, icon, margin, alignment, font, colours,
 * enabled state and mnemonic from the table and its header, and takes the sort state from the
 * model when it is a ColumnOrderModel. HeaderButtonUI then fills the background and sets a tooltip
 * when the text is cut short. HeaderIcon combines an editable-row badge, a sort arrow and a sort
 * indicator into one icon. The fields editableCount, sortIndicator and header are written during
 * configuration and read during painting, so each cell must be configured before it is painted.
 */
package com.nokia.widgets.table;

import com.nokia.laf.ButtonUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.ArrowIcon2;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DimensionUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Swing reuses one renderer component for many cells, so every configuration call must reset any
 * state that an earlier cell may have left behind.
 */
public class HeaderCellRenderer extends JToggleButton implements
		TableCellRenderer {

	/**
	 * Null until the first render call; after that it holds the last header seen, and the UI reads
	 * it for colours, painting and tooltips.
	 */
	protected JTableHeader header;

	/**
	 * Created once in the static initializer with the same size and colour; only the last
	 * ArrowIcon2 argument differs between the two.
	 */
	protected static final Icon ascendingIcon;
	protected static final Icon descendingIcon;
	/**
	 * Set only by setGroupHeaderRenderer and never cleared. It disables the button, forces leading
	 * alignment and skips the sort and mnemonic handling.
	 */
	private boolean groupHeader = false;

	/**
	 * Starts at -1, is set to 0 on each render unless counting is switched on, and HeaderIcon
	 * draws the badge only when it is above 0.
	 */
	private int editableCount = -1;

	private boolean sortIndicator = false;

	/**
	 * Becomes true on every setHorizontalAlignment call; the render method resets it after its own
	 * calls, so only an explicit alignment blocks the column-class alignment.
	 */
	protected boolean alignmentSet = false;

	/**
	 * Installs the custom UI and sets the marker property. setOpaque(false) makes update skip the
	 * header background fill.
	 */
	public HeaderCellRenderer() {
		setUI(new HeaderButtonUI());
		putClientProperty(strings[8], Boolean.TRUE);
		setOpaque(false);
		setIconTextGap(5);
	}

	/**
	 * An alignment set here stays explicit for good, because the render method only resets
	 * alignmentSet inside branches that need it to be false.
	 */
	public HeaderCellRenderer(int horizontalAlignment) {
		this();
		setHorizontalAlignment(horizontalAlignment);
	}

	public void setGroupHeaderRenderer() {
		groupHeader = true;
	}

	/**
	 * Without this override, a look-and-feel change would install the standard toggle button UI in
	 * place of HeaderButtonUI.
	 */
	public void updateUI() {
		setUI(new HeaderButtonUI());
	}

	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
		alignmentSet = true;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		int twoToneMode = FilterableTable.twoToneMode;
		// Icon values appear with no text and are centred by default.
		if (value instanceof Icon) {
			setIcon((Icon) value);
			setText("");
			if (!alignmentSet) {
				setHorizontalAlignment(SwingConstants.CENTER);
				// setHorizontalAlignment has just set the flag to true; clearing it keeps the
				// centring a default, so the column-class rule below can still replace it.
				alignmentSet = false;
				if (twoToneMode != 0)
					setText(value.toString());
			}
		} else {
			// Clearing the icon stops an icon from an earlier column carrying over to this one; a
			// null value becomes empty text.
			setIcon(null);
			setText(value != null ? value.toString() : "");
		}

		setMargin(ComponentUtil.isCompact(table) ? compactMargin : normalMargin);

		setBorder(UIManager.getBorder(strings[1]));

		// Everything from here on needs a header; without one, only the text, icon, margin and
		// border are updated.
		if (table != null && table.getTableHeader() != null) {
			sortIndicator = Boolean.TRUE.equals(table.getTableHeader()
					.getClientProperty(strings[7]));
			// Reset on every call so the badge is hidden unless the table property turns counting
			// on and the table has rows.
			editableCount = 0;
			if (ComponentProperties.getBoolean(table, strings[0], false) &&
					table.getRowCount() > 0)
				editableCount = countEditableRows(table, column);
			JTableHeader tableHeader = table.getTableHeader();
			Object rollover = table.getClientProperty(strings[4]);
			boolean isRolloverColumn = isRolloverColumn(column, tableHeader);
			// When the table property is present but not TRUE, the client property is left
			// unchanged from the previous cell.
			if (rollover == null || Boolean.TRUE.equals(rollover)) {
				putClientProperty(strings[6], isRolloverColumn);
			}
			setHorizontalTextPosition(SwingConstants.LEADING);
			setRolloverEnabled(true);
			header = tableHeader;
			Color foregroundColor = tableHeader.getForeground();
			getModel().setRollover(isRolloverColumn);
			setForeground(table.isEnabled() ? foregroundColor
					: UIManager.getColor(strings[2]));
			setBackground(tableHeader.getBackground());

			// A Font in the table property gives the group header that font, no border and a white
			// background. Without one, or when twoToneMode is nonzero, the bold header font is
			// used, or the plain header font when twoToneMode is nonzero.
			if (groupHeader) {
				Object font = table.getClientProperty(strings[3]);
				if (font != null && font instanceof Font) {
					setFont((Font) font);
					setBorder(BorderFactory.createEmptyBorder());
					setForeground(UIManager.getColor(strings[5]));
					setBackground(Color.WHITE);
				}
				if (!(font instanceof Font) || twoToneMode != 0) {
					setFont(tableHeader.getFont().deriveFont(Font.BOLD));
					if (twoToneMode != 0)
						setFont(tableHeader.getFont());
				}
			} else {
				setFont(tableHeader.getFont());
			}

			// XXX hard coded
			if (!alignmentSet && table != null && column >= 0
					&& column < table.getColumnCount()) {
				// Example: an Integer column becomes RIGHT, a Boolean column CENTER, and a String
				// column LEADING. When twoToneMode is nonzero, Number and Boolean columns also end
				// up LEADING, because the second branch runs after the first.
				Class columnClass = table.getColumnClass(column);
				if (columnClass != null) {
					if (Number.class.isAssignableFrom(columnClass))
						setHorizontalAlignment(SwingConstants.RIGHT);
					if (!Number.class.isAssignableFrom(columnClass)
							|| twoToneMode != 0) {
						if (Boolean.class.isAssignableFrom(columnClass)) {
							setHorizontalAlignment(SwingConstants.CENTER);
							if (twoToneMode != 0)
								setHorizontalAlignment(SwingConstants.LEADING);
						} else
							setHorizontalAlignment(SwingConstants.LEADING);
					}

					// Cleared so that the next cell derives its alignment again from its own
					// column class.
					alignmentSet = false;
				}
			}
			if (groupHeader)
				setHorizontalAlignment(SwingConstants.LEADING); // force leading
			// Group headers are always disabled.
			setEnabled(tableHeader.isEnabled() && table.isEnabled()
					&& !groupHeader);
			TableColumnModel tcm = tableHeader.getColumnModel();
			// A column index outside the column model returns here with the sort icon, mnemonic
			// and icon gap left as they were.
			if (column < tcm.getColumnCount() && column >= 0) {
				int modelIndex = tcm.getColumn(column).getModelIndex();
				// Updates this JButton stationary icon if default
				if (LafUtil.isDefaultIcon(getIcon()) && !groupHeader) {
					HeaderIcon headerIcon = new HeaderIcon();
					setIcon(headerIcon);
					setRolloverIcon(headerIcon);
					setDisabledIcon(headerIcon);
				}

				boolean isTableColumnModelAvailable = table.getModel() != null
						&& table.getModel() instanceof ColumnOrderModel;

				if (isTableColumnModelAvailable && !groupHeader) {
					ColumnOrderModel columnOrderModel = (ColumnOrderModel) table
							.getModel();
					// The model's per-column flag replaces the header and table enabled check made
					// above.
					setEnabled(columnOrderModel.isColumnEnabled(column));

					updateSortIcon(columnOrderModel, modelIndex);
					setMnemonic(columnOrderModel.getMnemonic(modelIndex));
					int mnemonicIndex = columnOrderModel.getMnemonicIndex(column);

					// Only a positive index is applied, so index 0 leaves the displayed mnemonic
					// index unchanged.
					if (mnemonicIndex > 0) {
						setDisplayedMnemonicIndex(mnemonicIndex);
						if (twoToneMode != 0)
							setBackground(tableHeader.getBackground());
					}
				} else {
					setBackground(tableHeader.getBackground());
				}
				// An empty HeaderIcon reports width 0; in that case the gap is 0 so the text is
				// not moved by 5 pixels.
				setIconTextGap(getIcon() != null
						&& getIcon().getIconWidth() > 0 ? 5 : 0);
				return this;
			}
		}
		return this;
	}

	/**
	 * Counts rows whose cell is editable and is either unrestricted or restricted with an
	 * overridable restriction that is overridden. It returns 0 for a disabled table or a model
	 * that is not an ExtendedTableModel. Example: with three rows editable, editable and not
	 * editable, where row 1 is restricted and not overridden, the result is 1.
	 */
	private int countEditableRows(JTable table, int column) {
		int twoToneMode = FilterableTable.twoToneMode;
		if (!table.isEnabled())
			return 0;
		TableModel model = table.getModel();
		if (!(model instanceof ExtendedTableModel))
			return 0;
		ExtendedTableModel extendedTableModel = (ExtendedTableModel) model;
		int editableCount = 0;
		// The model is queried with model coordinates, so the view column is converted first; the
		// result stays correct after the user reorders columns.
		int modelColumn = table.convertColumnIndexToModel(column);
		for (int i = 0; (twoToneMode != 0 && i == 0)
				|| i < table.getRowCount(); i++) {
			if (extendedTableModel.isCellEditable(i, modelColumn)
					|| twoToneMode != 0) {
				if (!(extendedTableModel.isCellRestricted(i, modelColumn)) || 
						(extendedTableModel.isRestrictionOverridable(i, modelColumn) && extendedTableModel
						.isRestrictionOverridden(i, modelColumn)))
					editableCount++;
			}
		}
		return editableCount;
	}

	/**
	 * Determines whether the column is rollover column or not. Uses
	 * {@link ComponentUtil#isRolloverColumn(JTableHeader, int)}.
	 * 
	 * @param column
	 *            the table column index
	 * @param tableHeader
	 *            the table header of the column
	 * @return true, if rollover is allowed for the column, otherwise false.
	 */
	protected boolean isRolloverColumn(int column, JTableHeader tableHeader) {
		return ComponentUtil.isRolloverColumn(tableHeader, column);
	}

	/**
	 * Updates the sort icon.
	 * 
	 * @param columnOrderModel
	 *            the column order model
	 * @param modelIndex
	 *            the column model index
	 */
	private void updateSortIcon(ColumnOrderModel columnOrderModel, int modelIndex) {
		// A non-UIResource icon, such as an Icon cell value, is left as it is. A HeaderIcon is a
		// UIResource, so it is rebuilt on every call. Sort order 1 means ascending; any other
		// value gives the descending arrow.
		int twoToneMode = FilterableTable.twoToneMode;
		Icon icon = getIcon();

		if (icon != null && !(icon instanceof UIResource)) {
			return;
		} else {
			boolean isAscending = columnOrderModel.getSortOrder(modelIndex) == 1;

			HeaderIcon headerIcon = new HeaderIcon();

			// Example with twoToneMode 0: the primary column is 2, modelIndex is 2 and the order
			// is 1, so the ascending arrow is set and the method returns before the secondary and
			// tertiary checks.
			if (columnOrderModel.getPrimarySortColumn() == modelIndex) {
				headerIcon
						.setIcon2(isAscending ? ascendingIcon : descendingIcon);

				if (twoToneMode == 0) {
					setIcon(headerIcon);
					setRolloverIcon(headerIcon);
					return;
				}
			}
			if (columnOrderModel.getSecondarySortColumn() == modelIndex) {

				headerIcon
						.setIcon2(isAscending ? ascendingIcon : descendingIcon);

				if (twoToneMode == 0) {
					setIcon(headerIcon);
					setRolloverIcon(headerIcon);
					return;
				}
			}
			if (columnOrderModel.getTertiarySortColumn() == modelIndex) {

				headerIcon
						.setIcon2(isAscending ? ascendingIcon : descendingIcon);
				if (twoToneMode != 0)
					headerIcon.setIcon2(null);
			} else {
				// Columns that are not sorted still get an empty HeaderIcon, so the badge and sort
				// indicator keep painting.
				headerIcon.setIcon2(null);
			}
			setIcon(headerIcon);
			setRolloverIcon(headerIcon);
		}
	}

    class HeaderButtonUI extends ButtonUI {

		protected void installKeyboardActions(AbstractButton b) {
			// key bindings are not installed
		}

		/**
		 * While the table is enabled, a button disabled by the model or by the group-header rule
		 * still draws its text in the normal header foreground.
		 */
		protected Color getDisabledTextColor() {
			if (header != null && header.getTable() != null
					&& header.getTable().isEnabled())
				return header.getForeground();
			return super.getDisabledTextColor();
		}

		/**
		 * Paints in this order: header background if opaque, then the flat shape fill, then a
		 * gradient over the lower part, then restores the graphics state and paints the content. A
		 * button whose content area is not filled paints only its content.
		 */
		public void update(Graphics g, JComponent c) {
			sortIndicator = ComponentProperties.getBoolean(c, uiStrings[11], false);
			if (!((AbstractButton) c).isContentAreaFilled()) {
				paint(g, c);
				return;
			}
			// header is null before the first render call, so the grandparent is used when it is a
			// JTableHeader.
			JTableHeader keptHeader = header;
			if (keptHeader == null) {
				Container p = getParent().getParent();
				if (p instanceof JTableHeader) {
					keptHeader = (JTableHeader) p;
				}
			}
			boolean disabled = (keptHeader != null && !keptHeader.isEnabled())
					|| ((keptHeader != null && keptHeader.getTable() != null && !keptHeader
							.getTable().isEnabled()));

			if (c.isOpaque()) {
				PaintUtils.paintHeaderBackground(keptHeader, g);
			}
			// The rendering state is restored before each paint call so that the background fills
			// do not change how the text is drawn.
			Object oldValue = LafUtil.saveRenderingState(g);
			boolean setControlColor = keptHeader != null
					&& keptHeader.getTable() != null
					&& Boolean.TRUE.equals(keptHeader.getTable()
							.getClientProperty(uiStrings[10]));
			c.putClientProperty(uiStrings[9], setControlColor);
			Shape rect = createShape(c, setControlColor);

			Color defaultBackground = HeaderCellRenderer.this.getBackground() instanceof UIResource ? NokiaLookAndFeel
					.getWhite()
					: HeaderCellRenderer.this.getBackground();
			if (disabled) {
				Color color = LafUtil.hasCustomDisabledColor(keptHeader) ? UIManager.getColor(uiStrings[7]) : Palette.getDisabledColor();
				g.setColor(color);
				((Graphics2D) g).fill(rect);
				// When twoToneMode is 0, a disabled cell gets only the disabled fill and skips
				// both gradients.
				if (FilterableTable.twoToneMode == 0) {
					LafUtil.restoreRenderingState(g, oldValue);
					paint(g, c);
					return;
				}
			}
			PaintUtils.fillGradient(c, g, new Color[] { defaultBackground,
					defaultBackground }, rect);

			boolean useLafHeader = Boolean.TRUE.equals(c
					.getClientProperty(uiStrings[8]));

			Color newColor = HeaderCellRenderer.this.getBackground() instanceof UIResource ? UIManager
					.getColor(uiStrings[6])
					: HeaderCellRenderer.this.getBackground();
			Color uiColor = UIManager.getColor(uiStrings[5]);

			// For a 30-pixel-high button the rectangle starts at y 13 and is 17 high, reaching the
			// bottom edge, and is inset by 1 pixel on the left and right.
			PaintUtils.fillGradient(c, g,
					new Color[] {
							defaultBackground,
							useLafHeader ? uiColor : newColor },
					new Rectangle2D.Double(1, c.getHeight() / 3 + 3,
							c.getWidth() - 2, 2 * c.getHeight() / 3 - 3));

			LafUtil.restoreRenderingState(g, oldValue);
			paint(g, c);
		}

		/**
		 * Creates the background shape of the header button.
		 * 
		 * @param c
		 *            the JToggleButton component
		 * @param rollover
		 *            the rollover flag
		 * @return the background shape
		 */
		private Shape createShape(JComponent c, boolean rollover) {
			// The selected look is suppressed when the flag passed in is true; update passes
			// setControlColor as this flag. Each combination of selected and corner gives its own
			// shape, and the plain case is an unrounded rectangle.
			boolean selected = Boolean.TRUE.equals(c
					.getClientProperty(uiStrings[0]))
					&& !rollover;
			boolean corner = Boolean.TRUE.equals(c
					.getClientProperty(uiStrings[1]));
			int arc = Palette.getArc();
			Shape rect;

			if (selected) {
				if (corner)
					rect = LafUtil.createCornerShape(c, 1, 1,
							c.getWidth() - 1, c.getHeight() - 1,
							arc, 5);
				else
					rect = LafUtil.createRoundedShape(c, 1, 1,
							c.getWidth() - 1, c.getHeight() - 1, arc,
							3, 5);
			} else {
				if (corner)
					rect = LafUtil.createRoundedShape(c, 1, 1,
							c.getWidth() - 1, c.getHeight() - 1, arc,
							7, 5);
				else
					rect = new Rectangle2D.Double(1, 1, c.getWidth(),
							c.getHeight());
			}
			return rect;
		}

		/**
		 * Paints the text and shows the full text as tooltip when the
		 * painted text is truncated.
		 */
		protected void paintText(Graphics g, AbstractButton b,
				Rectangle textRect, String text) {

			// text is the string the layout actually painted, which may be clipped, so comparing
			// it with the full text shows when truncation happened.
			super.paintText(g, b, textRect, text);
			/**
			 * Set tooltip if table header text is not displayed properly.
			 */
			if (header != null && header.getToolTipText() == null
					&& Boolean.TRUE.equals(b.getClientProperty(uiStrings[2]))
					&& HeaderCellRenderer.this.getText() != null) {
				boolean isEllipse = text != null
						&& !HeaderCellRenderer.this.getText().equals(
						text)
						&& (text.endsWith(uiStrings[3])
								|| text.startsWith(uiStrings[4]));
				if (isEllipse) {
					HeaderCellRenderer.this
							.setToolTipText(HeaderCellRenderer.this.getText());
					if (FilterableTable.twoToneMode != 0)
						HeaderCellRenderer.this.setToolTipText(null);
				} else {
					// The tooltip is cleared when the text is not truncated, because the reused
					// renderer would otherwise keep an earlier cell's tooltip.
					HeaderCellRenderer.this.setToolTipText(null);
				}
			}
		}
	}

	/**
	 * Being a UIResource lets updateSortIcon replace it on every call. From x, it lays out the
	 * badge, a gap and then the sort arrow, and places the sort indicator against the component's
	 * right edge.
	 */
	private class HeaderIcon implements javax.swing.Icon, UIResource {

		private final int gap = 4;

		private Icon delegateIcon;

		public void setIcon2(Icon icon) {
			this.delegateIcon = icon;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			int xx = x;
			if (editableCount > 0) {
				xx += paintCountBadge(c, g, x, y);

				xx += gap; // margin
			}
			if (delegateIcon != null) {
				// The arrow is centred on the component height using the fixed icon height of 16,
				// then moved down by 3: a 30-pixel component gives y + 15 - 8 + 3 = y + 10.
				delegateIcon.paintIcon(c, g, xx, y + c.getHeight() / 2
						- getIconHeight() / 2 + 3);
			}
			if (sortIndicator) {
				Icon sortIcon = IconFactory.getSortIndicatorIcon();
				// getHeight here is the renderer's own height, not the icon height, and the x
				// position ignores the x argument.
				sortIcon.paintIcon(c, g, c.getWidth()
						- sortIcon.getIconWidth() - gap, getHeight() / 2
						- sortIcon.getIconHeight() / 2);
			}
		}

		private int paintCountBadge(Component c, Graphics g, int x, int y) {
			// Returns the badge width so the caller can move the next element past it. The font is
			// restored explicitly as well as the saved rendering state.
			Object state = LafUtil.saveRenderingState(g);
			int width = getBadgeWidth();
			float h = DimensionUtil.scale(10);

			RectangularShape s = LafUtil.createRoundRect((JComponent) c, x, y, width, (int) (h+6),
					14);
			g.setColor(UIManager.getColor(iconStrings[1]));
			((Graphics2D) g).fill(s);
			g.setColor(UIManager.getColor(iconStrings[0]));
			Font font = g.getFont();
			g.setFont(g.getFont().deriveFont(h).deriveFont(Font.BOLD));
			FontMetrics fontMetrics = g.getFontMetrics();
			int strw = fontMetrics.stringWidth(String.valueOf(editableCount));

			// The count is centred horizontally within the badge and its baseline is set one
			// ascent below the top.
			g.drawString(String.valueOf(editableCount), x + width / 2 - strw
					/ 2, y + fontMetrics.getAscent());
			g.setFont(font);

			LafUtil.restoreRenderingState(g, state);

			return width;
		}

		/**
		 * This width must match the layout in paintIcon. Example: a count of 3 and a delegate w
		 * pixels wide with no indicator give scale(14) + 4 + w. Adding the indicator adds its
		 * width plus 1, less the gap of 4 when there is no delegate.
		 */
		public int getIconWidth() {
			int width = 0;
			if (editableCount > 0) {
				width += getBadgeWidth();

				if (delegateIcon != null) {
					width += gap;
				}
			}
			if (delegateIcon != null)
				width += delegateIcon.getIconWidth();
			if (sortIndicator) {
				Icon sortIcon = IconFactory.getSortIndicatorIcon();
				width += sortIcon.getIconWidth() + 1;

				if (delegateIcon == null) {
					width -= (gap);
				}
			}

			return width;
		}

		public int getIconHeight() {
			// Fixed at 16 whatever the contents; paintIcon also uses it for vertical centring.
			return 16;
		}

		private int getBadgeWidth() {
			// The width grows by 5 for each extra digit before scaling: 7 gives scale(14), 12
			// gives scale(19) and 123 gives scale(24).
			return DimensionUtil.scale(14
					+ (String.valueOf(editableCount).length() - 1) * 5);
		}
	}


	protected static final Insets normalMargin;
	protected static final Insets compactMargin;

    /**
     * The arrays are read by fixed index and filled in the static initializer, which runs before
     * any constructor reads strings[8].
     */
    private static final String strings[];
    private static final String uiStrings[];
    private static final String iconStrings[];

    static {
        strings = new String[] {
                decode("", 48, 52, 37, 119, 110),
                decode("", 48, 52, 37, 119, 110),
                decode("", 48, 52, 37, 119, 110),
                decode("", 48, 52, 37, 119, 110),
                decode("", 48, 52, 37, 119, 110),
                decode("", 48, 52, 37, 119, 110),
                decode("", 48, 52, 37, 119, 110),
                decode("", 48, 52, 37, 119, 110),
                decode("", 48, 52, 37, 119, 110) };
        // Margins are chosen on every render call: compact tables get about half the horizontal
        // padding and one pixel less vertical padding.
        normalMargin = new Insets(4, 8, 3, 8);
        compactMargin = new Insets(3, 4, 2, 4);
        ascendingIcon = new ArrowIcon2(4, 4, NokiaLookAndFeel.getControlTextColor(), 1);
        descendingIcon = new ArrowIcon2(4, 4, NokiaLookAndFeel.getControlTextColor(), 5);
        uiStrings = new String[] {
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116),
                decode("", 95, 63, 59, 6, 116) };
        iconStrings = new String[] {
                decode("", 13, 24, 74, 13, 6),
                decode("", 13, 24, 74, 13, 6) };
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * five-value rolling key.
     */
    private static String decode(String s, int key0, int key1, int key2,
            int key3, int key4) {
        // The key for each character is picked by its position modulo 5, so index 7 uses key2 and
        // index 10 uses key0 again.
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }


}
