package com.nokia.widgets.tree;

import com.nokia.widgets.util.ComponentProperties;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A <tt>JTree</tt> with additional useful functionality. In more detail, adds
 * <ul>
 *  <li>the possibility to (re)apply a customized tree layout.</li>
 *  <li>the possibility to set a prompt text and an empty text on the tree.</li>
 *  <li>the possibility to request an alternating background for the tree.</li>
 * </ul> 
 */
public class SearchableTree extends JTree {
	
    /**
     * Creates an empty searchable tree.
     */
    public SearchableTree() {
        super();
    }
    
    /**
     * Creates a searchable tree root node and leaf nodes.
     */
    public SearchableTree(final Object[] value) {
        super(value);
    }
    
    /**
     * A factory method which takes a <tt>Vector</tt> to create root and leaf nodes.
     */
    public SearchableTree(Vector<?> value) {
        super(value);
    }
    
    /**
     * A factory method which takes a <tt>Hashtable</tt> to create root and leaf nodes.
     */
    public SearchableTree(final Hashtable<?,?> value) {
        super(value);
    }
    
    /**
     * Creates a new search tree with a given tree node as the root.
     * Leaf nodes are also determined.
     */
    public SearchableTree(TreeNode value) {
        super(value);
    }
    
    /**
     * Creates a new search tree with a given tree node as the root and a
     * parameter to determine which tree nodes are leaf nodes.
     */
    public SearchableTree(TreeNode value, boolean asksAllowsChildren) {
        super(value,asksAllowsChildren);
    }
    
    /**
     * Creates a new search tree where data comes from the given tree data model.
     */
    public SearchableTree(TreeModel value) {
        super(value);
    }
    
    /**
     * Refreshes the layout of the whole tree.
     */
    public void refresh() {
        TreeModel treeModel = getModel();
        if (treeModel == null || treeModel.getRoot() == null) return;
        refreshPath(new TreePath(treeModel.getRoot()),true);        
    }
    
    /**
     * Expands every node.
     */
    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    /**
     * Collapses every node shown.
     */
    public void collapseAll() {
        for (int row = getRowCount() - 1; row >= 0; row--) {
            collapseRow(row);
        }
    }

    /**
     * Applies the layout of this tree component.
     */
    public void applyLayout() {
        TreeLayoutHelper.applyTreeLayout(this);
    }
    
    /**
     * Refreshes the layout of the respective tree nodes addressed by the given path <tt>tp</tt>.
     * Pass <tt>true</tt> for parameter <tt>sc</tt> if you want any subchildren to be refreshed also.
     */
    private void refreshPath(TreePath tp, boolean sc) {
        TreeLayoutHelper.refreshLayout(this,tp,sc);
    }
    
    /**
     * Sets the 'refresh layout on paint'-flag. 
     * @param r Determines if a refreshing of the tree layout will be performed on paint.
     */
    public void setRefreshTreeLayoutOnPaint(boolean r) {
        putClientProperty(strings[4],r);
    }
    
    /**
     * Sets a prompt text on the component.
     */
    public void setPromptText(String t) {
        putClientProperty(strings[0],t);
        repaint();
    }
    
    /**
     * Sets a alternating background color.
     * @param a If true the background will be rendered alternating.
     */
    public void setAlternate(boolean a) {
        putClientProperty(strings[5],a);
    }
    
    /**
     * Checks if a special background rendering is set.
     * The flag is read using the <tt>ComponentProperties</tt> class.
     */
    public boolean isPlainBackgroundFlagSet() {
        return ComponentProperties.isFlagSet(this,strings[1]);
    }
    
    /**
     * Sets the text shown for an empty tree.
     */
    public void setEmptyText(Object emptyText) {
        putClientProperty(strings[3],emptyText);
        repaint();
    }
    
    /**
     * Sets a special size variant.
     */
    public void setSizeVariant(String sizeVariant) {
        putClientProperty(strings[2],sizeVariant);
        repaint();
    }

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            chars[position] = (char) (chars[position] ^ keyAt(position));
            position++;
        }
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 43;
            case 1:
                return 101;
            case 2:
                return 1;
            case 3:
                return 1;
            default:
                return 104;
        }
    }
   
}
