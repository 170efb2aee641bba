/*
 * Paints and sizes the border of a JScrollPane, choosing insets, background strips and an outline
 * by the type of the viewport's view and by the pane's parent. getBorderInsets and paintBorder
 * both skip panes whose view is a JPanel with a TitledBorder or whose parent is a JSplitPane.
 * paintBorder translates the graphics to the border origin and then calls paintBackground, which
 * covers the top and bottom strips, and paintScrollBorder, which draws the outline plus popup and
 * tab edges. ScrollBarFlags.mode is read in most methods: when it is zero, the first matching
 * branch ends the work; otherwise the later steps also run.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.LafConstants;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.ButtonStyles;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

public class ScrollPaneBorder
  extends AbstractBorder
  implements UIResource
{
  /**
   * Lookup keys for client properties and UIManager entries, used by index throughout the class;
   * each entry is run through decode once when the class loads.
   */
  private static final String[] strings;

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      strings[i] = decode(encoded[i]);
    }
  }

  // XOR-decodes a string with a five-step key
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      // The key cycles with the character index, so characters 0, 5, 10 share one key and
      // characters 1, 6, 11 share the next; interning lets equal keys share one String instance.
      int key;
      switch (i % 5)
      {
        case 0:
          key = 52;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 55;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ScrollPaneBorder() {}
  
  private static boolean isFlagged(JComponent localJComponent)
  {
    // True only when the component is visible by ColorUtil's test and its client property under
    // strings[0] is exactly Boolean.TRUE; a missing property or any other value gives false.
    return (ColorUtil.isVisible(localJComponent)) && (Boolean.TRUE.equals(localJComponent.getClientProperty(strings[0])));
  }
  
  @Override
  public Insets getBorderInsets(Component paramComponent, Insets paramInsets)
  {
    int flag = ScrollBarFlags.mode;
    JScrollPane localJScrollPane = (JScrollPane)paramComponent;
    // A null component yields the caller's Insets unchanged; the cast itself accepts null.
    if (localJScrollPane == null) {
      return paramInsets;
    }
    Component localComponent = localJScrollPane.getViewport().getView();
    // && binds tighter than ||, so this matches a titled JPanel view or any pane inside a
    // JSplitPane. Only the split-pane case can hold a JTable, which then gets 1 px on the left and
    // right.
    if (((localComponent instanceof JPanel)) && ((((JPanel)localComponent).getBorder() instanceof TitledBorder)) || ((localJScrollPane.getParent() instanceof JSplitPane)))
    {
      paramInsets.left = ((localComponent instanceof JTable) ? 1 : 0);
      paramInsets.right = paramInsets.left;
      paramInsets.top = 0;
      paramInsets.bottom = 0;
    }
    else
    {
      // With mode 0 this block gives a framed table (1 or 5, 5, 1, 1), an unframed table all
      // zeros, and any other view 5, 5, 1, 1. With a nonzero mode every path ends at 5, 5, 1, 1.
      assign:
      {
        if ((localComponent instanceof JTable))
        {
          JTable localJTable = (JTable)localComponent;
          if (ComponentUtil.isFramed((JComponent)localComponent))
          {
            // A visible table header already supplies an edge, so only 1 px is reserved on top;
            // without a header the top matches the 5 px bottom.
            paramInsets.top = (ColorUtil.isVisible(localJTable.getTableHeader()) ? 1 : 5);
            paramInsets.bottom = 5;
            paramInsets.left = 1;
            paramInsets.right = 1;
            if (flag == 0) {
              break assign;
            }
          }
          paramInsets.top = 0;
          paramInsets.bottom = 0;
          paramInsets.left = 0;
          paramInsets.right = 0;
          if (flag == 0) {
            break assign;
          }
        }
        paramInsets.top = 5;
        paramInsets.bottom = 5;
        paramInsets.left = 1;
        paramInsets.right = 1;
      }
      // A flagged column-header view sits flush against the top, so the top inset is removed
      // whichever branch set it.
      if ((localJScrollPane.getColumnHeader() != null) && (isFlagged((JComponent)localJScrollPane.getColumnHeader().getView()))) {
        paramInsets.top = 0;
      }
    }
    return paramInsets;
  }
  
  @Override
  public Insets getBorderInsets(Component paramComponent) {
    return getBorderInsets(paramComponent, new Insets(0, 0, 0, 0));
  }
  
  @Override
  public void paintBorder(Component paramComponent, Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int flag = ScrollBarFlags.mode;
    JScrollPane localJScrollPane = (JScrollPane)paramComponent;
    Component localComponent = localJScrollPane.getViewport().getView();
    // Painting happens only for a non-null view and only in the cases getBorderInsets does not
    // zero out, so insets and painting agree.
    if ((localComponent != null) && (!(localComponent instanceof JPanel) || !(((JPanel)localComponent).getBorder() instanceof TitledBorder)) && !(localJScrollPane.getParent() instanceof JSplitPane))
    {
      // k and m are the outline's width and height, grown to reach under flagged scroll bars. For
      // example, a width of 200 with a flagged vertical bar becomes 217 when the strings[8]
      // component is visible and mode is 0, and 210 when it is not.
      int k = paramInt3;
      int m = paramInt4;
      int j = LafConstants.getBorderArc();
      JComponent localJComponent = (JComponent)localJScrollPane.getClientProperty(strings[8]);
      if (isFlagged(localJScrollPane.getVerticalScrollBar()))
      {
        if (ColorUtil.isVisible(localJComponent))
        {
          k += 17;
          if (flag != 0) {
            k += 10;
          }
        }
        else {
          k += 10;
        }
      }
      if (isFlagged(localJScrollPane.getHorizontalScrollBar()))
      {
        if (ColorUtil.isVisible(localJComponent))
        {
          // The outline grows by the component's height less 4, so a component 20 px tall adds 16.
          m += localJComponent.getHeight() - 4;
          if (flag != 0) {
            m += 10;
          }
        }
        else {
          m += 10;
        }
      }
      // The state is saved before translating so that the translation and any color changes are
      // undone afterwards; the helpers then draw in coordinates relative to the border origin.
      Object localObject = ColorUtil.saveState(paramGraphics);
      paramGraphics.translate(paramInt1, paramInt2);
      paintBackground(paramGraphics, localJScrollPane, localComponent, paramInt3, paramInt4);
      // The outline is drawn unless the pane's strings[9] property is false; a missing property
      // counts as true.
      if (ClientProperties.getBoolean(localJScrollPane, strings[9], true)) {
        paintScrollBorder(paramGraphics, localJScrollPane, localComponent, paramInt1, paramInt2, paramInt3, paramInt4, k, m, j);
      }
      paramGraphics.translate(-paramInt1, -paramInt2);
      ColorUtil.restoreState(paramGraphics, localObject);
    }
  }

  private void paintBackground(Graphics graphics, JScrollPane scrollPane, Component view, int width, int height)
  {
    int flag = ScrollBarFlags.mode;
    Graphics2D localGraphics2D = (Graphics2D)graphics;
    // Lists, trees and text components get both strips filled in the view's own background, and
    // the top strip is also outlined in a UIManager color.
    if ((view instanceof JList) || (view instanceof JTree) || (view instanceof JTextComponent))
    {
      localGraphics2D.setColor(view.getBackground());
      localGraphics2D.fill(bottomTrackShape(scrollPane, width, height));
      Shape localShape = sideTrackShape(scrollPane, width);
      localGraphics2D.fill(localShape);
      localGraphics2D.setColor(UIManager.getColor(strings[6]));
      localGraphics2D.draw(localShape);
      if (flag == 0) {
        return;
      }
    }
    if (view instanceof JTable)
    {
      paintTableBackground(localGraphics2D, scrollPane, view, width, height);
      if (flag == 0) {
        return;
      }
    }
    paintFill(localGraphics2D, scrollPane, view, sideTrackShape(scrollPane, width));
    paintFill(localGraphics2D, scrollPane, view, bottomTrackShape(scrollPane, width, height));
  }

  private void paintTableBackground(Graphics2D g, JScrollPane scrollPane, Component view, int width, int height)
  {
    int flag = ScrollBarFlags.mode;
    // The top strip's height is half the header arc.
    int headerArc = LafConstants.getHeaderArc(scrollPane);
    g.setColor(((Color[])UIManager.get(strings[12]))[1]);
    g.drawLine(2, height - 2, width - 3, height - 2);
    JTable localJTable = (JTable)view;
    Shape bottomShape = bottomTrackShape(scrollPane, width, height);
    Shape topShape = ColorUtil.createRoundRect(scrollPane, 1, 1, width - 1, headerArc / 2, headerArc, 5);
    // With no visible header, the table's shape fill also covers the top strip.
    if (!ColorUtil.isVisible(localJTable.getTableHeader())) {
      ColorUtil.fillTableShape(g, localJTable, topShape);
    }
    // A background that is not a UIResource was set on the table directly, so both strips take the
    // view's color instead of the themed fills below.
    if (!(localJTable.getBackground() instanceof UIResource))
    {
      Color localColor = g.getColor();
      g.setColor(scrollPane.getViewport().getView().getBackground());
      g.fill(bottomShape);
      if (!ColorUtil.isVisible(localJTable.getTableHeader())) {
        g.fill(topShape);
      }
      g.setColor(localColor);
      if (flag == 0) {
        return;
      }
    }
    // A one-column table with at least one row whose first cell is editable gets its bottom strip
    // in the table background.
    if ((localJTable.getColumnCount() == 1) && (localJTable.getRowCount() > 0) && (localJTable.getColumnCount() > 0)
            && (localJTable.isCellEditable(0, 0)))
    {
      g.setColor(localJTable.getBackground());
      g.fill(bottomShape);
      if (flag == 0) {
        return;
      }
    }
    if (ColorUtil.isVisible((JComponent)scrollPane.getClientProperty(strings[11])))
    {
      g.setColor(((Color[])UIManager.get(strings[10]))[1]);
      JComponent verticalScrollBar = scrollPane.getVerticalScrollBar();
      // This 5 px bottom strip is widened by the vertical scroll bar's width when that bar is
      // visible, so it runs beneath the bar.
      g.fill(ColorUtil.createRoundRect(scrollPane, 1, height - 5,
              width + ((verticalScrollBar != null) && (verticalScrollBar.isVisible()) ? verticalScrollBar.getWidth() : 0),
              5, 10, 1));
      if (flag == 0) {
        return;
      }
    }
    GradientPainter.fillViewport(scrollPane.getViewport(), g, bottomShape, 1);
    ColorUtil.fillTableShape(g, localJTable, bottomShape);
  }

  private void paintScrollBorder(Graphics paramGraphics, JScrollPane paramJScrollPane, Component paramComponent, int x, int y, int width, int height, int paintWidth, int paintHeight, int arc)
  {
    int flag = ScrollBarFlags.mode;
    boolean viewportFlagged = isViewportFlagged(paramJScrollPane);
    // isViewportFlagged returns true unless the column-header view is flagged. When it returns
    // true the outline is square-cornered and 1 px smaller in each direction; otherwise it is
    // rounded with the theme arc.
    Shape localShape = viewportFlagged ? ColorUtil.createOutline(paramJScrollPane, 0, 0, paintWidth - 1, paintHeight - 1)
            : ColorUtil.createRoundOutline(paramJScrollPane, 0, 0, paintWidth, paintHeight, arc, 1, true);

    outline:
    {
      if (ClientProperties.isTrue(paramJScrollPane, strings[7])) {
        // Inside a popup the outline is 2 px taller than the square one, so its bottom edge lies
        // past the painted area.
        localShape = ColorUtil.createOutline(paramJScrollPane, 0, 0, paintWidth - 1, paintHeight + 1);
        paintPopupEdge(paramGraphics, x, y, paramJScrollPane, localShape);
        if (flag == 0) {
          break outline;
        }
      }
      if (paramComponent instanceof JTable) {
        // Tables use a fixed arc of 10 rather than the theme arc, and they are outlined in the
        // pane's border color before any gradient border.
        localShape = viewportFlagged ? ColorUtil.createOutline(paramJScrollPane, 0, 0, paintWidth - 1, paintHeight - 1)
                : ColorUtil.createRoundOutline(paramJScrollPane, 0, 0, paintWidth, paintHeight, 10, 1, true);
        paramGraphics.setColor(ColorUtil.getBorderColor(paramJScrollPane));
        ((Graphics2D)paramGraphics).draw(localShape);
        if (flag != 0) {
          paintClippedBorder(paramGraphics, paramJScrollPane, localShape, width, height);
        }
      } else {
        paintClippedBorder(paramGraphics, paramJScrollPane, localShape, width, height);
      }
    }
    if ((paramJScrollPane.getParent() instanceof JTabbedPane)) {
      paintTabEdge(paramGraphics, height, paramJScrollPane);
    }
  }

  private void paintClippedBorder(Graphics graphics, JScrollPane scrollPane, Shape shape, int width, int height)
  {
    Shape localShape = graphics.getClip();
    // With both scroll bars visible, the outline can stretch beyond the border area under both
    // bars, so drawing is clipped to the border's own size; the old clip is restored afterwards.
    if (ColorUtil.isVisible(scrollPane.getVerticalScrollBar())
            && ColorUtil.isVisible(scrollPane.getHorizontalScrollBar()))
    {
      graphics.clipRect(0, 0, width, height);
    }
    GradientPainter.drawBorder(scrollPane, graphics, strings[5], shape);
    graphics.setClip(localShape);
  }

  private void paintPopupEdge(Graphics graphics, int x, int y, JScrollPane scrollPane, Shape shape)
  {
    Shape localShape = shape;
    // The anchor rectangle comes from the strings[4] property and is placed on screen through the
    // popup's invoker, so both popup and invoker must be present. For example, an anchor at screen
    // x 104 and a popup at x 100 give an offset of 0.
    JPopupMenu localJPopupMenu = (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, scrollPane);
    Rectangle localRectangle = (Rectangle)scrollPane.getClientProperty(strings[4]);
    Component localComponent = localJPopupMenu.getInvoker();
    Point localPoint = localRectangle.getLocation();
    SwingUtilities.convertPointToScreen(localPoint, localComponent);
    Point localPoint1 = localJPopupMenu.getLocationOnScreen();
    int offset = localPoint.x - localPoint1.x - 4;
    // When the anchor's bottom touches the popup's top and the offset is 0, a 10x10 square merged
    // at the corner squares off the rounded top-left of the outline.
    if ((localPoint.y + localRectangle.height == localPoint1.y) && (offset == 0))
    {
      localShape = new Area(localShape);
      ((Area)localShape).add(new Area(new Rectangle(x, y, 10, 10)));
    }
    GradientPainter.drawBorder(scrollPane, graphics, strings[3], localShape);
    // Where the anchor touches, a line in a UIManager color is drawn along the top row across the
    // anchor's width less its end pixels.
    if (localPoint.y + localRectangle.height == localPoint1.y)
    {
      graphics.setColor(UIManager.getColor(strings[2]));
      graphics.drawLine(offset + 1, y, (int)(offset + localRectangle.getWidth()) - 2, y);
    }
  }

  private void paintTabEdge(Graphics paramGraphics, int paramInt, JScrollPane paramJScrollPane)
  {
    int flag = ScrollBarFlags.mode;
    JTabbedPane localJTabbedPane = (JTabbedPane)paramJScrollPane.getParent();
    // The selected tab's bounds are converted into this pane's coordinates so they can be compared
    // with its edges. Lines are drawn in the tab pane's background color over the outline where
    // the tab meets the pane.
    Rectangle localRectangle = SwingUtilities.convertRectangle(localJTabbedPane,
            localJTabbedPane.getUI().getTabBounds(localJTabbedPane, localJTabbedPane.getSelectedIndex()), paramJScrollPane);
    paramGraphics.setColor(localJTabbedPane.getBackground());
    edge:
    {
      switch (localJTabbedPane.getTabPlacement())
      {
        // Placements follow SwingConstants: 1 top, 2 left, 3 bottom, 4 right. Right placement
        // draws nothing.
        case 1:
          // The top line is drawn only when the tab's bottom edge lies below the pane's top, and
          // it is inset by one pixel at each end.
          if (localRectangle.y + localRectangle.height > 0) {
            paramGraphics.drawLine(localRectangle.x + 1, 0, localRectangle.x + localRectangle.width - 2, 0);
          }
          paramGraphics.drawLine(0, paramInt, 0, paramInt);
          if (flag != 0) {
            break;
          }
          return;
        case 2:
          break edge;
        case 3:
          break;
        default:
          return;
      }
      // For bottom placement, nothing is drawn when the tab starts at or below the pane's height.
      if (paramInt - localRectangle.y <= 0) {
        return;
      }
      paramGraphics.drawLine(localRectangle.x + 1, paramInt - 1, localRectangle.x + localRectangle.width - 2, paramInt - 1);
      if (flag == 0) {
        return;
      }
    }
    // The left edge is drawn only when the tab's right side lies right of x = 0, and it is inset
    // one pixel at each end of the tab's height.
    if (localRectangle.x + localRectangle.width > 0) {
      paramGraphics.drawLine(0, localRectangle.y + 1, 0, localRectangle.y + localRectangle.height - 2);
    }
  }

  private static boolean isViewportFlagged(JScrollPane scrollPane)
  {
    if ((scrollPane.getColumnHeader() != null) && (isFlagged((JComponent)scrollPane.getColumnHeader().getView()))) {
      return false;
    }
    return true;
  }

  private Shape bottomTrackShape(JScrollPane scrollPane, int width, int height)
  {
    // This is a 5 px strip at the bottom. With a visible vertical bar it runs the full width as a
    // partial round rect; otherwise it is a round rect 1 px narrower.
    return ColorUtil.isVisible(scrollPane.getVerticalScrollBar())
            ? ColorUtil.createPartialRoundRect(scrollPane, 1, height - 5, width, 5, 10, 1, 3)
            : ColorUtil.createRoundRect(scrollPane, 1, height - 5, width - 1, 5, 10, 1);
  }

  private Shape sideTrackShape(JScrollPane scrollPane, int width)
  {
    // This is the same 5 px strip, placed at the top at y = 1.
    return ColorUtil.isVisible(scrollPane.getVerticalScrollBar())
            ? ColorUtil.createPartialRoundRect(scrollPane, 1, 1, width, 5, 10, 5, 3)
            : ColorUtil.createRoundRect(scrollPane, 1, 1, width - 1, 5, 10, 5);
  }

  private void paintFill(Graphics2D g, JScrollPane paramJScrollPane, Component paramComponent, Shape paramShape)
  {
    g.setColor(paramComponent.getBackground());
    // A solid fill is used when the view's background was set directly or the view's strings[1]
    // style is FILL; otherwise, or also when mode is nonzero, the theme gradient is painted.
    if (!(paramComponent.getBackground() instanceof UIResource)
            || ClientProperties.getInt((JComponent)paramComponent, strings[1]) == ButtonStyles.FILL.intValue())
    {
      g.fill(paramShape);
      if (ScrollBarFlags.mode == 0) {
        return;
      }
    }
    GradientPainter.fillBackground(paramJScrollPane, g, paramShape);
  }

}
