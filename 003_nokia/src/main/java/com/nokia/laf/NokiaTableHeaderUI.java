package com.nokia.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.table.ClearFilterPanel;
import com.nokia.laf.table.HeaderPopupMenu;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.table.BooleanHeaderRenderer;
import com.nokia.widgets.table.ColumnGroupSet;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.ColumnSettings;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.ModelChangeEvent;
import com.nokia.widgets.table.ModelChangeListener;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DimensionUtil;

/**
 * Table header UI that can show a filter row, a group header row and a row
 * data line in addition to the column headers.
 */
public class NokiaTableHeaderUI extends BasicTableHeaderUI implements
        PropertyChangeListener, ModelChangeListener, TableModelListener {

    /**
     * Each header gets its own instance because the object keeps per-header state: band heights,
     * filter editors, key bindings and the saved selection.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NokiaTableHeaderUI();
    }

    /**
     * Default renderer found on the header at install time; uninstallUI puts it back only when the
     * header's current default renderer is a UIResource, so one set by the application afterwards
     * is left alone.
     */
    protected TableCellRenderer defaultRenderer;
    /**
     * Values for the per-column value band, indexed by model column; set from a table client
     * property at install and replaced by a property change, and painted only while grouped is
     * also true.
     */
    protected Object[] rowData = null;
    /**
     * Height of the value band, recomputed by getHeaderHeight as the tallest value component's
     * preferred height; it stays zero when rowData is null or grouped is false.
     */
    protected int groupHeaderHeight = 0;
    /**
     * Whether the value band is shown; a change through propertyChange triggers revalidate so the
     * header height is measured again.
     */
    protected boolean grouped = false;

    /**
     * Installed as the header's default renderer when the original default is a UIResource, so
     * columns without their own header renderer are drawn by this blank renderer.
     */
    protected TableCellRenderer blankRenderer = new HeaderRenderers.BlankRenderer();
    /**
     * Renderer for the value band, called by getValueComponent with row -1.
     */
    protected TableCellRenderer headerRenderer;
    /**
     * Renderer for the group row, used unless a header client property set to TRUE routes group
     * cells through the header's default renderer instead.
     */
    protected TableCellRenderer groupRenderer;

    /**
     * Height of the top group band: zero when no column starts a group, otherwise at least
     * DimensionUtil.scale(21) and as tall as the tallest group component; paint, hit tests and
     * group bounds all offset by it.
     */
    private int groupRowHeight;
    /**
     * Scratch rectangle that paint refills for each column before handing it to paintHeaderCell;
     * being static, one instance is shared by every header using this class.
     */
    private static final Rectangle cellBounds = new Rectangle();
    /**
     * Created by initInputMap on the first mnemonic binding; while it is null clearKeyBindings
     * does nothing.
     */
    private InputMap inputMap;
    /**
     * Maps a key code to the column index passed to addKeyBinding; KeySortAction looks the pressed
     * letter up here, and a later put for the same key replaces the earlier column.
     */
    private Map keyColumnMap = new HashMap();
    /**
     * Popup menu created by installUI, kept so uninstallUI removes it only if it is still the
     * header's popup.
     */
    private HeaderPopupMenu popupMenu;
    /**
     * Height of the bottom filter band, recomputed by getHeaderHeight; zero turns off filter
     * painting, column separators, the bottom line and the filter background.
     */
    private int filterRowHeight;
    /**
     * Filter editors keyed by model column index; each is also added to the header as a child
     * component by initColumnGroups and removed again by clearColumnGroups.
     */
    private Map<Integer, TableComboBox> columnComponents =
            new HashMap<Integer, TableComboBox>();
    /**
     * Row filters collected from the editors and handed to the model; clearColumnGroups sets it to
     * null, which makes later calls to that method return at once.
     */
    private ColumnGroupSet columnGroups = new ColumnGroupSet();
    /**
     * Cursor swapped with the header's current cursor by restoreCursor; it starts as the
     * east-resize cursor, so the first swap shows the resize cursor and the second puts the
     * previous cursor back.
     */
    private Cursor savedCursor;
    /**
     * Column that resizeFocusedColumn works on; getFocusedColumn clamps it to the last column when
     * columns have been removed.
     */
    private int focusedColumn = 0;
    /**
     * Selection saved by saveSelection as model row indices and converted back to view indices by
     * restoreSelection.
     */
    private int[] selectedRows;
    /**
     * Lead row saved as a model index, -1 when there is no lead.
     */
    private int leadRow = -1;
    /**
     * Selected view column indices, stored and restored without any index conversion, unlike the
     * rows.
     */
    private int[] selectedColumns;
    private int leadColumn = -1;
    /**
     * Hover tracker added as both mouse and motion listener in installListeners, alongside the
     * resize handler that the basic UI installs from createMouseInputListener.
     */
    private MouseInputAdapter mouseHandler = new HoverMouseHandler();

    @Override
    public void installUI(JComponent c) {
        // The basic UI runs first so header and rendererPane exist and the listeners from
        // installListeners and createMouseInputListener are attached before the extra state below
        // is set up.
        super.installUI(c);

        // Marks the header with a TRUE client property and makes it non-opaque; update fills the
        // background only for opaque headers, so after install that fill is skipped unless opacity
        // is switched back on.
        c.putClientProperty(strings[38], Boolean.TRUE);
        c.setOpaque(false);
        // Seeds a Point at (-1, -1), the value used here for no position, under a client property;
        // the hover code updates such Points in place instead of storing new ones.
        header.putClientProperty(strings[37], new Point(-1, -1));

        // Captured before the blank renderer replaces it, so uninstallUI can put the original
        // back.
        this.defaultRenderer = header.getDefaultRenderer();
        this.headerRenderer = createHeaderRenderer();
        this.groupRenderer = createGroupRenderer();

        JTable table = header.getTable();
        // The sort action goes into a UIResource action map that replaces the UI map, so actions
        // the application put on the header's own map stay.
        ActionMap actionMap = createActionMap();
        SwingUtilities.replaceUIActionMap(header, actionMap);

        // Only a look-and-feel default is replaced with the blank renderer; a renderer set by the
        // application stays in place.
        if (defaultRenderer instanceof UIResource) {
            header.setDefaultRenderer(blankRenderer);
        }

        // Without a table the table-dependent setup is skipped here.
        if (table != null) {
            // rowData and grouped come from table client properties; the value band is painted and
            // measured only when both are set.
            rowData = (Object[]) table.getClientProperty(strings[41]);
            grouped = Boolean.TRUE.equals(table.getClientProperty(strings[36]));

            // Alt-key mnemonics are bound for any ColumnOrderModel, while filter editors are
            // created only when the table's filter property is true.
            if (table.getModel() instanceof ColumnOrderModel) {
                initGroupHeaders((ColumnOrderModel) table.getModel());

                if (ComponentProperties.isTrue(table, strings[40])) {
                    initColumnGroups((ColumnOrderModel) table.getModel());
                }
            }
        }

        // The header popup is added only for a ColumnOrderModel and only when there is no popup or
        // a UIResource one, so a popup set by the application is kept.
        if (getGroupModel() != null) {
            if (header.getComponentPopupMenu() == null
                    || header.getComponentPopupMenu() instanceof UIResource) {
                popupMenu = new HeaderPopupMenu(header);
                header.setComponentPopupMenu(popupMenu);
            }
        }

        header.putClientProperty(strings[39], new Point(-1, -1));

        // Chooses between the hand cursor and the inherited one from the current table and model.
        updateResizeCursor();

        // Reset so the first restoreCursor swap puts the east-resize cursor on the header.
        savedCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Widths are summed in a long so that many wide columns cannot overflow int;
        // createPreferredSize clamps the total to Integer.MAX_VALUE and takes the height from
        // getHeaderHeight, which also refreshes the band heights used by paint. Example: preferred
        // widths 75, 100 and 50 with left and right insets of 1 give a width of 227.
        long width = 0;

        for (Enumeration enumeration = header.getColumnModel().getColumns();
                enumeration.hasMoreElements(); ) {
            TableColumn aColumn =
                    (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }

        Dimension sz = createPreferredSize(width);
        Insets insets = header.getInsets();
        sz.width += insets.left + insets.right;
        return sz;
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        // Unlike getPreferredSize, only the top inset is added to the height.
        Dimension sz = super.getMinimumSize(c);
        Insets insets = header.getInsets();
        sz.width += insets.left + insets.right;
        sz.height += insets.top;
        return sz;
    }

    /**
     * Returns component instances used to edit filter values of the table
     * columns.
     *
     * @return map that holds table component instances (TableComboBox)
     */
    public Map<Integer, TableComboBox> getColumnComponents() {
        // A copy is returned so callers cannot add or remove registry entries; the editors inside
        // are the same instances the header uses.
        return new HashMap<Integer, TableComboBox>(columnComponents);
    }

    public void releaseComponents() {
        // Clears the selection of every registered filter editor, iterating a copy of the
        // registry.
        for (TableComboBox editor : getColumnComponents().values()) {
            editor.clearSelection();
        }
    }

    /**
     * Returns the height of the filter row.
     *
     * @return filter row height (px)
     */
    public int getFilterRowHeight() {
        // Set by the last getHeaderHeight call, so it stays zero until the header's preferred size
        // has been computed while the table's filter property is set.
        return filterRowHeight;
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Runs before super.uninstallUI, which releases header; the captured renderer comes back
        // only when the current default is a UIResource.
        if (header.getDefaultRenderer() instanceof UIResource) {
            header.setDefaultRenderer(defaultRenderer);
        }

        // The popup is removed only if it is still the one installed here.
        if (popupMenu != null
                && header.getComponentPopupMenu() == popupMenu) {
            popupMenu.uninstall();
            header.setComponentPopupMenu(null);
        }

        // Drops the value band data and empties the key bindings; the input map object itself
        // stays until the UI input map is replaced below.
        rowData = null;
        clearKeyBindings();

        JTable table = header.getTable();

        // Removes the filter editors from the header and detaches their row filters from the
        // model.
        if ((table != null) && (table.getModel() instanceof ColumnOrderModel)) {
            clearColumnGroups((ColumnOrderModel) table.getModel());
        }

        // Both UI maps are reset; the focused-window input map is the one initInputMap installed
        // for the mnemonics.
        SwingUtilities.replaceUIActionMap(c, null);
        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);

        super.uninstallUI(c);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);

        // With no columns nothing is drawn and none of the column lookups below are made.
        if (header.getColumnModel().getColumnCount() <= 0) {
            return;
        }

        // The first and last columns touched by the clip are found from its left and right edges,
        // swapped for right-to-left headers; columnAtPoint gives -1 outside the columns, so a miss
        // falls back to the first or last column. Example: a clip from x 0 to 249 over three
        // 100-pixel columns selects columns 0 to 2.
        final boolean ltr = header.getComponentOrientation()
                .isLeftToRight();
        final Rectangle clip = g.getClipBounds();
        final Point left = clip.getLocation();
        final Point right = new Point(clip.x + clip.width - 1, clip.y);
        final TableColumnModel cm = header.getColumnModel();
        int columnAtIdx = header.columnAtPoint(ltr ? left : right);
        int columnAleftIdx = header.columnAtPoint(ltr ? right : left);

        if (columnAtIdx == -1) {
            columnAtIdx = 0;
        }

        if (columnAleftIdx == -1) {
            columnAleftIdx = cm.getColumnCount() - 1;
        }

        final TableColumn draggedColumn = header.getDraggedColumn();
        final int cm2 = cm.getColumnMargin();
        // cellRect starts at the first visible column and is moved along by each column width;
        // cellBounds is the adjusted copy that is actually painted.
        final Rectangle cellRect = header.getHeaderRect(columnAtIdx);

        // isCornerCell is true when the header sits in a viewport of a scroll pane that has a
        // corner under one key and a corner of non-zero width under another; it later decides
        // whether the last cell loses or gains a pixel.
        boolean viewPort = header.getParent() instanceof JViewport;
        Container grandParent = header.getParent().getParent();
        boolean isCornerCell =
                viewPort && grandParent instanceof JScrollPane
                        && ((JScrollPane) grandParent)
                        .getCorner(strings[28]) != null
                        && ((JScrollPane) grandParent)
                        .getCorner(strings[29])
                        .getWidth() > 0;
        Insets insets = header.getInsets();

        if (ltr) {
            for (int column = columnAtIdx; column <= columnAleftIdx; column++) {
                final TableColumn aColumn = cm.getColumn(column);
                int columnWidth = aColumn.getWidth();
                // The header rectangle is shifted by the insets, then its width is replaced with
                // the width of the table cell in the same column without spacing, so header cells
                // line up with the grid below.
                cellRect.width = columnWidth - cm2;
                cellBounds.setBounds(cellRect);
                cellBounds.y += insets.top;
                cellBounds.x += insets.left;
                cellBounds.width =
                        header.getTable().getCellRect(0, column, false).width;

                final boolean isFilterTable =
                        header.getTable() instanceof FilterableTable;
                final boolean isTableViewPort =
                        header.getTable().getParent() instanceof JViewport;

                // In a filterable table inside a viewport the last column is one pixel narrower,
                // so with the +2 below it ends up one pixel wider rather than two.
                if (column == header.getTable().getColumnCount() - 1
                        && isFilterTable && isTableViewPort) {
                    cellBounds.width--;
                }

                cellBounds.height -= insets.top + insets.bottom;

                // In a viewport or filterable table each cell is widened by 2; otherwise cells
                // move 3 pixels left and gain 2, while column 0 keeps its x and ends 1 narrower,
                // or unchanged when the look and feel's enabled flag is set. Example outside a
                // viewport: a 100-pixel column after the first is painted 102 wide starting 3
                // pixels left.
                if (isTableViewPort || isFilterTable) {
                    cellBounds.width += 2;
                } else {
                    cellBounds.width += 1;
                    cellBounds.x -= 3;
                    if (column == 0) {
                        cellBounds.x += 3;
                        cellBounds.width -= 2;
                        if (NokiaLookAndFeel.enabled) {
                            cellBounds.width += 1;
                        }
                    } else {
                        cellBounds.width += 1;
                    }
                }

                // Applies only when the table has no borders of its own; besides the one-pixel
                // shift, the last column is narrowed by one pixel unless isCornerCell is true.
                if (!ComponentUtil.hasOwnBorders(header.getTable())) {
                    if (column > 0) {
                        // every cell but the first one gets a left border
                        cellBounds.x -= 1;

                        if (column == header.getColumnModel().getColumnCount()
                                - 1 && !isCornerCell) {
                            cellBounds.width -= 1;
                        }
                    }
                }

                // The condition reads as (ends short of the visible width and in a viewport) or
                // isCornerCell; in those cases the last cell grows a pixel, otherwise outside a
                // viewport it shrinks one, or two for a table with no rows.
                if (column == cm.getColumnCount() - 1) {
                    // last cell in column upsize by 1
                    if (cellBounds.x + cellBounds.width < header
                            .getVisibleRect().width && viewPort || isCornerCell) {
                        cellBounds.width += 1;
                    } else if (!viewPort) {
                        cellBounds.width -= 1;
                        if (header.getTable().getRowCount() == 0) {
                            cellBounds.width -= 1;
                        }
                    }
                }

                // Outside a viewport the last column gets this pixel back, so its net change from
                // the block above and this line is 0 with rows and -1 for an empty table.
                if (!viewPort && column == cm.getColumnCount() - 1) {
                    cellBounds.width += 1;
                }

                // The dragged column is skipped here and drawn last, at its dragged offset, so it
                // sits on top of its neighbours.
                if (aColumn != draggedColumn) {
                    paintHeaderCell(g, cellBounds, column);
                }

                cellRect.x += columnWidth;
            }

            // With a filter row a grid-colored line closes the bottom edge of the whole header.
            if (filterRowHeight > 0) {
                g.setColor(header.getTable().getGridColor());
                g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1,
                        header.getHeight() - 1);
            }
        } else {
            // Right-to-left painting: the first column found is painted from its own rectangle
            // shifted by the margin, then cellRect steps left by each following column's width;
            // insets and the left-to-right pixel tweaks are not applied, only a 2-pixel widening.
            TableColumn aColumn = cm.getColumn(columnAtIdx);

            if (aColumn != draggedColumn) {
                cellRect.width = aColumn.getWidth() - cm2;
                cellRect.x += cm2;
                cellBounds.setBounds(cellRect);
                cellBounds.width += 2;
                paintHeaderCell(g, cellBounds, columnAtIdx);
            }

            for (int column = columnAtIdx + 1; column <= columnAleftIdx;
                      column++) {
                aColumn = cm.getColumn(column);
                final int columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - cm2;
                cellRect.x -= columnWidth;

                if (aColumn != draggedColumn) {
                    cellBounds.setBounds(cellRect);
                    cellBounds.width += 2;
                    paintHeaderCell(g, cellBounds, column);
                }
            }
        }

        // The dragged column's original slot is filled with the parent's background and the moved
        // slot with the header's, both below the group row so the group band stays intact; the
        // fill of the original slot is one pixel narrower.
        if (draggedColumn != null) {
            int draggedColumnIndex = getColumnIndex(draggedColumn);
            final Rectangle draggedCellBounds =
                    header.getHeaderRect(draggedColumnIndex);
            g.setColor(header.getParent().getBackground());
            g.fillRect(draggedCellBounds.x, draggedCellBounds.y
                    + groupRowHeight, draggedCellBounds.width - 1,
                    draggedCellBounds.height - groupRowHeight);
            // getDraggedDistance moves the cell by the mouse offset; paintGroupComponent subtracts
            // the same distance, so the group label of the dragged column stays where it was.
            draggedCellBounds.x += header.getDraggedDistance();
            g.setColor(header.getBackground());
            g.fillRect(draggedCellBounds.x, draggedCellBounds.y
                    + groupRowHeight, draggedCellBounds.width,
                    draggedCellBounds.height - groupRowHeight);
            paintHeaderCell(g, draggedCellBounds, draggedColumnIndex);

            // The dragged column's filter editor, looked up by model column, is moved into the
            // bottom band under the dragged cell so it follows the drag.
            TableComboBox editor = columnComponents.get(header.getTable()
                    .convertColumnIndexToModel(
                            draggedColumnIndex));

            if (editor != null) {
                Rectangle draggedEditorBounds = header
                        .getHeaderRect(draggedColumnIndex);
                // Example: a 60-pixel header with a 27-pixel filter row puts the editor at y 33,
                // 27 pixels tall and one pixel wider than the header cell.
                draggedEditorBounds.y = draggedEditorBounds.height
                        - filterRowHeight;
                draggedEditorBounds.height = filterRowHeight;
                draggedEditorBounds.width += 1;
                draggedEditorBounds.x = draggedCellBounds.x;
                editor.setBounds(draggedEditorBounds);
                editor.doLayout();
            }
        }

        // Remove any renderers that may be left in the rendererPane.
        rendererPane.removeAll();
    }

    @Override
    public void update(final Graphics g, final JComponent c) {
        // Background fill happens only for opaque headers: a UIResource background gets the
        // look-and-feel painter, plus a flat fill when the enabled flag is set, while an
        // application-set background is filled flat. The filter background is then drawn before
        // paint so header cells cover it.
        if (c.isOpaque()) {
            if (c.getBackground() instanceof UIResource) {
                PaintUtils.paintBackground(c, g);

                if (NokiaLookAndFeel.enabled) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        paintFilterBackground(g, c);
        paint(g, c);
    }

    private void paintFilterBackground(final Graphics g, final JComponent c) {
        // The fill starts filterRowHeight - 4 pixels from the top and runs the full component
        // height downward, so it covers the header from there to the bottom; cells painted
        // afterwards draw over it. Example: a 27-pixel filter row fills from y 23.
        if (filterRowHeight > 0) {
            g.setColor(UIManager.getColor(strings[27]));
            g.fillRect(0, filterRowHeight - 4, c.getWidth(), c.getHeight());
        }
    }

    /**
     * Observe the JTable to keep the UI in sync.
     *
     * @param evt PropertyChangeEvent
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Names are tested one after another against entries of the string table; the repaint and
        // clear-filter branches fall through to later tests, while the filter, column-settings and
        // cursor branches return.
        final String propertyName = evt.getPropertyName();
        // newModel stays null unless the table or model branch below sets it, which decides what
        // happens to the key bindings at the end.
        TableModel newModel = null;

        if ((strings[47].equals(propertyName))
                && header != null) {
            header.repaint();
        }

        // Toggles the filter row: a TRUE new value creates the editors and row filters, any other
        // value removes them; this branch returns whatever the model type is.
        if (strings[57].equals(propertyName)) {
            if ((header.getTable() != null)
                    && header.getTable().getModel()
                    instanceof ColumnOrderModel) {
                ColumnOrderModel model =
                        (ColumnOrderModel) header.getTable().getModel();

                if (Boolean.TRUE.equals(evt.getNewValue())) {
                    initColumnGroups(model);
                } else {
                    clearColumnGroups(model);
                }

                return;
            }

            return;
        }

        // Column settings changed: visibility, button and renderer settings are reapplied to every
        // editor when the model is a ColumnOrderModel.
        if (strings[53].equals(propertyName)) {
            if ((header.getTable() != null)
                    && header.getTable().getModel()
                    instanceof ColumnOrderModel) {
                updateColumnVisibility();
            }

            return;
        }

        if (strings[51].equals(propertyName)) {
            if (header != null) {
                // Shows or hides the clear-filter button from a table property; there is no
                // return, so the later tests still run for this name.
                setClearFilterVisible(ComponentProperties.isTrue(
                        header.getTable(), strings[54]));
            }
        }

        // Re-evaluates the hand cursor and returns.
        if (strings[58].equals(propertyName)) {
            updateResizeCursor();

            return;
        }

        // The inner tests compare against other table entries, so each inner branch runs only when
        // its name is also one of the four accepted by this outer test.
        if (strings[52].equals(propertyName)
                || strings[50].equals(propertyName)
                || strings[46].equals(propertyName)
                || strings[49].equals(propertyName)) {
            if (strings[45].equals(propertyName)) {
                // Only the field changes; the new values are measured on the next preferred size
                // query and shown on the next repaint.
                rowData = (Object[]) evt.getNewValue();
                return;
            }

            if (strings[55].equals(propertyName)) {
                // Revalidate makes the header ask for its preferred size again, so the value band
                // height is recomputed.
                grouped = Boolean.TRUE.equals(evt.getNewValue());
                header.revalidate();
                return;
            }

            if (strings[48].equals(propertyName)) {
                updateResizeCursor();

                // Table swap: this object's property listener and model-change listener move from
                // the old table to the new one, and newModel becomes the new table's model.
                JTable table = (JTable) evt.getNewValue();
                JTable oldTable = (JTable) evt.getOldValue();

                if (table != null) {
                    table.addPropertyChangeListener(this);
                    newModel = table.getModel();
                    registerModelListener(table);
                }

                if (oldTable != null) {
                    oldTable.removePropertyChangeListener(this);
                    unregisterModelListener(oldTable);
                }
            } else if (strings[56].equals(propertyName)) {
                // Model swap: the model-change listener is re-registered through the header's
                // table, and only ExtendedTableModel models get this object as a
                // TableModelListener, matching installListeners.
                updateResizeCursor();
                newModel = (TableModel) evt.getNewValue();

                TableModel oldModel = (TableModel) evt.getOldValue();

                if (header != null && header.getTable() != null) {
                    if (oldModel != null) {
                        unregisterModelListener(header.getTable());
                    }

                    if (newModel != null) {
                        registerModelListener(header.getTable());
                    }
                }

                if (oldModel instanceof ExtendedTableModel) {
                    oldModel.removeTableModelListener(this);
                }

                if (newModel instanceof ExtendedTableModel) {
                    newModel.addTableModelListener(this);
                }
            }

            // Runs only while the header uses a UIResource default renderer. A new
            // ColumnOrderModel gets its mnemonics bound again by initGroupHeaders, then cleared
            // when the enabled flag is set; any other case, including names that left newModel
            // null, clears the bindings.
            if (header != null
                    && header.getDefaultRenderer() instanceof UIResource) {
                if (newModel instanceof ColumnOrderModel) {
                    initGroupHeaders((ColumnOrderModel) newModel);

                    if (NokiaLookAndFeel.enabled) {
                        clearKeyBindings();
                    }
                } else {
                    clearKeyBindings();
                }

                header.repaint();
            }
        }
    }

    private void updateColumnVisibility() {
        // Does nothing without a header, a table or a ColumnSettings object in the table's client
        // property; otherwise every registered editor is updated.
        if ((header != null) && (header.getTable() != null)) {
            ColumnSettings settings =
                    (ColumnSettings) header.getTable().getClientProperty(
                            strings[34]);

            if (settings != null) {
                for (TableComboBox comboBox : columnComponents.values()) {
                    applyColumnSettings(comboBox, settings);
                }
            }
        }
    }

    private void applyColumnSettings(
            TableComboBox comboBox,
            ColumnSettings settings) {
        // Settings are looked up by the editor's own column number; the button visibility is
        // copied onto the editor field as a client property, and a null renderer from the settings
        // keeps the current one.
        int column = comboBox.getColumn();
        comboBox.setVisible(settings.isColumnVisible(column));

        boolean comboBoxButton = settings.isComboBoxButtonVisible(column);
        comboBox.setComboBoxButtonVisible(comboBoxButton);

        JComponent editor = comboBox.getEditorField();

        if (editor != null) {
            editor.putClientProperty(strings[33], comboBoxButton);
        }

        ListCellRenderer renderer = settings.getRenderer(column);

        if (renderer != null) {
            comboBox.setRenderer(renderer);
        }
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        // The basic UI adds this handler as its mouse and motion listener, so resize detection,
        // the fit-on-double-click and the sort click all start here.
        return new ResizeMouseHandler();
    }

    @Override
    protected void installListeners() {
        // The hover handler is added in addition to the resize handler and the header reports two
        // properties to propertyChange; the table gets a property listener and a model-change
        // listener, and an ExtendedTableModel also a TableModelListener that repaints the header.
        super.installListeners();

        header.addMouseMotionListener(mouseHandler);
        header.addMouseListener(mouseHandler);
        header.addPropertyChangeListener(strings[59], this);
        header.addPropertyChangeListener(strings[60], this);

        JTable table = header.getTable();

        if (table != null) {
            table.addPropertyChangeListener(this);
            registerModelListener(table);

            if (table.getModel() instanceof ExtendedTableModel) {
                table.getModel().addTableModelListener(this);
            }
        }
    }

    @Override
    protected void uninstallListeners() {
        // Detaches the hover handler, this object's property listeners on the header and table,
        // and the model-change listener.
        super.uninstallListeners();

        header.removeMouseMotionListener(mouseHandler);
        header.removeMouseListener(mouseHandler);
        header.removePropertyChangeListener(strings[66], this);
        header.removePropertyChangeListener(strings[67], this);

        JTable table = header.getTable();

        if (table != null) {
            table.removePropertyChangeListener(this);
            unregisterModelListener(table);
        }
    }

    /**
     * Only a ListenableTableModel carries model-change listeners; other models are skipped, so
     * saveSelection and restoreSelection are not wired for them here.
     */
    private void registerModelListener(JTable table) {
        if (table.getModel() instanceof ListenableTableModel) {
            ((ListenableTableModel) table.getModel()).addModelChangeListener(this);
        }
    }

    private void updateResizeCursor() {
        // With no table a hand cursor is removed; with a ListenableTableModel or the table's
        // hand-cursor property the hand is set, but only when the header shows the default cursor,
        // so a resize or application cursor is left alone.
        if (header == null) {
            return;
        }

        JTable table = header.getTable();

        if (table == null) {
            if (header.getCursor() == CursorFactory.getCursor(Cursor.HAND_CURSOR)) {
                header.setCursor(null);
            }

            return;
        }

        boolean handCursorEnabled =
                ComponentProperties.isTrue(table, strings[61]);

        if ((table.getModel() instanceof ListenableTableModel)
                || handCursorEnabled) {

            if (header.getCursor() != Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) {
                return;
            }

            header.setCursor(CursorFactory.getCursor(Cursor.HAND_CURSOR));

            // When the enabled flag is set, control falls through to the reset below, which clears
            // the hand cursor just set.
            if (!NokiaLookAndFeel.enabled) {
                return;
            }
        }

        // Setting null makes the header inherit its parent's cursor.
        if (header.getCursor() == CursorFactory.getCursor(Cursor.HAND_CURSOR)) {
            header.setCursor(null);
        }
    }

    private void unregisterModelListener(JTable table) {
        if (table.getModel() instanceof ListenableTableModel) {
            ((ListenableTableModel) table.getModel()).removeModelChangeListener(this);
        }
    }

    protected ActionMap createActionMap() {
        // The sort action is registered under one action name; KeySortAction finds its column from
        // the key carried by the event rather than from the binding.
        ActionMap map = new ActionMapUIResource();
        map.put(strings[32], new KeySortAction());
        return map;
    }

    protected TableCellRenderer createHeaderRenderer() {
        return new HeaderCellRenderer();
    }

    protected TableCellRenderer createCellRenderer() {
        return new BooleanHeaderRenderer(true);
    }

    protected TableCellRenderer createGroupRenderer() {
        // Group cells use the same renderer class switched into its group-header mode.
        HeaderCellRenderer renderer = new HeaderCellRenderer();
        renderer.setGroupHeaderRenderer();
        return renderer;
    }

    protected Component getValueComponent(int column) {
        Object value = null;
        // rowData is indexed by model column, so values follow their columns when columns are
        // reordered; a model column past the end of the array renders a null value. Callers check
        // rowData for null before calling.
        int modelColumn = header.getTable()
                .convertColumnIndexToModel(column);

        if (modelColumn < rowData.length) {
            value = rowData[modelColumn];
        }

        return headerRenderer.getTableCellRendererComponent(header.getTable(),
                value, false, false, -1, column);
    }

    protected Component getGroupComponent(int column) {
        // Group data maps the view column where a group starts to its value; other columns get
        // null here. A TRUE header property routes the value through the header's default renderer
        // with row -2, otherwise the group renderer is used with row -1.
        Map map = getColumnGroupData();

        if (map != null && map.containsKey(column)) {
            Object property = header.getClientProperty(strings[35]);

            if (property != null && property instanceof Boolean
                    && (Boolean) property) {
                return header.getDefaultRenderer()
                        .getTableCellRendererComponent(
                                header.getTable(), map.get(column), false,
                                false, -2, column);
            } else {
                return groupRenderer.getTableCellRendererComponent(
                        header.getTable(), map.get(column), false, false, -1,
                        column);
            }
        }

        return null;
    }

    private ColumnOrderModel getGroupModel() {
        // Non-null only while the header has a table whose model is a ColumnOrderModel.
        if (header != null && (header.getTable() != null)
                && header.getTable().getModel() instanceof ColumnOrderModel) {
            return (ColumnOrderModel) header.getTable().getModel();
        }

        return null;
    }

    private static boolean isColumnResizable(TableColumn col,
            JTableHeader header) {
        // A column can be resized only when it exists, the header allows resizing and the column
        // itself is resizable.
        return col != null && header.getResizingAllowed()
                && col.getResizable();
    }

    private ListCellRenderer getColumnRenderer(int colIndex) {
        // Per-column list renderer from the table's ColumnSettings, or null when no settings are
        // stored.
        ColumnSettings columnSettings =
                (ColumnSettings) header.getTable().getClientProperty(
                        strings[3]);
        return columnSettings == null ? null : columnSettings.getRenderer(colIndex);
    }

    private int resizeColumn(TableColumn col, JTableHeader header, int oldWidth,
            int width) {
        // The width is set first in every case; the rest only happens inside a scroll pane whose
        // pane and header are both right-to-left. There the table grows by the width change and,
        // with auto-resize off and a table at least as wide as the viewport, the view position
        // shifts by the same amount, clamped to the scrollable range, and the change is returned;
        // otherwise 0 is returned.
        col.setWidth(width);

        Container container;
        JTable table;

        if ((header.getParent() != null)
                && ((container = header.getParent().getParent()) != null)
                && container instanceof JScrollPane
                && (table = header.getTable()) != null) {
            if (!container.getComponentOrientation().isLeftToRight()
                    && !header.getComponentOrientation().isLeftToRight()) {
                JViewport viewport = ((JScrollPane) container).getViewport();
                final int hSize = viewport.getWidth();
                final int widthDiff = width - oldWidth;
                final int tw = table.getWidth() + widthDiff;
                Dimension d = table.getSize();
                d.width += widthDiff;
                table.setSize(d);

                if (tw >= hSize
                        && table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                    Point position = viewport.getViewPosition();
                    // Example: a 400-pixel viewport over a table widened from 500 to 520 at
                    // position 50 moves to min(120, 70) = 70.
                    position.x = Math.max(0, Math.min(tw - hSize,
                            position.x + widthDiff));
                    viewport.setViewPosition(position);
                    return widthDiff;
                }
            }

            return 0;
        }

        return 0;
    }

    private int getFocusedColumn() {
        // Clamps the stored column to the last existing one; with no columns the stored value is
        // returned unchanged.
        int columnCount = header.getColumnModel().getColumnCount();

        if (focusedColumn >= columnCount && columnCount > 0) {
            focusedColumn = columnCount - 1;
        }

        return focusedColumn;
    }

    private void resizeFocusedColumn(boolean shrink, JTableHeader header,
            NokiaTableHeaderUI headerUI) {
        // Marks the focused column as the header's resizing column and resizes it by a pixel
        // through resizeColumn. Left-to-right, shrink subtracts one and grow adds one, but with
        // the enabled flag set the second adjustment cancels the first; right-to-left the signs
        // are reversed. Example: an 80-pixel column shrunk left-to-right becomes 79, or stays 80
        // with the flag.
        int columnIndex = headerUI.getFocusedColumn();
        TableColumn column =
                header.getColumnModel().getColumn(columnIndex);
        header.setResizingColumn(column);

        int oldWidth = column.getWidth();
        int newWidth = oldWidth;

        if (header.getComponentOrientation().isLeftToRight()) {
            newWidth += shrink ? -1 : 1;

            if (NokiaLookAndFeel.enabled) {
                newWidth += shrink ? 1 : -1;
            }
        } else {
            newWidth += shrink ? 1 : -1;
        }

        headerUI.resizeColumn(column, header, oldWidth, newWidth);
    }

    private void initColumnGroups(ColumnOrderModel model) {
        // Builds one editor per view column, created and keyed by model column, adds it to the
        // header, gives it the settings renderer if there is one, and collects its row filter in
        // view order; the model then filters through the whole set and the clear-filter button is
        // shown.
        columnGroups = new ColumnGroupSet();

        for (int column = 0; column < header.getTable().getColumnCount();
                  column++) {
            final int tableColumn =
                    header.getTable().convertColumnIndexToModel(column);
            TableComboBox component = createColumnComponent(tableColumn);
            header.add(component);
            columnComponents.put(tableColumn, component);
            ListCellRenderer renderer = getColumnRenderer(tableColumn);

            if (renderer != null) {
                component.setRenderer(renderer);
            }

            columnGroups.add(component.createRowFilter());
        }

        model.setColumnGroups(columnGroups);
        setClearFilterVisible(true);
    }

    private void setClearFilterVisible(boolean show) {
        // Does nothing when no ClearFilterPanel sits in the scroll pane corner.
        if (header == null) {
            return;
        }

        ClearFilterPanel filterCorner = getClearFilterPanel();

        if (filterCorner != null) {
            filterCorner.setClearFilterButtonShown(show);
        }
    }

    private ClearFilterPanel getClearFilterPanel() {
        // Looks in the nearest enclosing JScrollPane; the corner is tested under one key and
        // fetched under another, and null is returned when it is not a ClearFilterPanel.
        JScrollPane scrollPane = (JScrollPane) SwingUtilities
                .getAncestorOfClass(JScrollPane.class,
                header);

        if (scrollPane != null
                && scrollPane.getCorner(strings[42])
                instanceof ClearFilterPanel) {
            return (ClearFilterPanel) scrollPane
                    .getCorner(strings[43]);
        }

        return null;
    }

    private void clearColumnGroups(ColumnOrderModel model) {
        // Because columnGroups is set to null at the end, a second call returns early; the editors
        // leave the header and registry, the model drops its filters and the clear-filter button
        // is hidden.
        if (columnGroups == null) {
            return;
        }

        for (Component component : columnComponents.values()) {
            header.remove(component);
        }

        columnComponents.clear();
        columnGroups.clear();
        columnGroups = null;
        model.setColumnGroups(null);
        setClearFilterVisible(false);
    }

    private void paintHeaderCell(final Graphics g, final Rectangle bounds,
            final int column) {
        // Order of painting: the renderer gets its state properties, the filter editor is placed
        // and separators drawn, then the header text goes into the middle band, the value band
        // below it and the group cell last so it can span its neighbours. Example: a 70-pixel cell
        // with a 21-pixel group row and a 27-pixel filter row draws the header 22 pixels tall at y
        // + 21.
        final Component component = getHeaderComponent(column);

        if (component instanceof JComponent) {
            prepareCellRenderer(bounds, column, component);
        }

        if (filterRowHeight > 0) {
            paintColumnCell(g, column, component);
            paintColumnSeparator(g, bounds, column);
        }

        rendererPane.paintComponent(g, component, header, bounds.x,
                bounds.y + groupRowHeight, bounds.width, bounds.height
                        - groupHeaderHeight - groupRowHeight
                        - filterRowHeight, true);

        if (rowData != null && grouped) {
            paintRowComponent(g, bounds, column);
        }

        if (groupRowHeight > 0) {
            paintGroupComponent(g, bounds, column);
        }
    }

    private void prepareCellRenderer(final Rectangle bounds, final int column,
            final Component component) {
        // Sets the state the header renderer reads when painting; a cell whose x is under 4 counts
        // as the first column, and the last-column flag also requires no visible vertical scroll
        // bar and no group row.
        JComponent renderer = (JComponent) component;
        renderer.putClientProperty(strings[20], true);
        renderer.putClientProperty(strings[19],
                bounds.x < 4 && groupRowHeight <= 0);
        renderer.putClientProperty(strings[14],
                groupRowHeight > 0 && bounds.x < 4);

        JTable table = header.getTable();

        // Table state copied to the renderer: enabled, empty, focused with nothing selected, and
        // the column's state from ComponentUtil, plus table client properties passed through
        // unchanged.
        if (table != null) {
            renderer.putClientProperty(strings[11],
                    table.getClientProperty(strings[6]));
            renderer.putClientProperty(strings[17],
                    table.isEnabled());
            renderer.putClientProperty(strings[21],
                    table.getRowCount() == 0);
            renderer.putClientProperty(strings[22],
                    table.isFocusOwner()
                            && table.getSelectedRowCount() == 0
                            && table.getSelectedColumnCount() == 0);
            renderer.putClientProperty(strings[9],
                    table.getClientProperty(strings[8]));
            renderer.putClientProperty(strings[7],
                    table.getClientProperty(strings[5]));
            renderer.putClientProperty(strings[16],
                    ComponentUtil.getColumnState(header, column));
            renderer.putClientProperty(strings[13], false);
        }

        // Inside a scroll pane the renderer is told so and receives one of the pane's client
        // properties.
        if (header.getParent().getParent() instanceof JScrollPane) {
            JScrollPane scrollPane =
                    (JScrollPane) header.getParent().getParent();
            renderer.putClientProperty(strings[12], true);
            renderer.putClientProperty(strings[15],
                    scrollPane.getClientProperty(strings[10]));
        }

        renderer.putClientProperty(strings[18],
                column >= header.getColumnModel().getColumnCount() - 1
                        && !hasVerticalScrollBar()
                        && groupRowHeight <= 0);
    }

    private boolean hasVerticalScrollBar() {
        // Assumes the header has a parent; true only when the grandparent is a JScrollPane with a
        // visible vertical scroll bar.
        Container parent = header.getParent().getParent();
        return (parent instanceof JScrollPane
                && ((JScrollPane) parent).getVerticalScrollBar().isVisible());
    }

    private void paintRowComponent(final Graphics g, final Rectangle bounds,
            final int column) {
        // The value band is the strip directly above the filter row, starting groupHeaderHeight +
        // filterRowHeight above the cell bottom. Example: a 70-pixel cell at y 0 with a 20-pixel
        // value band and a 27-pixel filter row paints it at y 23.
        final Component component = getValueComponent(column);
        rendererPane.paintComponent(g, component, header, bounds.x, bounds.y
                + bounds.height - groupHeaderHeight - filterRowHeight,
                bounds.width, groupHeaderHeight, true);
    }

    private void paintGroupComponent(final Graphics g, final Rectangle bounds,
            final int column) {
        // Only columns that start a group paint anything; the cell spans the whole group width
        // plus one pixel in each direction. The first-group and last-group flags use the same
        // 4-pixel edge threshold as prepareCellRenderer.
        Component component = getGroupComponent(column);

        if (component != null) {
            final int columnWidth = getGroupWidth(column);

            if (component instanceof JComponent) {
                ((JComponent) component).putClientProperty(
                        strings[25], bounds.x < 4);

                ((JComponent) component).putClientProperty(
                        strings[24],
                        !hasVerticalScrollBar()
                                && bounds.x + columnWidth > header.getWidth()
                                - 4);

                ((JComponent) component).putClientProperty(
                        strings[26], true);
            }

            if (columnWidth > 0) {
                int adjustX = 0;

                // When this is the dragged column, its bounds already carry the drag offset, so
                // subtracting getDraggedDistance keeps the group label where it was. Example: a
                // header cell at x 100 dragged by 30 is painted at 130 while its group cell stays
                // at 100.
                if (header.getDraggedColumn() != null
                        && (header.getTable().convertColumnIndexToView(
                                header.getDraggedColumn().getModelIndex())
                                == column)) {
                    adjustX = header.getDraggedDistance();
                }

                rendererPane.paintComponent(g, component, header, bounds.x
                        - adjustX, bounds.y, columnWidth + 1, groupRowHeight
                        + 1, true);
            }
        }
    }

    private void paintColumnSeparator(Graphics g, Rectangle cell, int column) {
        // Draws a vertical line at the cell's left edge from the top of the filter band to
        // filterRowHeight below the cell bottom, and for the last column one at its right edge
        // too.
        g.setColor((LafUtil.getSeparatorColor(header.getTable())));
        g.drawLine((int) cell.getX(),
                (int) cell.getY() + (int) cell.getHeight() - filterRowHeight,
                (int) cell.getX(),
                (int) cell.getY() + (int) cell.getHeight() + filterRowHeight);

        if (column == header.getColumnModel().getColumnCount() - 1) {
            g.drawLine(
                    (int) cell.getX() + (int) cell.getWidth() - 1,
                    (int) cell.getY() + (int) cell.getHeight() - filterRowHeight,
                    (int) cell.getX() + (int) cell.getWidth() - 1,
                    (int) cell.getY() + (int) cell.getHeight() + filterRowHeight);
        }
    }

    private void paintColumnCell(final Graphics g, final int column,
            final Component component) {
        // Prepares and places the column's filter editor: settings trigger an alignment update and
        // a visibility pass over all editors, bounds are set only when they change so the editor
        // is not laid out on every paint, and the header renderer learns whether the editor's
        // filter is active.
        ColumnSettings settings =
                (ColumnSettings) header.getTable().getClientProperty(
                        strings[65]);
        final int tableColumn =
                header.getTable().convertColumnIndexToModel(column);

        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty(strings[63], false);
        }

        TableComboBox editor = columnComponents.get(tableColumn);
        if (editor == null) {
            editor = createColumnComponent(column);
        }

        if (settings != null) {
            editor.setHorizontalAlignment();
            updateColumnVisibility();
        }

        Rectangle cellRect = getCellBounds(column);

        if (!cellRect.equals(editor.getBounds())) {
            editor.setBounds(cellRect);
            editor.doLayout();
        }

        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty(
                    strings[64],
                    editor.createRowFilter().isActive());
        }

        paintGridLines(g, cellRect);
    }

    private Rectangle getCellBounds(int column) {
        // The editor cell in the filter band starts 2 pixels below the band top and 2 pixels in
        // from the left, and the last column gets one pixel back. Example: a header rect (100, 0,
        // 80, 60) with a 27-pixel filter row gives (102, 35, 78, 25).
        Rectangle cellRect = header.getHeaderRect(column);
        cellRect.y = cellRect.height - filterRowHeight + 2;
        cellRect.height = filterRowHeight - 2;
        cellRect.width -= 2;
        cellRect.x += 2;

        if (column == header.getColumnModel().getColumnCount() - 1) {
            cellRect.width += 1;
        }

        return cellRect;
    }

    private void paintGridLines(Graphics g, Rectangle cellRect) {
        final int top = cellRect.y - 2;
        g.setColor(NokiaLookAndFeel.getWhite());
        g.drawLine(cellRect.x, top, cellRect.x + cellRect.width, top);
        g.setColor(header.getTable().getGridColor());
        g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1,
                cellRect.x + cellRect.width,
                cellRect.y + cellRect.height - 1);
    }

    protected TableComboBox createColumnComponent(int column) {
        // Protected so a subclass can supply its own editor for a column.
        return new TableComboBox(header.getTable(), column);
    }

    private int getGroupWidth(int column) {
        // Starts at -1 and adds each column's cell width with spacing from the group's first
        // column up to the next group start; 2 is added when another group follows and 1 when the
        // group runs to the last column. A column that starts no group gives -1. Example: groups
        // at 0 and 3 over five 50-pixel columns give 151 and 100.
        int width = -1;

        Map map = getColumnGroupData();

        if ((map != null) && (map.get(column) != null)) {

            for (int i = column;
                    i < header.getColumnModel().getColumnCount();
                     i++) {

                width += header.getTable().getCellRect(0, i, true).width;

                if (map.get(i + 1) != null) {
                    return width + 2;
                }
            }

            return width + 1;
        }

        return width;
    }

    private int getColumnIndex(TableColumn column) {
        // Finds a column by identity in the column model; -1 when it is not there.
        TableColumnModel model = header.getColumnModel();

        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumn(i) == column) {
                return i;
            }
        }

        return -1;
    }

    private Component getHeaderComponent(int columnIndex) {
        // Uses the column's own header renderer or the header default, and before rendering stores
        // on the header whether this column's filter is active, looking the editor up by the given
        // index.
        TableColumn column = header.getColumnModel().getColumn(columnIndex);
        TableCellRenderer renderer = column.getHeaderRenderer();

        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }

        TableComboBox columnComponent =
                columnComponents.get(columnIndex);

        boolean enabled = columnComponent == null ? false
                : columnComponent.createRowFilter().isActive();
        header.putClientProperty(strings[2], enabled);
        return renderer.getTableCellRendererComponent(header.getTable(),
                column.getHeaderValue(), false, false, -1, columnIndex);
    }

    private void initGroupHeaders(ColumnOrderModel model) {
        // Bindings are rebuilt from scratch; columns are walked from last to first, so when two
        // columns share a mnemonic the lower index is put last and wins in keyColumnMap. A key
        // code of zero or less binds nothing.
        clearKeyBindings();

        for (int index = header.getColumnModel().getColumnCount() - 1;
                index >= 0; --index) {

            int keyCode = model.getMnemonic(index);

            if (keyCode > 0) {
                addKeyBinding(index, keyCode);
            }
        }
    }

    private void addKeyBinding(int column, int letter) {
        // Every mnemonic shares one action name with the Alt modifier; the column is recorded
        // separately by key code.
        if (inputMap == null) {
            initInputMap();
        }

        inputMap.put(KeyStroke.getKeyStroke(letter, InputEvent.ALT_MASK),
                strings[31]);

        keyColumnMap.put(letter, column);
    }

    private void initInputMap() {
        // The new map takes the existing focused-window UI map as parent, so earlier bindings keep
        // working, and replaces it; the bindings therefore fire whenever the header's window has
        // focus.
        inputMap = new ComponentInputMapUIResource(header);
        inputMap.setParent(SwingUtilities.getUIInputMap(header,
                JComponent.WHEN_IN_FOCUSED_WINDOW));
        SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW,
                inputMap);
    }

    private void clearKeyBindings() {
        // Empties both maps but keeps the input map installed, so the next binding reuses it.
        if (inputMap != null) {
            keyColumnMap.clear();
            inputMap.clear();
        }
    }

    private Dimension createPreferredSize(long width) {
        // Clamps the summed width to int range before building the Dimension.
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }

        return new Dimension((int) width, getHeaderHeight());
    }

    private int getHeaderHeight() {
        // Resets and recomputes the three band heights as a side effect, so every caller updates
        // the state paint uses; without a header or table it returns 0 and leaves the bands as
        // they were.
        int height = 0;
        boolean columnHasHeader = false;

        if (header != null && header.getTable() != null) {
            TableColumnModel columnModel = header.getColumnModel();

            groupHeaderHeight = 0;
            filterRowHeight = 0;
            groupRowHeight = 0;

            // Group row: at least DimensionUtil.scale(21) once any column starts a group, raised
            // to the tallest group component.
            if (getColumnGroupData() != null) {
                for (int column = 0;
                        column < columnModel.getColumnCount();
                        column++) {
                    Component component = getGroupComponent(column);

                    if (component != null) {
                        if (groupRowHeight <= 0) {
                            groupRowHeight = DimensionUtil.scale(21);
                        }

                        groupRowHeight = Math.max(groupRowHeight,
                                component.getPreferredSize().height);
                    }
                }
            }

            // Filter row: the table row height plus 3, scaled.
            if (ComponentProperties.isTrue(header.getTable(), strings[1])) {
                filterRowHeight =
                        DimensionUtil.scale(header.getTable().getRowHeight() + 3);
            }

            for (int column = 0;
                    column < columnModel.getColumnCount();
                    column++) {

                // Value band: the tallest value component across all columns.
                if (rowData != null && grouped) {
                    Component rowHeaderComponent =
                            getValueComponent(column);
                    final int valueComponentHeight =
                            rowHeaderComponent.getPreferredSize().height;

                    groupHeaderHeight = Math.max(groupHeaderHeight,
                            valueComponentHeight);
                }

                TableColumn aColumn = columnModel.getColumn(column);
                // A column's header is measured when it has its own renderer, when a table
                // property asks for every column, or until some column has shown content; with
                // shared default renderers measuring therefore stops after the first column with
                // content.
                boolean computeHeaderHeight =
                        header.getTable() != null
                        && Boolean.TRUE.equals(
                        header.getTable().getClientProperty(strings[0]));

                if (aColumn.getHeaderRenderer() != null
                        || computeHeaderHeight
                        || !columnHasHeader) {
                    Component headerComponent = getHeaderComponent(column);
                    Insets rendererMargin = new Insets(0, 0, 0, 0);

                    if (headerComponent instanceof JComponent) {
                        JComponent component = (JComponent) headerComponent;
                        Insets margins = component.getInsets();

                        if (margins != null) {
                            rendererMargin.bottom = margins.bottom;
                            rendererMargin.top = margins.top;
                            rendererMargin.left = margins.left;
                            rendererMargin.right = margins.right;
                        }
                    }

                    final int headerComponentHeight =
                            headerComponent.getPreferredSize().height;
                    height = Math.max(height, headerComponentHeight);

                    // Content means a preferred height greater than the renderer's vertical
                    // insets; a renderer 4 pixels tall with insets 2 and 2 counts as empty.
                    if (headerComponentHeight
                            > rendererMargin.top + rendererMargin.bottom) {
                        columnHasHeader = true;
                    }
                }
            }

            Insets insets = header.getInsets();

            // Example: a 24-pixel header, insets 0 and 1, a 21-pixel group row and a 27-pixel
            // filter row give 73.
            return height + insets.bottom + insets.top + groupHeaderHeight
                    + groupRowHeight + filterRowHeight;
        }

        return height;
    }

    private void toggleSelection(JTableHeader header,
            ColumnOrderModel model, int column, boolean touchEvent) {

        // Sorts on a header click or key while keeping the selection; nothing happens unless the
        // table exists and is enabled, the column index is at least 0 and the model says the
        // column is sortable.
        JTable table = header.getTable();

        if ((table != null) && table.isEnabled() && column >= 0
                && model.isSortable(column)) {

            // A running edit is committed, or cancelled when the commit fails, before rows move.
            if (table.isEditing() && (table.getCellEditor() != null)
                    && !table.getCellEditor().stopCellEditing()) {
                table.getCellEditor().cancelCellEditing();
            }

            // These locals shadow the fields of the same names, so the state kept for
            // restoreSelection is not touched. Rows become model indices before the sort and view
            // indices again after it.
            int[] selectedRows = table.getSelectedRows();

            for (int index = 0; index < selectedRows.length; index++) {
                selectedRows[index] = model.convertRowIndexToModel(
                        selectedRows[index]);
            }

            int leadRow = table.getSelectionModel().getLeadSelectionIndex();

            if (leadRow > -1) {
                leadRow = model.convertRowIndexToModel(leadRow);
            }

            int[] selectedColumns = table.getSelectedColumns();
            int leadColumn = table.getColumnModel().getSelectionModel()
                    .getLeadSelectionIndex();

            header.repaint();

            // touchEvent is the control-key state from mouseClicked and false from the key action:
            // it toggles an additional sort key, and with the enabled flag also the main sort;
            // otherwise only the main sort toggles.
            if (touchEvent) {
                model.toggleAdditionalSort(true, column);

                if (NokiaLookAndFeel.enabled) {
                    model.toggleSort(true, column);
                }
            } else {
                model.toggleSort(true, column);
            }

            header.getTable().clearSelection();

            for (int i = 0; i < selectedRows.length; i++) {
                selectedRows[i] = model
                        .convertRowIndexToView(selectedRows[i]);
            }

            if (leadRow > -1) {
                leadRow = model.convertRowIndexToView(leadRow);
            }

            // Adjacent rows and columns are restored as one interval; it is given up, leaving the
            // selection cleared, when an end is -1 or past the row count. When the first row was
            // the lead the interval is passed last-to-first so the lead stays on it; with the flag
            // set a second call reverses that.
            if (isContiguous(selectedRows) && isContiguous(selectedColumns)) {
                if (!((selectedRows.length > 0) && (selectedRows[0] > -1)
                        && (selectedRows[selectedRows.length - 1] > -1)
                        && (selectedColumns.length > 0)
                        && (selectedColumns[0] > -1)
                        && (selectedColumns[selectedColumns.length - 1] > -1)
                        && ((selectedRows[selectedRows.length - 1]
                        < table.getRowCount())
                        && (selectedRows[0] < table.getRowCount())))) {
                    return;
                }

                // Example: rows 2, 3, 4 with lead 2 that sort to 7, 8, 9 are added as interval (9,
                // 7), leaving 7 as the lead.
                if (selectedRows[0] == leadRow) {
                    table.addRowSelectionInterval(selectedRows[selectedRows.length - 1],
                            selectedRows[0]);

                    if (NokiaLookAndFeel.enabled) {
                        table.addRowSelectionInterval(selectedRows[0],
                                selectedRows[selectedRows.length - 1]);
                    }
                } else {
                    table.addRowSelectionInterval(selectedRows[0],
                            selectedRows[selectedRows.length - 1]);
                }

                // Columns follow the same pattern; without the flag the reversed interval is
                // final, with it the forward interval is added too.
                if (selectedColumns[0] == leadColumn) {
                    table.addColumnSelectionInterval(selectedColumns[selectedColumns.length - 1],
                            selectedColumns[0]);

                    if (!NokiaLookAndFeel.enabled) {
                        return;
                    }
                }

                table.addColumnSelectionInterval(selectedColumns[0],
                        selectedColumns[selectedColumns.length - 1]);
                return;
            }

            // Scattered rows cannot be restored in single-interval mode, so the selection stays
            // cleared.
            if (table.getSelectionModel().getSelectionMode()
                    == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
                return;
            }

            // Other rows are added one by one and the lead last, so it ends up as the lead;
            // columns are handled the same way.
            for (int i = 0; i < selectedRows.length; i++) {
                if (selectedRows[i] > -1 && selectedRows[i] != leadRow
                        && selectedRows[i] < table.getRowCount()) {
                    table.addRowSelectionInterval(selectedRows[i],
                            selectedRows[i]);
                }
            }

            if ((leadRow > -1) && (selectedRows.length > 0)
                    && leadRow < table.getRowCount()) {
                table.addRowSelectionInterval(leadRow, leadRow);
            }

            for (int i = 0; i < selectedColumns.length; i++) {
                if (selectedColumns[i] > -1
                        && selectedColumns[i] != leadColumn) {
                    table.addColumnSelectionInterval(selectedColumns[i],
                            selectedColumns[i]);
                }
            }

            if ((leadColumn > -1) && (selectedColumns.length > 0)) {
                table.addColumnSelectionInterval(leadColumn, leadColumn);
            }
        }
    }

    private boolean isContiguous(final int[] a) {
        // Adjacent entries must differ by exactly one in either direction, so [4, 5, 6] and [6, 5,
        // 4] pass and [4, 6] fails; empty and single-entry arrays count as contiguous.
        for (int i = 0; i < a.length; i++) {
            if ((i > 0) && (Math.abs(a[i - 1] - a[i]) != 1)) {
                return false;
            }
        }

        return true;
    }

    int getHoverColumn() {
        // The hover column is kept as the x of a Point client property; -1 when no Point is
        // stored.
        Point hoverPoint =
                (Point) header.getClientProperty(strings[23]);

        if (hoverPoint != null) {
            return (int) hoverPoint.getX();
        }

        return -1;
    }

    void setHoverColumn(int column) {
        // Moves the stored Point in place; does nothing when none is stored.
        Point hoverPoint =
                (Point) header.getClientProperty(strings[30]);

        if (hoverPoint != null) {
            hoverPoint.setLocation(column, 0);
        }
    }

    @Override
    public void restoreSelection(ModelChangeEvent event) {
        // Called through the model-change listener after the model changes; it needs a selection
        // stored by saveSelection and can be turned off by a table property that defaults to true.
        // Saved model rows are converted back to view indices in place.
        if (selectedRows != null && selectedColumns != null) {
            JTable table = header.getTable();

            if (!ComponentProperties.getBoolean(table, strings[44], true)) {
                return;
            }

            table.clearSelection();

            ColumnOrderModel model = (ColumnOrderModel) header.getTable().getModel();

            for (int index = 0; index < selectedRows.length; index++) {
                selectedRows[index] = model.convertRowIndexToView(
                        selectedRows[index]);
            }

            // After a filter change the clear-all button shows whether any filter is active, and
            // rows with a negative view index, now filtered out, are dropped; with none left the
            // selection stays cleared. Example: saved rows 4, 7, 9 mapping to 0, -1, 3 keep 0 and
            // 3, which are then restored one by one.
            if (event.getType() == ModelChangeEvent.FILTER_CHANGED) {
                ClearFilterPanel filterCorner = getClearFilterPanel();

                if (filterCorner != null && getGroupModel() != null
                        && getGroupModel().getColumnGroups() != null) {
                    filterCorner.setClearAllButtonActive(
                            getGroupModel().getColumnGroups().isActive());
                    filterCorner.repaint();
                }

                // keep only the rows that are still shown
                List<Integer> visibleRows = new ArrayList<Integer>();

                for (int row : selectedRows) {
                    if (row >= 0) {
                        visibleRows.add(Integer.valueOf(row));
                    }
                }

                if (visibleRows.size() == 0) {
                    table.repaint();
                    return;
                }

                selectedRows = new int[visibleRows.size()];
                int index = 0;

                for (Integer row : visibleRows) {
                    selectedRows[index++] = row;
                }
            }

            if (leadRow > -1) {
                leadRow = model.convertRowIndexToView(leadRow);
            }

            // Same restore rules as toggleSelection, except that these paths also scroll the lead
            // cell into view and repaint, apart from the single-interval early return.
            if (isContiguous(selectedRows) && isContiguous(selectedColumns)) {
                if ((selectedRows.length <= 0) || (selectedRows[0] <= -1)
                        || (selectedRows[selectedRows.length - 1] <= -1)
                        || (selectedColumns.length <= 0)
                        || (selectedColumns[0] <= -1)
                        || (selectedColumns[selectedColumns.length - 1] <= -1)) {
                    table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
                    table.repaint();
                    return;
                }

                if (selectedRows[0] == leadRow) {
                    table.addRowSelectionInterval(selectedRows[selectedRows.length - 1],
                            selectedRows[0]);

                    if (NokiaLookAndFeel.enabled) {
                        table.addRowSelectionInterval(selectedRows[0],
                                selectedRows[selectedRows.length - 1]);
                    }
                } else {
                    table.addRowSelectionInterval(selectedRows[0],
                            selectedRows[selectedRows.length - 1]);
                }

                if (selectedColumns[0] == leadColumn) {
                    table.addColumnSelectionInterval(selectedColumns[selectedColumns.length - 1],
                            selectedColumns[0]);

                    if (!NokiaLookAndFeel.enabled) {
                        table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
                        table.repaint();
                        return;
                    }
                }

                table.addColumnSelectionInterval(selectedColumns[0],
                        selectedColumns[selectedColumns.length - 1]);
                table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
                table.repaint();
                return;
            }

            if (table.getSelectionModel().getSelectionMode()
                    == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
                return;
            }

            for (int i = 0; i < selectedRows.length; i++) {
                if (selectedRows[i] > -1 && selectedRows[i] != leadRow) {
                    table.addRowSelectionInterval(selectedRows[i],
                            selectedRows[i]);
                }
            }

            if ((leadRow > -1) && (selectedRows.length > 0)) {
                table.addRowSelectionInterval(leadRow, leadRow);
            }

            for (int i = 0; i < selectedColumns.length; i++) {
                if (selectedColumns[i] > -1
                        && selectedColumns[i] != leadColumn) {
                    table.addColumnSelectionInterval(selectedColumns[i],
                            selectedColumns[i]);
                }
            }

            if ((leadColumn > -1) && (selectedColumns.length > 0)) {
                table.addColumnSelectionInterval(leadColumn, leadColumn);
            }

            table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
            table.repaint();
        }
    }

    @Override
    public void saveSelection(ModelChangeEvent event) {
        // Stores the selection before the model changes: rows and lead as model indices, columns
        // as view indices. A table property that defaults to true can turn it off; any exception
        // drops the saved rows and lead, and restoreSelection then does nothing.
        try {
            JTable table = header.getTable();

            if (!ComponentProperties.getBoolean(table, strings[62], true)) {
                return;
            }

            ColumnOrderModel model = (ColumnOrderModel) header.getTable().getModel();
            selectedRows = table.getSelectedRows();

            for (int index = 0; index < selectedRows.length; index++) {
                selectedRows[index] = model.convertRowIndexToModel(
                        selectedRows[index]);
            }

            leadRow = table.getSelectionModel().getLeadSelectionIndex();

            if (leadRow > -1) {
                leadRow = model.convertRowIndexToModel(leadRow);
            }

            selectedColumns = table.getSelectedColumns();
            leadColumn =
                    table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        } catch (Exception ex) {
            selectedRows = null;
            leadRow = -1;
        }
    }

    private Map<Integer, Object> getColumnGroupData() {
        // Group data from a table client property, keyed by the view column where each group
        // starts; null when no groups are set. Requires a table on the header.
        return (Map<Integer, Object>) header.getTable().getClientProperty(
                strings[4]);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Any event from an ExtendedTableModel repaints the whole header; no size is recomputed
        // here.
        if (header != null) {
            header.repaint();
        }
    }
    /**
     * Names used across the class for client properties, scroll pane corners, actions and UI
     * defaults, filled in order by the static initializer; every use indexes it directly, so the
     * 68 positions must keep their meaning.
     */
    private static final String[] strings;

    static {
        // Fills the 68 entries one per pass of a small state machine: each pass turns the
        // characters of encoded into a string, interns it and stores it at index, then picks the
        // next state, index and input.
        String[] decoded = new String[68];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;

        do {
            int state = next;

            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // a string of one character is decoded once before the length is checked
            boolean single = length == 1;

            while (single || position < length) {
                int key;

                // Each character is combined by XOR with one of five constant keys chosen by its
                // position modulo 5; XOR with the same key restores the original character.
                switch (position % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 91;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 1;
                        break;
                }

                chars[position] = (char) (chars[position] ^ key);
                position++;
                single = false;
            }

            // Interning makes equal names share one String instance.
            String part = new String(chars).intern();

            // state is the previous pass's next: -1 first selects the default branch, which stores
            // index 0 and moves to state 0; state k stores index k + 1 and moves to k + 1,
            // resetting encoded; state 66 stores index 67 and sets next to -2, ending the loop
            // after 68 passes.
            switch (state) {
                case 0:
                    target[index] = part;
                    target = decoded;
                    index = 2;
                    encoded = "";
                    next = 1;
                    break;
                case 1:
                    target[index] = part;
                    target = decoded;
                    index = 3;
                    encoded = "";
                    next = 2;
                    break;
                case 2:
                    target[index] = part;
                    target = decoded;
                    index = 4;
                    encoded = "";
                    next = 3;
                    break;
                case 3:
                    target[index] = part;
                    target = decoded;
                    index = 5;
                    encoded = "";
                    next = 4;
                    break;
                case 4:
                    target[index] = part;
                    target = decoded;
                    index = 6;
                    encoded = "";
                    next = 5;
                    break;
                case 5:
                    target[index] = part;
                    target = decoded;
                    index = 7;
                    encoded = "";
                    next = 6;
                    break;
                case 6:
                    target[index] = part;
                    target = decoded;
                    index = 8;
                    encoded = "";
                    next = 7;
                    break;
                case 7:
                    target[index] = part;
                    target = decoded;
                    index = 9;
                    encoded = "";
                    next = 8;
                    break;
                case 8:
                    target[index] = part;
                    target = decoded;
                    index = 10;
                    encoded = "";
                    next = 9;
                    break;
                case 9:
                    target[index] = part;
                    target = decoded;
                    index = 11;
                    encoded = "";
                    next = 10;
                    break;
                case 10:
                    target[index] = part;
                    target = decoded;
                    index = 12;
                    encoded = "";
                    next = 11;
                    break;
                case 11:
                    target[index] = part;
                    target = decoded;
                    index = 13;
                    encoded = "";
                    next = 12;
                    break;
                case 12:
                    target[index] = part;
                    target = decoded;
                    index = 14;
                    encoded = "";
                    next = 13;
                    break;
                case 13:
                    target[index] = part;
                    target = decoded;
                    index = 15;
                    encoded = "";
                    next = 14;
                    break;
                case 14:
                    target[index] = part;
                    target = decoded;
                    index = 16;
                    encoded = "";
                    next = 15;
                    break;
                case 15:
                    target[index] = part;
                    target = decoded;
                    index = 17;
                    encoded = "";
                    next = 16;
                    break;
                case 16:
                    target[index] = part;
                    target = decoded;
                    index = 18;
                    encoded = "";
                    next = 17;
                    break;
                case 17:
                    target[index] = part;
                    target = decoded;
                    index = 19;
                    encoded = "";
                    next = 18;
                    break;
                case 18:
                    target[index] = part;
                    target = decoded;
                    index = 20;
                    encoded = "";
                    next = 19;
                    break;
                case 19:
                    target[index] = part;
                    target = decoded;
                    index = 21;
                    encoded = "";
                    next = 20;
                    break;
                case 20:
                    target[index] = part;
                    target = decoded;
                    index = 22;
                    encoded = "";
                    next = 21;
                    break;
                case 21:
                    target[index] = part;
                    target = decoded;
                    index = 23;
                    encoded = "";
                    next = 22;
                    break;
                case 22:
                    target[index] = part;
                    target = decoded;
                    index = 24;
                    encoded = "";
                    next = 23;
                    break;
                case 23:
                    target[index] = part;
                    target = decoded;
                    index = 25;
                    encoded = "";
                    next = 24;
                    break;
                case 24:
                    target[index] = part;
                    target = decoded;
                    index = 26;
                    encoded = "";
                    next = 25;
                    break;
                case 25:
                    target[index] = part;
                    target = decoded;
                    index = 27;
                    encoded = "";
                    next = 26;
                    break;
                case 26:
                    target[index] = part;
                    target = decoded;
                    index = 28;
                    encoded = "";
                    next = 27;
                    break;
                case 27:
                    target[index] = part;
                    target = decoded;
                    index = 29;
                    encoded = "";
                    next = 28;
                    break;
                case 28:
                    target[index] = part;
                    target = decoded;
                    index = 30;
                    encoded = "";
                    next = 29;
                    break;
                case 29:
                    target[index] = part;
                    target = decoded;
                    index = 31;
                    encoded = "";
                    next = 30;
                    break;
                case 30:
                    target[index] = part;
                    target = decoded;
                    index = 32;
                    encoded = "";
                    next = 31;
                    break;
                case 31:
                    target[index] = part;
                    target = decoded;
                    index = 33;
                    encoded = "";
                    next = 32;
                    break;
                case 32:
                    target[index] = part;
                    target = decoded;
                    index = 34;
                    encoded = "";
                    next = 33;
                    break;
                case 33:
                    target[index] = part;
                    target = decoded;
                    index = 35;
                    encoded = "";
                    next = 34;
                    break;
                case 34:
                    target[index] = part;
                    target = decoded;
                    index = 36;
                    encoded = "";
                    next = 35;
                    break;
                case 35:
                    target[index] = part;
                    target = decoded;
                    index = 37;
                    encoded = "";
                    next = 36;
                    break;
                case 36:
                    target[index] = part;
                    target = decoded;
                    index = 38;
                    encoded = "";
                    next = 37;
                    break;
                case 37:
                    target[index] = part;
                    target = decoded;
                    index = 39;
                    encoded = "";
                    next = 38;
                    break;
                case 38:
                    target[index] = part;
                    target = decoded;
                    index = 40;
                    encoded = "";
                    next = 39;
                    break;
                case 39:
                    target[index] = part;
                    target = decoded;
                    index = 41;
                    encoded = "";
                    next = 40;
                    break;
                case 40:
                    target[index] = part;
                    target = decoded;
                    index = 42;
                    encoded = "";
                    next = 41;
                    break;
                case 41:
                    target[index] = part;
                    target = decoded;
                    index = 43;
                    encoded = "";
                    next = 42;
                    break;
                case 42:
                    target[index] = part;
                    target = decoded;
                    index = 44;
                    encoded = "";
                    next = 43;
                    break;
                case 43:
                    target[index] = part;
                    target = decoded;
                    index = 45;
                    encoded = "";
                    next = 44;
                    break;
                case 44:
                    target[index] = part;
                    target = decoded;
                    index = 46;
                    encoded = "";
                    next = 45;
                    break;
                case 45:
                    target[index] = part;
                    target = decoded;
                    index = 47;
                    encoded = "";
                    next = 46;
                    break;
                case 46:
                    target[index] = part;
                    target = decoded;
                    index = 48;
                    encoded = "";
                    next = 47;
                    break;
                case 47:
                    target[index] = part;
                    target = decoded;
                    index = 49;
                    encoded = "";
                    next = 48;
                    break;
                case 48:
                    target[index] = part;
                    target = decoded;
                    index = 50;
                    encoded = "";
                    next = 49;
                    break;
                case 49:
                    target[index] = part;
                    target = decoded;
                    index = 51;
                    encoded = "";
                    next = 50;
                    break;
                case 50:
                    target[index] = part;
                    target = decoded;
                    index = 52;
                    encoded = "";
                    next = 51;
                    break;
                case 51:
                    target[index] = part;
                    target = decoded;
                    index = 53;
                    encoded = "";
                    next = 52;
                    break;
                case 52:
                    target[index] = part;
                    target = decoded;
                    index = 54;
                    encoded = "";
                    next = 53;
                    break;
                case 53:
                    target[index] = part;
                    target = decoded;
                    index = 55;
                    encoded = "";
                    next = 54;
                    break;
                case 54:
                    target[index] = part;
                    target = decoded;
                    index = 56;
                    encoded = "";
                    next = 55;
                    break;
                case 55:
                    target[index] = part;
                    target = decoded;
                    index = 57;
                    encoded = "";
                    next = 56;
                    break;
                case 56:
                    target[index] = part;
                    target = decoded;
                    index = 58;
                    encoded = "";
                    next = 57;
                    break;
                case 57:
                    target[index] = part;
                    target = decoded;
                    index = 59;
                    encoded = "";
                    next = 58;
                    break;
                case 58:
                    target[index] = part;
                    target = decoded;
                    index = 60;
                    encoded = "";
                    next = 59;
                    break;
                case 59:
                    target[index] = part;
                    target = decoded;
                    index = 61;
                    encoded = "";
                    next = 60;
                    break;
                case 60:
                    target[index] = part;
                    target = decoded;
                    index = 62;
                    encoded = "";
                    next = 61;
                    break;
                case 61:
                    target[index] = part;
                    target = decoded;
                    index = 63;
                    encoded = "";
                    next = 62;
                    break;
                case 62:
                    target[index] = part;
                    target = decoded;
                    index = 64;
                    encoded = "";
                    next = 63;
                    break;
                case 63:
                    target[index] = part;
                    target = decoded;
                    index = 65;
                    encoded = "";
                    next = 64;
                    break;
                case 64:
                    target[index] = part;
                    target = decoded;
                    index = 66;
                    encoded = "";
                    next = 65;
                    break;
                case 65:
                    target[index] = part;
                    target = decoded;
                    index = 67;
                    encoded = "";
                    next = 66;
                    break;
                case 66:
                    target[index] = part;
                    next = -2;
                    break;
                default:
                    target[index] = part;
                    target = decoded;
                    index = 1;
                    encoded = "";
                    next = 0;
                    break;
            }
        } while (next > -2);

        // Published only after all 68 entries are stored.
        strings = decoded;
    }

    /**
     * Sort action for the Alt-key mnemonics: it ignores events that are not from an enabled header
     * whose table has a ColumnOrderModel, maps the first character of the action command to a
     * column and passes it to toggleSelection with touchEvent false.
     */
    private class KeySortAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (!(evt.getSource() instanceof JTableHeader)) {
                return;
            }

            JTableHeader header = (JTableHeader) evt.getSource();

            if (!header.isEnabled()) {
                return;
            }

            TableModel model = header.getTable().getModel();

            if (!(model instanceof ColumnOrderModel)) {
                return;
            }

            ColumnOrderModel ecgModel = (ColumnOrderModel) model;
            String key = evt.getActionCommand();
            int column = -1;

            if (key != null && key.length() > 0) {
                int keyCode = key.charAt(0);

                // ASCII lowercase letters are shifted to uppercase, which equal the virtual key
                // codes of letters stored by addKeyBinding; 'b' (98) becomes 66. An unknown key
                // leaves column at -1, which toggleSelection ignores.
                if (keyCode >= 97 && keyCode <= 122) {
                    keyCode -= 32;
                }

                Integer columnInt =
                        (Integer) keyColumnMap.get(keyCode);

                if (columnInt != null) {
                    column = columnInt.intValue();
                }
            }

            toggleSelection(header, ecgModel, column, false);
        }
    }

    /**
     * Tracks the mouse over the header in a Point client property and marks the header clickable
     * or not; its own three-entry name table is built the same way as the outer one, with
     * different keys.
     */
    public class HoverMouseHandler extends MouseInputAdapter {
        private static final String[] strings;

        static {
            // Three passes: the default branch stores index 0, state 0 stores index 1, and state 1
            // stores index 2 and ends the loop.
            String[] decoded = new String[3];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int next = -1;

            do {
                int state = next;

                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                // a string of one character is decoded once before the length is checked
                boolean single = length == 1;

                while (single || position < length) {
                    int key;

                    switch (position % 5) {
                        case 0:
                            key = 48;
                            break;
                        case 1:
                            key = 84;
                            break;
                        case 2:
                            key = 126;
                            break;
                        case 3:
                            key = 106;
                            break;
                        default:
                            key = 66;
                            break;
                    }

                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                    single = false;
                }

                String part = new String(chars).intern();

                switch (state) {
                    case 0:
                        target[index] = part;
                        target = decoded;
                        index = 2;
                        encoded = "";
                        next = 1;
                        break;
                    case 1:
                        target[index] = part;
                        next = -2;
                        break;
                    default:
                        target[index] = part;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        next = 0;
                        break;
                }
            } while (next > -2);

            strings = decoded;
        }

        @Override
        public void mouseEntered(MouseEvent event) {
            // Entering is treated as a move, so hover tracking starts at once.
            mouseMoved(event);
        }

        @Override
        public void mouseExited(MouseEvent event) {
            // The old position is copied before the stored Point is moved to (-1, -1) in place, so
            // the cell that was hovered can still be found and repainted.
            Point hoverHeaderPoint =
                    (Point) header.getClientProperty(strings[2]);
            Point oldPressedPoint = (Point) hoverHeaderPoint.clone();
            hoverHeaderPoint.move(-1, -1);
            int col = header.columnAtPoint(oldPressedPoint);
            header.repaint(header.getHeaderRect(col));
        }

        @Override
        public void mouseMoved(MouseEvent event) {
            // The column under the previous position is looked up before the Point moves, so that
            // cell is repainted too.
            Point hoverHeaderPoint = (Point) header.getClientProperty(strings[0]);
            int col = header.columnAtPoint(hoverHeaderPoint);
            Point currentPoint = event.getPoint();
            boolean filterEnabled =
                    ComponentProperties.isTrue(header, strings[1]);

            // With a group row the header is unmarked over the group band and marked below it for
            // a ColumnOrderModel; the filter property check that follows can override this,
            // marking the header whenever it is set and unmarking it for other models.
            if (groupRowHeight > 0) {
                if (event.getY() < groupRowHeight) {
                    LafUtil.unmarkClickable((Component) header);
                } else if (header.getTable().getModel() instanceof ColumnOrderModel) {
                    LafUtil.markClickable((Component) header);
                }
            }

            if (filterEnabled) {
                LafUtil.markClickable((Component) header);
            } else if ((header.getTable() != null)
                    && !(header.getTable().getModel() instanceof ColumnOrderModel)) {
                LafUtil.unmarkClickable((Component) header);
            }

            hoverHeaderPoint.move((int) currentPoint.getX(),
                    (int) currentPoint.getY());

            // The old cell is repainted first, then the whole header, which also covers the newly
            // hovered cell.
            header.repaint(header.getHeaderRect(col));
            header.repaint();
        }

    }

    /**
     * Extends the basic mouse handler with edge-based resize detection, double-click fit to
     * content, group-row aware presses and hover columns; its two-entry name table is built like
     * the outer one.
     */
    public class ResizeMouseHandler extends
            BasicTableHeaderUI.MouseInputHandler {
        private static final String[] strings;

        static {
            // Two passes: the default branch stores index 0, then state 0 stores index 1 and ends
            // the loop.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int next = -1;

            do {
                int state = next;

                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                // a string of one character is decoded once before the length is checked
                boolean single = length == 1;

                while (single || position < length) {
                    int key;

                    switch (position % 5) {
                        case 0:
                            key = 61;
                            break;
                        case 1:
                            key = 55;
                            break;
                        case 2:
                            key = 96;
                            break;
                        case 3:
                            key = 17;
                            break;
                        default:
                            key = 76;
                            break;
                    }

                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                    single = false;
                }

                String part = new String(chars).intern();

                switch (state) {
                    case 0:
                        target[index] = part;
                        next = -2;
                        break;
                    default:
                        target[index] = part;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        next = 0;
                        break;
                }
            } while (next > -2);

            strings = decoded;
        }

        public ResizeMouseHandler() {
            super();
        }

        @Override
        public void mouseExited(MouseEvent evt) {
            // With a group row the header is repainted and hover cleared, and the method returns
            // before the cursor is restored or the basic handler sees the exit; otherwise hover is
            // cleared only when it points at an existing column.
            if (groupRowHeight > 0) {
                header.repaint();
                NokiaTableHeaderUI.this.setHoverColumn(-1);
                return;
            } else if (NokiaTableHeaderUI.this.getHoverColumn()
                    != -1) {
                if (getHoverColumn()
                        < header.getColumnModel().getColumnCount()) {
                    header.repaint();
                    NokiaTableHeaderUI.this.setHoverColumn(-1);
                }
            }

            // A resize cursor still showing on exit is swapped back.
            if (header.getCursor() == Cursor.getPredefinedCursor(
                    Cursor.E_RESIZE_CURSOR)) {
                restoreCursor();
            }

            super.mouseExited(evt);
        }

        public void restoreCursor() {
            // Swaps the header cursor with savedCursor, so two calls in a row return to the
            // starting cursor. Example: default on the header and resize saved becomes resize on
            // the header and default saved.
            Cursor tmp = header.getCursor();
            header.setCursor(savedCursor);
            savedCursor = tmp;
        }

        private boolean isColumnResizable(TableColumn col,
                JTableHeader header) {
            // Same test as the outer static isColumnResizable.
            return col != null && header.getResizingAllowed()
                    && col.getResizable();
        }

        private TableColumn getResizeColumn(Point p, int column) {
            // Returns the column whose edge is under the point, or null. The rect is shrunk 3
            // pixels per side and points inside are not on an edge; left-to-right the left half
            // belongs to the previous column, reversed with the enabled flag and for
            // right-to-left. Example: column 2 spanning 200 to 299 and x 201 fall outside 203 to
            // 296, left of midpoint 250, giving column 1.
            if (column == -1) {
                return null;
            }

            Rectangle headerRect = header.getHeaderRect(column);
            headerRect.grow(-3, 0);

            if (headerRect.contains(p)) {
                return null;
            } else {

                int midPoint = headerRect.x + headerRect.width / 2;
                int columnIndex;

                if (header.getComponentOrientation().isLeftToRight()) {
                    columnIndex = (p.x < midPoint) ? column - 1 : column;

                    if (NokiaLookAndFeel.enabled) {
                        columnIndex = (p.x < midPoint) ? column : column - 1;
                    }
                } else {
                    columnIndex = (p.x < midPoint) ? column : column - 1;
                }

                if (columnIndex == -1) {
                    return null;
                } else {
                    return header.getColumnModel().getColumn(columnIndex);
                }
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            if ((header != null)
                    && header.isEnabled()) {
                // The cursor is swapped whenever whether a resizable edge is under the mouse
                // disagrees with whether the resize cursor is showing.
                if (isColumnResizable(
                        getResizeColumn(e.getPoint(),
                        header.columnAtPoint(e.getPoint())),
                        header) != (header.getCursor() == Cursor.getPredefinedCursor(
                        Cursor.E_RESIZE_CURSOR))) {
                    restoreCursor();
                }

                // The basic handler runs only outside the group label area, shrunk 3 pixels, or
                // while the resize cursor shows; with a zero groupRowHeight that area has no
                // height and never contains the point.
                Rectangle rect = getGroupBounds(header.getTable()
                        .columnAtPoint(e.getPoint()));

                rect.grow(-3, 0);

                if ((!rect.contains(e.getPoint())) || (header.getCursor() == Cursor
                        .getPredefinedCursor(
                        Cursor.E_RESIZE_CURSOR))) {
                    super.mouseMoved(e);
                }

                if (groupRowHeight > 0) {
                    header.repaint();
                }

                // Hover is cleared in the value, group and filter bands; in the header band the
                // old hovered cell is repainted 2 pixels wider, and a new valid column is stored
                // and the header repainted.
                int hoverColumn = header.getTable().columnAtPoint(
                        e.getPoint());
                boolean rowHeaderHover = e.getY() > header.getSize().height
                        - groupHeaderHeight;
                boolean groupHoverColumn = e.getY() < groupRowHeight;
                boolean filterHover = e.getY() > (header.getHeight()
                        - filterRowHeight);

                if (rowHeaderHover || groupHoverColumn || filterHover) {
                    setHoverColumn(-1);
                    header.repaint();
                } else {
                    if (hoverColumn != getHoverColumn()
                            && getHoverColumn() != -1) {
                        if (getHoverColumn() >= 0
                                && getHoverColumn()
                                < header.getColumnModel().getColumnCount()) {
                            Rectangle cellRect =
                                    header.getHeaderRect(getHoverColumn());
                            header.repaint(cellRect.x, cellRect.y,
                                    cellRect.width + 2,
                                    cellRect.height);
                        }

                        if (hoverColumn == -1) {
                            setHoverColumn(-1);
                        }
                    }

                    if ((hoverColumn >= 0)
                            && (hoverColumn
                            < header.getColumnModel().getColumnCount())
                            && hoverColumn != getHoverColumn()) {
                        setHoverColumn(hoverColumn);
                        header.repaint();
                    }

                }
            }
        }

        /**
         * Fit width: the widest prepared cell renderer over all rows, at least 10, against the
         * header component, plus one intercell spacing; the last column gets another spacing plus
         * one, and one more at the end. Labels with a client property set are measured through
         * their UI. Every row is rendered. Example: widest cell 80, header 60, spacing 1 give 82,
         * or 84 for the last column.
         */
        public int getPreferredColumnWidth(int columnIndex) {
            int minWidth = 10;
            JTable table = header.getTable();

            if (table == null || table.getModel() == null) {
                return minWidth + 1;
            }

            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row,
                        columnIndex), row, columnIndex);

                if (c instanceof JLabel && ComponentProperties.isTrue((JLabel) c,
                        strings[0])) {
                    JLabel label = (JLabel) c;

                    if (label.getUI().getPreferredSize(label) != null) {
                        minWidth = Math.max(minWidth, label.getUI()
                                .getPreferredSize(label).width);

                        if (NokiaLookAndFeel.enabled) {
                            minWidth = Math.max(minWidth, c.getPreferredSize().width);
                        }
                    }
                } else {
                    minWidth = Math.max(minWidth, c.getPreferredSize().width);
                }
            }

            minWidth = Math.max(minWidth,
                    getHeaderComponent(columnIndex).getPreferredSize().width)
                    + table.getIntercellSpacing().width;

            if (columnIndex == (header.getColumnModel().getColumnCount() - 1)) {
                minWidth = minWidth + table.getIntercellSpacing().width + 1;
            }

            return minWidth + 1;
        }

        public int getResizeLimit(
                int columnIndex,
                boolean isMinWidthLimit) {
            // Spare room in the columns to the right: shrink room sums width minus minimum, grow
            // room sums maximum minus width and is Integer.MAX_VALUE as soon as one column has no
            // maximum; the last column has none. Example: right columns of 100 and 50 with minimum
            // 15 give 120 of shrink room.
            if (columnIndex == (header.getColumnModel().getColumnCount() - 1)) {
                return 0;
            }

            int limit = 0;

            for (int column = columnIndex + 1;
                    column < header.getColumnModel().getColumnCount();
                    column++) {
                TableColumn aColumn = header.getColumnModel().getColumn(column);

                if (isMinWidthLimit) {
                    limit += (aColumn.getWidth() - aColumn.getMinWidth());
                } else {
                    if (aColumn.getMaxWidth() == Integer.MAX_VALUE) {
                        return Integer.MAX_VALUE;
                    }

                    limit += (aColumn.getMaxWidth() - aColumn.getWidth());
                }
            }

            return limit;
        }

        private int getResizableColumnAt(MouseEvent event) {
            // Like getResizeColumn but ignoring orientation and the enabled flag: -1 unless the
            // point is within 3 pixels of an edge of a resizable column; the left edge belongs to
            // the previous column, and column 0's left edge to none.
            final Point point = event.getPoint();
            int column = header.columnAtPoint(point);

            if (column < 0) {
                return -1;
            }

            final Rectangle bounds = header.getHeaderRect(column);
            bounds.grow(-3, 0);

            if (bounds.contains(point)) {
                return -1;
            }

            if (point.getX() < bounds.getX() + bounds.getWidth() / 2) {
                if (column > 0) {
                    column--;
                } else {
                    return -1;
                }
            }

            if (!(NokiaTableHeaderUI.isColumnResizable(header.getColumnModel()
                    .getColumn(column), header))) {
                return -1;
            }

            return column;
        }

        private Component getHeaderComponent(int columnIndex) {
            // Same lookup as the outer getHeaderComponent, without storing the filter-active flag
            // on the header.
            TableColumn column =
                    header.getColumnModel().getColumn(columnIndex);
            TableCellRenderer renderer = column.getHeaderRenderer();

            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }

            return renderer.getTableCellRendererComponent(
                    header.getTable(),
                    column.getHeaderValue(),
                    false, false, -1, columnIndex);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // The basic handler sees the click only when it is not on a resize edge.
            final int column = getResizableColumnAt(e);

            if (column < 0) {
                super.mouseClicked(e); // clicked, but not resizing - send up
            }

            // A left double-click on an edge fits that column to its content; with a filter row
            // the focused column is then adjusted by resizeFocusedColumn and the header laid out
            // again so the editors follow. Off an edge the column is -1 and fitting does nothing.
            if ((e.getClickCount() == 2)
                    && SwingUtilities.isLeftMouseButton(e)) {
                resizeColumnToFit(column);

                if ((column >= 0) && (filterRowHeight > 0)) {
                    NokiaTableHeaderUI.this.resizeFocusedColumn(true, header,
                            NokiaTableHeaderUI.this);
                    header.revalidate();
                    header.doLayout();
                    header.repaint();
                }

                return;
            } else {
                TableModel model = header.getTable().getModel();
                int clickedColumn = header.columnAtPoint(e.getPoint());
                boolean hasGroupHeader = e.getY() < groupRowHeight;
                boolean filterHeaderHit = false;

                // Outside the group band the clicked cell, widened 2 pixels to the left and below
                // the group row, is repainted immediately, before any sort work.
                if (!hasGroupHeader) {
                    Rectangle r = header.getHeaderRect(clickedColumn);
                    r.y += groupRowHeight;
                    r.height -= groupRowHeight;
                    r.x -= 2;
                    r.width += 2;
                    header.paintImmediately(r);
                }

                boolean buttonClickEnabled = ComponentProperties.isTrue(header,
                        strings[1]);

                // Sorting needs a ColumnOrderModel and a click off any edge; disabled headers and
                // right-button clicks do nothing, and clicks in the value, group and filter bands
                // are excluded by y. With the button-click property set the header button is
                // clicked instead, and the control key turns the click into an additional sort.
                if ((model instanceof ColumnOrderModel)
                        && column < 0) {
                    ColumnOrderModel ecgModel = (ColumnOrderModel) model;
                    JTableHeader header = (JTableHeader) e.getSource();

                    if (!header.isEnabled()) {
                        return;
                    }

                    if (!SwingUtilities.isRightMouseButton(e)) {
                        int modelColumn = header.getTable()
                                .convertColumnIndexToModel(
                                clickedColumn);
                        hasGroupHeader = (e.getY() > header.getSize().height
                                - groupHeaderHeight);
                        hasGroupHeader = hasGroupHeader || (e.getY()
                                < groupRowHeight);
                        filterHeaderHit = (e.getY() >= header.getSize().height
                                - filterRowHeight);

                        if (!hasGroupHeader && !buttonClickEnabled
                                && !filterHeaderHit) {
                            NokiaTableHeaderUI.this.toggleSelection(header,
                                    ecgModel, modelColumn,
                                    e.isControlDown());

                            return;
                        }

                        if (buttonClickEnabled) {
                            clickHeaderButton(clickedColumn);
                        }
                    }

                    return;
                }

                // Other models only get the header button click.
                if (buttonClickEnabled) {
                    clickHeaderButton(clickedColumn);
                }
            }
        }

        private void clickHeaderButton(int column) {
            // Clicks the first child of the header renderer component when it is an
            // AbstractButton, firing its listeners, then repaints that column.
            Component headerComponent = getHeaderComponent(column);

            if (headerComponent instanceof Container) {
                Container container = (Container) headerComponent;
                Component button = null;

                if ((container.getComponentCount() > 0)
                        && (container.getComponent(0) instanceof AbstractButton)) {
                    button = container.getComponent(0);
                    ((AbstractButton) button).doClick();

                    header.repaint(header.getHeaderRect(column));
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent event) {
            // Presses inside the group label area are swallowed so the basic handler starts no
            // drag or resize there; presses near its edges, or with no group row, pass through.
            Point center = event.getPoint();
            Rectangle rect = getGroupBounds(header.columnAtPoint(center));
            rect.grow(-3, 0);

            if (rect.contains(center)) {
                return;
            }

            super.mousePressed(event);
        }

        private int getGroupStart(int column) {
            // Walks the group keys in the map's iteration order and returns the last key before
            // the first one greater than the column, 0 when the first key is already greater, and
            // the first key when the enabled flag is set; -1 without group data. Example: starts
            // 0, 3, 6 and column 4 give 3.
            boolean ok = NokiaLookAndFeel.enabled;
            Map groupData = getColumnGroupData();

            if (groupData == null) {
                return -1;
            }

            int start = 0;

            for (Iterator iterator = groupData.keySet().iterator(); iterator.hasNext(); ) {
                Integer groupColumn = (Integer) iterator.next();

                if (groupColumn > column) {
                    return start;
                }

                start = groupColumn;

                if (ok) {
                    return start;
                }
            }

            return start;
        }

        private Rectangle getGroupBounds(int column) {
            // The group's band: the start column's header rect, widened to getGroupWidth and cut
            // to groupRowHeight.
            int start = getGroupStart(column);
            Rectangle rect = header.getHeaderRect(start);
            rect.width = getGroupWidth(start);
            rect.height = groupRowHeight;

            return rect;
        }

        protected void resizeColumnToFit(final int columnIndex) {
            // newWidth is the change from the current to the preferred width, not a width. With
            // auto-resize off the column takes the preferred width and the table grows by the
            // change. Otherwise, when the columns to the right cannot absorb the change, the table
            // uses AUTO_RESIZE_ALL_COLUMNS until the fit is done. Example: preferred 120 and
            // current 100 give +20; if the others can only shrink by 15, all columns resize.
            if (columnIndex < 0) {
                return;
            }

            final TableColumn col =
                    header.getColumnModel().getColumn(columnIndex);
            final int preferredWidth = getPreferredColumnWidth(columnIndex);
            final int newWidth = preferredWidth - col.getWidth();

            if (newWidth == 0) {
                return;
            }

            if (header.getTable().getAutoResizeMode()
                    == JTable.AUTO_RESIZE_OFF) {
                header.setResizingColumn(col);
                col.setWidth(preferredWidth);
                Dimension d = header.getTable().getSize();
                d.width += newWidth;
                header.getTable().setSize(d);
                header.setResizingColumn(null);
                header.revalidate();
                header.getTable().repaint();
                header.repaint();

                return;
            }

            int oldMode = -1;

            // Growing means the columns to the right must shrink, so their minimum-width room is
            // the limit; shrinking uses their maximum-width room.
            final boolean isMinWidth = newWidth > 0;

            if (Math.abs(getResizeLimit(columnIndex, isMinWidth))
                    < Math.abs(newWidth)) {
                oldMode = header.getTable().getAutoResizeMode();
                header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }

            header.setResizingColumn(col);

            // The width is set and the table laid out ten times, each layout redistributing the
            // other columns against the requested width.
            for (int i = 0; i < 10; i++) {
                col.setWidth(preferredWidth);
                col.setPreferredWidth(preferredWidth);
                header.getTable().doLayout();
            }

            header.revalidate();
            header.getTable().repaint();
            header.repaint();
            header.setResizingColumn(null);

            // The original auto-resize mode is put back only when it was switched above.
            if (oldMode != -1) {
                header.getTable().setAutoResizeMode(oldMode);
            }
        }
    }
}
