/*
 * Supplies a Swing table UI delegate on top of BasicTableUI. On install it replaces the table's
 * default renderers and editors, sets its row height, spacing and borders, and registers its
 * listeners and an Enter-key action. It then paints the table itself: background, grid lines, each
 * visible cell through the renderer pane, and then status icons and edit markers on top. Colours
 * and icons are static and loaded once. Per-paint caches are shared between methods: update
 * refreshes the model views and paint resets hasSelectedRows and firstVisibleColumn, and paintCell
 * and prepareCell read them. A static enabled flag on the look-and-feel class switches many
 * branches between two styles.
 */
package com.nokia.laf;

import com.nokia.laf.borders.TableBorder;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.BaseCellEditor;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.DefaultCellRenderers;
import com.nokia.widgets.table.EditableTableModel;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.table.HighlightInfo;
import com.nokia.widgets.table.RowHeaderType;
import com.nokia.widgets.table.SizeVariantRenderer;
import com.nokia.widgets.table.StatusTableModel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumericDocument;
import com.nokia.widgets.util.ColorSets;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

/**
 * Each table gets its own instance from createUI. The instance fields hold that table's handlers
 * and paint-time caches, while the static colours and icons are shared by every table.
 */
public class NokiaTableUI extends BasicTableUI {

	/**
	 * These are read from UIManager once, when the class initialises. Later changes to the
	 * UIManager defaults do not reach them, and a key with no Color entry leaves its field null.
	 */
	private static Color evenRowBackground;
	private static Color rowBackground;
	private static Color evenGridColor;
	private static Color oddGridColor;
	private static Color verticalGridColor;
	private static Color unselectedForeground;
	private static Color leadSelectionBackground;
	private static Color editableForeground;
	private static Color disabledCellBackground;
	private static Icon ascendingIcon;
	private static Icon descendingIcon;

	/**
	 * The same handler instances are passed to both the add and the remove calls, so
	 * uninstallListeners detaches exactly what installListeners attached.
	 */
	private PropertyChangeListener propertyListener = new PropertyHandler();
	private MouseInputAdapter mouseHandler = new MouseHandler();
	private ContainerListener containerListener = new ContainerHandler();
	private FocusListener focusListener = new FocusHandler();
	/**
	 * paintCellBorders fills this object through table.getInsets(Insets) so that no new Insets is
	 * allocated on each paint. Its contents are only meaningful during that call.
	 */
	private Insets scratchInsets = new Insets(0, 0, 0, 0);

	/**
	 * Recomputed at the start of every paint() and read by setCellBackground while cells are
	 * prepared.
	 */
	private boolean hasSelectedRows = false;
	/**
	 * Holds the Method found in installDefaults, or any non-null value later sent through
	 * PropertyHandler. convertRowIndex only checks whether it is non-null before taking the
	 * reflective path.
	 */
	private Object cachedRowTarget;
	/**
	 * Looked up lazily by convertRowIndex and cleared whenever cachedRowTarget changes, so the
	 * next call looks it up again on the table's class.
	 */
	private Method rowConvertMethod;
	/**
	 * Set to -1 at the start of each paint(). paintCell then stores the first column whose cell
	 * starts within 4 pixels of the left edge, and prepareCell uses it for the left selection-edge
	 * flag.
	 */
	private int firstVisibleColumn = -1;
	/**
	 * Both fields are refreshed by refreshModelCache from update(); each is null when the model
	 * does not implement that interface. The paint helpers return early or skip their work when
	 * the field they need is null.
	 */
	private ExtendedTableModel extendedModel;
	private EditableTableModel editableModel;
	private ListSelectionListener selectionListener = new SelectionHandler();

	/**
	 * Text constants used throughout as UIManager keys, client-property names and keystroke text,
	 * always accessed by index.
	 */
	private static final String[] STRINGS;

	static {
		// Forty-five entries, indexes 0 to 44, restored with the five-value key; every index used
		// by the outer class falls in that range.
		STRINGS = unscramble(12, 117, 29, 11, 19,
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "");
		// Nine keys read in order into the nine colour fields below.
		String[] colorKeys = unscramble(12, 117, 29, 11, 19,
				"", "", "", "", "", "", "", "", "");
		evenRowBackground = UIManager.getColor(colorKeys[0]);
		rowBackground = UIManager.getColor(colorKeys[1]);
		evenGridColor = UIManager.getColor(colorKeys[2]);
		oddGridColor = UIManager.getColor(colorKeys[3]);
		verticalGridColor = UIManager.getColor(colorKeys[4]);
		unselectedForeground = UIManager.getColor(colorKeys[5]);
		editableForeground = UIManager.getColor(colorKeys[6]);
		leadSelectionBackground = UIManager.getColor(colorKeys[7]);
		disabledCellBackground = UIManager.getColor(colorKeys[8]);
		// Drawn by paintStatusIcons; the ascending icon's width also fixes the x position of both
		// icons.
		ascendingIcon = IconFactory.getAscendingIcon();
		descendingIcon = IconFactory.getDescendingIcon();
	}

	/**
	 * Restores scrambled string constants by XOR-ing each character with the
	 * five-value key, cycling through it.
	 */
	private static String[] unscramble(int k0, int k1, int k2, int k3, int k4, String... texts) {
		// The output array has the same length and order as the input, so index i of the result
		// always comes from texts[i].
		String[] result = new String[texts.length];
		for (int index = 0; index < texts.length; index++) {
			char[] chars = texts[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				// The key is chosen by position modulo 5: position 7 uses k2 and position 10 uses
				// k0 again. XOR is its own inverse, so applying the same key twice returns the
				// input, and an empty input stays empty.
				switch (pos % 5) {
					case 0:
						mask = k0;
						break;
					case 1:
						mask = k1;
						break;
					case 2:
						mask = k2;
						break;
					case 3:
						mask = k3;
						break;
					default:
						mask = k4;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Interning makes equal results share one String instance.
			result[index] = new String(chars).intern();
		}
		return result;
	}

	/**
	 * A fresh delegate per call keeps per-table state such as caches and handlers separate; the
	 * static colours remain shared.
	 */
	public static ComponentUI createUI(JComponent comp) {
		return new NokiaTableUI();
	}

	@Override
	protected void installDefaults() {

		// The base defaults are installed first so that the overrides below replace them rather
		// than being overwritten by them.
		super.installDefaults();

		table.putClientProperty(STRINGS[40], true);
		table.setSurrendersFocusOnKeystroke(true);

		// A missing UIManager value counts as true. Only a present value other than Boolean.TRUE,
		// such as FALSE, leaves the STRINGS[42] property unset.
		Object obj = UIManager.get(STRINGS[38]);
		if (obj == null || Boolean.TRUE.equals(obj)) {
			table.putClientProperty(STRINGS[42], true);
		}

		// Renderers and editors are installed on every install call and replace any default
		// registered earlier for the same classes.
		installRenderers();

		installEditors();

		updateRowHeight();

		// The hover point starts at (-1,-1), so row and column lookups on it find no cell until
		// the mouse moves. It is a mutable Point that is later moved in place.
		table.putClientProperty(STRINGS[39], new Point(-1, -1));

		updateIntercellSpacing();

		// Inside a JViewport within a JScrollPane the table border is removed. If there is a
		// header, its border is removed too and both are reinstalled only when the enabled flag is
		// true. For example, with a header and the flag false no borders remain; with no header
		// the table stays borderless. Outside a scroll pane both borders are installed.
		// PropertyHandler repeats this logic when the parent changes.
		boolean installBorders = true;
		if ((table.getParent() instanceof JViewport)
				&& (table.getParent().getParent() instanceof JScrollPane)) {
			LookAndFeel.uninstallBorder(table);
			installBorders = false;
			if (table.getTableHeader() != null) {
				LookAndFeel.uninstallBorder(table.getTableHeader());
				installBorders = NokiaLookAndFeel.enabled;
			}
		}
		if (installBorders) {
			LookAndFeel.installBorder(table, STRINGS[43]);
			if (table.getTableHeader() != null) {
				LookAndFeel.installBorder(table.getTableHeader(),
						STRINGS[44]);
			}
		}

		// Looks up a public no-argument method on the table's runtime class. If the lookup fails,
		// cachedRowTarget stays null, and convertRowIndex then returns rows unchanged.
		if (PlatformUtil.isReflectionEnabled()) {
			try {
				cachedRowTarget = table.getClass().getMethod(
						STRINGS[41]);
			} catch (Exception notFound) {
				// Ignored
			}
		}
	}

	/**
	 * Uses a one pixel gap between rows only when the table is not striped and
	 * shows horizontal lines; the column gap is always one pixel.
	 */
	private void updateIntercellSpacing() {
		// With the enabled flag false, a non-striped table with horizontal lines keeps a one-pixel
		// row gap and returns here. With the flag true, execution falls through and the gap is
		// reset to zero. Both paths end with updateRowHeight.
		if (!isStriped() && table.getShowHorizontalLines()) {
			table.setIntercellSpacing(new DimensionUIResource(1, 1));
			if (!NokiaLookAndFeel.enabled) {
				updateRowHeight();
				return;
			}
		}
		table.setIntercellSpacing(new DimensionUIResource(1, 0));
		updateRowHeight();
	}

	private void updateRowHeight() {

		// Scaling based on increasing base fonts.
		int deltaH = NokiaLookAndFeel.getFontSizeDelta();
		int baseHeight = ComponentUtil.isCompact((Component) table)
				? 20
				: 26;
		table.setRowHeight((int) (baseHeight + (baseHeight / 14f) * deltaH));
	}

	private void installEditors() {
		// JTable looks up default editors by walking the column class's superclasses. Integer or
		// Long columns therefore get IntegerCellEditor through Number, and any class with no
		// closer entry gets ObjectCellEditor.
		table.setDefaultEditor(Boolean.class, new CheckBoxCellEditor());
		table.setDefaultEditor(Object.class, new ObjectCellEditor());
		table.setDefaultEditor(Number.class, new IntegerCellEditor());
	}

	private void installRenderers() {
		// Integer is registered alongside Number, and Double and Float get the decimal renderer.
		// Other Number subclasses reach NumberCellRenderer through the superclass lookup.
		table.setDefaultRenderer(Number.class, new NumberCellRenderer());
		table.setDefaultRenderer(Integer.class, new NumberCellRenderer());
		table.setDefaultRenderer(Double.class, new DecimalCellRenderer());
		table.setDefaultRenderer(Float.class, new DecimalCellRenderer());
		table.setDefaultRenderer(Object.class, new DefaultCellRenderers());
		table.setDefaultRenderer(Icon.class, new IconCellRenderer());
		table.setDefaultRenderer(ImageIcon.class, new IconCellRenderer());
		table.setDefaultRenderer(Date.class, new DateCellRenderer());
		table.setDefaultRenderer(Boolean.class, new CheckBoxCellRenderer());
		// Columns whose class is RowHeaderType use a renderer set to the STRINGS[16] size variant.
		SizeVariantRenderer sizeRenderer = new SizeVariantRenderer();
		sizeRenderer.setSizeVariant(STRINGS[16]);
		table.setDefaultRenderer(RowHeaderType.class, sizeRenderer);
	}

	@Override
	protected void installKeyboardActions() {

		super.installKeyboardActions();

		// The action key bound to the parsed keystroke in the ancestor input map keeps its
		// binding, but its action in the table's action map is replaced by EnterKeyAction.
		InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke toggleStroke = KeyStroke.getKeyStroke(STRINGS[17]);
		ActionMap am = table.getActionMap();
		final Object toggleKey = im.get(toggleStroke);
		am.put(toggleKey, new EnterKeyAction());
	}

	@Override
	protected void uninstallKeyboardActions() {
		// The table's own entry is removed before super runs, so the base class's cleanup happens
		// last.
		InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke toggleStroke = KeyStroke.getKeyStroke(STRINGS[21]);
		ActionMap am = table.getActionMap();
		final Object toggleKey = im.get(toggleStroke);
		am.remove(toggleKey);
		super.uninstallKeyboardActions();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		table.addPropertyChangeListener(propertyListener);
		table.addMouseMotionListener(mouseHandler);
		table.addMouseListener(mouseHandler);
		table.addContainerListener(containerListener);
		table.addFocusListener(focusListener);
		// The selection listener goes onto the current selection model only; PropertyHandler moves
		// it when the model is replaced.
		if (table.getSelectionModel() != null) {
			table.getSelectionModel().addListSelectionListener(
					selectionListener);
		}
		ListenerRegistry.getInstance().install(table);
	}

	@Override
	protected void uninstallListeners() {
		// Removal mirrors installListeners, including the ListenerRegistry call, so each install
		// is undone by one uninstall.
		super.uninstallListeners();
		table.removePropertyChangeListener(propertyListener);
		table.removeMouseMotionListener(mouseHandler);
		table.removeMouseListener(mouseHandler);
		table.removeContainerListener(containerListener);
		table.removeFocusListener(focusListener);
		if (table.getSelectionModel() != null) {
			table.getSelectionModel().removeListSelectionListener(
					selectionListener);
		}
		ListenerRegistry.getInstance().uninstall(table);
	}

	@Override
	public void update(Graphics g, JComponent c) {

		// This must run before paint, because the paint helpers read the cached model views. If
		// paint is invoked directly, they see whatever the previous update cached, which is null
		// before the first update.
		refreshModelCache();

		if (c.isOpaque()) {
			Color gc = g.getColor();
			// Fill to table widget bounds (JTable fills to viewport)
			PaintUtils.fillBackground(c, g, c.getParent() instanceof JViewport
					? 1
					: 0);
			// Uses the uniform row height to find where the rows end. For example, 5 rows of 26
			// pixels end at 130, and in a 300-pixel viewport the area from 130 down is painted
			// with the viewport background.
			int nRows = table.getRowCount();
			int rowH = table.getRowHeight();
			if (c.getParent() instanceof JViewport
					&& nRows * rowH < c.getParent().getHeight()) {
				Shape old = g.getClip();
				int y = nRows * rowH;
				// Clipping to below the last row confines the viewport fill to the empty area and
				// leaves the row area untouched.
				g.clipRect(0, y, table.getWidth(), table.getHeight());
				// Fill to viewport bounds
				LafUtil.paintViewportBackground(g, table, SwingUtilities.getLocalBounds(c));
				g.setClip(old);
			}
			// Paint own background if its set explicitly
			if (!(c.getBackground() instanceof UIResource)) {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, table.getWidth(), table.getHeight());
			}
			// Restores the caller's colour before paint so painting starts from the same state in
			// both branches.
			g.setColor(gc);
			paint(g, c);
		} else {
			super.update(g, c);
		}

	}

	/**
	 * Caches the optional model interfaces before painting.
	 */
	protected void refreshModelCache() {
		TableModel m = table.getModel();
		extendedModel = m instanceof ExtendedTableModel
				? (ExtendedTableModel) m
				: null;
		editableModel = m instanceof EditableTableModel
				? (EditableTableModel) m
				: null;
	}

	@Override
	public void paint(Graphics g, JComponent c) {

		// The rendering hints are applied to the Graphics before anything is drawn, including the
		// empty text.
		NokiaLookAndFeel.applyRenderingHints(g);

		// With no rows or no columns only the empty-table text is drawn, and the per-paint caches
		// below are not reset.
		if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
			paintEmptyText(g);
			return;
		}

		firstVisibleColumn = -1;
		hasSelectedRows = ComponentUtil.hasSelectedRows(table);

		// The lower-right corner is the last pixel inside the clip. For example, clip (0,0,100,50)
		// gives (99,49), so a row or column that merely touches the clip's far edge is not
		// included.
		Rectangle clip = g.getClipBounds();
		Point upperLeft = clip.getLocation();
		Point lowerRight = new Point(clip.x + clip.width - 1, clip.y
				+ clip.height - 1);

		int rMin = table.rowAtPoint(upperLeft);
		int rMax = table.rowAtPoint(lowerRight);

		if (rMin == -1) {
			rMin = 0;
		}

		// If rMax is -1 then we were in the empty space below the last row.
		if (rMax == -1) {
			rMax = table.getRowCount() - 1;
		}

		// In right-to-left tables column 0 lies on the right, so the lower-right corner yields the
		// smaller column index and the corners are swapped.
		boolean ltr = table.getComponentOrientation().isLeftToRight();
		int cMin = table.columnAtPoint(ltr
				? upperLeft
				: lowerRight);
		int cMax = table.columnAtPoint(ltr
				? lowerRight
				: upperLeft);
		if (cMin == -1) {
			cMin = 0;
		}

		// If cMax is -1 then we were in the empty space beyond the last column.
		if (cMax == -1) {
			cMax = table.getColumnCount() - 1;
		}

		// Grid lines are drawn first and cells second. Cells use rectangles without the intercell
		// gap, so lines stay visible between cells.
		paintGridLines(g, rMin, rMax, cMin, cMax);

		paintCellBorders(g, rMin, rMax, cMin, cMax);

	}

	// Paints the empty-table text
	protected void paintEmptyText(Graphics g) {
		// With no text, nothing is drawn, not even the focus border.
		String emptyText = getEmptyText();
		if (emptyText == null) {
			return;
		}
		FontMetrics fontMetrics = g.getFontMetrics();
		Insets insets = table.getInsets();
		// The white fill covers the area inside the side insets from y 0 down to the bottom inset,
		// one pixel short on each axis.
		if (table.getBorder() instanceof TableBorder
				&& table.isEnabled()) {
			Color gc = NokiaLookAndFeel.getWhite();
			g.setColor(gc);
			g.fillRect(insets.left, 0, table.getWidth() - 1
					- (insets.left + insets.right), table.getHeight() - 1
					- insets.bottom);
		}
		// The focus border surrounds only the first text line: its height is the font height plus
		// one.
		if (table.isFocusOwner()) {
			Border fb = UIManager.getBorder(STRINGS[1]);
			fb.paintBorder(table, g, insets.left, insets.top, table.getWidth()
					- (insets.left + insets.right), fontMetrics.getHeight() + 1);
		}
		Color textColor = table.isEnabled()
				? UIManager.getColor(STRINGS[2])
				: UIManager.getColor(STRINGS[3]);
		g.setColor(textColor);
		// Text starts 10 pixels from the left, with its baseline at max ascent plus one so it sits
		// inside the focus rectangle.
		g.drawString(emptyText, 10, fontMetrics.getMaxAscent() + 1);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// For example, if super returns 200×0, the table has no rows, the font height is 15, all
		// insets are 1 and the parent is a viewport, then height = 0 + 1 + 15 + 1 + 2 = 19. Width
		// is 202 unless the STRINGS[11] flag is set, in which case it stays 200.
		Dimension result = super.getPreferredSize(c);
		// Room for the empty-table text
		if (table.getRowCount() <= 0 && getEmptyText() != null) {
			FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
			result.height = result.height + 1 + fontMetrics.getHeight();
		}
		Insets insets = table.getInsets();
		if (table.getParent() instanceof JViewport) {
			result.height++;
		}
		result.height += insets.top + insets.bottom;
		if (!ComponentProperties.hasFlag(table, STRINGS[11])) {
			result.width += insets.left + insets.right;
		}
		return result;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		// The same inset and viewport adjustment as getPreferredSize, without the empty-text
		// allowance; here side insets are always added.
		Dimension result = super.getMinimumSize(c);
		Insets insets = table.getInsets();
		if (table.getParent() instanceof JViewport) {
			result.height++;
		}
		result.height += insets.top + insets.bottom;
		result.width += insets.left + insets.right;
		return result;
	}

	protected String getEmptyText() {
		// A table client property takes precedence over the UIManager default, and any non-null
		// value is turned into text with toString.
		Object emptyText = table.getClientProperty(STRINGS[13]);
		emptyText = emptyText == null
				? UIManager.get(STRINGS[12])
				: emptyText;
		return emptyText == null
				? null
				: emptyText.toString();
	}

	/**
	 * Paints the tables grid lines.
	 * 
	 * @param g
	 *            graphics
	 * @param rMin
	 *            first row that intersects with clip bounds
	 * @param rMax
	 *            last row that intersects with clip bounds
	 * @param cMin
	 *            first column that intersects with clip bounds
	 * @param cMax
	 *            last column that intersects with clip bounds
	 */
	private void paintGridLines(Graphics g, int rMin, int rMax, int cMin,
			int cMax) {

		boolean onlineHigh = NokiaLookAndFeel.enabled;

		// The union of the first and last clipped cells, gaps included, bounds the horizontal
		// lines and gives the height for vertical lines.
		Rectangle configBounds = table.getCellRect(rMin, cMin, true)
				.union(table.getCellRect(rMax, cMax, true));

		// Explicitly set grid color overrides the defaults
		boolean horizPartFlag = !(table.getGridColor() instanceof UIResource);
		boolean striped = isStriped();
		// Striped tables get no horizontal lines; row colour separates the rows instead.
		if (table.getShowHorizontalLines() && !striped) {
			int tableWidth = configBounds.x + configBounds.width;
			int y = configBounds.y;
			for (int row = rMin; row <= rMax; row++) {

				Color lineColor;

				// With the enabled flag false, an explicit grid colour wins. Otherwise, on an
				// enabled table, even rows and rows whose column 1 is editable (when there are two
				// or more columns) get evenGridColor, and all others get oddGridColor. With the
				// flag true every branch yields oddGridColor.
				if (horizPartFlag && !onlineHigh) {
					lineColor = table.getGridColor();
				} else if ((row % 2 == 0
						|| (table.getColumnCount() > 1 && table.isCellEditable(row, 1)))
						&& table.isEnabled()) {
					lineColor = onlineHigh
							? oddGridColor
							: evenGridColor;
				} else {
					lineColor = oddGridColor;
				}

				// y advances by each row's own height before drawing, so the line falls on the
				// row's last pixel. For example, rows of 26 starting at 0 get lines at 25 and 51.
				y += table.getRowHeight(row);
				g.setColor(lineColor);
				g.drawLine(configBounds.x, y - 1, tableWidth - 1, y - 1);
			}
		}

		// Create vertical grid lines unless disabled
		if (!table.getShowVerticalLines()) {
			return;
		}

		// With the flag false, an explicit grid colour is used. With the flag true, or with no
		// explicit colour, enabled tables use verticalGridColor and disabled tables use the
		// STRINGS[14] colour.
		if (horizPartFlag) {
			g.setColor(table.getGridColor());
			if (onlineHigh) {
				g.setColor(table.isEnabled()
						? verticalGridColor
						: UIManager.getColor(STRINGS[14]));
			}
		} else {
			g.setColor(table.isEnabled()
					? verticalGridColor
					: UIManager.getColor(STRINGS[14]));
		}

		TableColumnModel mod = table.getColumnModel();
		int tableH = configBounds.y + configBounds.height;

		// x accumulates column widths and each line is drawn on a column's last pixel, from y 0
		// rather than the clip top. With the flag false the last column gets no line; with the
		// flag true it gets one that stops 3 pixels short of the others.
		if (table.getComponentOrientation().isLeftToRight()) {
			int x = configBounds.x;
			// from left to right
			for (int col = cMin; col <= cMax; col++) {
				// The last column gets no line on its right edge
				if (col != table.getColumnCount() - 1 || onlineHigh) {
					x += mod.getColumn(col).getWidth();
					g.drawLine(x - 1, 0,
							x - 1, col < table.getColumnCount() - 1
									? tableH - 1
									: tableH - 4);
				}
			}
			// With the flag true, left-to-right tables continue into the right-to-left loop below
			// as well.
			if (!onlineHigh) {
				return;
			}
		}
		// right to left
		int x = configBounds.x + configBounds.width;
		for (int col = cMin; col < cMax; col++) {
			x -= mod.getColumn(col).getWidth();
			g.drawLine(x - 1, 0, x - 1, tableH - 1);
		}
		int temp = x - mod.getColumn(cMax).getWidth();
		g.drawLine(temp, 0, temp, tableH - 1);
	}

	/**
	 * Paints the cell borders.
	 * 
	 * @param g
	 *            graphics
	 * @param rMin
	 *            first row that intersects with clip bounds
	 * @param rMax
	 *            last row that intersects with clip bounds
	 * @param cMin
	 *            first column that intersects with clip bounds
	 * @param cMax
	 *            last column that intersects with clip bounds
	 */
	private void paintCellBorders(Graphics g, int rMin, int rMax, int cMin,
			int cMax) {

		JTableHeader h = table.getTableHeader();
		// Null when there is no header or no column is being dragged.
		TableColumn draggedColumn = h == null
				? null
				: h.getDraggedColumn();

		TableColumnModel cm = table.getColumnModel();
		// Subtracting the margin keeps each painted cell out of the intercell gap, while x still
		// advances by the full width.
		int columnMargin = cm.getColumnMargin();
		Rectangle cellRect = null;

		// Column 0 is inset by the table's left inset, except in a FilterableTable, where textX
		// stays 0.
		int textX = 0;
		if (!(table instanceof FilterableTable)) {
			table.getInsets(scratchInsets);
			textX = scratchInsets.left;
		}

		String presentation = (String) table.getClientProperty(STRINGS[19]);
		boolean ltr = table.getComponentOrientation().isLeftToRight();

		if (ltr) {
			for (int row = rMin; row <= rMax; row++) {

				// Starts at the first clipped column. x then moves by whole column widths, and
				// width is reset per column to width minus margin.
				cellRect = table.getCellRect(row, cMin, false);

				for (int column = cMin; column <= cMax; column++) {

					TableColumn aColumn = cm.getColumn(column);
					int columnWidth = aColumn.getWidth();
					cellRect.width = columnWidth - columnMargin;
					// The last column of a FilterableTable inside a viewport is painted one pixel
					// wider.
					if (column == table.getColumnCount() - 1 && table instanceof FilterableTable
							&& table.getParent() instanceof JViewport) {
						cellRect.width += 1;
					}

					// The first column is inset by the left table inset
					boolean customSized = column == 0;
					if (customSized) {
						cellRect.x += textX;
						cellRect.width -= textX;
					}
					// Disabled while dragging column
					if (aColumn != draggedColumn) {
						paintCell(g, cellRect, presentation, row, column);
					}
					if (customSized) {
						cellRect.x -= textX;
						cellRect.width += textX;
					}
					cellRect.x += columnWidth;
				}
			}
		} else {
			for (int row = rMin; row <= rMax; row++) {

				// getCellRect already places cMin at its right-to-left position. Each later column
				// then moves left by its own width, which lands on its left edge.
				cellRect = table.getCellRect(row, cMin, false);
				TableColumn aColumn = cm.getColumn(cMin);
				// Disabled while dragging column
				if (aColumn != draggedColumn) {
					cellRect.width = aColumn.getWidth() - columnMargin;
					paintCell(g, cellRect, presentation, row, cMin);
				}
				for (int column = cMin + 1; column <= cMax; column++) {
					aColumn = cm.getColumn(column);
					int columnWidth = aColumn.getWidth();

					cellRect.width = columnWidth - columnMargin;
					cellRect.x -= columnWidth;

					// Disabled while dragging column
					if (aColumn != draggedColumn) {
						paintCell(g, cellRect, presentation, row, column);
					}
				}
			}
		}

		// cellRect is the rectangle of the last cell painted (row rMax). The line is drawn only
		// when rMax is the table's last row.
		if (table.getShowHorizontalLines()) {
			paintLastRowLine(g, rMax, cellRect);
		}

		// Side lines when the table sits in a scroll pane without a visible
		// vertical scroll bar
		boolean allow = !ComponentUtil.isBorderless(table)
				&& table.getParent() instanceof JViewport
				&& table.getParent().getParent() instanceof JScrollPane;

		if (allow) {
			JScrollPane pane = ((JScrollPane) table.getParent().getParent());
			if (!pane.getVerticalScrollBar().isVisible()
					&& table.getShowHorizontalLines()) {
				g.setColor(UIManager.getColor(STRINGS[18]));
				g.drawLine(0, 0, 0, table.getHeight() - 2);
				g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2);
			}
		}

		// Paint the dragged column last, offset by the drag distance
		if (draggedColumn != null) {
			paintColumn(g, rMin, rMax, draggedColumn, h.getDraggedDistance());
		}
		// CellRendererPane.paintComponent adds each renderer as a child; removing them all keeps
		// renderers from staying attached to the pane after painting.
		rendererPane.removeAll();

	}

	/**
	 * Paints the line below the last row.
	 * 
	 * @param g
	 *            graphics
	 * @param rMax
	 *            index of the last row to be rendered
	 * @param cellRect
	 *            cell rectangle
	 */
	private void paintLastRowLine(Graphics g, int rMax, Rectangle cellRect) {
		// With a one-pixel row gap, the cell rectangle is one pixel shorter than the row. For
		// example, a last row at y 104 with height 26 draws the line at 129; with no gap it draws
		// at 130. The line spans the width between the side insets.
		if (table.getRowCount() == 0) {
			return;
		}
		if (cellRect != null && rMax == table.getRowCount() - 1) {

			Insets in = table.getInsets();
			g.setColor(UIManager.getColor(STRINGS[20]));
			g.drawLine(in.left, cellRect.y + cellRect.height, table.getWidth() - 1 - in.right,
					cellRect.y + cellRect.height);
		}
	}

	private void paintCell(Graphics g, Rectangle cellRect, String presentation,
			int row, int column) {

		// Remember the first column painted at the left edge
		if (firstVisibleColumn < 0 && cellRect.x < 4) {
			firstVisibleColumn = column;
		}

		ListSelectionModel rsm = table.getSelectionModel();
		TableColumnModel cm = table.getColumnModel();

		// A cell counts as selected here only when it is the lead row and lead column and the
		// table has focus. If the table is focused but either lead index is negative, only cell
		// (0,0) counts, which overrides the previous result.
		boolean rowRuleFlag = rsm.getLeadSelectionIndex() == row;
		boolean columnRuleFlag = cm.getSelectionModel().getLeadSelectionIndex() == column;

		boolean selected = rowRuleFlag && columnRuleFlag && table.isFocusOwner();

		if (table.isFocusOwner()
				&& (rsm.getLeadSelectionIndex() < 0 || cm.getSelectionModel().getLeadSelectionIndex() < 0)) {
			selected = row == 0 && column == 0;
		}

		// The editor is moved onto the cell on every paint. With the flag false the renderer is
		// skipped under it; with the flag true the renderer is painted too.
		if (table.isEditing() && table.getEditingRow() == row
				&& table.getEditingColumn() == column) {
			Component component = table.getEditorComponent();
			component.setBounds(cellRect);
			component.validate();
			if (!NokiaLookAndFeel.enabled) {
				return;
			}
		}

		TableCellRenderer renderer = table.getCellRenderer(row, column);
		Component component = prepareCell(renderer, row, column, selected);

		// prepareCell has already called setEnabled(!isReadOnly), so this is true for read-only
		// cells as well as for disabled tables.
		boolean isNotEnabled = (table != null && !table.isEnabled())
				|| (component != null && !component.isEnabled());

		applyEditableForeground(g, cellRect, row, column, component);

		JLabel label = null;
		// Presentation is applied only to JLabel renderers when the table supplies it, and it is
		// undone after painting because one renderer instance serves many cells.
		if (presentation != null && component instanceof JLabel) {
			label = (JLabel) component;
			LafUtil.applyPresentation(label, presentation);
			decorateLabel(label, row, column);
		}

		rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width,
				cellRect.height, true);

		// For example, in a 10-row enabled table, a read-only odd row 3 that is neither selected
		// nor the lead gets a top and a bottom line. Row 9, the last row, gets only the top line.
		if (table.isEnabled() && isNotEnabled && row > 0 && !selected && !table.isCellSelected(row, column)
				&& row % 2 == 1) {
			g.setColor(UIManager.getColor(STRINGS[4]));
			g.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y);
			if (row < table.getRowCount() - 1) {
				g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width
						- 1, cellRect.y + cellRect.height - 1);
			}
		}

		// Markers and icons are drawn after the renderer so they appear on top of the cell
		// content.
		if (component != null) {
			paintEditIndicator(g, cellRect, row, column, component, selected);

			paintStatusIcons(g, cellRect, row, column, component, selected);

			if (label != null) {
				LafUtil.restorePresentation(label);
			}
		}
	}

	/**
	 * Highlights the text of the cell named by the table's highlight info.
	 */
	protected void decorateLabel(JLabel label, int row, int column) {
		// The highlight row is first passed through ColumnOrderModel.convertRow when the model is
		// one. The column is converted from model to view, so only the cell matching both indexes
		// is highlighted.
		HighlightInfo hi = (HighlightInfo) table.getClientProperty(STRINGS[15]);
		if (hi == null) {
			return;
		}
		int rowB = hi.getRow();
		if (table.getModel() instanceof ColumnOrderModel) {
			rowB = ((ColumnOrderModel) table.getModel()).convertRow(rowB);
		}
		if (row != rowB || column != table.convertColumnIndexToView(hi.getColumn())) {
			return;
		}
		applyHighlight(label, hi);
	}

	protected void paintStatusIcons(Graphics g, Rectangle r, int row, int col, Component comp,
			boolean isSelected) {

		// Index 0 is ascending and index 1 is descending; b holds whether each applies to this
		// cell.
		Icon[] icons = { ascendingIcon, descendingIcon };
		boolean[] b = { false, false };

		StatusTableModel tableModel = null;
		// The table must be enabled and its model a StatusTableModel; otherwise both flags stay
		// false and nothing is drawn.
		if (table.isEnabled() && table.getModel() instanceof StatusTableModel) {
			tableModel = (StatusTableModel) table.getModel();
		}

		int column = table.convertColumnIndexToModel(col);
		int re = convertRowIndex(row);
		// Add status icons if any
		b[0] = tableModel != null
				&& tableModel.isAscending(re, column);
		b[1] = tableModel != null
				&& tableModel.isDescending(re, column);

		Icon icon;

		// For example, a cell at x 100 with width 80 and an 8-pixel icon gives x = 100 + 80 - 8 -
		// 5 = 167. The component's STRINGS[6] integer shifts it further when STRINGS[5] is
		// present.
		int x = r.x + r.width - icons[0].getIconWidth() - 5;

		int dx = 0;
		if (comp instanceof JComponent
				&& ComponentProperties.hasProperty((JComponent) comp, STRINGS[5])) {
			dx = ComponentProperties.getInt((JComponent) comp, STRINGS[6]);
		}

		// Each icon is vertically centred and clipped to the cell, and the previous clip is
		// restored afterwards. With the flag false, a cell reporting both states shows only the
		// descending icon; with the flag true the ascending icon is also drawn 3 pixels to the
		// right.
		if (b[1]) {
			icon = icons[1];

			// Clip to the cell
			Shape oldClip = g.getClip();
			g.setClip(r);

			icon.paintIcon(table, g, x + dx, r.y + (r.height / 2)
					- (icon.getIconHeight() / 2));

			g.setClip(oldClip);
			if (!NokiaLookAndFeel.enabled) {
				return;
			}
		}

		if (b[0]) {
			icon = icons[0];

			// Clip to the cell
			Shape oldClip = g.getClip();
			g.setClip(r);

			icon.paintIcon(table, g, x + dx + 3, r.y + (r.height / 2)
					- (icon.getIconHeight() / 2));

			g.setClip(oldClip);
		}

	}

	protected void paintEditIndicator(Graphics g, Rectangle cellRect, int row,
			int column, Component comp, boolean isSelected) {
		// This needs an enabled table, a cached ExtendedTableModel from refreshModelCache, and a
		// cell that is editable in view coordinates.
		if (!table.isEnabled() || extendedModel == null
				|| !table.isCellEditable(row, column)) {
			return;
		}
		int c = table.convertColumnIndexToModel(column);
		int r = convertRowIndex(row);
		// The model is queried with model indexes. For example, a cell at x 0, width 100, height
		// 26 gets its size-8 marker at (105, 14), beyond the right edge, plus any STRINGS[9]
		// shift.
		if (extendedModel.hasEditMarker(r, c)
				&& extendedModel.isEditMarkerVisible(r, c)) {
			int dx = 0;
			if (comp instanceof JComponent
					&& ComponentProperties.hasProperty((JComponent) comp,
							STRINGS[8])) {
				dx = ComponentProperties.getInt((JComponent) comp,
						STRINGS[9]);
			}
			LafUtil.paintEditMarker(g, (JComponent) comp,
					cellRect.x + cellRect.width + 5 + dx,
					cellRect.y + cellRect.height / 2 + 1, 8);
		}
	}

	protected void applyEditableForeground(Graphics g, Rectangle cellRect,
			int row, int column, Component comp) {

		// Cells for which the model reports a non-default style, in an enabled table, get the
		// STRINGS[22] colour and STRINGS[23] font. This happens only when the renderer's
		// foreground is null or a UIResource, so explicit colours are kept.
		if (extendedModel == null) {
			return;
		}

		int c = table.convertColumnIndexToModel(column);
		int r = convertRowIndex(row);

		if (!extendedModel.usesDefaultStyle(r, c)
				&& table.isEnabled()) {
			Color color = comp.getForeground();
			if (color == null || color instanceof UIResource) {
				comp.setForeground(UIManager.getColor(STRINGS[22]));
				comp.setFont(UIManager.getFont(STRINGS[23]));
			}

		}
	}

	// Maps a view row through the table's own conversion method when available
	protected int convertRowIndex(int row) {
		// The reflective path needs reflection enabled and a non-null cachedRowTarget. The public
		// method named STRINGS[0] taking an int is found once on the table's class and reused. Any
		// exception, including a missing method or a null result, falls back to returning the view
		// row unchanged.
		if (PlatformUtil.isReflectionEnabled() && cachedRowTarget != null) {
			try {
				if (rowConvertMethod == null) {
					rowConvertMethod = table.getClass().getMethod(
							STRINGS[0], int.class);
				}
				return (Integer) rowConvertMethod.invoke(table, row);
			} catch (Exception ex) {
				return row;
			}
		}
		return row;
	}

	protected Component prepareCell(TableCellRenderer renderer, int row,
			int column, boolean selected) {

		// A null renderer component skips all of the state below and is returned as is.
		Component component = table.prepareRenderer(renderer, row, column);

		if (component == null) {
			return null;
		}

		// isEditable and isEditableSelection both use view coordinates. isReadOnly asks the
		// EditableTableModel in model coordinates and is always true for a disabled table.
		// isEditableSelection also needs the STRINGS[33] table property, which defaults to true.
		boolean isEditable = isCellEditableAt(table, row, column)
				&& table.isEnabled();
		boolean isReadOnly = !table.isEnabled()
				|| (editableModel != null && editableModel.isCellReadOnly(convertRowIndex(row),
						table.convertColumnIndexToModel(column)));
		boolean isEditableSelection = table.isCellEditable(row, column)
				&& table.isEnabled()
				&& ComponentProperties.getBoolean(table,
						STRINGS[33], true);

		boolean isNotEnabled = false;

		// Pass the cell state on to the renderer
		if (component instanceof JComponent) {

			JComponent bean = (JComponent) component;

			// The cell's state is stored as client properties on the renderer for it, or its UI,
			// to read. For example, with columns 2 to 4 selected in a row, column 2 gets the
			// left-edge flag and column 4 the right-edge flag. Column 0 compares against column
			// -1, which is never selected.
			bean.putClientProperty(
					STRINGS[25],
					table.isCellSelected(row, column));
			bean.putClientProperty(
					STRINGS[32],
					isEditableSelection);
			// Selection edge on the left
			bean.putClientProperty(STRINGS[28],
					firstVisibleColumn == column
							|| !table.isCellSelected(row, column - 1));
			// Selection edge on the right
			bean.putClientProperty(
					STRINGS[27],
					column >= table.getColumnCount() - 1
							|| !table.isCellSelected(row, column + 1));
			bean.putClientProperty(
					STRINGS[34], row % 2 == 0);
			bean.putClientProperty(
					STRINGS[29],
					ComponentUtil.isRolloverCell(table, row, column));
			bean.putClientProperty(
					STRINGS[30],
					selected);
			bean.putClientProperty(
					STRINGS[31],
					table.isEnabled());
			// Copies the table's STRINGS[24] property value onto the renderer under STRINGS[26],
			// including null.
			bean.putClientProperty(
					STRINGS[26],
					table.getClientProperty(STRINGS[24]));
			isNotEnabled = (!table.isEnabled() && LafUtil.isTitlePane(table));
		}

		// Background is set before foreground. Then setEnabled is called on every cell, because a
		// renderer is shared and would otherwise keep the previous cell's state.
		setCellBackground(row, column, selected, component, isEditable,
				isReadOnly);

		setCellForeground(row, column, component, isEditable, isReadOnly,
				isEditableSelection);

		component.setEnabled(!isReadOnly);

		// Disabled tables that LafUtil reports as title panes get disabledCellBackground, but only
		// over a UIResource background.
		if (isNotEnabled) {
			if (component.getBackground() instanceof UIResource) {
				component.setBackground(disabledCellBackground);
			}
		}

		return component;

	}

	/**
	 * Sets the renderer's foreground unless it already has an explicit one.
	 * 
	 * @param row
	 *            row
	 * @param column
	 *            column
	 * @param rendererComponent
	 *            renderer components
	 * @param isEditable
	 *            whether the cell is editable or not
	 * @param isReadOnly
	 *            whether the cell is read only or not
	 * @param isEditableSelection
	 *            whether editable cells get the selection style
	 */
	protected void setCellForeground(int row, int column,
			Component rendererComponent, boolean isEditable,
			boolean isReadOnly, boolean isEditableSelection) {

		// Unselected cells with the flag false get the control-info colour when editable,
		// editableForeground when read-only, and unselectedForeground otherwise. Selected cells
		// get unselectedForeground when editable with isEditableSelection, and the selection
		// foreground otherwise. With the flag true every cell receives the selection foreground.
		final boolean onlineHigh = NokiaLookAndFeel.enabled;

		Color c;
		Color fg = rendererComponent.getForeground();
		if (fg == null || fg instanceof UIResource) {
			if (!table.isCellSelected(row, column) && !onlineHigh) {
				if (isEditable) {
					c = NokiaLookAndFeel.getControlInfo();
				} else if (isReadOnly) {
					c = editableForeground;
				} else {
					c = unselectedForeground;
				}
			} else if (isEditable && isEditableSelection) {
				c = onlineHigh
						? table.getSelectionForeground()
						: unselectedForeground;
			} else {
				c = table.getSelectionForeground();
			}
			rendererComponent.setForeground(c);
		}

	}

	/**
	 * Sets the renderer's background unless it already has an explicit one.
	 * 
	 * @param row
	 *            row
	 * @param column
	 *            column
	 * @param isSelected
	 *            whether the cell is the focused lead cell
	 * @param rendererComponent
	 *            renderer component
	 * @param isEditable
	 *            whether the cell is editable or not
	 * @param isReadOnly
	 *            whether the cell is read only or not
	 */
	protected void setCellBackground(int row, int column,
			boolean isSelected, Component rendererComponent,
			boolean isEditable, boolean isReadOnly) {

		// Rollover counts for the hovered cell, or for the hovered row when only row selection is
		// on.
		boolean onlineHigh = NokiaLookAndFeel.enabled;

		Color bg = rendererComponent.getBackground();
		if (bg == null || bg instanceof UIResource) {
			boolean isStriped = isStriped();
			boolean hasFocus = ComponentUtil.isRolloverCell(table, row, column)
					|| (table.getRowSelectionAllowed()
							&& !table.getCellSelectionEnabled() && ComponentUtil.isRolloverRow(table, row));
			Color c;
			// For example, a striped table with the flag false: unselected even row 4 gets
			// evenRowBackground, and a hovered odd row 5 gets the STRINGS[36] colour. Read-only
			// rows always get rowBackground. A non-striped table uses rowBackground whenever any
			// row is selected.
			if (!table.isCellSelected(row, column) && !onlineHigh) {
				if (!isStriped) {
					if (hasSelectedRows) {
						c = NokiaTableUI.rowBackground;
					} else if (hasFocus) {
						c = UIManager.getColor(STRINGS[35]);
					} else {
						c = NokiaLookAndFeel.getWhite();
					}
				} else if (isReadOnly) {
					c = NokiaTableUI.rowBackground;
				} else if (row % 2 == 0) {
					if (hasFocus) {
						c = UIManager.getColor(STRINGS[37]);
					} else {
						c = evenRowBackground;
					}
				} else {
					if (hasFocus) {
						c = UIManager.getColor(STRINGS[36]);
					} else {
						c = NokiaTableUI.rowBackground;
					}
				}
			} else if (isSelected && isEditable
					&& table.getColumnCount() > 1 && !hasSelectedRows) {
				c = onlineHigh
						? table.getSelectionBackground()
						: leadSelectionBackground;
			} else {
				c = table.getSelectionBackground();
			}
			rendererComponent.setBackground(c);
		}

	}

	protected boolean isStriped() {
		// Striping is on by default. An absent property or Boolean.TRUE gives true, and any other
		// value, such as FALSE or a string, turns it off.
		Object isStripedKey = table.getClientProperty(STRINGS[7]);
		if (isStripedKey != null && !Boolean.TRUE.equals(isStripedKey)) {
			return false;
		}
		return true;
	}

	/**
	 * Only prepareCell's isEditable flag uses this method, so overriding it changes cell styling
	 * without changing JTable's editing rules.
	 */
	protected boolean isCellEditableAt(JTable table, int row, int column) {
		return table.isCellEditable(row, column);
	}

	private void paintColumn(Graphics g, int rMin, int rMax, TableColumn aColumn, int draggedDistance) {

		// The view index is found by identity; -1 if the column is no longer in the model.
		int cMin = getColumnIndex(aColumn);
		String presentation = (String) table.getClientProperty(STRINGS[10]);
		Rectangle minColumn = table.getCellRect(rMin, cMin, true);
		Rectangle maxColumn = table.getCellRect(rMax, cMin, true);
		Rectangle columnRect = minColumn.union(maxColumn);

		// Clears the column's original slot with the parent's background, then fills the shifted
		// slot with the table's background. For example, a column at x 200 with width 100 dragged
		// by 30 leaves the range 200–299 cleared and is drawn at 230, with edge lines at 229 and
		// 329.
		g.setColor(table.getParent().getBackground());
		g.fillRect(columnRect.x, columnRect.y, columnRect.width, columnRect.height);

		columnRect.x += draggedDistance;
		// Draw the background.
		g.setColor(table.getBackground());
		g.fillRect(columnRect.x, columnRect.y, columnRect.width, columnRect.height);

		if (table.getShowVerticalLines()) {
			g.setColor(table.getGridColor());
			int x1 = columnRect.x;
			int y1 = columnRect.y;
			int x2 = x1 + columnRect.width - 1;
			int y2 = y1 + columnRect.height - 1;
			// Left
			g.drawLine(x1 - 1, y1, x1 - 1, y2);
			// Right
			g.drawLine(x2, y1, x2, y2);
		}

		// Cells are painted at the same offset through paintCell, so they get the same state,
		// markers and icons as in the normal pass. Each gets a bottom line in the grid colour when
		// horizontal lines are on.
		for (int row = rMin; row <= rMax; row++) {

			Rectangle cellRect = table.getCellRect(row, cMin, false);
			cellRect.x += draggedDistance;

			paintCell(g, cellRect, presentation, row, cMin);

			if (table.getShowHorizontalLines()) {
				g.setColor(table.getGridColor());
				Rectangle rcr = table.getCellRect(row, cMin, true);
				rcr.x += draggedDistance;
				int x1 = rcr.x;
				int y1 = rcr.y;
				int x2 = x1 + rcr.width - 1;
				int y2 = y1 + rcr.height - 1;
				g.drawLine(x1, y2, x2, y2);
			}
		}

	}

	/**
	 * A linear scan comparing by identity rather than equals.
	 */
	private int getColumnIndex(TableColumn column) {
		TableColumnModel cm = table.getColumnModel();
		for (int column2 = 0; column2 < cm.getColumnCount(); column2++) {
			if (cm.getColumn(column2) == column) {
				return column2;
			}
		}
		return -1;
	}

	// Highlights the matched text range of the label
	private void applyHighlight(JLabel label, HighlightInfo hi) {
		// The highlighted range runs from start to start plus the text length; for example, start
		// 4 with a three-character text covers 4 to 7.
		LafUtil.highlightText(label, hi.getStart(), hi.getStart() + hi.getText().length(),
				ColorSets.getHighlightColor());
	}

	//
	// Inner classes
	//

	/**
	 * Reacts to property changes on the table.
	 */
	public class PropertyHandler implements PropertyChangeListener {

		/**
		 * This inner class has its own twelve-entry constant table, restored with a different key
		 * from the outer table.
		 */
		private static final String[] STRINGS = unscramble(73, 41, 46, 54, 74,
				"", "", "", "", "", "", "", "", "", "", "", "");

		public void propertyChange(PropertyChangeEvent evt) {

			boolean onlineHigh = NokiaLookAndFeel.enabled;

			// BasicTableUI clears table on uninstall, so events arriving after that are ignored.
			if (table == null) {
				return;
			}

			// The event's new value is treated as the new parent and goes through the same border
			// logic as installDefaults. When the parent becomes null, the hover point is moved to
			// (-1,-1) in place.
			if (STRINGS[9].equals(evt.getPropertyName())) {
				Component oldValue = (Component) evt.getNewValue();
				boolean installBorders = true;
				if (oldValue instanceof JViewport
						&& oldValue.getParent() instanceof JScrollPane) {
					LookAndFeel.uninstallBorder(table);
					installBorders = false;
					if (table.getTableHeader() != null) {
						LookAndFeel.uninstallBorder(table.getTableHeader());
						installBorders = onlineHigh;
					}
				}
				if (installBorders) {
					LookAndFeel.installBorder(table, STRINGS[1]);
					if (table.getTableHeader() != null) {
						LookAndFeel.installBorder(table.getTableHeader(),
								STRINGS[11]);
					}
				}
				if (evt.getNewValue() == null && table != null) {
					Object obj = table.getClientProperty(STRINGS[6]);
					Point hotCell = (Point) obj;
					if (hotCell != null) {
						hotCell.move(-1, -1);
					}
				}
			}
			// A null new value is ignored. Otherwise the STRINGS[5] property is set to true,
			// cachedRowTarget is replaced, and rowConvertMethod is cleared so convertRowIndex
			// looks it up again.
			if (STRINGS[7].equals(evt.getPropertyName())) {
				if (evt.getNewValue() == null) {
					return;
				}
				table.putClientProperty(STRINGS[5],
						evt.getNewValue() != null);
				cachedRowTarget = evt.getNewValue();
				rowConvertMethod = null;
				// With the flag false each matched name ends handling here; with the flag true the
				// remaining names are still checked.
				if (!onlineHigh) {
					return;
				}
			}
			if (STRINGS[4].equals(evt.getPropertyName())) {
				table.revalidate();
				table.repaint();
				if (!onlineHigh) {
					return;
				}
			}
			// Row height depends on font size, so it is recomputed before relayout.
			if (STRINGS[0].equals(evt.getPropertyName())) {
				updateRowHeight();
				table.revalidate();
				table.repaint();
				if (!onlineHigh) {
					return;
				}
			}
			if (STRINGS[10].equals(evt.getPropertyName())
					|| STRINGS[8].equals(evt.getPropertyName())) {
				// updateIntercellSpacing also recomputes the row height.
				updateIntercellSpacing();
				table.revalidate();
				table.repaint();
				if (!onlineHigh) {
					return;
				}
			}
			if (STRINGS[3].equals(evt.getPropertyName())) {
				// Outside a scroll pane this returns whatever the flag, which also skips the
				// selection-model check below.
				if (table.getParent() == null
						|| !(table.getParent().getParent() instanceof JScrollPane)) {
					return;
				}
				table.getParent().getParent().repaint();
				if (!onlineHigh) {
					return;
				}
			}
			if (STRINGS[2].equals(evt.getPropertyName())) {
				Object oldValue = evt.getOldValue();
				// The listener moves from the old selection model to the new one; the instanceof
				// tests also guard against null.
				if (oldValue instanceof ListSelectionModel) {
					((ListSelectionModel) oldValue).removeListSelectionListener(selectionListener);
				}
				Object newValue = evt.getNewValue();
				if (newValue instanceof ListSelectionModel) {
					((ListSelectionModel) newValue).addListSelectionListener(selectionListener);
				}
			}

		}
	}

	/**
	 * Repaints the first cell once a selection change has settled.
	 */
	public class SelectionHandler implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Intermediate changes while a selection is adjusting are ignored; only the final one
			// triggers a repaint.
			if (e.getValueIsAdjusting()) {
				return;
			}
			// Cell (0,0) is repainted because paintCell styles it as the lead when the table has
			// no lead cell.
			Rectangle r = table.getCellRect(0, 0, true);
			if (r != null) {
				table.repaint(r);
			}
		}
	}

	/**
	 * Listens for <code>FocusEvent</code>s in our <code>JTable</code> and repaints the
	 * first cell or the empty table.
	 */
	public class FocusHandler implements FocusListener {

		/**
		 * @see FocusListener#focusGained(FocusEvent)
		 */
		public void focusGained(FocusEvent e) {
			// Without a lead row or column, paintCell's focus styling falls on cell (0,0), so that
			// cell is repainted. An empty table is repainted whole so the empty-text focus border
			// updates.
			int anchorRow = table.getSelectionModel().getLeadSelectionIndex();
			int anchorColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

			if (anchorRow < 0 || anchorColumn < 0) {
				Rectangle r = table.getCellRect(0, 0, true);
				if (r != null) {
					table.repaint(r);
				}
			}
			if (table.getRowCount() <= 0) {
				table.repaint();
			}
		}

		/**
		 * @see FocusListener#focusLost(FocusEvent)
		 */
		public void focusLost(FocusEvent e) {
			// Losing focus changes the same painting as gaining it, so the same repaints apply.
			focusGained(e);
		}
	}

	/**
	 * Tracks the mouse position over the table and repaints the affected rows.
	 */
	public class MouseHandler extends MouseInputAdapter {

		/**
		 * This inner class has its own three-entry constant table.
		 */
		private static final String[] STRINGS = unscramble(25, 78, 53, 2, 70,
				"", "", "");

		/**
		 * Tracks mouse movement over each new cell.
		 */
		public void mouseMoved(MouseEvent ev) {

			// The old row and column come from the stored point and the new ones from the event;
			// -1 means the point is outside any cell.
			Point oldHotCell = (Point) table.getClientProperty(STRINGS[2]);
			int oldCorner = table.rowAtPoint(oldHotCell);
			int oldCell = table.columnAtPoint(oldHotCell);
			Point newHotCell = ev.getPoint();
			int newCrime = table.rowAtPoint(newHotCell);
			int newCell = table.columnAtPoint(newHotCell);

			// Inside a cell, an editable cell marks editable hover unless STRINGS[1] is set to
			// FALSE; with the flag true the mark is cleared again immediately. Outside all cells
			// the hover mark is left as it was.
			if (newCrime >= 0 && newCell >= 0) {
				if (table.isCellEditable(newCrime, newCell)
						&& !Boolean.FALSE.equals(table.getClientProperty(STRINGS[1]))) {
					LafUtil.markEditableHover((Component) table);
					if (NokiaLookAndFeel.enabled) {
						LafUtil.clearEditableHover((Component) table);
					}
				} else {
					LafUtil.clearEditableHover((Component) table);
				}
			}
			// The stored Point is moved in place, so the client property keeps the same object.
			oldHotCell.move((int) newHotCell.getX(), (int) newHotCell.getY());

			// Repaint the entire old row.
			Rectangle r = table.getCellRect(oldCorner, oldCell, true);
			r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());
			table.repaint(r);

			// Repaint the entire new row.
			r = table.getCellRect(newCrime, newCell, true);
			r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());
			table.repaint(r);
		}

		public void mouseEntered(MouseEvent e) {
			mouseMoved(e);
		}

		public void mouseExited(MouseEvent e) {
			Point oldHotCell = (Point) table.getClientProperty(STRINGS[0]);
			// The point is copied before being reset to (-1,-1) so the previously hovered row can
			// still be found and repainted.
			Point newHotCell = (Point) oldHotCell.clone();
			oldHotCell.move(-1, -1);

			int oldCorner = table.rowAtPoint(newHotCell);
			int oldCell = table.columnAtPoint(newHotCell);

			Rectangle r = table.getCellRect(oldCorner, oldCell, true);
			r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());
			table.repaint(r);
		}
	}

	/**
	 * Adjusts the editor component when it is added to the table.
	 */
	public class ContainerHandler extends ContainerAdapter {

		/**
		 * This inner class has its own two-entry constant table.
		 */
		private static final String[] STRINGS = unscramble(35, 115, 82, 121, 94,
				"", "");

		public void componentAdded(ContainerEvent event) {

			if (table == null) {
				return;
			}

			// Uses the table's current editor component, whichever child was added.
			Component c = table.getEditorComponent();
			Insets in = table.getInsets();

			if (c instanceof JComponent) {
				JComponent jc = (JComponent) c;
				jc.putClientProperty(STRINGS[1], STRINGS[0]);
			}

			if (c instanceof JTextField) {
				JTextField text = (JTextField) c;
				Document doc = text.getDocument();
				// Editors using any of the three numeric document types are right aligned.
				if (doc instanceof IntegerDocument
						|| doc instanceof NumericDocument
						|| doc instanceof DecimalDocument) {

					text.setHorizontalAlignment(JTextField.RIGHT);
				}
			}

			// The inset correction applies only when the added child is the editor and the table
			// has a positive left inset.
			if (c == null || c != event.getChild() || in == null
					|| in.left <= 0) {
				return;
			}

			// Keep the editor inside the left inset
			Rectangle bounds = c.getBounds();
			// For example, with a left inset of 2, bounds at x 0 with width 100 become x 2 with
			// width 98.
			if (bounds.x < in.left) {
				bounds.x += in.left;
				bounds.width -= in.left;
				c.setBounds(bounds);
			}
		}
	}

	/**
	 * Stops editing, otherwise passes the Enter key on to the root pane's action.
	 */
	private class EnterKeyAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {

			if (table == null) {
				return;
			}

			// An active edit is committed first. With the flag false that ends the action; with
			// the flag true the key is also passed on.
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
				if (!NokiaLookAndFeel.enabled) {
					return;
				}
			}

			JRootPane rootPane = table.getRootPane();
			if (rootPane != null) {
				InputMap inputMap = rootPane
						.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
				ActionMap actionMap = rootPane.getActionMap();
				if (inputMap != null && actionMap != null) {
					// Finds the root pane's plain-Enter binding for the focused window and runs
					// its action with a new event whose source is the root pane. The id, command,
					// time and modifiers are copied from the original event.
					KeyStroke keyStroke = KeyStroke.getKeyStroke(
							KeyEvent.VK_ENTER, 0);
					Object actionKey = inputMap.get(keyStroke);
					if (actionKey != null) {
						Action action = actionMap.get(actionKey);
						if (action != null) {
							action.actionPerformed(new ActionEvent(rootPane, e
									.getID(), e.getActionCommand(), e.getWhen(), e
									.getModifiers()));
						}
					}
				}
			}
		}

	}

	/**
	 * Draws a right justified number.
	 */
	static class NumberCellRenderer extends DefaultCellRenderers.BaseCellRenderer {
		public NumberCellRenderer() {
			// Right alignment is passed to the base renderer's constructor.
			super(SwingConstants.RIGHT);
		}
	}

	/**
	 * Draws a right justified decimal value.
	 */
	static class DecimalCellRenderer extends NumberCellRenderer {

		NumberFormat format;

		public void setValue(Object value) {
			// The NumberFormat is created on first use with the default locale and then reused. A
			// null value shows empty text.
			if (format == null) {
				format = NumberFormat.getInstance();
			}
			setText(value == null
					? ""
					: format.format(value));
		}

	}

	/**
	 * Draws a date with the default date format.
	 */
	static class DateCellRenderer extends DefaultCellRenderers.BaseCellRenderer {
		DateFormat format;

		public void setValue(Object value) {
			// The DateFormat is created on first use and then reused; a null value shows empty
			// text.
			if (format == null) {
				format = DateFormat.getDateInstance();
			}
			setText(value == null
					? ""
					: format.format(value));
		}

	}

	/**
	 * Draws an icon value.
	 */
	static class IconCellRenderer extends DefaultCellRenderers.BaseCellRenderer {
		public void setValue(Object value) {
			// Any value that is not an Icon, including null, clears the icon.
			setIcon(value instanceof Icon
					? (Icon) value
					: null);
		}
	}

	/**
	 * Custom cell editor for the Boolean renderer.
	 */
	static class CheckBoxCellEditor extends DefaultCellEditor {

		private static final String[] STRINGS = unscramble(28, 101, 102, 21, 59,
				"", "");

		public CheckBoxCellEditor() {
			// The checkbox is centred and drawn without a focus outline; STRINGS[1] is set to
			// STRINGS[0] on it.
			super(new JCheckBox());

			JCheckBox cb = (JCheckBox) getComponent();
			cb.setHorizontalAlignment(JCheckBox.CENTER);
			cb.putClientProperty(STRINGS[1], STRINGS[0]);
			cb.setFocusPainted(false);
		}
	}

	/**
	 * Renders a checkbox for boolean cells.
	 */
	static class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer,
			UIResource {
		/**
		 * One border instance is shared by all renderers of this class.
		 */
		private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
		private static final String[] STRINGS = unscramble(11, 18, 16, 52, 44,
				"", "", "");

		public CheckBoxCellRenderer() {
			setHorizontalAlignment(JLabel.CENTER);
			putClientProperty(STRINGS[1], STRINGS[2]);
			setBorderPainted(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			boolean onlineHigh = NokiaLookAndFeel.enabled;

			// The checkbox and its button model are enabled only for editable cells of an enabled
			// table.
			boolean isEnabled = table.isCellEditable(row, column)
					&& table.isEnabled();

			setEnabled(isEnabled);

			// With the flag false, selected cells take the selection colours. With the flag true
			// these are immediately replaced by the table's own colours, as for unselected cells.
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
				if (onlineHigh) {
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// A null value shows unchecked.
			setSelected(value != null && (Boolean) value);

			getModel().setRollover(ComponentUtil.isRolloverCell(table, row, column));
			getModel().setEnabled(isEnabled);

			// With the flag false a focused cell keeps the STRINGS[0] focus border. Otherwise, and
			// always with the flag true, the 1-pixel empty border is used.
			if (hasFocus) {
				setBorder(UIManager.getBorder(STRINGS[0]));
				if (!onlineHigh) {
					return this;
				}
			}
			setBorder(emptyBorder);

			return this;
		}

	}

	/**
	 * Edits values of types that have a constructor taking a String.
	 */
	static class ObjectCellEditor extends BaseCellEditor {
		/**
		 * The single-String parameter list used to look up each column type's constructor.
		 */
		private Class<?>[] constructorArgs = { String.class };
		Object editedValue;
		private Constructor<?> constructor;
		private static final String[] STRINGS = unscramble(19, 126, 50, 34, 20,
				"", "", "");

		public ObjectCellEditor() {
			super(new JTextField());
			getComponent().setName(STRINGS[1]);
		}

		public boolean stopCellEditing() {

			// Transform value using the column type's String constructor
			final String s = (String) super.getCellEditorValue();

			// Empty text stores "" only for String columns; other types keep editedValue null, so
			// a null value is committed.
			if ("".equals(s)) {

				if (constructor.getDeclaringClass() == String.class) {
					editedValue = s;
				}
				return super.stopCellEditing();
			}

			// For example, an Integer column with "42" commits new Integer("42"). With "4x" the
			// constructor throws, the text turns the STRINGS[2] colour, and false keeps the editor
			// open.
			try {
				editedValue = constructor.newInstance(s);
			} catch (Exception ex) {
				((JComponent) getComponent()).setForeground(UIManager
						.getColor(STRINGS[2]));
				return false;
			}
			return super.stopCellEditing();
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {

			// Each edit starts with no stored value, the STRINGS[0] colour and the editor border,
			// which clears any error colour from a previous edit.
			editedValue = null;

			((JComponent) getComponent()).setForeground(UIManager
					.getColor(STRINGS[0]));
			((JComponent) getComponent()).setBorder(editorBorder);
			try {
				Class<?> type = table.getColumnClass(column);
				// Object columns are edited as Strings. A column type without a public String
				// constructor makes this return null instead of an editor.
				if (type == Object.class) {
					type = String.class;
				}
				constructor = type.getConstructor(constructorArgs);
			} catch (Exception ex) {
				return null;
			}
			return super.getTableCellEditorComponent(table, value, isSelected,
					row, column);
		}

		/**
		 * Returns the converted object built in stopCellEditing rather than the raw text.
		 */
		public Object getCellEditorValue() {
			return editedValue;
		}

	}

	// Right-aligned editor for numbers
	static class IntegerCellEditor extends ObjectCellEditor {
		/**
		 * Only the alignment differs; conversion works as in ObjectCellEditor.
		 */
		public IntegerCellEditor() {
			((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
		}
	}

}
