/*
 * Renders a tree row as a panel that combines a tri-state check box, or a strut standing in for
 * it, with the component returned by a delegate TreeCellRenderer (by default a
 * DefaultTreeCellRenderer). getTreeCellRendererComponent funnels every call into updateTreeCell,
 * deferring it through invokeLater when called off the event dispatch thread. For a CheckBoxTree,
 * updateTreeCell reads the TreeCheckState for the row's path to set selected, pending, enabled,
 * rollover and pressed states. It then asks the delegate for its component and re-adds the panel's
 * children. Tooltips and the accessible context are taken from the delegate when it is a
 * JComponent.
 */
package com.nokia.widgets.checkboxtree;

import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A renderer for tree
 */
public class CheckBoxTreeRenderer
    extends JPanel
    implements TreeCellRenderer, Serializable, Accessible
{
	/**
     * The tri-state checkbox.
     */
    protected TriStateCheckBox checkBox = null;
    /**
     * Spacing element
     */
    protected JComponent strut = null;
    /**
     * The tree cell renderer.
     * 
     */
    protected TreeCellRenderer delegate;
    
    /**
     * Nine strings built once at class load and read by index as component names, a size variant,
     * client property keys, a UIManager color key and BorderLayout constraints.
     */
    private final static String[] strings;
    
    static {
	String[] tmp = new String[9];
	tmp[0] = decode("");
	tmp[1] = decode("");
	tmp[2] = decode("");
	tmp[3] = decode("");
	tmp[4] = decode("");
	tmp[5] = decode("");
	tmp[6] = decode("");
	tmp[7] = decode("");
	tmp[8] = decode("");
	strings = tmp;
    };
    
    /**
     * Decodes a string constant by XOR-ing each character with a rotating mask.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // Each char is XORed with mask(i); applying the same mask twice restores the input.
            chars[i] = (char) (chars[i] ^ mask(i));
        }
        return new String(chars).intern();
    }

    private static int mask(int position)
    {
        // One of five fixed values chosen by position modulo 5, so characters 0 and 5 share a mask
        // value.
        switch (position % 5)
        {
            case 0:
                return 14;
            case 1:
                return 105;
            case 2:
                return 49;
            case 3:
                return 52;
            default:
                return 62;
        }
    }
 
    /**
     * Creates a renderer for tree with default TreeCellRenderer component.
     */
    public CheckBoxTreeRenderer()
    {
        // A new DefaultTreeCellRenderer is the delegate unless one is passed in; the icon
        // accessors below depend on that type.
        this(new DefaultTreeCellRenderer());
    }

    
    /**
     * Creates a renderer for tree with TreeCellRenderer delegate component.
     * @param delegate Cell renderer component
     */
    public CheckBoxTreeRenderer(TreeCellRenderer delegate)
    {
        super();
        
        // CheckBoxTree.flag is read once here and decides only whether ComponentCounter.count is
        // incremented.
        boolean dummy = CheckBoxTree.flag;
        
        this.setName(strings[3]);
        

        checkBox = new TriStateCheckBox();
        // The strut takes the check box's preferred width so it can occupy the check box's place
        // on rows whose check box is hidden.
        strut = (JComponent) Box.createHorizontalStrut(checkBox.getPreferredSize().width);

        checkBox.setSizeVariant(strings[0]);
        checkBox.setName(strings[1]);

        checkBox.setOpaque(false);
        strut.setOpaque(false);
        
        // A 2 pixel top and 1 pixel bottom inset with no side insets.
        setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));
        // Stores the check box width plus the 2 pixel horizontal gap of the layout below: a 16
        // pixel wide check box gives 18.
        putClientProperty(strings[2], Integer.valueOf(checkBox.getPreferredSize().width + 2));
        
        setLayout(new BorderLayout(2, 0));

        this.delegate = delegate;

        if (dummy)
        {
            ComponentCounter.count++;
        }
    }

    /**
     * This method returns the tree renderer that is getting used.
     * 
     * @return tree cell renderer.
     */
    public javax.swing.tree.TreeCellRenderer getDefaultTreeRenderer()
    {
        return delegate;
    }

    /**
     * This method sets the tree renderer to the desired tree cell renderer.
     * 
     */
    public void setDefaultTreeRenderer(javax.swing.tree.TreeCellRenderer renderer)
    {
        // A null renderer makes updateTreeCell skip the delegate and child rebuild. The icon
        // accessors need a DefaultTreeCellRenderer here.
        delegate = renderer;
    }


    /**
     * Gets CheckBox;
     * @return checkBox;
     */
    public TriStateCheckBox getCheckBox()
    {
        return checkBox;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object,
     *      boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected_,
        final boolean expanded_, final boolean leaf_, final int row_, final boolean hasFocus_)
    {
        // Off the event dispatch thread, the update is queued for later. When CheckBoxTree.flag is
        // false, this returns the panel without updating it for this call. When the flag is true,
        // it also updates immediately on the calling thread.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    updateTreeCell(tree, value, selected_, expanded_, leaf_, row_, hasFocus_);
                }
            });
            
            boolean dummy = CheckBoxTree.flag;
            if (!dummy) return this;
        }

        updateTreeCell(tree, value, selected_, expanded_, leaf_, row_, hasFocus_);
        return this;
    }

    /**
     * Updates the tree cell.
     * 
     * @param tree
     *            the tree to be updated
     * @param value
     * @param selected_
     * @param expanded_
     * @param leaf_
     * @param row_
     * @param hasFocus_
     */
    private void updateTreeCell(JTree tree, Object value, boolean selected_, boolean expanded_, boolean leaf_, int row_,
        boolean hasFocus_)
    {
        
        boolean dummy = CheckBoxTree.flag;
        applyComponentOrientation(tree.getComponentOrientation());

        // getPathForRow returns null for a row outside the tree's visible rows; then no check box
        // state is touched and only the delegate and background are refreshed.
        TreePath path = tree.getPathForRow(row_);

        if (path != null)
        {
            if (tree instanceof CheckBoxTree)
            {
                TreeCheckState tcs = ((CheckBoxTree) tree).getTreeCheckState();

                if (tcs != null)
                {
                    // Armed and enabled are reset first, because the single check box carries
                    // state over from the previously rendered row.
                    checkBox.getModel().setArmed(false);
                    checkBox.setEnabled(true);

                    // A selected path is ticked; with the flag false, the break skips the partial
                    // test. Otherwise, a cascading tree with a partially selected path shows the
                    // pending state, and anything else is unticked.
                    selection:
                    {
                        if (tcs.isPathSelected(path, tcs.isCascading()))
                        {
                            checkBox.setSelected(true);
                            if (!dummy) break selection;
                        }

                        if (tcs.isCascading() && tcs.isPartiallySelected(path))
                        {
                            checkBox.setPending(true);
                            if (dummy) checkBox.setSelected(false);
                        }
                        else
                        {
                            checkBox.setSelected(false);
                        }
                    }

                    // checkbox enabled/disabled
                    boolean enabled = tree.isEnabled() && ((CheckBoxTree) tree).isCheckBoxEnabled()
                        && ((CheckBoxTree) tree).isCheckBoxEnabled(path);

                    // Overrides the setEnabled(true) above; all three conditions must hold for the
                    // check box to be usable.
                    checkBox.setEnabled(enabled);
                    
                    
                    // The x of this Point holds a row number, not a pixel coordinate: Point(4, y)
                    // marks row 4 as hovered. When the property is null, rollover keeps its
                    // previous value.
                    Point pt = (Point) tree.getClientProperty(strings[5]);

                    if (pt != null)
                    {
                        if (row_ == (int) pt.getX())
                        {
                            checkBox.getModel().setRollover(true);
                            if (dummy) checkBox.getModel().setRollover(false);
                        }
                        else
                        {
                            checkBox.getModel().setRollover(false);
                        }
                    }
                    
                    // The pressed marker uses the same row-in-x convention. A matching row is both
                    // pressed and armed; other rows stay unarmed from the reset above.
                    pt = (Point) tree.getClientProperty(strings[4]);

                    if (pt != null)
                    {
                        if (row_ == (int) pt.getX())
                        {
                            checkBox.getModel().setPressed(true);
                            checkBox.getModel().setArmed(true);
                            if (dummy) checkBox.getModel().setPressed(false);
                        }
                        else
                        {
                            checkBox.getModel().setPressed(false);
                        }
                    }
                }
            }
        }

        if (delegate != null)
        {
            // renderer component.
            JComponent rendererComponent =
                (JComponent) delegate.getTreeCellRendererComponent(tree, value, selected_, expanded_, leaf_, row_,
                    hasFocus_);

            // Rows whose check box is hidden get the strut in its place, so the delegate component
            // keeps its horizontal position.
            if (path != null && tree instanceof CheckBoxTree && !((CheckBoxTree) tree).isCheckBoxVisible(path))
            {
                remove(checkBox);
                add(strut, strings[8]);
            }
            else
            {
                remove(strut);
                add(checkBox, strings[6]);
                if (dummy)
                {
                	remove(checkBox);
                	add(strut, strings[8]);
                }
            }

            // Without a constraint the delegate component goes to the layout's center. Re-adding a
            // component that is already a child moves it rather than duplicating it.
            add(rendererComponent);
        }
        // The background follows only the selected flag: a UIManager color when selected, white
        // otherwise.
        setBackground(selected_ ?
            UIManager.getColor(strings[7]) : Color.WHITE);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
     */
    @Override
    public String getToolTipText(MouseEvent event)
    {
        if (delegate instanceof JComponent)
        {
            // move the point
            Point pt = event.getPoint();
            // Shifts the point left by the check box width into the delegate's coordinates: x = 30
            // with a 16 pixel check box becomes 14.
            pt.translate(-checkBox.getWidth(), 0);
            // create a new event
            MouseEvent delegateEvent =
                new MouseEvent((JComponent) delegate, event.getID(), event.getWhen(), event.getModifiers(), pt.x, pt.y,
                    event.getClickCount(), event.isPopupTrigger());
            String text = ((JComponent) delegate).getToolTipText(delegateEvent);

            // When the delegate has no tooltip, the panel's own tooltip is used.
            if (text != null)
                return text;
        }
        return super.getToolTipText(event);
    }
    
    /**
     * Sets the icon used to represent non-leaf nodes that are expanded.
     */
    public void setOpenIcon(Icon ico)
    {
        ((DefaultTreeCellRenderer) delegate).setOpenIcon(ico);
    }

    /**
     * Returns the Icon used to represent non-leaf nodes that are expanded.
     */
    public Icon getOpenIcon2()
    {
        // Like every icon accessor here, it casts the delegate, so any delegate other than a
        // DefaultTreeCellRenderer raises ClassCastException.
        return ((DefaultTreeCellRenderer) delegate).getOpenIcon();
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are not expanded.
     */
    public void setClosedIcon(Icon ico)
    {
        ((DefaultTreeCellRenderer) delegate).setClosedIcon(ico);
    }

    /**
     * Returns the icon used to represent non-leaf nodes that are not expanded.
     */
    public Icon getClosedIcon2()
    {
        // Reads the closed icon from the delegate through the same cast.
        return ((DefaultTreeCellRenderer) delegate).getClosedIcon();
    }

    /**
     * Sets the icon used to represent leaf nodes.
     */
    public void setLeafIcon(Icon ico)
    {
        ((DefaultTreeCellRenderer) delegate).setLeafIcon(ico);
    }

    /**
     * Returns the icon used to represent leaf nodes.
     */
    public Icon getLeafIcon2()
    {
        // Reads the leaf icon from the delegate through the same cast.
        return ((DefaultTreeCellRenderer) delegate).getLeafIcon();
    }
    
    
    @Override
    public AccessibleContext getAccessibleContext()
    {
	    // The delegate's context is taken on the first call and cached. A later
	    // setDefaultTreeRenderer does not replace it, and a non-JComponent delegate leaves it
	    // null.
	    if(accessibleContext == null)
	    {
		    if(delegate instanceof JComponent)
			    accessibleContext = ((JComponent)delegate).getAccessibleContext();
		}
		return accessibleContext;
    }
}
