/*
 * Paints a Swing tree on top of the Metal tree UI, adding full-width selection fills, optional
 * striped rows, hover and focus marks, dashed lines under collapsed last children, and search-text
 * highlights inside rendered labels. installDefaults sets the row height and stores a mutable
 * Point client property whose x is treated as a row index. update paints the background, stripes
 * and selection fills and then calls paint, which draws the empty-tree text and hands off to the
 * superclass, which calls paintRow for each row. Listeners added in installListeners and removed
 * in uninstallListeners repaint parts of the tree on focus, selection, mouse and property changes.
 * A pressed flag, set around the delegated mouse press, stretches getPathBounds to the tree's
 * right edge.
 */
package com.nokia.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.labels.highlight.HighlightHandler;
import com.nokia.widgets.tree.SearchMatch;
import com.nokia.widgets.tree.TruncatingTreeCellRenderer;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ColorPalette;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtil;

public class NokiaTreeUI extends MetalTreeUI
{
  /**
   * Registered as both mouse and motion listener; it moves the stored hover row and repaints the
   * old and new rows.
   */
  protected MouseInputAdapter mouseHandler = new RowHoverHandler();
  protected FocusListener focusListener = new FocusRepaintListener();
  protected PropertyChangeListener propertyListener = new TreePropertyListener();
  /**
   * One-pixel dashed stroke with butt caps, round joins and a pattern of 1 pixel drawn and 2
   * skipped; only paintDashedSeparator uses it.
   */
  private Stroke dashedStroke = new BasicStroke(1.0F, 0, 1, 0.0F, new float[] { 1.0F, 2.0F }, 1.0F);

  /**
   * True only while the wrapped superclass listener handles a press; getPathBounds reads it.
   */
  private boolean pressed = false;

  /**
   * TreePropertyListener moves this same instance from the old selection model to the new one.
   */
  public TreeSelectionListener selectionListener = new SelectionRepaintListener();

  private static final String[] STRINGS;

  // Encoded property and UI keys, decoded once at class load
  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    // Entries are fixed once the class is initialised and are looked up by index everywhere, so
    // reordering them changes which key each caller reads.
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      // Every entry uses the same five keys; the inner classes decode theirs with other key sets.
      STRINGS[i] = decode(encoded[i], 91, 52, 80, 21, 27);
    }
  }

  // XORs each character with the key value chosen by its position modulo 5
  private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
  {
    // Works on a new char array, so the input string is left as it was.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles with position: index 7 gives 7 % 5 = 2 and uses key2, and index 10 starts
      // again at key0.
      switch (i % 5) {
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
      // XOR with the same key undoes itself, so decoding a result again with the same five keys
      // returns the input.
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interned so equal results share one instance; callers still compare with equals.
    return new String(chars).intern();
  }

  public static ComponentUI createUI(JComponent c)
  {
    // A new instance for each tree, since it holds per-tree listeners and the pressed flag.
    return new NokiaTreeUI();
  }

  protected TreeCellRenderer createDefaultCellRenderer()
  {
    return new TruncatingTreeCellRenderer();
  }

  protected MouseListener createMouseListener()
  {
    // Wraps the superclass listener so the pressed flag can bracket its press handling.
    return new DelegatingMouseListener(super.createMouseListener());
  }

  protected void installDefaults()
  {
    super.installDefaults();

    // Registration lets the tree show tooltips.
    ToolTipManager.sharedInstance().registerComponent(this.tree);

    LookAndFeel.installBorder(this.tree, STRINGS[3]);

    // Compact trees take the base height from STRINGS[2] and others from STRINGS[1], scaled by
    // ScaleUtil; TreePropertyListener repeats this choice when the row height has to change.
    int rowHeight = ScaleUtil.scale(ComponentUtil.isCompact(this.tree) ? UIManager.getInt(STRINGS[2]) : UIManager.getInt(STRINGS[1]));
    this.tree.setRowHeight(rowHeight);
    // Point(-1, -1) means no row; hover code moves this object in place instead of replacing it.
    this.tree.putClientProperty(STRINGS[0], new Point(-1, -1));
    this.tree.setShowsRootHandles(true);
    this.tree.setExpandsSelectedPaths(true);
  }

  protected void installListeners()
  {
    super.installListeners();

    // One handler instance receives both button/enter/exit events and motion events.
    this.tree.addMouseListener(this.mouseHandler);
    this.tree.addMouseMotionListener(this.mouseHandler);
    this.tree.addFocusListener(this.focusListener);
    this.tree.addPropertyChangeListener(this.propertyListener);
    this.tree.addTreeSelectionListener(this.selectionListener);
  }

  protected void uninstallListeners()
  {
    super.uninstallListeners();

    // The fields hold the very instances added in installListeners, so each remove call matches
    // its add.
    this.tree.removeMouseListener(this.mouseHandler);
    this.tree.removeMouseMotionListener(this.mouseHandler);
    this.tree.removeFocusListener(this.focusListener);
    this.tree.removePropertyChangeListener(this.propertyListener);
    this.tree.removeTreeSelectionListener(this.selectionListener);
  }

  public void update(Graphics g, JComponent c)
  {
    // Opaque trees are cleared first because the later fills cover only the row areas.
    if (c.isOpaque()) {
      g.setColor(c.getBackground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    // Order matters: stripes first, then selection fills over them, then cells painted on top by
    // paint.
    paintZebraRows(g);
    // Selection fills are skipped when client property STRINGS[6] is Boolean.TRUE.
    if (!Boolean.TRUE.equals(this.tree.getClientProperty(STRINGS[6]))) {
      paintSelectionBackground(g);
    }

    paint(g, c);
  }

  public Rectangle getPathBounds(JTree tree, TreePath path)
  {
    // The superclass may return null, for example for a path that is not visible.
    Rectangle bounds = super.getPathBounds(tree, path);
    boolean highlighting = ClientProperties.getBoolean(tree, STRINGS[28], true);
    // Only during a press and when property STRINGS[28] is not false (it defaults to true).
    if ((this.pressed) && (highlighting)) {
      if (bounds != null) {
        // A leaf at x 40 and width 60 in a 300-pixel tree becomes x 0 and width 300. A non-leaf
        // keeps x 40 and becomes 260 wide, so the area left of it stays outside the bounds.
        if (this.treeModel.isLeaf(path.getLastPathComponent())) {
          bounds.x = 0;
        }
        bounds.width = (tree.getWidth() - bounds.x);
      }
      return bounds;
    }

    return bounds;
  }

  private void paintZebraRows(Graphics g)
  {
    // Stripes are drawn only when tree property STRINGS[25] is true.
    if (!ClientProperties.isTrue(this.tree, STRINGS[25])) {
      return;
    }

    Rectangle clipBounds = g.getClipBounds();

    // Maps the top and bottom clip pixels to rows so only exposed rows are filled: with 20-pixel
    // rows, a clip at y 50 and height 40 covers pixels 50 to 89, which is rows 2 to 4.
    TreePath first = getClosestPathForLocation(this.tree, 0, clipBounds.y);
    TreePath last = getClosestPathForLocation(this.tree, 0, clipBounds.y + clipBounds.height - 1);

    int firstRow = getRowForPath(this.tree, first);
    int lastRow = getRowForPath(this.tree, last);
    if ((firstRow > -1) && (lastRow > -1))
      for (int row = firstRow; row <= lastRow; row++) {
        TreePath path = getPathForRow(this.tree, row);
        if (path != null)
        {
          Rectangle rowBounds = this.tree.getRowBounds(row);
          if (rowBounds != null) {
            // Even rows use STRINGS[23] and odd rows STRINGS[24], filled across the whole tree
            // width.
            g.setColor(row % 2 == 0 ? UIManager.getColor(STRINGS[23]) : 
              UIManager.getColor(STRINGS[24]));
            g.fillRect(0, rowBounds.y, this.tree.getWidth(), rowBounds.height);
          }
        }
      }
  }

  public void paint(Graphics g, JComponent c)
  {
    // When STRINGS[22] is TRUE, cached row sizes are dropped on every paint, so the rows are
    // measured again.
    if ((this.treeState != null) && (Boolean.TRUE.equals(c.getClientProperty(STRINGS[22])))) {
      this.treeState.invalidateSizes();
    }

    // The empty text is drawn before the superclass paint; getSearchText supplies it.
    if ((this.tree != null) && (this.tree.getRowCount() <= 0)) {
      ColorUtil.paintEmptyText(g, this.tree, getSearchText());
    }

    super.paint(g, c);
  }

  protected String getSearchText() {
    // The tree's own property takes priority over the UIManager default; the method returns null
    // when neither is set.
    Object text = this.tree.getClientProperty(STRINGS[5]);
    if (text == null) {
      text = UIManager.get(STRINGS[4]);
    }

    return text == null ? null : text.toString();
  }

  protected void paintSelectionBackground(Graphics g)
  {
    int[] rows = this.tree.getSelectionRows();
    // Without focus this gives -1, which is clamped to 0, so the renderer is told row 0 has focus.
    int focusedRow = getFocusedRow();
    if (focusedRow < 0) {
      focusedRow = 0;
    }
    if (rows != null) {
      for (int row : rows) {
        Rectangle rowBounds = this.tree.getRowBounds(row);
        // In compatibility mode 0, rows without bounds (not shown) are skipped.
        if ((rowBounds == null) && (NokiaLookAndFeel.compatibilityMode == 0)) {
          continue;
        }

        // Asks the renderer what background it would use for this row, passing expanded and leaf
        // as false.
        Color selectedBackground = this.currentCellRenderer.getTreeCellRendererComponent(
          this.tree, 
          this.tree.getPathForRow(row).getLastPathComponent(), 
          this.tree.isRowSelected(row), false, false, row, 
          focusedRow == row).getBackground();
        // A null background from the renderer falls back to the theme's selection colour.
        if (selectedBackground == null) {
          g.setColor(LafConstants.selectionBackground());
          if (NokiaLookAndFeel.compatibilityMode != 0) {
            g.setColor(selectedBackground);
          }
        } else {
          g.setColor(selectedBackground);
        }
        g.fillRect(0, rowBounds.y, this.tree.getWidth(), rowBounds.height);
      }
    }

    // Outlines the lead row, or row 0 after clamping, but only while the tree owns focus.
    if ((focusedRow >= 0) && (this.tree.isFocusOwner())) {
      Rectangle focusLine = this.tree.getRowBounds(focusedRow);
      if (focusLine != null) {
        g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
        g.drawRect(0, focusLine.y, this.tree.getWidth() - 1, focusLine.height - 1);
      }
    }
  }

  protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
  {
    // The row being edited is left to the editor component.
    if ((this.editingComponent != null) && (this.editingRow == row)) {
      return;
    }
    int focusedRow = getFocusedRow();
    // Unlike paintSelectionBackground, this clamps to row 0 only when the tree owns focus.
    if ((this.tree.isFocusOwner()) && (focusedRow < 0)) {
      focusedRow = 0;
    }

    String searchText = (String)this.tree.getClientProperty(STRINGS[9]);
    boolean isSelected = this.tree.isRowSelected(row);
    Component component = this.currentCellRenderer.getTreeCellRendererComponent(
      this.tree, 
      path.getLastPathComponent(), isSelected, isExpanded, isLeaf, row, 
      focusedRow == row);

    // Sets stripe colours on the renderer before it is stamped.
    prepareRowBackground(component, row, isSelected);

    int treeCellInset = 0;

    JLabel highlightedLabel = null;
    if (component instanceof JComponent) {
      ((JComponent)component).putClientProperty(STRINGS[8], Boolean.valueOf(isSelected));
      treeCellInset = ClientProperties.getInt((JComponent)component, STRINGS[14], Integer.valueOf(4));
    }
    // Returns the label whose highlights must be cleared after painting, or null.
    highlightedLabel = highlightLabels(path, highlightedLabel, searchText, component);

    boolean rowHighlight = false;
    Point rowMarker = (Point)this.tree.getClientProperty(STRINGS[10]);
    if (rowMarker != null) {
      // The marker's x is the hovered row; a disabled tree shows no hover.
      rowHighlight = (row == (int)rowMarker.getX()) && (this.tree.isEnabled());
    }

    this.rendererPane.paintComponent(g, component, this.tree, bounds.x, bounds.y, 
      bounds.width, bounds.height, true);

    // Hover is drawn on unselected rows unless STRINGS[12] is false. With inset 4 and a preferred
    // width of 120, the inner rectangle starts at bounds.x + 4, is 115 wide and is 2 pixels
    // shorter than the row.
    if ((rowHighlight) && (!isSelected) && (ClientProperties.getBoolean(this.tree, STRINGS[12], true))) {
      Rectangle secondarySelectedBounds = new Rectangle(bounds.x + treeCellInset, bounds.y, 
        component.getPreferredSize().width - treeCellInset - 1, 
        bounds.height - 2);

      ColorUtil.paintHover(g, 
        component, 1, bounds.y, this.tree
        .getWidth() - 3, bounds.height - 1, 
        secondarySelectedBounds, 
        UIManager.getColor(STRINGS[11]));
    }

    if ((focusedRow == row) && (this.tree.isFocusOwner())) {
      // Focus lines are suppressed when STRINGS[7] is TRUE.
      Object searchWidget = this.tree.getClientProperty(STRINGS[7]);
      if (!Boolean.TRUE.equals(searchWidget)) {
        paintFocusLine(g, bounds);
      }
    }

    // Dashed separators are skipped when STRINGS[13] is TRUE.
    if (!Boolean.TRUE.equals(this.tree.getClientProperty(STRINGS[13]))) {
      paintDashedSeparator((Graphics2D)g, bounds, path, row);
    }

    // Clears highlights after the stamp, so highlight state set on the renderer label does not
    // carry into later rows painted with it.
    if (highlightedLabel != null)
      clearHighlight(highlightedLabel);
  }

  protected void prepareRowBackground(Component component, int row, boolean isSelected)
  {
    // Only unselected rows are striped, so selected rows keep the renderer's selection colour; the
    // flag and colours use their own keys, STRINGS[21], [19] and [20].
    boolean zebraRows = ClientProperties.isTrue(this.tree, STRINGS[21]);
    if ((zebraRows) && (!isSelected)) {
      component.setBackground(row % 2 == 0 ? 
        UIManager.getColor(STRINGS[19]) : 
        UIManager.getColor(STRINGS[20]));
    }
  }

  protected JLabel highlightLabels(TreePath path, JLabel lastHighlightedLabel, String searchText, Component component) {
    // A null or empty search leaves the component as it was and returns the label passed in.
    if ((searchText != null) && (!searchText.isEmpty()))
    {
      if ((component instanceof JLabel)) {
        JLabel component2 = (JLabel)component;
        String nodeName = component2.getText();
        if (nodeName != null) {
          // The search is split on the pattern STRINGS[18]. Each part is highlighted in the match
          // colour, and the tree's current SearchMatch is painted in the current-match colour when
          // it points at this row's path and the part occurs in the label.
          String[] searchParts = searchText.split(STRINGS[18]);
          for (String searchPart : searchParts) {
            highlightTextMatches(component2, searchPart, false);

            SearchMatch match = (SearchMatch)this.tree.getClientProperty(STRINGS[17]);
            if ((match != null) && (path.equals(match.getPath())) && 
              (nodeName.toLowerCase().contains(searchPart.toLowerCase()))) {
              highlightMatch(component2, match);
            }
          }
          // Outside compatibility mode 0, child components of the label are scanned as well.
          if (NokiaLookAndFeel.compatibilityMode != 0) {
            highlightContainer(path, component2, searchText, component);
          }
        }
        lastHighlightedLabel = component2;
      } else {
        // Renderers that are not labels are searched for nested labels.
        lastHighlightedLabel = highlightContainer(path, lastHighlightedLabel, searchText, component);
      }
    }

    return lastHighlightedLabel;
  }

  protected JLabel highlightContainer(TreePath path, JLabel lastHighlightedLabel, String searchText, Component component)
  {
    // Labels go back through highlightLabels, and in mode 0 they are not descended further; any
    // other container is searched recursively. Returns the label it was given.
    if ((component instanceof Container)) {
      for (Component c : ((Container)component).getComponents()) {
        if ((c instanceof JLabel)) {
          highlightLabels(path, lastHighlightedLabel, searchText, c);
          if (NokiaLookAndFeel.compatibilityMode == 0) {
            continue;
          }
        }
        if ((c instanceof Container)) {
          highlightContainer(path, lastHighlightedLabel, searchText, c);
        }
      }
    }

    return lastHighlightedLabel;
  }

  private void paintFocusLine(Graphics g, Rectangle bounds) {
    g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
    // Draws the top and bottom edges of the cell bounds only, not across the whole tree width.
    g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
    g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
  }

  protected int getFocusedRow()
  {
    if (this.tree.isFocusOwner()) {
      // Row of the lead path; getRowForPath gives -1 when there is no lead path or it is not
      // visible.
      return getRowForPath(this.tree, this.tree.getLeadSelectionPath());
    }

    return -1;
  }

  private void paintDashedSeparator(Graphics2D g, Rectangle bounds, TreePath path, int row)
  {
    TreePath parentPath = path.getParentPath();
    if (parentPath != null) {
      // The path nearest the tree's bottom edge gives the last row.
      TreePath lastRowPath = getClosestPathForLocation(this.tree, 0, this.tree.getHeight());
      int lastRow = getRowForPath(this.tree, lastRowPath);
      TreePath lastChild = getLastChildPath(parentPath);

      // For a parent with children A and B, a line goes under B only, and only if B is collapsed
      // and is not the last row.
      if ((row != lastRow) && (!this.tree.isExpanded(row)) && (lastChild != null) && (lastChild.equals(path))) {
        Color oldColor = g.getColor();
        // Colour and stroke are saved and restored so later painting is not affected.
        Stroke oldStroke = g.getStroke();

        g.setColor(UIManager.getColor(STRINGS[16]));
        g.setStroke(this.dashedStroke);
        g.drawLine(0, bounds.y + bounds.height - 1, this.tree
          .getWidth() - 1, bounds.y + bounds.height - 1);

        g.setColor(oldColor);
        g.setStroke(oldStroke);
      }
    }
  }

  protected void highlightMatch(JLabel component, SearchMatch match)
  {
    // The end is offset plus text length: offset 3 with text "ab" highlights 3 to 5.
    paintHighlight(component, match.getOffset(), match.getOffset() + match.getText().length(), 
      ColorPalette.currentMatchColor());
  }

  public void highlightText(JLabel component, String searchText)
  {
    highlightTextMatches(component, searchText, true);
  }

  private void highlightTextMatches(JLabel component, String searchText, boolean clearIfNoMacthes)
  {
    // Both sides are lowercased, so matching ignores case and offsets are taken from the
    // lowercased text.
    String nameText = component.getText().toLowerCase();
    if ((searchText != null) && (nameText.indexOf(searchText.toLowerCase()) >= 0)) {
      // The part is rewritten with replaceAll(STRINGS[27], STRINGS[26]) before it is compiled;
      // each find paints one range.
      String regex = searchText.toLowerCase().replaceAll(STRINGS[27], STRINGS[26]);
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(nameText);
      while (m.find()) {
        paintHighlight(component, m.start(), m.end(), ColorPalette.matchColor());
      }
    }
    else if (clearIfNoMacthes)
      clearHighlight(component);
  }

  public void paintHighlight(JLabel component, int start, int end, Color highlightColor)
  {
    ColorUtil.highlight(component, start, end, highlightColor);
  }

  public void clearHighlight(JLabel component) {
    // The handler is kept on the label under STRINGS[15]; if there is none, nothing is cleared.
    HighlightHandler handler = (HighlightHandler)component.getClientProperty(STRINGS[15]);

    if (handler != null)
      handler.clear();
  }

  private class FocusRepaintListener extends FocusAdapter
  {
    private FocusRepaintListener()
    {
    }

    public void focusLost(FocusEvent e)
    {
      // Guards against events that arrive while no tree is set.
      if (NokiaTreeUI.this.tree == null) {
        return;
      }
      int leadRow = NokiaTreeUI.this.tree.getLeadSelectionRow();

      // With no lead row (-1), row 0 is repainted; the full width is used because the fill and
      // focus outline span the tree.
      int rowToRepaint = Math.max(leadRow, 0);
      Rectangle rowBounds = NokiaTreeUI.this.tree.getRowBounds(rowToRepaint);
      // If the row has no bounds, for example when the tree is empty, the whole tree is repainted.
      if (rowBounds == null)
        NokiaTreeUI.this.tree.repaint();
      else {
        Rectangle repaintArea = new Rectangle(rowBounds);
        repaintArea.x = 0;
        repaintArea.width = NokiaTreeUI.this.tree.getWidth();
        NokiaTreeUI.this.tree.repaint(repaintArea);
      }
    }

    public void focusGained(FocusEvent e)
    {
      // Gaining and losing focus repaint the same row, where the outline appears or disappears.
      focusLost(e);
    }
  }

  private class RowHoverHandler extends MouseInputAdapter
  {
    private static final String[] STRINGS;

    static {
      // These keys are decoded with a key set different from the outer class's.
      String[] encoded = { "", "" };
      STRINGS = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
        STRINGS[i] = decode(encoded[i], 23, 91, 61, 66, 74);
      }
    }

    private RowHoverHandler()
    {
    }

    public void mouseEntered(MouseEvent e)
    {
      mouseMoved(e);
    }

    public void mouseExited(MouseEvent e)
    {
      // Resets the stored Point to (-1, -1) in place and then repaints the row that was hovered.
      Point lastHoveredRow = (Point)NokiaTreeUI.this.tree.getClientProperty(STRINGS[1]);
      // Cloned before the move so the old row index is still available.
      Point currentHoveredRow = (Point)lastHoveredRow.clone();
      lastHoveredRow.move(-1, -1);
      int row = (int)currentHoveredRow.getX();

      Rectangle bounds = NokiaTreeUI.this.tree.getRowBounds(row);
      if (bounds != null) {
        bounds.x = 0;
        bounds.width = NokiaTreeUI.this.tree.getWidth();
        NokiaTreeUI.this.tree.repaint(bounds);
      }
    }

    public void mouseMoved(MouseEvent event)
    {
      Point lastHoveredRow = (Point)NokiaTreeUI.this.tree.getClientProperty(STRINGS[0]);

      int oldRow = (int)lastHoveredRow.getX();
      // The closest row can lie above or below the pointer; the containment check below rejects
      // that case.
      int currentRow = NokiaTreeUI.this.tree.getClosestRowForLocation(event.getX(), 
        event.getY());

      Rectangle r = NokiaTreeUI.this.tree.getRowBounds(currentRow);
      if (r == null) {
        // An empty rectangle at the origin contains no point, so currentRow becomes -1. Widening
        // it in other modes leaves its height 0, with the same result.
        r = new Rectangle(0, 0);
        if (NokiaLookAndFeel.compatibilityMode != 0) {
          r.x = 0;
          r.width = NokiaTreeUI.this.tree.getWidth();
        }

      }
      else
      {
        r.x = 0;
        r.width = NokiaTreeUI.this.tree.getWidth();
      }

      // For example, a pointer below the last row finds the last row as closest, but the row's
      // bounds do not contain the point, so the row becomes -1.
      if (!r.contains(event.getPoint())) {
        currentRow = -1;
      }
      // Only x changes; y is kept.
      lastHoveredRow.move(currentRow, (int)lastHoveredRow.getY());

      // Repaints the old row to remove its hover, then the new row to draw it.
      Rectangle bounds = NokiaTreeUI.this.tree.getRowBounds(oldRow);
      if (bounds != null) {
        bounds.x = 0;
        bounds.width = NokiaTreeUI.this.tree.getWidth();
        NokiaTreeUI.this.tree.repaint(bounds);
      }

      if (r != null) {
        r.x = 0;
        r.width = NokiaTreeUI.this.tree.getWidth();
        NokiaTreeUI.this.tree.repaint(r);
      }
    }
  }

  private class TreePropertyListener implements PropertyChangeListener
  {
    private static final String[] STRINGS;

    static {
      String[] encoded = { "", "", "", "", "", "" };
      STRINGS = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
        STRINGS[i] = decode(encoded[i], 22, 63, 117, 88, 71);
      }
    }

    private TreePropertyListener()
    {
    }

    public void propertyChange(PropertyChangeEvent event)
    {
      // Read once for the whole event.
      int compatibilityMode = NokiaLookAndFeel.compatibilityMode;
      String propertyName = event.getPropertyName();
      // Recomputes the row height with the same compact rule as installDefaults. In mode 0 it
      // returns after this; in other modes it falls through to the checks below.
      if (STRINGS[4].equals(propertyName)) {
        int rowHeight = ScaleUtil.scale(ComponentUtil.isCompact(NokiaTreeUI.this.tree) ? 
          UIManager.getInt(STRINGS[3]) : 
          UIManager.getInt(STRINGS[2]));
        NokiaTreeUI.this.tree.setRowHeight(rowHeight);
        NokiaTreeUI.this.tree.revalidate();
        NokiaTreeUI.this.tree.repaint();
        if (compatibilityMode == 0) {
          return;
        }
      }
      // When property STRINGS[1] becomes null, the stored hover row is reset.
      if ((STRINGS[1].equals(event.getPropertyName())) && (event.getNewValue() == null) && (NokiaTreeUI.this.tree != null)) {
        Point lastHoveredRow = (Point)NokiaTreeUI.this.tree.getClientProperty(STRINGS[0]);
        if (lastHoveredRow == null) {
          return;
        }
        lastHoveredRow.move(-1, -1);
        if (compatibilityMode == 0) {
          return;
        }
      }
      // On a selection-model swap, selectionListener moves from the old model to the new one, so
      // repaints follow the current model.
      if (STRINGS[5].equals(event.getPropertyName())) {
        Object oldModel = event.getOldValue();
        if ((oldModel instanceof TreeSelectionModel)) {
          TreeSelectionModel model = (TreeSelectionModel)oldModel;
          model.removeTreeSelectionListener(NokiaTreeUI.this.selectionListener);
        }
        Object newModel = event.getNewValue();
        if ((newModel instanceof TreeSelectionModel)) {
          TreeSelectionModel model = (TreeSelectionModel)newModel;
          model.addTreeSelectionListener(NokiaTreeUI.this.selectionListener);
        }
      }
    }
  }

  private class SelectionRepaintListener
    implements TreeSelectionListener
  {
    private SelectionRepaintListener()
    {
    }

    public void valueChanged(TreeSelectionEvent e)
    {
      // Repaints row 0's bounds only; does nothing if there is no tree or no row 0.
      Rectangle rowBounds = NokiaTreeUI.this.tree != null ? NokiaTreeUI.this.tree.getRowBounds(0) : null;
      if (rowBounds != null)
        NokiaTreeUI.this.tree.repaint(rowBounds);
    }
  }

  private class DelegatingMouseListener
    implements MouseListener
  {
    /**
     * The superclass listener; every event is passed on to it.
     */
    MouseListener delegate;

    public DelegatingMouseListener(MouseListener delegate)
    {
      this.delegate = delegate;
    }

    public void mouseClicked(MouseEvent e)
    {
      this.delegate.mouseClicked(e);
    }

    public void mousePressed(MouseEvent e)
    {
      // The flag is set only for the length of the delegated call, so getPathBounds widens bounds
      // only for lookups made during the press.
      NokiaTreeUI.this.pressed = true;
      this.delegate.mousePressed(e);
      NokiaTreeUI.this.pressed = false;
    }

    public void mouseReleased(MouseEvent e)
    {
      this.delegate.mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e)
    {
      this.delegate.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
      this.delegate.mouseExited(e);
    }
  }
}
