package com.nokia.widgets.checkboxtree;

import com.nokia.laf.util.LafUtil;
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
 * The default cell renderer for the tri state checkbox tree. Serves as a base
 * for more complex cell renderers.
 */
public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer, Serializable, Accessible {

    /**
     * The check box component used to present fore/background colors, borders,
     * etc. of the renderer.
     */
    protected TriStateCheckBox checkBox = null;

    /**
     * The spacer component used to show space instead check box where no check
     * box selection is available.
     */
    protected JComponent spacer = null;

    /**
     * Default cell renderer used.
     */
    protected TreeCellRenderer renderer;

    /**
     * Strings used by the renderer, decoded at class load.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            for (int i = 0; i < data.length; i++) {
                int c = data[i];
                char d = 0;
                switch (i % 5) {
                case 0:
                    d = 'Z';
                    break;
                case 1:
                    d = 'f';
                    break;
                case 2:
                    d = '=';
                    break;
                case 3:
                    d = '7';
                    break;
                default:
                    d = 'U';
                }
                data[i] = (char) (c ^ d);
            }
            strings[n] = new String(data).intern();
        }
    }

    /**
     * Constructor.
     */
    public CheckBoxTreeCellRenderer() {
        this(new DefaultTreeCellRenderer());
    }

    /**
     * Constructor.
     */
    public CheckBoxTreeCellRenderer(final TreeCellRenderer defaultRenderer) {
        super();
        boolean b = CheckBoxTree.flag;
        setName(strings[2]);
        checkBox = new TriStateCheckBox();
        spacer = (JComponent) Box.createHorizontalStrut(checkBox.getPreferredSize().width);

        checkBox.setSizeVariant(strings[3]);
        checkBox.setName(strings[1]);
        checkBox.setOpaque(false);
        spacer.setOpaque(false);

        setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));
        putClientProperty(strings[0], checkBox.getPreferredSize().width + 2);
        setLayout(new BorderLayout(2, 0));
        renderer = defaultRenderer;
        if (b)
            LafUtil.flag = !LafUtil.flag;

    }

    /**
     * Getter.
     * 
     * @return default cell renderer used
     */
    public TreeCellRenderer getDefaultTreeRenderer() {
        return renderer;
    }

    /**
     * Setter.
     */
    public void setDefaultTreeRenderer(final TreeCellRenderer defaultRenderer) {
        renderer = defaultRenderer;
    }

    /**
     * Getter.
     * 
     * @return check box component
     */
    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    configureCell(tree, value, selected, expanded, leaf, row, hasFocus);
                }
            });
            if (!CheckBoxTree.flag)
                return this;
        }
        configureCell(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }

    /**
     * Configure cell. Setup enabled, selected and rollover states for the check
     * box.
     */
    private void configureCell(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

        boolean b = CheckBoxTree.flag;
        // Setup the component orientation.
        applyComponentOrientation(tree.getComponentOrientation());

        // Assume the selection model is initialized. If
        // component got no row it cannot have any custom states.
        TreePath treePath = tree.getPathForRow(row);
        if ((treePath != null) && (tree instanceof CheckBoxTree)) {

            CheckBoxTreeSelection selectionModel = ((CheckBoxTree) tree).getCheckBoxSelectionModel();

            if (selectionModel != null) {

                checkBox.getModel().setArmed(false);
                checkBox.setEnabled(true);

                selection: {
                    if (selectionModel.isPathSelected(treePath, selectionModel.isCascading())) {
                        // Item is selected, setup selected state.
                        checkBox.setSelected(true);
                        if (!b)
                            break selection;
                    }

                    // Item is not selected but partially selected, setup pending state.
                    if (selectionModel.isCascading() && selectionModel.isPartiallySelected(treePath)) {
                        checkBox.setPending(true);

                        if (b)
                            checkBox.setSelected(false);

                    } else {
                        checkBox.setSelected(false);
                    }
                }

                boolean isEnabled = tree.isEnabled() && ((CheckBoxTree) tree).areCheckBoxesEnabled() && ((CheckBoxTree) tree).isCheckBoxEnabled(treePath);

                checkBox.setEnabled(isEnabled);

                Point p = (Point) tree.getClientProperty(strings[5]);

                if (p != null) {
                    if (row == (int) p.getX()) {
                        checkBox.getModel().setRollover(true);
                        if (b)
                            checkBox.getModel().setRollover(false);
                    } else {
                        checkBox.getModel().setRollover(false);
                    }
                }

                Point pp = (Point) tree.getClientProperty(strings[8]);

                if (pp != null) {
                    if (row == (int) pp.getX()) {
                        checkBox.getModel().setPressed(true);
                        checkBox.getModel().setArmed(true);
                        if (b)
                            checkBox.getModel().setPressed(false);
                    } else {
                        checkBox.getModel().setPressed(false);
                    }
                }

            }

        }

        if (renderer != null) {
            JComponent c = (JComponent) renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if ((treePath != null) && (tree instanceof CheckBoxTree) && !(((CheckBoxTree) tree).isCheckBoxVisible(treePath))) {
                remove(checkBox);
                add(spacer, strings[6]);
            } else {
                remove(spacer);
                add(checkBox, strings[7]);
                if (b) {
                    remove(checkBox);
                    add(spacer, strings[6]);
                }
            }
            add(c);
        }

        setBackground(selected ? UIManager.getColor(strings[4]) : Color.WHITE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getToolTipText(final MouseEvent event) {

        if (renderer instanceof JComponent) {
            Point point = event.getPoint();
            point.translate(-checkBox.getWidth(), 0);

            MouseEvent newEvent = new MouseEvent((JComponent) renderer, event.getID(), event.getWhen(), event.getModifiers(), point.x, point.y, event.getClickCount(),
                    event.isPopupTrigger());

            String toolTipText = ((JComponent) renderer).getToolTipText(newEvent);

            // return renderer tooltip only if it's not null
            if (toolTipText != null) {
                return toolTipText;
            }
        }
        return super.getToolTipText(event);
    }

    /**
     * Set open icon to the renderer.
     * 
     * @param newOpenIcon
     *            open icon
     */
    public void setOpenIcon(final Icon newOpenIcon) {
        ((DefaultTreeCellRenderer) renderer).setOpenIcon(newOpenIcon);
    }

    /**
     * Return open icon from the renderer.
     * 
     * @return open icon
     */
    public Icon getOpenIcon2() {
        return ((DefaultTreeCellRenderer) renderer).getOpenIcon();
    }

    /**
     * Set closed icon to the renderer.
     * 
     * @param newClosedIcon
     *            closed icon
     */
    public void setClosedIcon(final Icon newClosedIcon) {
        ((DefaultTreeCellRenderer) renderer).setClosedIcon(newClosedIcon);
    }

    /**
     * Return closed icon from the renderer.
     * 
     * @return closed icon
     */
    public Icon getClosedIcon2() {
        return ((DefaultTreeCellRenderer) renderer).getClosedIcon();
    }

    /**
     * Set leaf icon to the renderer.
     * 
     * @param newLeafIcon
     *            leaf icon
     */
    public void setLeafIcon(final Icon newLeafIcon) {
        ((DefaultTreeCellRenderer) renderer).setLeafIcon(newLeafIcon);
    }

    /**
     * Return leaf icon from the renderer.
     */
    public Icon getLeafIcon2() {
        return ((DefaultTreeCellRenderer) renderer).getLeafIcon();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AccessibleContext getAccessibleContext() {

        if (accessibleContext == null && renderer instanceof JComponent) {
            accessibleContext = ((JComponent) renderer).getAccessibleContext();
        }

        return accessibleContext;
    }

}
