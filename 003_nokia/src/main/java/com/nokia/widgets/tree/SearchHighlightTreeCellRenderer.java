/*
 * Renders JTree cells as opaque labels whose background comes from UIManager colors chosen by
 * selection and focus. A row is flagged as highlighted when a Point stored as a tree client
 * property names that row in its x coordinate. getTreeCellRendererComponent records the tree and
 * the highlight state on this single renderer, which is reused for every cell. For a highlighted
 * cell, paintComponent then lays out icon and text so that updateToolTip can test whether the text
 * rectangle is fully visible in the tree and set the tooltip to match.
 */
package com.nokia.widgets.tree;

import com.nokia.laf.util.LafUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * TreeCellRenderer which serves for tree component search functionality. It
 * supports to highlight tree node.
 */
public class SearchHighlightTreeCellRenderer extends DefaultTreeCellRenderer {

   /**
    * Whether the row being rendered is the one named by the tree's highlight property; recomputed
    * on every call to getTreeCellRendererComponent and protected so subclasses can read it.
    */
   protected boolean highlighted = false;

   /**
    * Copy of highlighted that paintComponent reads to decide whether to run the layout and tooltip
    * update.
    */
   private boolean paintHighlight = false;
   /**
    * Static, so this rectangle and viewRect are each a single object shared by every renderer
    * instance; both are created in the static initializer and overwritten on each highlighted
    * paint.
    */
   private static Rectangle iconRect;
   private static Rectangle viewRect;
   /**
    * Receives the text bounds from the compound-label layout, in this renderer's coordinates, for
    * the visibility check in updateToolTip.
    */
   private Rectangle textRect = new Rectangle();

   /**
    * The tree passed to the latest getTreeCellRendererComponent call; it stays null until the
    * first call, which is why isToolTipAllowed checks it.
    */
   private JTree tree;

   public SearchHighlightTreeCellRenderer() {
      // Opaque so that the background chosen in getTreeCellRendererComponent is actually filled
      // behind the cell.
      setOpaque(true);
   }

   @Override
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
         int row, boolean hasFocus) {
      // The superclass sets text, icon, font and selection state first; the background is then
      // replaced below.
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      this.tree = tree;

      Color bk = null;
      // Three UIManager color keys cover selected with focus, selected without focus, and
      // unselected.
      if (sel) {
         if (hasFocus)
            bk = UIManager.getColor(STRINGS[3]);
         else
            bk = UIManager.getColor(STRINGS[1]);
      } else {
         bk = UIManager.getColor(STRINGS[2]);
      }
      setBackground(bk);

      // The highlighted row is read from the point's x coordinate; for example a point with x 4
      // highlights row 4 only, and a disabled tree highlights nothing. Without the property no row
      // is highlighted.
      Point p = (Point) tree.getClientProperty(STRINGS[0]);
      if (p != null) {
         highlighted = ((row == (int) p.getX()) && tree.isEnabled());
         if (TreeFlags.inverted) {
            highlighted = false;
         }
      } else {
         highlighted = false;
      }
      paintHighlight = highlighted;

      if (LafUtil.toggleFlags)
         TreeFlags.inverted = !TreeFlags.inverted;

      return this;
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (paintHighlight) {

         // The view area is the component bounds minus insets; for example a 120 by 18 cell with
         // 2-pixel insets on every side gives a 116 by 14 area starting at (2, 2).
         Insets insets = getInsets();
         viewRect.x = insets.left;
         viewRect.y = insets.top;
         viewRect.width = getWidth() - (insets.left + insets.right);
         viewRect.height = getHeight() - (insets.top + insets.bottom);
         LafUtil.clearRect(iconRect);
         LafUtil.clearRect(textRect);

         FontMetrics fm = this.getFontMetrics(this.getFont());
         // Passes the label's alignments, text positions, icon gap and font height together with
         // the view, icon and text rectangles.
         LafUtil.layoutCompoundLabel(this, fm, this.getText(), this.getIcon(), this
               .getVerticalAlignment(), this.getHorizontalAlignment(), this
               .getVerticalTextPosition(), this.getHorizontalTextPosition(),
               viewRect, iconRect, textRect, this.getIconTextGap(), fm.getHeight(), false);

         // The tooltip is only updated for the highlighted cell, after textRect has been filled by
         // the layout.
         updateToolTip();
      }
   }

   /**
    * If the text is too long to fit into the label, set tooltip to it
    */
   private void updateToolTip() {
      // When tooltips are disallowed the current tooltip text is left as it is.
      if (!isToolTipAllowed()) {
         return;
      }
      // textRect is converted from renderer coordinates to tree coordinates; if any part lies
      // outside the tree's visible rectangle, the full text becomes the tooltip, otherwise the
      // tooltip is cleared.
      if (!tree.getVisibleRect().contains(SwingUtilities.convertRectangle(this, textRect, tree))) {
         setToolTipText(getText());
         if (TreeFlags.inverted) {
            setToolTipText(null);
         }
      }
      else {
         setToolTipText(null);
      }
   }

   /**
    * Tooltips are allowed unless the tree or this label holds Boolean.FALSE under its own client
    * property key; a missing property or any other value, such as Boolean.TRUE, allows them. The
    * tree check is skipped while tree is still null.
    */
   private boolean isToolTipAllowed() {
      if (tree != null) {
         Object treeAllowsToolTip = tree.getClientProperty(STRINGS[5]);
         if (Boolean.FALSE.equals(treeAllowsToolTip)) {
            return false;
         }
      }
      Object labelAllowsToolTip = getClientProperty(STRINGS[4]);
      if (Boolean.FALSE.equals(labelAllowsToolTip)) {
         return false;
      }
      return true;
   }



   /**
    * Six key strings used by the renderer, built once in the static initializer below.
    */
   private static final String[] STRINGS;
   static{
      String[] strings = new String[6];
      int i = 0, j = -1; char[] chars;
      // Each pass XORs every character with a key that repeats every five positions, interns the
      // result and stores it; j starts at -1, so the default branch fills slot 0, cases 0 to 4
      // fill slots 1 to 5, and case 4 leaves the loop.
      for(;;){
         String s = ""; chars = s.toCharArray();
         for(int k = 0, l = chars.length; l>k; chars[k] ^= k%5==0 ? 35 : k%5==1 ? 45 : k%5==2 ? 81 : k%5==3 ? 52 : 120, ++k);

         s = new String(chars).intern();

         switch(j){
            case 0: strings[i] = s; i = 2; j = 1; continue;
            case 1: strings[i] = s; i = 3; j = 2; continue;
            case 2: strings[i] = s; i = 4; j = 3; continue;
            case 3: strings[i] = s; i = 5; j = 4; continue;
            case 4: strings[i] = s; break;
            default: strings[i] = s; i = 1; j = 0; continue;
         }

         break;
      }
      STRINGS = strings;
      iconRect = new Rectangle();
      viewRect = new Rectangle();
   }

   /**
    * Marks the renderer as a UIResource, so Swing look-and-feel code treats it as installed by the
    * UI and may replace it on a UI update.
    */
   public static class UIResourceHighlightTreeCellRenderer extends SearchHighlightTreeCellRenderer implements UIResource {}
}
