package com.nokia.widgets.layout;

import com.nokia.widgets.util.PlatformUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.nokia.widgets.util.ComponentProperties;
import javax.swing.JComponent;

/**
 * A simple horizontal layout for button bars or tool bars.
 * This layout positions all components like buttons aligned
 * and equal sized in a horizontal line.
 * The layout allows optionally uniform component sizes and
 * it supports 3 columns with different alignments. 1 fixed
 * left component is also supported
 *
 * <br><h4>Constraints</h4>
 * <table>
 * <tr><th>LEFT</th><td>align to left border<td>
 * <tr><th>RIGHT<th>align to right border, and treat subsequent adds as components to be added from right to left<td>
 * <tr><th>CENTER<th>center alignment of subsequent adds<td>
 * </table>
 *
 */
public class ButtonBarLayout2 implements LayoutManager2 {
    private static final String KEYS[] = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static final int DEFAULT_INSET = 17;
    private static final int DEFAULT_TOP = PlatformUtil.isCompact() ? 11 : 18;
    private static final int DEFAULT_SPACING = 5;
    private static final Dimension MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    
    // Constraint strings.  Add more as needed...
    public static final String RIGHT = decode("");
    public static final String LEFT = decode("");
    public static final String CENTER = decode("");

    // Horizontal gap
    private int gap;

    // Border pad
    private int marginX;
    private int marginY;

    private Map groups = new HashMap();

    private Dimension minSize;
    private Dimension maxSize;

    // Uniform component sizing
    private boolean uniform;
    private int uniformWidth = 0;
    private int uniformHeight = 0;

    private int alignment = 0;
    private Component pinned;
    private boolean adjustForTitle = true;

    // Reverses the XOR encoding of the string constants
    private static String decode(String s) {
        char ac[] = s.toCharArray();
        for (int i1 = 0; i1 < ac.length; i1++) {
            char c1;
            switch(i1 % 5) {
                case 0:
                    c1 = '_';
                    break;

                case 1:
                    c1 = '\033';
                    break;

                case 2:
                    c1 = '\004';
                    break;

                case 3:
                    c1 = '-';
                    break;

                default:
                    c1 = '\025';
                    break;
            }
            ac[i1] = (char)(ac[i1] ^ c1);
        }
        return new String(ac).intern();
    }

    /**
     * Constructs this layout with the specified values.
     *
     * @param gap   gap between components (pixels)
     * @param marginX   X gap between container and first and last components (pixels)
     * @param marginY   Y gap between container and first and last components (pixels)
     * @param uniform   Whether to force all components to be the same size
     * @param minSize   Specifies the minimum dimensions to force on components
     * @param maxSize   Specifies the maximum dimensions to force on components
     */
    public ButtonBarLayout2(int gap, int marginX, int marginY, Dimension minSize, Dimension maxSize, boolean uniform) {
        this.gap = gap;
        this.marginX = marginX;
        this.marginY = marginY;
        this.minSize = minSize;
        this.maxSize = maxSize;
        setUniform(uniform);
    }

    public ButtonBarLayout2(int gap, int marginX, int marginY, Dimension minSize, Dimension maxSize) {
        this(gap, marginX, marginY, minSize, maxSize, false);
    }

    public ButtonBarLayout2(int gap, int marginX, int marginY) {
        this(gap, marginX, marginY, null, null, true);
    }

    public ButtonBarLayout2() {
        this(DEFAULT_SPACING, DEFAULT_INSET, DEFAULT_TOP);
    }

    public ButtonBarLayout2(Dimension minSize, Dimension maxSize) {
        this(DEFAULT_SPACING, DEFAULT_INSET, DEFAULT_TOP, minSize, maxSize, true);
    }

    public ButtonBarLayout2(Dimension minSize, Dimension maxSize, boolean uniform) {
        this(DEFAULT_SPACING, DEFAULT_INSET, DEFAULT_TOP, minSize, maxSize, uniform);
    }

    public void setAdjust(boolean adjust) {
        adjustForTitle = adjust;
    }

    public void setAlignment(int align) {
        alignment = align;
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, 
     *      java.awt.Component)
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component, 
     *      java.lang.Object)
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        String constraint = KEYS[0];
        if (comp instanceof JComponent && ComponentProperties.isSet((JComponent)
            comp, KEYS[1]))
        {
            constraint = KEYS[2];
            pinned = comp;
        }
        if (constraints != null) {
            constraint = constraints.toString();
        }
        group(constraint).add(comp);
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager2#removeLayoutComponent(java.awt.Component)
     */
    @Override
    public void removeLayoutComponent(Component comp) {
        // Remove it from whatever collection holds it
        for (Iterator i = groups.values().iterator(); i.hasNext();) {
            List v = (List) i.next();
            if (v.remove(comp)) {
                break;
            }
        }
        if (comp instanceof JComponent && ComponentProperties.isSet((JComponent)
            comp, KEYS[3]))
        {
            pinned = null;
        }
    }

    // Returns a list of components by the given constraint
    // creating it if it does not exist
    private List<Component> group(Object constraint) {
        List<Component> group = null;
        if (!groups.containsKey(constraint)) {
            group = new ArrayList<>();
            groups.put(constraint, group);
        } else {
            group = (List<Component>) groups.get(constraint);
        }
        return group;
    }

    // Find the largest control height
    private int maxComponentHeight(Container parent) {
        int maxHeight = 0;
        Component[] comps = parent.getComponents();
        
        for (int i = 0; i < comps.length; i++) {
            // don't include pinned
            if (comps[i] != pinned) {
                maxHeight = Math.max(maxHeight, comps[i].getPreferredSize().height);
            }
        }
        return maxHeight;
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int x = insets.top + marginY;
        int y = insets.left + marginX;
        int rx = parent.getWidth() - insets.right - marginX;
        int lw = 0;
        int maxHeight = maxComponentHeight(parent);

        // Layout LEFT components
        List temp = (List) groups.get(KEYS[5]);
        List left = temp;
        if (temp != null) {
            computeUniform(temp);
            int cx = y;
            if (pinned != null) {
                pinned.setSize(pinned.getPreferredSize());
                int cy = x;
                if (alignment == 0) {
                    cy += (maxHeight - pinned.getHeight()) / 2;
                }
                pinned.setLocation(cx, cy);
                cx += pinned.getWidth() + gap;
            }
            for (Iterator i = temp.iterator(); i.hasNext();) {
                Component comp = (Component) i.next();
                if (comp != pinned) {
                    Dimension d = clamp(comp.getPreferredSize());
                    int cy = x;
                    if (alignment == 0) {
                        cy += (maxHeight - d.height) / 2;
                    }
                    comp.setBounds(cx, cy, d.width, d.height);
                    cx += d.width + gap;
                    lw += d.width + gap;
                }
            }
        }
        // Layout RIGHT components
        if ((temp = (List) groups.get(KEYS[6])) != null) {
            computeUniform(temp);
            int cx = rx;
            for (int i = temp.size() - 1; i >= 0; i--) {
                Component comp = (Component) temp.get(i);
                Dimension d = clamp(comp.getPreferredSize());
                int cy = x;
                if (alignment == 0) {
                    cy += (maxHeight - d.height) / 2;
                }
                cx -= d.width;
                comp.setBounds(cx, cy, d.width, d.height);
                // The gap is only added after visible components
                if (comp.isVisible()) {
                    cx -= gap;
                }
            }
        }
        // CENTER Components
        if ((temp = (List) groups.get(KEYS[4])) != null) {
            int width = 0;
            computeUniform(temp);
            for (Iterator i = temp.iterator(); i.hasNext();) {
                Component comp = (Component) i.next();
                Dimension d = clamp(comp.getPreferredSize());
                width += d.getWidth();
                if (i.hasNext()) {
                    width += gap;
                }
            }
            // Try to center this group of components, butt next to LEFT
            // components if they will collide
            int cx = (int) parent.getWidth() / 2 - width / 2;
            if (cx < lw && left != null) {
                cx = lw + gap * (left.size() + 1);
            }
            for (Iterator i = temp.iterator(); i.hasNext();) {
                Component comp = (Component) i.next();
                Dimension d = clamp(comp.getPreferredSize());
                int cy = x;
                if (alignment == 0) {
                    cy += (maxHeight - d.height) / 2;
                }
                comp.setBounds(cx, cy, d.width, d.height);
                cx += d.width + gap;
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();

        int border = insets.left + insets.right + marginX * 2;
        int height = insets.top + insets.bottom + marginY * 2 - (adjustForTitle ? 3 : 0);
        List temp = null;

        int width = 0;
        int maxHeight = 0;

        // LEFT
        int leftWid = 0;
        if ((temp = (List) groups.get(KEYS[7])) != null) {
            computeUniform(temp);
            for (Iterator i = temp.iterator(); i.hasNext();) {
                Component comp = (Component) i.next();
                Dimension d = comp.getPreferredSize();
                if (comp != pinned) {
                    d = clamp(d);
                }
                maxHeight = Math.max(maxHeight, d.height);
                leftWid += d.width;
                if (i.hasNext()) {
                    leftWid += gap;
                }
            }
        }
        width += leftWid;

        // RIGHT
        int rightWid = 0;
        if ((temp = (List) groups.get(KEYS[9])) != null) {
            computeUniform(temp);
            for (Iterator i = temp.iterator(); i.hasNext();) {
                Component comp = (Component) i.next();
                Dimension d = clamp(comp.getPreferredSize());
                maxHeight = Math.max(maxHeight, d.height);
                rightWid += d.width;
                if (i.hasNext()) {
                    rightWid += gap;
                }
            }
        }
        width += rightWid;

        // CENTER
        int centerWid = 0;
        if ((temp = (List) groups.get(KEYS[8])) != null) {
            computeUniform(temp);
            for (Iterator i = temp.iterator(); i.hasNext();) {
                Component comp = (Component) i.next();
                Dimension d = clamp(comp.getPreferredSize());
                maxHeight = Math.max(maxHeight, d.height);
                centerWid += d.width;
                if (i.hasNext()) {
                    centerWid += gap;
                }
            }
        }
        width += centerWid;

        if (leftWid > 0) {
            width += gap;
        }
        if (rightWid > 0) {
            width += gap;
        }

        width += border;
        if (maxHeight > 0) {
            maxHeight += height;
        }

        return new Dimension(width, maxHeight);
    }

    // Compute max dimensions of components in this group
    private void computeUniform(List comps) {
        if (!uniform) {
            return;
        }
        uniformWidth = 0;
        uniformHeight = 0;
        for (Iterator i = comps.iterator(); i.hasNext();) {
            Component comp = (Component) i.next();
            // Skip pinned component in these calculations
            if (comp != pinned) {
                Dimension d = clampSize(comp.getPreferredSize());
                uniformWidth = Math.max(d.width, uniformWidth);
                uniformHeight = Math.max(d.height, uniformHeight);
            }
        }
    }

    // Force dimensions to the max available for uniform layouts
    // and to specified max sizes
    private Dimension clamp(Dimension d) {
        if (uniform) {
            d.width = uniformWidth;
            d.height = uniformHeight;
        }
        return clampSize(d);
    }

    // Force dimensions to specified max sizes
    private Dimension clampSize(Dimension d) {
        if (maxSize != null) {
            d.width = Math.min(d.width, maxSize.width);
            d.height = Math.min(d.height, maxSize.height);
        }
        if (minSize != null) {
            d.width = Math.max(d.width, minSize.width);
            d.height = Math.max(d.height, minSize.height);
        }
        return d;
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager2#maximumLayoutSize(java.awt.Container)
     */
    @Override
    public Dimension maximumLayoutSize(Container parent) {
        return MAX_SIZE;
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
     */
    @Override
    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
     */
    @Override
    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager2#invalidateLayout(java.awt.Container)
     */
    @Override
    public void invalidateLayout(Container parent) {
        // Nothing to invalidate
    }

    /**
     * @param gap The gap to set.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }
    /**
     * @return Returns the gap.
     */
    public int getGap() {
        return gap;
    }
    /**
     * @param paddingX The paddingX to set.
     */
    public void setMarginX(int paddingX) {
        this.marginX = paddingX;
    }
    /**
     * @return Returns the paddingX.
     */
    public int getMarginX() {
        return marginX;
    }
    /**
     * @param paddingY The paddingY to set.
     */
    public void setMarginY(int paddingY) {
        this.marginY = paddingY;
    }
    /**
     * @return Returns the paddingY.
     */
    public int getMarginY() {
        return marginY;
    }

    /**
     * @param uniform The uniform to set.
     */
    public void setUniform(boolean uniform) {
        this.uniform = uniform;
    }

    /**
     * @return Returns the uniform.
     */
    public boolean isUniform() {
        return uniform;
    }

}
