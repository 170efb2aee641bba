/*
 * Paints and configures a JTable as a Swing UI delegate that replaces most of BasicTableUI's
 * drawing. installDefaults registers the cell renderers and editors, sets the row height and grid
 * spacing, and picks borders by whether the table sits in a scroll pane. It also seeds a
 * client-property Point that the mouse handler updates in place to drive hover repaints. Each
 * update() refreshes the cached cell-state and group models before paint(), which maps the clip to
 * a row and column range, draws grid lines and then draws every cell. Per cell,
 * prepareRendererComponent chooses colours from selection, rollover, striping, editability and
 * grouping, then adds edit markers and indicator icons. Colours are read once from UIManager when
 * the class loads, and all string keys come from lookup tables filled by static initializers.
 */
package com.nokia.laf;

import com.nokia.laf.borders.TableBorder;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.laf.util.UIRefreshListener;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellHighlight;
import com.nokia.widgets.table.CellStateModel;
import com.nokia.widgets.table.CheckableTableModel;
import com.nokia.widgets.table.DefaultRenderer;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.table.GroupTableModel;
import com.nokia.widgets.table.IndicatorTableModel;
import com.nokia.widgets.table.StyledText;
import com.nokia.widgets.table.TextCellEditor;
import com.nokia.widgets.table.VariantTextRenderer;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ColorPalette;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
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
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class NokiaTableUI extends BasicTableUI
{
    /**
     * Each handler is created once per delegate, so installListeners and uninstallListeners add
     * and remove the very same objects.
     */
    private PropertyChangeListener propertyListener;
    private MouseInputAdapter mouseHandler;
    private ContainerListener containerListener;
    private FocusListener focusListener;
    /**
     * Reused buffer passed to table.getInsets(Insets) in paintColumns, which avoids a new Insets
     * object on every paint.
     */
    private Insets tableInsets;
    /**
     * Recomputed at the start of each non-empty paint from ComponentUtil.isStriped and then read
     * by applyBackground for every cell of that pass.
     */
    private boolean striped;
    /**
     * Holds either the Method found in installDefaults or whatever new value the property handler
     * receives; toModelRow only tests it for null.
     */
    private Object probeMethod;
    /**
     * Lazily looked up and cached by toModelRow; the property handler clears it so the next
     * conversion repeats the lookup.
     */
    private Method indexedMethod;
    /**
     * Reset to -1 by each paint and set by paintCell to the first painted column whose rectangle
     * starts within 4 pixels of the left edge; prepareRendererComponent treats that column as a
     * left selection edge.
     */
    private int anchorColumn;
    /**
     * Set by updateModels to the table model when it implements the interface, otherwise null;
     * painting helpers skip their model-driven work while it is null.
     */
    private CellStateModel itemModel;
    private GroupTableModel groupModel;
    /**
     * Moved from the old to the new selection model by the property handler, and also added and
     * removed in the listener install methods.
     */
    private ListSelectionListener selectionListener;
    /**
     * These colours are read from UIManager once, in the static initializer, so later changes to
     * the UIManager defaults do not reach them.
     */
    private static Color evenRowBackground;
    private static Color plainBackground;
    private static Color evenRowGridColor;
    private static Color oddRowGridColor;
    private static Color verticalGridColor;
    private static Color plainForeground;
    private static Color leadBackground;
    private static Color leadForeground;
    private static Color disabledBackground;
    private static Icon ascendingIcon;
    private static Icon descendingIcon;
    
    /**
     * A new delegate starts with no anchor column (-1) and without striping; paint sets both again
     * before any cell is drawn.
     */
    public NokiaTableUI()
    {
        propertyListener = new PropertyHandler();
        mouseHandler = new MouseHandler();
        containerListener = new ContainerHandler();
        focusListener = new FocusHandler();
        tableInsets = new Insets(0, 0, 0, 0);
        striped = false;
        anchorColumn = -1;
        selectionListener = new SelectionHandler();
    }

    /**
     * Returns a fresh delegate for each component, because the delegate keeps per-table state such
     * as the cached models and the anchor column.
     */
    public static ComponentUI createUI(JComponent jcomponent)
    {
        return new NokiaTableUI();
    }

    /**
     * super.installDefaults must run first so the basic colours and fonts exist before this method
     * adds client properties, renderers, editors, row height, spacing and borders.
     */
    protected void installDefaults()
    {
        super.installDefaults();
        table.putClientProperty(strings[19], Boolean.TRUE);
        table.setSurrendersFocusOnKeystroke(true);
        // The client property is set when the UIManager value is missing or exactly TRUE; any
        // other non-null value breaks out of the block and leaves the property unset.
        label43: {
            Object obj = UIManager.get(strings[21]);
            if(obj != null && !Boolean.TRUE.equals(obj))
                break label43;
            table.putClientProperty(strings[24], Boolean.TRUE);
        }
        // Renderers and editors are replaced outright, so anything a caller registered before
        // installUI for these classes is overwritten.
        installRenderers();
        installEditors();
        updateRowHeight();
        // A mutable Point starting at (-1,-1), a position that lies in no row or column, so
        // nothing is hovered at first.
        table.putClientProperty(strings[20], new Point(-1, -1));
        // updateGridSpacing calls updateRowHeight again, so the row height is set twice during
        // install, with the same result.
        updateGridSpacing();
        // Inside a scroll pane the viewport and scroll pane draw the frame, so the table and
        // header borders are removed; they are put back only in compatibility mode.
        if((table.getParent() instanceof JViewport) && (table.getParent().getParent() instanceof JScrollPane))
        {
            LookAndFeel.uninstallBorder(table);
            if(table.getTableHeader() != null)
            {
                LookAndFeel.uninstallBorder(table.getTableHeader());
                if(NokiaLookAndFeel.compatibilityMode != 0)
                {
                    LookAndFeel.installBorder(table, strings[18]);
                    LookAndFeel.installBorder(table.getTableHeader(), strings[22]);
                }
            }
        } else
        {
            // A table outside a scroll pane gets both borders from UIManager.
            LookAndFeel.installBorder(table, strings[18]);
            if(table.getTableHeader() != null)
                LookAndFeel.installBorder(table.getTableHeader(), strings[22]);
        }
        // If the reflective lookup fails for any reason, probeMethod stays null and toModelRow
        // returns view rows unchanged.
        if(PlatformInfo.isModernRuntime())
            try
            {
                probeMethod = table.getClass().getMethod(strings[23], new Class[0]);
            }
            catch(Exception ex) { }
    }

    /**
     * Horizontal grid lines get one pixel of vertical spacing only when isStripingDisabled is true
     * and horizontal lines are shown, and only outside compatibility mode. In every other case the
     * spacing is 1x0. DimensionUIResource marks the value as supplied by the look and feel.
     */
    private void updateGridSpacing()
    {
        if(!isStripingDisabled() && table.getShowHorizontalLines())
        {
            table.setIntercellSpacing(new DimensionUIResource(1, 1));
            // In compatibility mode the method falls through, so the 1x1 spacing set above is
            // replaced by 1x0.
            if(NokiaLookAndFeel.compatibilityMode == 0)
            {
                updateRowHeight();
                return;
            }

        }
        table.setIntercellSpacing(new DimensionUIResource(1, 0));
        updateRowHeight();
    }

    /**
     * Scales a base height of 26, or 20 for compact tables, by base/14 for each font size offset
     * step. With offset 2 the result is 26 + 26/14*2 = 29.71, truncated to 29. A compact table
     * with offset -1 gives 20 - 1.43 = 18.57, which becomes 18.
     */
    private void updateRowHeight()
    {
        int k = NokiaLookAndFeel.getFontSizeOffset();
        int j = 26;
        if(ComponentUtil.isCompact((Component)table))
            j = 20;
        float f = 14F;
        // The int cast truncates toward zero, so fractional growth is dropped rather than rounded.
        int i = (int)((float)j + ((float)j / f) * (float)k);
        table.setRowHeight(i);
    }

    /**
     * Number columns reuse the constructor-based editor with right-aligned text, so numeric values
     * are also rebuilt from the typed string.
     */
    private void installEditors()
    {
        table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
        table.setDefaultEditor(Object.class, new ConstructedValueEditor());
        table.setDefaultEditor(Number.class, new RightAlignedEditor());
    }

    private void installRenderers()
    {
        // JTable looks up renderers by the column class and then its superclasses, so the explicit
        // Integer, Double and Float entries take precedence over the Number entry.
        table.setDefaultRenderer(Number.class, new NumberRenderer());
        table.setDefaultRenderer(Integer.class, new NumberRenderer());
        table.setDefaultRenderer(Double.class, new FormattedNumberRenderer());
        table.setDefaultRenderer(Float.class, new FormattedNumberRenderer());
        table.setDefaultRenderer(Object.class, new DefaultRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        table.setDefaultRenderer(Boolean.class, new CheckBoxRenderer());
        // StyledText cells get a renderer set to the size variant named by its key; every other
        // class falls back to the Object renderer.
        VariantTextRenderer Text_renderer = new VariantTextRenderer();
        Text_renderer.setSizeVariant(strings[43]);
        table.setDefaultRenderer(StyledText.class, Text_renderer);
    }

    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        // Input map condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT; the action key bound to the
        // keystroke there is rebound in the action map to EnterKeyAction, so the table's existing
        // binding now runs that action.
        javax.swing.InputMap focusedWindowMap = table.getInputMap(1);
        javax.swing.KeyStroke enter = javax.swing.KeyStroke.getKeyStroke(strings[26]);
        table.getActionMap().put(focusedWindowMap.get(enter), new EnterKeyAction());
    }

    protected void uninstallKeyboardActions()
    {
        // Removes the action for the key bound to this keystroke before
        // super.uninstallKeyboardActions tears down the remaining maps.
        javax.swing.InputMap focusedWindowMap = table.getInputMap(1);
        javax.swing.KeyStroke enter = javax.swing.KeyStroke.getKeyStroke(strings[4]);
        table.getActionMap().remove(focusedWindowMap.get(enter));
        super.uninstallKeyboardActions();
    }

    protected void installListeners()
    {
        super.installListeners();
        table.addPropertyChangeListener(propertyListener);
        table.addMouseMotionListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        table.addContainerListener(containerListener);
        table.addFocusListener(focusListener);
        // The selection model can be null, so the listener is attached only when one exists; a
        // later model swap is handled by the property handler.
        if(table.getSelectionModel() != null)
            table.getSelectionModel().addListSelectionListener(selectionListener);
        // Registers the table with the shared refresh listener; uninstallListeners undoes this so
        // the singleton does not keep the table.
        UIRefreshListener.getInstance().install(table);
    }

    protected void uninstallListeners()
    {
        // Mirrors installListeners, so each listener object added there is removed here.
        super.uninstallListeners();
        table.removePropertyChangeListener(propertyListener);
        table.removeMouseMotionListener(mouseHandler);
        table.removeMouseListener(mouseHandler);
        table.removeContainerListener(containerListener);
        table.removeFocusListener(focusListener);
        if(table.getSelectionModel() != null)
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        UIRefreshListener.getInstance().uninstall(table);
    }

    public void update(java.awt.Graphics g, JComponent jcomponent)
    {
        // The models are refreshed before any painting, so cell-state and group lookups during
        // this paint follow the current table model.
        updateModels();
        if(jcomponent.isOpaque())
        {
            java.awt.Color color = g.getColor();
            // The flag passed is 1 when the table is inside a viewport and 0 otherwise.
            GradientPainter.paintContainerBackgroundFlagged(jcomponent, g, jcomponent.getParent() instanceof JViewport ? 1 : 0);
            // This assumes a uniform row height. For example, 5 rows of 26 pixels give 130; in a
            // viewport 300 pixels tall the strip from y=130 down is painted as empty area.
            int rowsHeight = table.getRowCount() * table.getRowHeight();
            if(jcomponent.getParent() instanceof JViewport)
            {
                JViewport viewport = (JViewport)jcomponent.getParent();
               if(rowsHeight < viewport.getHeight())
                {
                    java.awt.Shape shape = g.getClip();
                    // The clip is narrowed to the part below the last row and then restored, so
                    // the empty-area painter cannot draw over rows.
                    g.clipRect(0, rowsHeight, table.getWidth(), table.getHeight());
                    ColorUtil.paintEmptyArea(g, table, SwingUtilities.getLocalBounds(jcomponent));
                    g.setClip(shape);
                }
            }
            // A background set by the application, not a UIResource, fills the whole table over
            // the gradient, so custom colours win.
            if(!(jcomponent.getBackground() instanceof UIResource))
            {
                g.setColor(jcomponent.getBackground());
                g.fillRect(0, 0, table.getWidth(), table.getHeight());
            }
            g.setColor(color);
            // Calling paint directly, instead of super.update, keeps the painted background from
            // being filled over a second time.
            paint(g, jcomponent);
            return;
        }
        // Non-opaque tables skip the background work and take the base path.
        super.update(g, jcomponent);
    }

    protected void updateModels()
    {
        // Each cached model is the table model itself when it implements that interface, otherwise
        // null.
        TableModel tablemodel = table.getModel();
        itemModel = (CellStateModel)(tablemodel instanceof CellStateModel ? (CellStateModel)tablemodel : null);
        groupModel = (GroupTableModel)(tablemodel instanceof GroupTableModel ? (GroupTableModel)tablemodel : null);
    }

    public void paint(java.awt.Graphics g, JComponent jcomponent)
    {
        NokiaLookAndFeel.applyRenderingHints(g);
        // A table with no rows or no columns shows only the empty text and draws no grid or cells.
        if(table.getRowCount() <= 0 || table.getColumnCount() <= 0)
        {
            paintEmptyText(g);
            return;
        }
        // Per-pass state is reset here, so paintCell finds a new anchor column and applyBackground
        // sees the current striping.
        anchorColumn = -1;
        striped = ComponentUtil.isStriped(table);
        java.awt.Rectangle rectangle = g.getClipBounds();
        java.awt.Point Point_0 = rectangle.getLocation();
        // The bottom-right corner is the last pixel inside the clip, hence the -1 on both axes.
        java.awt.Point Point_1 = new java.awt.Point(rectangle.x + rectangle.width - 1, rectangle.y + rectangle.height - 1);
        int rowMin = table.rowAtPoint(Point_0);
        int rowMax = table.rowAtPoint(Point_1);
        // rowAtPoint returns -1 outside the rows. Above the rows the range starts at 0, and below
        // them it ends at the last row. For example, a clip at y=52 and 52 high with 26-pixel rows
        // gives rows 2 to 3.
        if(rowMin == -1)
            rowMin = 0;
        if(rowMax == -1)
            rowMax = table.getRowCount() - 1;
        // In right-to-left tables column 0 is at the right, so the right clip corner gives the
        // lowest column index and the two points swap.
        boolean is_left_to_right = table.getComponentOrientation().isLeftToRight();
        int columnMin = table.columnAtPoint(is_left_to_right ? Point_0 : Point_1);
        int columnMax = table.columnAtPoint(is_left_to_right ? Point_1 : Point_0);
        if(columnMin == -1)
            columnMin = 0;
        if(columnMax == -1)
            columnMax = table.getColumnCount() - 1;
        // The grid is drawn before the cells; each cell rectangle leaves out the intercell
        // spacing, so the lines stay visible between cells.
        paintGrid(g, rowMin, rowMax, columnMin, columnMax);
        paintColumns(g, rowMin, rowMax, columnMin, columnMax);
    }

    /**
     * Draws a single line of empty text at x=10 with its baseline at the font's maximum ascent
     * plus one, and does nothing when getEmptyText returns null.
     */
    protected void paintEmptyText(java.awt.Graphics g)
    {
        String text = getEmptyText();
        if(text == null)
            return;
        java.awt.FontMetrics fontMetrics = g.getFontMetrics();
        Insets border = table.getInsets();
        // A white fill is laid under the text only when the border is a TableBorder and the table
        // is enabled, keeping within the left, right and bottom insets.
        if((table.getBorder() instanceof TableBorder) && table.isEnabled())
        {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.fillRect(border.left, 0, table.getWidth() - 1 - (border.left + border.right), table.getHeight() - 1 - border.bottom);
        }
        // While focused, the focus border is drawn around the first text line, whose height is the
        // font height plus one.
        if(table.isFocusOwner())
            UIManager.getBorder(strings[35]).paintBorder(table, g, border.left, border.top, table.getWidth() - (border.left + border.right), fontMetrics.getHeight() + 1);
        // Enabled and disabled tables use different UIManager colours for the text.
        g.setColor(table.isEnabled() ? UIManager.getColor(strings[36]) : UIManager.getColor(strings[34]));
        g.drawString(text, 10, fontMetrics.getMaxAscent() + 1);
    }

    /**
     * Starts from the basic preferred size and adds room for the empty text, one extra pixel
     * inside a viewport and the border insets. The width insets are skipped when the client
     * property is true.
     */
    public Dimension getPreferredSize(JComponent jcomponent)
    {
        Dimension dimension = super.getPreferredSize(jcomponent);
        // The extra text line is added only when there are no rows and empty text exists, matching
        // when paintEmptyText draws it.
        if(table.getRowCount() <= 0 && getEmptyText() != null)
        {
            java.awt.FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
            dimension.height += fontMetrics.getHeight() + 1;
        }
        Insets border = table.getInsets();
        if(table.getParent() instanceof JViewport)
            dimension.height++;
        dimension.height += border.top + border.bottom;
       if(!ClientProperties.isTrue(table, strings[44]))
            dimension.width += border.left + border.right;
        return dimension;
    }

    /**
     * Same inset and viewport adjustments as getPreferredSize, but without the empty-text line and
     * always including the width insets.
     */
    public Dimension getMinimumSize(JComponent jcomponent)
    {
        Dimension dimension = super.getMinimumSize(jcomponent);
        Insets insets = table.getInsets();
        if(table.getParent() instanceof JViewport)
            dimension.height++;
        dimension.height += insets.top + insets.bottom;
        dimension.width += insets.left + insets.right;
        return dimension;
    }

    /**
     * A table client property overrides the UIManager default, and any object is accepted through
     * toString; null means no empty text.
     */
    protected String getEmptyText()
    {
        Object obj = table.getClientProperty(strings[40]);
        if(obj == null)
            obj = UIManager.get(strings[39]);
        if(obj == null)
            return null;
        return obj.toString();
    }

    /**
     * Draws horizontal lines at each painted row's bottom pixel and vertical lines at column
     * boundaries, all within the union of the two corner cells' rectangles, spacing included.
     */
    private void paintGrid(java.awt.Graphics g, int minRow, int maxRow, int minCol, int maxCol)
    {
        int compatibilityMode = NokiaLookAndFeel.compatibilityMode;
        java.awt.Rectangle cellRect = table.getCellRect(minRow, minCol, true);
        java.awt.Rectangle cellRect2 = table.getCellRect(maxRow, maxCol, true);
        java.awt.Rectangle cellRect3 = cellRect.union(cellRect2);
        // A grid colour set by the application, not a UIResource, counts as custom.
        boolean customColor = !(table.getGridColor() instanceof UIResource);
        boolean stripingDisabled = isStripingDisabled();
        // Horizontal lines are drawn only when isStripingDisabled returns true, the same condition
        // updateGridSpacing uses to reserve a pixel for them.
        if(table.getShowHorizontalLines() && !stripingDisabled)
        {
            int tableWidth = cellRect3.x + cellRect3.width;
            // currentY starts at the top of the range and grows by each row's height. For rows 2
            // to 3 of 26 pixels starting at y=52, lines land at y=77 and y=103.
            int currentY = cellRect3.y;
            // in compatibility mode the first pass runs before the bound is checked
            for(int i = minRow; (compatibilityMode != 0 && i == minRow) || i <= maxRow; i++)
            {
                Color gridColor;
                // A custom grid colour is used as-is only outside compatibility mode. Otherwise
                // enabled tables use evenRowGridColor for even rows, or for any row when column 1
                // is editable and there is more than one column.
                if(customColor && compatibilityMode == 0)
                    gridColor = table.getGridColor();
                else
                if((i % 2 == 0 || table.getColumnCount() > 1 && table.isCellEditable(i, 1)) && table.isEnabled())
                {
                    gridColor = evenRowGridColor;
                    if(compatibilityMode != 0)
                        gridColor = oddRowGridColor;
                } else
                {
                    gridColor = oddRowGridColor;
                }
                currentY += table.getRowHeight(i);
                g.setColor(gridColor);
                g.drawLine(cellRect3.x, currentY - 1, tableWidth - 1, currentY - 1);
            }

        }
        // In compatibility mode a custom grid colour is set and then replaced by the same colours
        // used without one.
        if(table.getShowVerticalLines())
        {
            if(customColor)
            {
                g.setColor(table.getGridColor());
                 if(compatibilityMode != 0)
                    g.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(strings[25]));
            } else
            {
                g.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(strings[25]));
            }
            javax.swing.table.TableColumnModel tablecolumnmodel = table.getColumnModel();

            // Vertical lines start at y=0, not at the top of the painted range, and end at the
            // range's bottom pixel.
            int tableHeight = cellRect3.y + cellRect3.height;
            if(table.getComponentOrientation().isLeftToRight())
            {
                int currentX = cellRect3.x;
                for(int i = minCol; (compatibilityMode != 0 && i == minCol) || i <= maxCol; i++)
                {
                    // The last column's right edge gets no line outside compatibility mode. In
                    // compatibility mode it does, and it stops 3 pixels shorter than the others.
                    if(i != table.getColumnCount() - 1 || compatibilityMode != 0)
                    {
                        currentX += tablecolumnmodel.getColumn(i).getWidth();
                        g.drawLine(currentX - 1, 0, currentX - 1, i < table.getColumnCount() - 1 ? tableHeight - 1 : tableHeight - 4);
                    }
                }
                // in compatibility mode the right-to-left lines are drawn as well
                if(compatibilityMode == 0)
                    return;
            }
            // The right-to-left pass walks left from the range's right edge and subtracts each
            // column width. It draws the lines before columns minCol to maxCol-1, then one more
            // line at the far left edge of maxCol.
            int currentX = cellRect3.x + cellRect3.width;
            for(int i = minCol; (compatibilityMode != 0 && i == minCol) || i < maxCol; i++)
            {
                javax.swing.table.TableColumn tablecolumn = tablecolumnmodel.getColumn(i);
                currentX -= tablecolumn.getWidth();
                g.drawLine(currentX - 1, 0, currentX - 1, tableHeight - 1);
            }

            javax.swing.table.TableColumn lastTableColumn = tablecolumnmodel.getColumn(maxCol);
            currentX -= lastTableColumn.getWidth();
            g.drawLine(currentX, 0, currentX, tableHeight - 1);
        }
    }

    /**
     * Paints each visible cell row by row, reusing one rectangle that is moved by column widths.
     * It then adds the bottom line, the outer side lines and the dragged column, which is skipped
     * in the main loops so it can be painted on top.
     */
    private void paintColumns(java.awt.Graphics g, int firstRow, int lastRow, int firstColumn, int lastColumn)
    {
        int compatibilityMode = NokiaLookAndFeel.compatibilityMode;
        javax.swing.table.JTableHeader tableheader = table.getTableHeader();
        // Without a header there is no drag, so every column is painted in place.
        javax.swing.table.TableColumn draggedColumn = tableheader != null ? tableheader.getDraggedColumn() : null;
        javax.swing.table.TableColumnModel tablecolumnmodel = table.getColumnModel();
        // Each cell is painted narrower than its column by the column margin, which leaves that
        // gap for the vertical grid line.
        int columnMargin = tablecolumnmodel.getColumnMargin();
        java.awt.Rectangle rect = null;
        int tableInset = 0;
        // Tables that are not EnhancedTable have column 0 shifted right and narrowed by the left
        // inset, so cells do not cover the border.
        if(!(table instanceof EnhancedTable))
        {
            table.getInsets(tableInsets);
            tableInset = tableInsets.left;
        }
        // This optional string is passed to each cell and, when present, applied as a colour
        // filter to label renderers.
        String clientProperty = (String)table.getClientProperty(strings[3]);
        if(table.getComponentOrientation().isLeftToRight())
        {
        for(int currentRow = firstRow; currentRow <= lastRow; currentRow++)
        {
            // The rectangle is created once per row and then moved by whole column widths, so its
            // x follows the column layout without calling getCellRect again.
            rect = table.getCellRect(currentRow, firstColumn, false);
        for(int currentCol = firstColumn; (compatibilityMode != 0 && currentCol == firstColumn) || currentCol <= lastColumn; currentCol++)
        {
            javax.swing.table.TableColumn column = tablecolumnmodel.getColumn(currentCol);
            int width = column.getWidth();
            rect.width = width - columnMargin;
            // In an EnhancedTable inside a viewport the last column is painted one pixel wider,
            // which covers the margin at the table's right edge.
            if(currentCol == table.getColumnCount() - 1 && (table instanceof EnhancedTable) && (table.getParent() instanceof JViewport))
            {
                rect.width++;
            }
            boolean firstTableColumn = currentCol == 0;
            if(firstTableColumn)
            {
                rect.x += tableInset;
                rect.width -= tableInset;
            }
            if(column != draggedColumn)
            {
                paintCell(g, rect, clientProperty, currentRow, currentCol);
            }
            // The inset shift is undone, so the x advance below starts from the column's real left
            // edge.
            if(firstTableColumn)
            {
                rect.x -= tableInset;
                rect.width += tableInset;
            }
            rect.x += width;
        }
    }
    }
        else
        {
        for(int currentRow = firstRow; currentRow <= lastRow; currentRow++)
        {
            rect = table.getCellRect(currentRow, firstColumn, false);
            // Right to left, the first column sits at getCellRect's position, and each later
            // column moves left by its own width.
            javax.swing.table.TableColumn firstColumnObject = tablecolumnmodel.getColumn(firstColumn);
            if(firstColumnObject != draggedColumn)
            {
                rect.width = firstColumnObject.getWidth() - columnMargin;
                paintCell(g, rect, clientProperty, currentRow, firstColumn);
            }
            for(int currentCol = firstColumn + 1; (compatibilityMode != 0 && currentCol == firstColumn + 1) || currentCol <= lastColumn; currentCol++)
            {
                javax.swing.table.TableColumn column = tablecolumnmodel.getColumn(currentCol);
                int width = column.getWidth();
                rect.width = width - columnMargin;
                rect.x -= width;
                if(column != draggedColumn)
                {
                    paintCell(g, rect, clientProperty, currentRow, currentCol);
                }
            }
        }
    }
        // rect still holds the last cell painted, which paintBottomLine uses for the y of the line
        // under the last row.
        boolean horizontalLines = table.getShowHorizontalLines();
        if(horizontalLines)
        {
             paintBottomLine(g, lastRow, rect);
        }
        // Side lines are drawn at x=0 and at the right edge only inside a scroll pane whose
        // vertical scrollbar is hidden. They also need horizontal lines shown and the table not
        // suppressing side lines.
        if(!ComponentUtil.suppressesSideLines(table) && (table.getParent() instanceof JViewport) && (table.getParent().getParent() instanceof JScrollPane) && !((JScrollPane)table.getParent().getParent()).getVerticalScrollBar().isVisible() && table.getShowHorizontalLines())
        {
            g.setColor(UIManager.getColor(strings[2]));
            g.drawLine(0, 0, 0, table.getHeight() - 2);
            g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2);
        }
        // The dragged column is painted last, so it appears above the columns it moves over.
        if(draggedColumn != null)
            paintDraggedColumn(g, firstRow, lastRow, draggedColumn, tableheader.getDraggedDistance());
        // Renderer components are removed from the renderer pane after painting so they are not
        // kept as children between paints.
        rendererPane.removeAll();
    }

    /**
     * Draws a line one pixel below the table's last row, between the left and right insets, and
     * only when the painted range reaches that row.
     */
    private void paintBottomLine(java.awt.Graphics g, int lastRow, java.awt.Rectangle rect)
    {
        if(table.getRowCount() == 0)
           return;
        if(rect != null && lastRow == table.getRowCount() - 1)
        {
            Insets insets = table.getInsets();
            g.setColor(UIManager.getColor(strings[33]));
            g.drawLine(insets.left, rect.y + rect.height, table.getWidth() - 1 - insets.right, rect.y + rect.height);
        }
    }

    /**
     * Paints one cell: it works out whether the cell shows focus, places the editor for the cell
     * being edited, and prepares and paints the renderer. Afterwards it draws separator lines for
     * disabled odd rows, the edit marker and the indicator icons.
     */
    private void paintCell(java.awt.Graphics g, java.awt.Rectangle rect, String clientProperty, int currentRow, int currentCol)
    {
        // The first painted cell starting within 4 pixels of the left edge fixes anchorColumn for
        // the rest of the paint pass.
        if(anchorColumn < 0 && rect.x < 4)
            anchorColumn = currentCol;
        ListSelectionModel listselectionmodel = table.getSelectionModel();
        javax.swing.table.TableColumnModel tablecolumnmodel = table.getColumnModel();
        boolean leadRow = listselectionmodel.getLeadSelectionIndex() == currentRow;
        boolean leadColumn = tablecolumnmodel.getSelectionModel().getLeadSelectionIndex() == currentCol;
        boolean focusedCell = leadRow && leadColumn && table.isFocusOwner();
        // While the table has focus but no lead row or column, cell (0,0) is drawn as focused; the
        // focus and selection handlers repaint that cell so the drawing stays current.
        if(table.isFocusOwner() && (listselectionmodel.getLeadSelectionIndex() < 0 || tablecolumnmodel.getSelectionModel().getLeadSelectionIndex() < 0))
              focusedCell = currentRow == 0 && currentCol == 0;
        if(table.isEditing() && table.getEditingRow() == currentRow && table.getEditingColumn() == currentCol)
        {
            java.awt.Component component = table.getEditorComponent();
            // The editor component is placed on the cell's rectangle. Outside compatibility mode
            // the renderer is not painted under it.
            component.setBounds(rect);
            component.validate();
            if(NokiaLookAndFeel.compatibilityMode == 0)
                return;
        }
        java.awt.Component rendererComponent = prepareRendererComponent(table.getCellRenderer(currentRow, currentCol), currentRow, currentCol, focusedCell);
        boolean disabledCell = table != null && !table.isEnabled() || rendererComponent != null && !rendererComponent.isEnabled();
        // Font and colour overrides from the cell-state model are applied after the renderer is
        // prepared, so they replace the colours chosen there.
        applyDefaultFont(g, rect, currentRow, currentCol, rendererComponent);
        JLabel jlabel = null;
        // The filter and the highlight apply only to label renderers, and only when the table
        // provides the filter string.
        if(clientProperty != null && (rendererComponent instanceof JLabel))
        {
            jlabel = (JLabel)rendererComponent;
            ColorUtil.applyFilter(jlabel, clientProperty);
            decorateLabel(jlabel, currentRow, currentCol);
        }
        // The last argument asks the renderer pane to validate the component before painting.
        rendererPane.paintComponent(g, rendererComponent, table, rect.x, rect.y, rect.width, rect.height, true);
        // For disabled cells in an enabled table, on odd rows after the first that are neither
        // focused nor selected, lines are drawn along the cell's top edge and, except on the last
        // row, its bottom edge.
        if(table.isEnabled() && disabledCell && currentRow > 0 && !focusedCell && !table.isCellSelected(currentRow, currentCol) && currentRow % 2 == 1)
        {
            g.setColor(UIManager.getColor(strings[45]));
            g.drawLine(rect.x, rect.y, rect.x + rect.width - 1, rect.y);
            if(currentRow < table.getRowCount() - 1)
                g.drawLine(rect.x, (rect.y + rect.height) - 1, rect.x + rect.width - 1, (rect.y + rect.height) - 1);
        }
        if(rendererComponent != null)
        {
            paintEditableMarker(g, rect, currentRow, currentCol, rendererComponent, focusedCell);
            paintIndicatorIcons(g, rect, currentRow, currentCol, rendererComponent, focusedCell);
            // The filter is removed after painting because the same renderer instance is reused
            // for the next cell.
            if(jlabel != null)
                ColorUtil.clearFilter(jlabel);
        }
    }
    
    /**
     * Highlights text in the one cell named by the table's CellHighlight client property. The
     * highlight's row is converted through CheckableTableModel when present and its column through
     * convertColumnIndexToView before the comparison.
     */
    protected void decorateLabel(JLabel label, int currentRow, int currentCol)
    {
        CellHighlight prop = (CellHighlight)table.getClientProperty(strings[38]);
        if(prop == null)
            return;
        int row = prop.getRow();
        if(table.getModel() instanceof CheckableTableModel)
            row = ((CheckableTableModel)table.getModel()).toViewRow(row);

        if(currentRow == row && currentCol == table.convertColumnIndexToView(prop.getColumn()))
           applyLabelText(label, prop);
    }

    /**
     * Draws sort-style indicator icons near the cell's right edge when the table is enabled and
     * its model is an IndicatorTableModel. The model is asked with model row and column indexes.
     */
    protected void paintIndicatorIcons(java.awt.Graphics g, java.awt.Rectangle rect, int currentRow, int currentCol, java.awt.Component component, boolean leadSelected)
    {
        IndicatorTableModel touchtablemodel = null;
        if(table.isEnabled() && (table.getModel() instanceof IndicatorTableModel))
            touchtablemodel = (IndicatorTableModel)table.getModel();
        int modelColumn = table.convertColumnIndexToModel(currentCol);
        int modelRow = toModelRow(currentRow);
        boolean ascending = touchtablemodel != null && touchtablemodel.hasAscendingIndicator(modelRow, modelColumn);
        boolean descending = touchtablemodel != null && touchtablemodel.hasDescendingIndicator(modelRow, modelColumn);
        // The icon's x is the cell's right edge minus the ascending icon's width and 5 pixels,
        // whichever icon is drawn; a renderer client property can add an offset.
        int iconX = (rect.x + rect.width) - ascendingIcon.getIconWidth() - 5;
        int offset = 0;
       if((component instanceof JComponent) && ClientProperties.hasProperty((JComponent)component, (Object)strings[1]))
            offset = ClientProperties.getInt((JComponent)component, strings[0]);
        if(descending)
        {
            java.awt.Shape shape = g.getClip();
            // The clip is narrowed to the cell while an icon is drawn, so it cannot spill into a
            // neighbour, and is then restored.
            g.setClip(rect);
            descendingIcon.paintIcon(table, g, iconX + offset, (rect.y + rect.height / 2) - descendingIcon.getIconHeight() / 2);
            g.setClip(shape);
            // Outside compatibility mode a cell that has both indicators shows only the descending
            // one; the ascending icon sits 3 pixels further right.
            if(NokiaLookAndFeel.compatibilityMode == 0)
                return;
        }
        if(ascending)
        {
            java.awt.Shape shape1 = g.getClip();
            g.setClip(rect);
            ascendingIcon.paintIcon(table, g, iconX + offset + 3, (rect.y + rect.height / 2) - ascendingIcon.getIconHeight() / 2);
            g.setClip(shape1);
            return;
        } else
        {
            return;
        }
    }

    /**
     * Draws an 8-pixel marker 5 pixels past the cell's right edge, plus any offset from the
     * renderer, and 1 pixel below its vertical centre. It draws only for enabled, editable cells
     * whose cell-state model both has and shows a marker.
     */
    protected void paintEditableMarker(java.awt.Graphics g, java.awt.Rectangle rect, int currentRow, int currentCol, java.awt.Component component, boolean leadSelected)
    {
        if(!table.isEnabled() || itemModel == null || !table.isCellEditable(currentRow, currentCol))
            return;
        int modelColumn = table.convertColumnIndexToModel(currentCol);
        int modelRow = toModelRow(currentRow);
        if(!itemModel.hasEditMarker(modelRow, modelColumn) || !itemModel.showsEditMarker(modelRow, modelColumn))
            return;
        int offset = 0;
        if((component instanceof JComponent) && ClientProperties.hasProperty((JComponent)component, (Object)strings[16]))
            offset = ClientProperties.getInt((JComponent)component, strings[17]);
        ColorUtil.paintMarker(g, (JComponent)component, rect.x + rect.width + 5 + offset, rect.y + rect.height / 2 + 1, 8);
    }
    
    /**
     * When the cell-state model says a cell does not use the default font and the table is
     * enabled, a UIManager colour and font replace the renderer's. That happens only if the
     * foreground was not set by the application.
     */
    protected void applyDefaultFont(java.awt.Graphics g, java.awt.Rectangle rect, int currentRow, int currentCol, java.awt.Component component)
    {
        if(itemModel == null)
            return;
        int modelColumn = table.convertColumnIndexToModel(currentCol);
        int modelRow = toModelRow(currentRow);
        boolean isDefaultFont = itemModel.isDefaultFont(modelRow, modelColumn);
        if(!isDefaultFont && table.isEnabled())
        {
            java.awt.Color compfColor = component.getForeground();
            if(compfColor == null || (compfColor instanceof UIResource))
            {
                component.setForeground(UIManager.getColor(strings[42]));
                component.setFont(UIManager.getFont (strings[41]));
            }
        }
    }
    
    /**
     * Converts a view row to a model row by calling a single-int method found reflectively on the
     * table. Off the modern runtime, with no probe value, or on any reflective failure, the row is
     * returned unchanged.
     */
    protected int toModelRow(int row)
    {
        if(!PlatformInfo.isModernRuntime() || probeMethod == null)
            return row;
        try
        {
            // The method is looked up once and cached; the property handler clears the cache when
            // the probe value changes.
            if(indexedMethod == null)
                indexedMethod = table.getClass().getMethod(strings[37], new Class[] {
                    Integer.TYPE
                });
            return ((Integer)indexedMethod.invoke(table, new Object[] {
                Integer.valueOf(row)
            })).intValue();
        }
        catch(Exception exception)
        {
            return row;
        }
    }

    /**
     * Wraps JTable.prepareRenderer. It publishes cell state to the renderer through client
     * properties, then sets its background, foreground and enabled state; a null renderer
     * component is returned as null.
     */
    protected java.awt.Component prepareRendererComponent(TableCellRenderer renderer, int row, int column, boolean leadSelected)
    {
        java.awt.Component component = table.prepareRenderer(renderer, row, column);
        if(component == null)
            return null;
        // editableCell drives colour choice, while editable also needs the table's client
        // property, which defaults to true, and is what the renderer sees.
        boolean editableCell = isCellEditableAt(table, row, column) && table.isEnabled();
        boolean disabledCell = !table.isEnabled() || isGroupedCell(table, row, column);
        boolean editable = table.isCellEditable(row, column) && table.isEnabled() && ClientProperties.getBoolean(table, strings[6], true);
        boolean disabledStyle = false;
        if(component instanceof JComponent)
        {
            JComponent jcomponent = (JComponent)component;
            jcomponent.putClientProperty(strings[13], table.isCellSelected(row, column));
            jcomponent.putClientProperty(strings[7], editable);
            // A cell counts as a left selection edge when it is the anchor column or its left
            // neighbour is not selected. The right edge is the last column or an unselected right
            // neighbour, which lets renderers round off selection runs.
            jcomponent.putClientProperty(strings[10], anchorColumn == column || !table.isCellSelected(row, column - 1));
            jcomponent.putClientProperty(strings[15], column >= table.getColumnCount() - 1 || !table.isCellSelected(row, column + 1));
            // Even rows are flagged by view row index, so row 0 is even.
            jcomponent.putClientProperty(strings[5], row % 2 == 0);
            jcomponent.putClientProperty(strings[11], ComponentUtil.isRollover(table, row, column));
            jcomponent.putClientProperty(strings[8], leadSelected);
            jcomponent.putClientProperty(strings[9], table.isEnabled());
            jcomponent.putClientProperty(strings[14], table.getClientProperty(strings[12]));
            disabledStyle = !table.isEnabled() && ColorUtil.isDisabledStyle(table);
        }
        applyBackground(row, column, leadSelected, component, editableCell, disabledCell);
        applyForeground(row, column, component, editableCell, disabledCell, editable);
        // Grouped cells and cells of a disabled table are marked disabled, which paintCell later
        // reads for its separator lines.
        component.setEnabled(!disabledCell);
        // The disabled-style background replaces only a look-and-feel background, so a colour set
        // on the renderer by the application is kept.
        if(disabledStyle && (component.getBackground() instanceof UIResource))
            component.setBackground(disabledBackground);
        return component;
    }

    /**
     * Chooses the foreground only when the renderer's colour is null or a UIResource. specialRow
     * is the editable-cell flag and disabledRow the disabled-or-grouped flag from
     * prepareRendererComponent.
     */
    protected void applyForeground(int currentRow, int currentCol, java.awt.Component rendererComponent, boolean specialRow, boolean disabledRow, boolean editable)
    {
        int compatibilityMode = NokiaLookAndFeel.compatibilityMode;
        java.awt.Color compfColor = rendererComponent.getForeground();
        if(compfColor == null || (compfColor instanceof UIResource))
        {
            java.awt.Color compfColorSelected;
            if(!table.isCellSelected(currentRow, currentCol))
            {
                // Unselected cells use, in order of priority, the control-info colour for editable
                // cells, leadForeground for disabled or grouped ones, and plainForeground
                // otherwise.
                if(specialRow)
                    compfColorSelected = NokiaLookAndFeel.getControlInfo();
                else
                if(disabledRow)
                    compfColorSelected = leadForeground;
                else
                    compfColorSelected = plainForeground;
                // In compatibility mode every branch ends with the table's selection foreground.
                if(compatibilityMode != 0)
                    compfColorSelected = table.getSelectionForeground();
            } else
            if(specialRow && editable)
            {
                compfColorSelected = plainForeground;
                if(compatibilityMode != 0)
                    compfColorSelected = table.getSelectionForeground();
            } else
            {
                compfColorSelected = table.getSelectionForeground();
            }
            rendererComponent.setForeground(compfColorSelected);
        }
    }

    /**
     * Chooses the background only when the renderer's colour is null or a UIResource, from
     * selection, hover, striping, grouping and row parity.
     */
    protected void applyBackground(int currentRow, int currentCol, boolean leadSelected, java.awt.Component rendererComponent, boolean specialRow, boolean disabledRow)
    {
        int compatibilityMode = NokiaLookAndFeel.compatibilityMode;
        java.awt.Color compbgColor = rendererComponent.getBackground();
        if(compbgColor == null || (compbgColor instanceof UIResource))
        {
            java.awt.Color compbgColorSelected;
            boolean stripingDisabled = isStripingDisabled();
            // Despite its name, this flag means hover: either the cell itself is rolled over, or
            // its row is, when the table selects whole rows rather than cells.
            boolean isStriped = ComponentUtil.isRollover(table, currentRow, currentCol)
                    || table.getRowSelectionAllowed() && !table.getCellSelectionEnabled() && ComponentUtil.isRowRollover(table, currentRow);
            if(!table.isCellSelected(currentRow, currentCol))
            {
                // With the client property unset, isStripingDisabled returns true, so the even and
                // odd branch below is the usual path.
                if(!stripingDisabled)
                {
                    if(striped)
                        compbgColorSelected = plainBackground;
                    else
                    if(isStriped)
                        compbgColorSelected = javax.swing.UIManager.getColor(strings[30]);
                    else
                        compbgColorSelected = NokiaLookAndFeel.getWhite();
                    if(compatibilityMode != 0)
                        compbgColorSelected = table.getSelectionBackground();
                } else
                if(disabledRow)
                {
                    compbgColorSelected = plainBackground;
                    if(compatibilityMode != 0)
                        compbgColorSelected = table.getSelectionBackground();
                } else
                if(currentRow % 2 == 0)
                {
                    compbgColorSelected = evenRowBackground;
                    if(isStriped)
                        compbgColorSelected = javax.swing.UIManager.getColor(strings[28]);
                    if(compatibilityMode != 0)
                        compbgColorSelected = table.getSelectionBackground();
                } else
                {
                    compbgColorSelected = plainBackground;
                    if(isStriped)
                        compbgColorSelected = javax.swing.UIManager.getColor(strings[29]);
                    if(compatibilityMode != 0)
                        compbgColorSelected = table.getSelectionBackground();
                }
            } else
            if(leadSelected && specialRow && table.getColumnCount() > 1 && !striped)
            {
                compbgColorSelected = leadBackground;
                if(compatibilityMode != 0)
                    compbgColorSelected = table.getSelectionBackground();
            } else
            {
                compbgColorSelected = table.getSelectionBackground();
            }
            rendererComponent.setBackground(compbgColorSelected);
        }
    }

    /**
     * Returns true when the client property is absent or exactly TRUE, and false for any other
     * non-null value.
     */
    protected boolean isStripingDisabled()
    {
        Object obj = table.getClientProperty(strings[32]);
        if(obj != null && !Boolean.TRUE.equals(obj))
            return false;
        return true;
    }
    
    /**
     * Hook for subclasses; by default it asks the table directly.
     */
    protected boolean isCellEditableAt(JTable table, int row, int column)
    {
        return table.isCellEditable(row, column);
    }
    
    /**
     * Reports whether the group model marks the cell as grouped. Indices are converted to model
     * indices only when the table's client property asks for it, otherwise view indices are passed
     * as they are.
     */
    protected boolean isGroupedCell(JTable table, int row, int column)
    {
        int rowConv = row;
        int columnConv = column;
        if(ClientProperties.getBoolean(this.table, strings[31], false))
        {
            rowConv = table.convertRowIndexToModel(row);
            columnConv = table.convertColumnIndexToModel(column);
        }
        // Without a group model no cell is grouped.
        if(groupModel != null && groupModel.isGrouped(rowConv, columnConv))
            return true;
        return false;
    }

    /**
     * Draws the column being dragged: it fills its home slot with the parent's background and
     * fills the same-sized area shifted by the drag distance with the table background. It then
     * adds side lines and paints each visible cell there through paintCell, with a bottom line per
     * row.
     */
    private void paintDraggedColumn(java.awt.Graphics g, int firstRow, int lastRow, javax.swing.table.TableColumn draggedColumn, int distance)
    {
        int compMode = NokiaLookAndFeel.compatibilityMode;
        int columnIndex = columnIndexOf(draggedColumn);
        String clientProperty = (String)table.getClientProperty(strings[27]);
        // The area spans the dragged column from the first to the last visible row, spacing
        // included.
        java.awt.Rectangle rect = table.getCellRect(firstRow, columnIndex, true).union(table.getCellRect(lastRow, columnIndex, true));

        g.setColor(table.getParent().getBackground());
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        rect.x += distance;

        g.setColor(table.getBackground());
        g.fillRect(rect.x, rect.y, rect.width, rect.height);

        if(table.getShowVerticalLines())
        {
            g.setColor(table.getGridColor());
            int x1 = rect.x;
            int y1 = rect.y;
            int x2 = rect.x + rect.width - 1;
            int y2 = rect.y + rect.height - 1;
            // The left line sits one pixel outside the shifted area and the right line on its last
            // pixel.
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            g.drawLine(x2, y1, x2, y2);
        }
    for(int row = firstRow; (compMode != 0 && row == firstRow) || row <= lastRow; row++)
    {
        java.awt.Rectangle cellRect = table.getCellRect(row, columnIndex, false);
        cellRect.x += distance;
        // Cells go through paintCell, so the dragged column keeps the same colours, markers and
        // icons as in place.
        paintCell(g, cellRect, clientProperty, row, columnIndex);
        if(table.getShowHorizontalLines())
        {
            g.setColor(table.getGridColor());
            java.awt.Rectangle rect3 = table.getCellRect(row, columnIndex, true);
            rect3.x += distance;
            int x1 = rect3.x;
            int y1 = rect3.y;
            int x2 = (rect3.x + rect3.width) - 1;
            int y2 = (rect3.y + rect3.height) - 1;
            g.drawLine(x1, y2, x2, y2);
        }
    }
 }

    /**
     * Finds the column's view index by identity and returns -1 when the column is not in the
     * column model.
     */
    private int columnIndexOf(javax.swing.table.TableColumn tableColumn)
    {
        int compMode = NokiaLookAndFeel.compatibilityMode;
        javax.swing.table.TableColumnModel columnModel = table.getColumnModel();
        for(int i = 0; (compMode != 0 && i == 0) || i < columnModel.getColumnCount(); i++)
        {
            if(columnModel.getColumn(i) == tableColumn)  return i;
        }
        return -1;
    }

    /**
     * Highlights from the highlight's start for the length of its text; a start of 3 with text
     * "abc" covers positions 3 to 6.
     */
    private void applyLabelText(JLabel jlabel, CellHighlight footerProperties)
    {
        ColorUtil.highlightRange(jlabel, footerProperties.getStart(), footerProperties.getStart() + footerProperties.getText().length(), ColorPalette.getHighlightColor());
    }
 
    /**
     * Reacts to table property changes by name, using keys from its own string table. Outside
     * compatibility mode each matching branch returns, so at most one later branch runs for an
     * event.
     */
    public class PropertyHandler
        implements PropertyChangeListener
    {
        private static final String strings[];

        public void propertyChange(PropertyChangeEvent e)
        {
            int compMode = NokiaLookAndFeel.compatibilityMode;
            if(table == null)
                return;
            if(strings[2].equals(e.getPropertyName()))
            {
                // The new value is treated as the new parent component; the border choice repeats
                // installDefaults' rule for tables inside scroll panes.
                java.awt.Component component = (java.awt.Component)e.getNewValue();
                if((component instanceof JViewport) && (component.getParent() instanceof JScrollPane))
                {
                    LookAndFeel.uninstallBorder(table);
                    if(table.getTableHeader() != null)
                    {
                        LookAndFeel.uninstallBorder(table.getTableHeader());
                        if(compMode != 0)
                        {
                            LookAndFeel.installBorder(table, strings[11]);
                            LookAndFeel.installBorder(table.getTableHeader(), strings[5]);
                        }
                    }
                } else
                {
                    LookAndFeel.installBorder(table, strings[11]);
                    if(table.getTableHeader() != null)
                        LookAndFeel.installBorder(table.getTableHeader(), strings[5]);
                }
                // When the new value is null, the shared hover Point is moved back to (-1,-1), so
                // no row stays highlighted.
                if(e.getNewValue() == null && table != null)
                {
                    Point point = (Point)table.getClientProperty(strings[10]);
                    if(point != null)
                        point.move(-1, -1);
                }
            }
            if(strings[1].equals(e.getPropertyName()))
            {
                // A null new value is ignored. Otherwise the flag is stored as TRUE, the value
                // becomes probeMethod and the cached method is cleared so toModelRow looks it up
                // again.
                if(e.getNewValue() == null)
                    return;
                table.putClientProperty(strings[0], e.getNewValue() != null);
                probeMethod = e.getNewValue();
                indexedMethod = null;
                if(compMode == 0)
                return;
            }
            if(strings[6].equals(e.getPropertyName()))
            {
                table.revalidate();
                table.repaint();
                if(compMode == 0)
                return;
            }
            // Row height depends on compact mode and font offset, so this property recomputes it
            // before relayout.
            if(strings[3].equals(e.getPropertyName()))
            {
                updateRowHeight();
                table.revalidate();
                table.repaint();
                if(compMode == 0)
                    return;
            }
            // Either property changes grid spacing, which also resets the row height.
            if(strings[9].equals(e.getPropertyName()) || strings[7].equals(e.getPropertyName()))
            {
                updateGridSpacing();
                table.revalidate();
                table.repaint();
                if(compMode == 0)
                return;
            }
            if(strings[8].equals(e.getPropertyName()))
            {
                // The enclosing scroll pane is repainted only when the table has a parent inside a
                // JScrollPane.
                if(table.getParent() == null || !(table.getParent().getParent() instanceof JScrollPane))
                    return;
                table.getParent().getParent().repaint();
                if(compMode == 0)
                return;
            }
            if(strings[4].equals(e.getPropertyName()))
            {
                // When the selection model is swapped, the selection listener moves from the old
                // model to the new one, so repaints keep following selection changes.
                Object obj = e.getOldValue();
                if(obj instanceof ListSelectionModel)
                    ((ListSelectionModel)obj).removeListSelectionListener(selectionListener);
                obj = e.getNewValue();
                if(obj instanceof ListSelectionModel)
                    ((ListSelectionModel)obj).addListSelectionListener(selectionListener);
            }
        }

        /**
         * Each entry is XORed character by character with a key chosen by position modulo five,
         * and the interned result fills this class's key table.
         */
        static
        {
            String encoded[] = {
                "", "", "", "", "", "", "", "", "", "", "", ""
            };
            String decoded[] = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char ac[] = encoded[n].toCharArray();
                int i1 = 0;
                do
                {
                    char c;
                    switch(i1 % 5)
                    {
                    case 0:
                        c = 'X';
                        break;
                    case 1:
                        c = '\033';
                        break;
                    case 2:
                        c = 'D';
                        break;
                    case 3:
                        c = 'J';
                        break;
                    default:
                        c = 'K';
                        break;
                    }
                    ac[i1] = (char)(ac[i1] ^ c);
                    i1++;
                } while(i1 < ac.length);
                decoded[n] = (new String(ac)).intern();
            }
            strings = decoded;
        }
    }

    /**
     * Tracks the mouse in a Point stored as a table client property and changed in place. It
     * repaints full-width row strips at the old and new positions so row hover colours follow the
     * pointer.
     */
    public class MouseHandler extends javax.swing.event.MouseInputAdapter
    {
        private static final String strings[];

        /**
         * Entering is treated as a move, so the row under the pointer is highlighted at once.
         */
        public void mouseEntered(java.awt.event.MouseEvent e)
        {
            mouseMoved(e);
        }
    
        public void mouseExited(java.awt.event.MouseEvent e)
        {
            Point probe = (Point)table.getClientProperty(strings[0]) ;
            // The old position is copied before the shared Point is reset to (-1,-1), so the row
            // that was hovered can still be found and repainted.
            Point point1 = (Point)probe.clone();
            probe.move(-1, -1);
            int rowProbe = table.rowAtPoint(point1);
            int columnProbe = table.columnAtPoint(point1);
            java.awt.Rectangle rectangle2d = table.getCellRect(rowProbe, columnProbe, true);
            // The repaint area is widened to the whole table width because row rollover can change
            // the colour of every cell in the row.
            rectangle2d.setFrame(0.0D, rectangle2d.getY(), table.getWidth(), rectangle2d.getHeight());
            table.repaint(rectangle2d);
        }
        
        public void mouseMoved(java.awt.event.MouseEvent e)
        {
            // The row and column at the previous position are read before the Point is moved to
            // the event's position.
            Point point = (Point)table.getClientProperty(strings[1]);
            int rowProbe = table.rowAtPoint(point);
            int columnProbe = table.columnAtPoint(point);
            Point point1 = e.getPoint();
            int row = table.rowAtPoint(point1);
            int column = table.columnAtPoint(point1);
            // After the Point is updated, both the old and the new row strips are repainted, which
            // clears the old highlight and draws the new one.
            point.move((int)point1.getX(), (int)point1.getY());
            java.awt.Rectangle rectangle2d = table.getCellRect(rowProbe, columnProbe, true);
            rectangle2d.setFrame(0.0D, rectangle2d.getY(), table.getWidth(), rectangle2d.getHeight());
            table.repaint(rectangle2d);
            java.awt.Rectangle rectangle2d1 = table.getCellRect(row, column, true);
            rectangle2d1.setFrame(0.0D, rectangle2d1.getY(), table.getWidth(), rectangle2d1.getHeight());
            table.repaint(rectangle2d1);
        }

        /**
         * Fills this handler's key table in the same way, with its own five-character XOR key.
         */
        static
        {
            String encoded[] = {
                "", ""
            };
            String decoded[] = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char ac[] = encoded[n].toCharArray();
                int i1 = 0;
                do
                {
                    char c;
                    switch(i1 % 5)
                    {
                    case 0:
                        c = '^';
                        break;
                    case 1:
                        c = '\\';
                        break;
                    case 2:
                        c = '\025';
                        break;
                    case 3:
                        c = 'B';
                        break;
                    default:
                        c = '\'';
                        break;
                    }
                    ac[i1] = (char)(ac[i1] ^ c);
                    i1++;
                } while(i1 < ac.length);
                decoded[n] = (new String(ac)).intern();
            }
            strings = decoded;
        }
    }

    /**
     * Bound to the table's keystroke in installKeyboardActions. It commits an edit in progress;
     * otherwise, and always in compatibility mode, it forwards Enter to the root pane's binding.
     */
    private class EnterKeyAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            if(table == null)
                return;
            if(table.isEditing())
            {
                // The result of stopCellEditing is not checked; an editor that rejects its value
                // simply stays open.
                table.getCellEditor().stopCellEditing();
                if(NokiaLookAndFeel.compatibilityMode == 0)
                    return;
            }
            JRootPane rootPane = table.getRootPane();
            if(rootPane != null)
            {
                // Input map condition 2 is WHEN_IN_FOCUSED_WINDOW, and key code 10 with no
                // modifiers is Enter, so this reaches whatever the root pane binds to Enter in the
                // focused window.
                javax.swing.InputMap inputMap = rootPane.getInputMap(2);
                javax.swing.ActionMap actionMap = rootPane.getActionMap();
                if(inputMap != null && actionMap != null)
                {
                    Object obj = inputMap.get(KeyStroke.getKeyStroke(10, 0));
                    if(obj != null)
                    {
                        Action action = actionMap.get(obj);
                        // The forwarded event keeps the original id, command, time and modifiers
                        // but uses the root pane as its source.
                        if(action != null)
                            action.actionPerformed(new ActionEvent(rootPane, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
                    }
                }
            }
        }

        private EnterKeyAction()
        {
            super();
        }

    }

    /**
     * Repaints what depends on focus: cell (0,0), which paintCell draws as focused while there is
     * no lead, and the whole table when it is empty, so the empty-text focus border updates.
     */
    public class FocusHandler
        implements FocusListener
    {
        public void focusGained(FocusEvent e)
        {
            int rowLead = table.getSelectionModel().getLeadSelectionIndex();
            int colLead = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
            if(rowLead < 0 || colLead < 0)
            {
                java.awt.Rectangle rectangle = table.getCellRect(0, 0, true);
                if(rectangle != null)
                    table.repaint(rectangle);
            }
            if(table.getRowCount() <= 0)
                table.repaint();
        }

        /**
         * Losing focus needs exactly the same repaint as gaining it.
         */
        public void focusLost(FocusEvent e)
        {
            focusGained(e);
        }

    }

    /**
     * Adjusts the editor component when JTable adds it as a child: it tags it with a client
     * property, right-aligns numeric text editors and keeps it clear of the table's left inset.
     */
    public class ContainerHandler extends java.awt.event.ContainerAdapter
    {
        private static final String strings[];

        public void componentAdded(java.awt.event.ContainerEvent e)
        {
            if(table == null)
                return;
            java.awt.Component editor = table.getEditorComponent();
            Insets insets = table.getInsets();
            if(editor instanceof JComponent)
                ((JComponent)editor).putClientProperty(strings[0], strings[1]);
            if(editor instanceof JTextField)
            {
                JTextField jtextfield = (JTextField)editor;
                javax.swing.text.Document document = jtextfield.getDocument();
                // Value 4 for a text field's horizontal alignment is SwingConstants.RIGHT, used
                // for the three numeric document types.
                if((document instanceof com.nokia.widgets.text.IntegerDocument) || (document instanceof com.nokia.widgets.text.DecimalDocument2) || (document instanceof com.nokia.widgets.text.DecimalDocument))
                    jtextfield.setHorizontalAlignment(4);
            }
            // An editor starting inside the left inset is moved right by the inset and narrowed by
            // the same amount. With an inset of 2 and bounds x=0 and width 100, it becomes x=2 and
            // width 98.
            if(editor != null && editor == e.getChild() && insets != null && insets.left > 0)
            {
                java.awt.Rectangle rectangle = editor.getBounds();
                if(rectangle.x < insets.left)
                {
                    rectangle.x += insets.left;
                    rectangle.width -= insets.left;
                    editor.setBounds(rectangle);
                }
            }
        }

        /**
         * Fills this handler's key table with its own five-character XOR key.
         */
        static
        {
            String encoded[] = {
                "", ""
            };
            String decoded[] = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char ac[] = encoded[n].toCharArray();
                int i1 = 0;
                do
                {
                    char c;
                    switch(i1 % 5)
                    {
                    case 0:
                        c = '\004';
                        break;
                    case 1:
                        c = '\004';
                        break;
                    case 2:
                        c = '<';
                        break;
                    case 3:
                        c = '^';
                        break;
                    default:
                        c = '&';
                        break;
                    }
                    ac[i1] = (char)(ac[i1] ^ c);
                    i1++;
                } while(i1 < ac.length);
                decoded[n] = (new String(ac)).intern();
            }
            strings = decoded;
        }

        public ContainerHandler()
        {
        }
    }

    /**
     * Repaints cell (0,0) on each finished selection change, because whether that cell is drawn as
     * focused depends on whether a lead selection exists.
     */
    public class SelectionHandler
        implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Intermediate events during a drag are ignored; the final event triggers the repaint.
            if(e.getValueIsAdjusting())
                return;
            java.awt.Rectangle rectangle = table.getCellRect(0, 0, true);
            if(rectangle != null)
                table.repaint(rectangle);
        }

        public SelectionHandler()
        {
        }
    }

    /**
     * Text editor that rebuilds the cell value by calling the column class's one-String
     * constructor, with Object columns treated as String. An Integer column with text "42" yields
     * Integer 42, while "4x" makes the constructor throw, so editing stays open.
     */
    static class ConstructedValueEditor extends TextCellEditor 
    {
        /**
         * Found when editing starts and used when it stops; it is only valid between those two
         * calls.
         */
        private java.lang.reflect.Constructor valueConstructor;
        private Class constructorArgTypes[];
        /**
         * Reset to null at the start of each edit and returned as the editor value, so the typed
         * text is never handed back directly.
         */
        Object constructedValue;
        private static final String[] strings;
        
        public ConstructedValueEditor()
        {
            super(new JTextField());
            constructorArgTypes = (new Class[] {
                            String.class
             });
            java.awt.Component editor = getComponent();
            editor.setName(strings[2]);
        }

        public boolean stopCellEditing()
        {
            // Empty text gives "" only for String columns; other columns keep the null set when
            // editing started, so the cell becomes null.
            String str = (String)super.getCellEditorValue();
            if("".equals(str))
            {
                if(valueConstructor.getDeclaringClass() == String.class)
                    constructedValue = str;
                return super.stopCellEditing();
            }
            try
            {
                // Any exception from the constructor, including one wrapped in
                // InvocationTargetException, marks the text with a UIManager colour and returns
                // false, which keeps the editor open.
                constructedValue = valueConstructor.newInstance(new Object [] {
                  str
                });
        }
            catch(Exception e)
        {
                ((JComponent)getComponent()).setForeground(UIManager.getColor(strings[1]));
            return false;
        }
            return super.stopCellEditing();
        }

        public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // The foreground and border are reset so an error colour from a previous failed edit
            // does not carry over.
            constructedValue = null;
            ((JComponent)getComponent()).setForeground(UIManager.getColor(strings[0]));
            ((JComponent)getComponent()).setBorder(editorBorder);
            try
            {
                Class columnClass = table.getColumnClass(column);
                if(columnClass == Object.class)
                    columnClass = String.class;
                // If the class has no public one-String constructor, as with the abstract Number
                // class itself, null is returned and no editor is shown.
                valueConstructor = columnClass.getConstructor(constructorArgTypes);
            }
            catch(Exception e)
            {
                return null;
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        /**
         * Returns the object built by stopCellEditing, not the text field's string.
         */
        public Object getCellEditorValue()
        {
            return constructedValue;
        }

        /**
         * Fills this editor's key table with its own five-character XOR key.
         */
        static 
        {
            String encoded[] = {
                "", "", ""
            };
            String decoded[] = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char ac[] = encoded[n].toCharArray();
                int i1 = 0;
                do
                {
                    char c;
                    switch(i1 % 5)
                    {
                    case 0:
                        c = 'g';
                        break;
                    case 1:
                        c = 'e';
                        break;
                    case 2:
                        c = '.';
                        break;
                    case 3:
                        c = 'H';
                        break;
                    default:
                        c = '\004';
                        break;
                    }
                    ac[i1] = (char)(ac[i1] ^ c);
                    i1++;
                } while(i1 < ac.length);
                decoded[n] = (new String(ac)).intern();
            }
            strings = decoded;
        }
    }

    /**
     * Same constructor-based editing as its parent, with the text field right-aligned
     * (SwingConstants.RIGHT).
     */
    static class RightAlignedEditor extends com.nokia.laf.NokiaTableUI.ConstructedValueEditor
     
    {
        public RightAlignedEditor()
        {
            JTextField textfield = (JTextField)getComponent();
            textfield.setHorizontalAlignment(4);
        }
    }

    /**
     * Boolean editor whose check box is centred (0 is SwingConstants.CENTER), tagged with a client
     * property and drawn without a focus ring.
     */
    static class CheckBoxEditor extends DefaultCellEditor
       
    {
        private static final String strings[];

        public CheckBoxEditor()
        {
            super(new JCheckBox());
            JCheckBox checkbox = (JCheckBox)getComponent();
            checkbox.setHorizontalAlignment(0);
            checkbox.putClientProperty(strings[1], strings[0]);
            checkbox.setFocusPainted(false);
        }

        /**
         * Fills this editor's key table with its own five-character XOR key.
         */
        static 
        {
            String encoded[] = {
                "", ""
            };
            String decoded[] = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char ac[] = encoded[n].toCharArray();
                int i1 = 0;
                do
                {
                    char c;
                    switch(i1 % 5)
                    {
                    case 0:
                        c = '\020';
                        break;
                    case 1:
                        c = '\031';
                        break;
                    case 2:
                        c = 'V';
                        break;
                    case 3:
                        c = '%';
                        break;
                    default:
                        c = '\030';
                        break;
                    }
                    ac[i1] = (char)(ac[i1] ^ c);
                    i1++;
                } while(i1 < ac.length);
                decoded[n] = (new String(ac)).intern();
            }
            strings = decoded;
        }
    }

    /**
     * Check box renderer, marked as UIResource, that is enabled only for editable cells of an
     * enabled table and follows the table's selection and rollover state.
     */
    static class CheckBoxRenderer extends JCheckBox
        implements TableCellRenderer, UIResource
    {
        /**
         * A 1-pixel empty border shared by every instance and used whenever the cell has no focus
         * border.
         */
        private static final Border cellBorder = new EmptyBorder(1, 1, 1, 1);
        private static final String strings[];

        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            int compatibilityMode = NokiaLookAndFeel.compatibilityMode;
            boolean editable = table.isCellEditable(row, column) && table.isEnabled();
            setEnabled(editable);
            if(isSelected)
            {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
                // In compatibility mode selected cells fall back to the table's normal foreground
                // and background.
                if(compatibilityMode != 0)
                {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
            } else
            {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            }
            // The value must be a Boolean or null; null shows an unchecked box.
            setSelected(value != null && ((Boolean)value).booleanValue());
            getModel().setRollover(ComponentUtil.isRollover(table, row, column));
            getModel().setEnabled(editable);
            // Focused cells get a UIManager border. Outside compatibility mode it is kept; in
            // compatibility mode it is replaced by the plain cell border below.
            if(hasFocus)
            {
                setBorder(UIManager.getBorder(strings[2]));
                if(compatibilityMode == 0)
                    return this;
            }
            setBorder(cellBorder);
            return this;
        }

        /**
         * Centred like the editor and tagged with the same kind of client property, with the
         * border painted so the focus border shows.
         */
        public CheckBoxRenderer()
        {
            setHorizontalAlignment(0);
            putClientProperty(strings[1], strings[0]);
            setBorderPainted(true);
        }
        /**
         * Fills this renderer's key table with its own five-character XOR key.
         */
        static 
        {
            String encoded[] = {
                "", "", ""
            };
            String decoded[] = new String[encoded.length];
            for(int n = 0; n < encoded.length; n++)
            {
                char ac[] = encoded[n].toCharArray();
                int i1 = 0;
                do
                {
                    char c;
                    switch(i1 % 5)
                    {
                    case 0:
                        c = '(';
                        break;
                    case 1:
                        c = ']';
                        break;
                    case 2:
                        c = 'X';
                        break;
                    case 3:
                        c = '\n';
                        break;
                    default:
                        c = 'R';
                        break;
                    }
                    ac[i1] = (char)(ac[i1] ^ c);
                    i1++;
                } while(i1 < ac.length);
                decoded[n] = (new String(ac)).intern();
            }
            strings = decoded;
        }
    }

    /**
     * Shows dates in the default locale's date format, which is created on first use and kept, and
     * shows null as empty text.
     */
    static class DateRenderer extends DefaultRenderer.AlignedRenderer
    {
        DateFormat dateFormat;
        public void setValue(Object obj)
        {
        if(dateFormat == null)
                dateFormat = DateFormat.getDateInstance();
        setText(obj == null ? "" : dateFormat.format(obj));
        }
    }

    /**
     * Shows the value as the cell's icon when it is an Icon; any other value, null included, shows
     * no icon.
     */
    static class IconRenderer extends DefaultRenderer.AlignedRenderer
    {
        public void setValue(Object obj)
        {
        setIcon(obj instanceof Icon ? (Icon)obj : null);
        }
    }

    /**
     * Shows numbers through a default-locale NumberFormat created on first use. In an English
     * locale 1234.5 becomes "1,234.5" and 3.14159 becomes "3.142", since that format keeps three
     * fraction digits by default; null gives empty text.
     */
    static class FormattedNumberRenderer extends NumberRenderer
    {
        NumberFormat numberFormat;
        public void setValue(Object obj)
        {
        if(numberFormat == null)
                numberFormat = NumberFormat.getInstance();
        setText(obj == null ? "" : numberFormat.format(obj));
        }
    }

    /**
     * Number renderer that passes 4 to its parent constructor; the Double and Float renderers
     * inherit it.
     */
    static class NumberRenderer extends DefaultRenderer.AlignedRenderer
    {
        public NumberRenderer()
        {
            super(4);
        }
    }

    /**
     * The delegate's own key table, read throughout the painting, install and editing code.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            decoded[n] = decode(encoded[n]);
        strings = decoded;
        // The colour keys are decoded only for these lookups and are not kept. UIManager returns
        // null for a key it lacks, so these colours need the look-and-feel defaults installed
        // before this class loads.
        String[] colorKeys = { "", "", "", "", "", "", "", "", "" };
        evenRowBackground = UIManager.getColor(decode(colorKeys[0]));
        plainBackground = UIManager.getColor(decode(colorKeys[1]));
        evenRowGridColor = UIManager.getColor(decode(colorKeys[2]));
        oddRowGridColor = UIManager.getColor(decode(colorKeys[3]));
        verticalGridColor = UIManager.getColor(decode(colorKeys[4]));
        plainForeground = UIManager.getColor(decode(colorKeys[5]));
        leadForeground = UIManager.getColor(decode(colorKeys[6]));
        leadBackground = UIManager.getColor(decode(colorKeys[7]));
        disabledBackground = UIManager.getColor(decode(colorKeys[8]));
        // The sort icons are fetched once and shared by every table painted with this delegate.
        ascendingIcon = IconFactory.getAscendingIcon();
        descendingIcon = IconFactory.getDescendingIcon();
    }

    // Reverses the character XOR applied to the embedded string literals.
    private static String decode(String s) {
        char ac[] = s.toCharArray();
        int i1 = 0;
        do {
            char c;
            // Character i is XORed with the key character at position i modulo five; applying the
            // same XOR twice gives back the input.
            switch (i1 % 5) {
                case 0:
                    c = '>';
                    break;

                case 1:
                    c = 'V';
                    break;

                case 2:
                    c = 'U';
                    break;

                case 3:
                    c = ']';
                    break;

                default:
                    c = '*';
                    break;
            }
            ac[i1] = (char) (ac[i1] ^ c);
            i1++;
        } while (i1 < ac.length);
        // Interning makes repeated keys share one String instance.
        return (new String(ac)).intern();
    }
}
