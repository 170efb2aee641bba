/*
 * Lays out children in one row of named groups. addLayoutComponent files each component into a
 * list keyed by its constraint's string form, and layoutContainer places one group packed from the
 * left margin, one packed from the right margin working backwards, and one centred in the
 * container. A component carrying a particular client property becomes fixedComponent: it keeps
 * its own preferred size, is placed first at the left, and is left out of shared cell sizes and
 * the row height. With equalSize on, measureCells records a group's largest clamped preferred size
 * and applyCellSize gives every member that size, bounded by the optional minimum and maximum.
 * preferredLayoutSize sums group widths with the same measuring steps, and minimumLayoutSize
 * reuses it.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.util.ComponentUtil;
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

import javax.swing.JComponent;

/**
 * A layout manager with three fixed positions of possible layout in the following order :<ul>
 * <li>Leading grouped at the left edge of the Components</li>
 * <li>Center grouped around the Center of the Components similar to FlowLayout</li>
 * <li>Trailing grouped around right edge of the Components similar to FlowLayout with <b>FlowLayout.RIGHT</b></li>
 * </ul>
 * 
 */
public class GroupedFlowLayout implements LayoutManager2 {

    /**
     * Default horizontal margin at both ends of the row; DEFAULT_GAP below is the default space
     * between neighbours.
     */
    private static final int DEFAULT_MARGIN_X = 17;
    private static final int DEFAULT_MARGIN_Y;
    private static final int DEFAULT_GAP = 5;
    /**
     * Returned by maximumLayoutSize, so this layout sets no upper bound on the container.
     */
    private static final Dimension MAX_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

    /**
     * Public constraint strings, set in the static block; passing one as the constraint puts the
     * component in that group.
     */
    public static final String TRAILING_CONSTRAINT;
    public static final String LEADING_CONSTRAINT;
    public static final String CENTER_CONSTRAINT;

    private int gap;
    private int marginX;
    private int marginY;

    /**
     * Maps each constraint string to the ordered list of components added with it; getGroup
     * creates lists on first use, and no list is ever taken out of the map, even when emptied.
     */
    private Map groups = new HashMap();
    /**
     * Optional bounds applied by clampSize; null means no bound on that side.
     */
    private Dimension minimumSize;
    private Dimension maximumSize;
    private boolean equalSize;
    /**
     * maxCellWidth and maxCellHeight hold the cell size of the group last passed to measureCells,
     * so applyCellSize must follow measureCells for the same group.
     */
    private int maxCellWidth = 0;
    private int maxCellHeight = 0;
    // 0 centers the components vertically, any other value aligns them to the top
    private int alignment = 0;
    /**
     * Set in addLayoutComponent from the client property; only one is tracked, so a later match
     * replaces the earlier one.
     */
    private Component fixedComponent;
    /**
     * When true, preferredLayoutSize takes 3 pixels off the vertical padding.
     */
    private boolean adjustForBorder = true;

    public GroupedFlowLayout(int gap, int marginX, int marginY, Dimension minimumSize, Dimension maximumSize) {
        this(gap, marginX, marginY, minimumSize, maximumSize, false);
    }

    /**
     * Only this constructor stores the arguments; the five-argument one passes equalSize false,
     * while the three-int, no-argument and two-Dimension ones pass true.
     */
    public GroupedFlowLayout(int gap, int marginX, int marginY, Dimension minimumSize, Dimension maximumSize, boolean equalSize) {
        this.gap = gap;
        this.marginX = marginX;
        this.marginY = marginY;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
        setEqualSize(equalSize);
    }

    public GroupedFlowLayout(int gap, int marginX, int marginY) {
        this(gap, marginX, marginY, null, null, true);
    }

    public GroupedFlowLayout() {
        this(DEFAULT_GAP, DEFAULT_MARGIN_X, DEFAULT_MARGIN_Y);
    }

    public GroupedFlowLayout(Dimension minimumSize, Dimension maximumSize) {
        this(DEFAULT_GAP, DEFAULT_MARGIN_X, DEFAULT_MARGIN_Y, minimumSize, maximumSize, true);
    }

    public GroupedFlowLayout(Dimension minimumSize, Dimension maximumSize, boolean equalSize) {
        this(DEFAULT_GAP, DEFAULT_MARGIN_X, DEFAULT_MARGIN_Y, minimumSize, maximumSize, equalSize);
    }

    public void setAdjustForBorder(boolean adjustForBorder) {
        this.adjustForBorder = adjustForBorder;
    }

    /**
     * Vertical alignment of the components within the row.<br/>
     * <ul>
     * <li><b>0</b> center, default</li>
     * <li>any other value, top</li>
     * </ul>
     * 
     * @param align the alignment
     */
    public void setAlignment(int align) {
        alignment = align;
    }

    /**
     * Assigns the components different location constraints.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Swaps the argument order so the name becomes the constraint.
        addLayoutComponent(comp, name);
    }

    /**
     * Assigns the components different location constraints.
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // The default group key is keys[0]; a JComponent with the client property named by keys[1]
        // defaults to keys[2] and becomes fixedComponent. A non-null constraint then overrides the
        // key through toString, but the component stays fixedComponent.
        String key = keys[0];
        if (comp instanceof JComponent && ComponentUtil.hasClientProperty((JComponent)comp, keys[1])) {
            key = keys[2];
            fixedComponent = comp;
        }
        if (constraints != null) {
            key = constraints.toString();
        }
        // Adding the same component twice puts it in its group list twice.
        getGroup(key).add(comp);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        final boolean rtl = GridConstraints.rightToLeft;
        // With rightToLeft false this removes comp from the first group list that contains it and
        // stops; List.remove drops one occurrence.
        final Iterator i = groups.values().iterator();
        if (rtl || i.hasNext()) {
            do {
                final List group = (List)i.next();
                if (group.remove(comp) && !rtl) {
                    break;
                }
            } while (i.hasNext());
        }
        // Clears fixedComponent when comp has the client property named by keys[9].
        if (comp instanceof JComponent && ComponentUtil.hasClientProperty((JComponent)comp, keys[9])) {
            fixedComponent = null;
        }
    }

    /**
     * Returns the live list stored for key, creating and storing an empty one first when missing,
     * so callers can add to it directly.
     */
    private List<Component> getGroup(Object key) {
        final List group;
        if (!groups.containsKey(key)) {
            group = new ArrayList();
            groups.put(key, group);
        } else {
            group = (List)groups.get(key);
        }
        return (List<Component>)group;
    }

    /**
     * Row height for vertical centring: the tallest raw preferred height among all children except
     * fixedComponent, or 0 when there are none.
     */
    private int maxPreferredHeight(Container container) {
        final boolean rtl = GridConstraints.rightToLeft;
        final Component[] components = container.getComponents();
        int maxHeight = 0;
        int i = 0;
        if (rtl || i < components.length) {
            while (i < components.length) {
                if (components[i] != fixedComponent) {
                    maxHeight = Math.max(maxHeight, components[i].getPreferredSize().height);
                }
                i++;
            }
        }
        return maxHeight;
    }
	
    @Override
    public void layoutContainer(Container container) {
        final boolean rtl = GridConstraints.rightToLeft;
        final Insets insets = container.getInsets();
        // Although named left, this is the row's top y: the top inset plus marginY.
        final int left = insets.top + marginY;
        int x = insets.left + marginX;
        // x advances rightwards from the left margin for the list read into leading; x2 moves
        // leftwards from the right margin for the list read into trailing.
        int x2 = container.getWidth() - insets.right - marginX;
        int maxHeight = maxPreferredHeight(container);
        // xLeading totals widths plus gaps of the cells placed in this group, fixedComponent
        // excluded, and later keeps the centred group from starting left of it.
        int xLeading = 0;
        final List<Component> leading = (List<Component>)groups.get(keys[8]);
        if (leading != null) {
            measureCells(leading);
            // fixedComponent is placed first at its own preferred size, whichever group holds it,
            // but only when the list under keys[8] exists.
            if (fixedComponent != null) {
                fixedComponent.setSize(fixedComponent.getPreferredSize());
                int y = left;
                if (alignment == 0) {
                    y += (maxHeight - fixedComponent.getHeight()) / 2;
                }
                fixedComponent.setLocation(x, y);
                x += fixedComponent.getWidth() + gap;
            }
            final Iterator<Component> i = leading.iterator();
            if (rtl || i.hasNext()) {
                do {
                    final Component leadingComp = i.next();
                    // Skips fixedComponent so it is not placed a second time.
                    if ((leadingComp == fixedComponent) && !rtl) {
                        continue;
                    }
                    // Each size passes through applyCellSize, so with equalSize on every member
                    // gets the group's cell size, then the min/max bounds.
                    Dimension size = applyCellSize(leadingComp.getPreferredSize());
                    int y = left;
                    if (alignment == 0) {
                        // With alignment 0 the cell is centred in the row: maxHeight 40 and height
                        // 30 give y = top + 5.
                        y += (maxHeight - size.height) / 2;
                    }
                    leadingComp.setBounds(x, y, size.width, size.height);
                    x += size.width + gap;
                    xLeading += size.width + gap;
                } while (i.hasNext());
            }
        }
        final List<Component> trailing = (List<Component>)groups.get(keys[7]);
        if (trailing != null) {
            measureCells(trailing);
            // Walks the list from its last element, so the last one added ends up rightmost; x2
            // moves left by the width before each placement.
            int i = trailing.size() - 1;
            if (rtl || i >= 0) {
                do {
                    Component trailComp = trailing.get(i);
                    Dimension size = applyCellSize(trailComp.getPreferredSize());
                    int y = left;
                    if (alignment == 0) {
                        y += (maxHeight - size.height) / 2;
                    }
                    x2 -= size.width;
                    trailComp.setBounds(x2, y, size.width, size.height);
                    // An invisible component still takes its width from x2 but adds no gap after
                    // it.
                    if (trailComp.isVisible()) {
                        x2 -= gap;
                    }
                    i--;
                } while (i >= 0);
            }
        }
        final List<Component> center = (List<Component>)groups.get(keys[6]);
        if (center != null) {
            // The first pass totals the group's width with gaps only between neighbours. Example:
            // two 60-pixel cells with gap 5 give 125.
            int width = 0;
            measureCells(center);
            final Iterator<Component> i = center.iterator();
            if (rtl || i.hasNext()) {
                do {
                    Dimension size = applyCellSize(i.next().getPreferredSize());
                    width += (int)size.getWidth();
                    if (i.hasNext()) {
                        width += gap;
                    }
                } while (i.hasNext());
            }
            // Centres that total in the container width: a 400-pixel container gives x = 200 - 62
            // = 138.
            x = container.getWidth() / 2 - width / 2;
            // When centring would start left of xLeading, x becomes xLeading plus one gap per
            // member of that list plus one. Example: xLeading 130, two members and gap 5 give 145.
            if ((x < xLeading) && (leading != null)) {
                x = (int)(xLeading + gap * (leading.size() + 1));
            }
            final Iterator<Component> j = center.iterator();
            if (rtl || j.hasNext()) {
                do {
                    final Component centerComp = j.next();
                    Dimension size = applyCellSize(centerComp.getPreferredSize());
                    int y = left;
                    if (alignment == 0) {
                        y += (maxHeight - size.height) / 2;
                    }
                    centerComp.setBounds(x, y, size.width, size.height);
                    x += size.width + gap;
                } while (j.hasNext());
            }
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        final boolean rtl = GridConstraints.rightToLeft;
        final Insets insets = container.getInsets();
        int width = insets.left + insets.right + marginX * 2;
        // Vertical padding is both insets plus marginY on each side, less 3 when adjustForBorder
        // is set.
        int height = insets.top + insets.bottom + marginY * 2 - (adjustForBorder ? 3 : 0);
        int maxHeight = 0;
        int xLeading = 0;
        int xTrailing = 0;
        int xCenter = 0;
        // Widths are summed with gaps only between members; in this list fixedComponent keeps its
        // raw preferred size instead of the cell size.
        final List leading = (List)groups.get(keys[4]);
        if (leading != null) {
            measureCells(leading);
            final Iterator i = leading.iterator();
            if (rtl || i.hasNext()) {
                do {
                    Component leadingComp = (Component)i.next();
                    Dimension size = leadingComp.getPreferredSize();
                    if (leadingComp != fixedComponent) {
                        size = applyCellSize(size);
                    }
                    maxHeight = Math.max(maxHeight, (int)size.getHeight());
                    xLeading += size.getWidth();
                    if (i.hasNext()) {
                        xLeading += gap;
                    }
                } while (i.hasNext());
            }
        }
        width += xLeading;
        final List trailing = (List)groups.get(keys[3]);
        if (trailing != null) {
            measureCells(trailing);
            final Iterator i = trailing.iterator();
            if (rtl || i.hasNext()) {
                do {
                    Dimension size = applyCellSize(((Component)i.next()).getPreferredSize());
                    maxHeight = Math.max(maxHeight, (int)size.getHeight());
                    xTrailing += size.getWidth();
                    if (i.hasNext()) {
                        xTrailing += gap;
                    }
                } while (i.hasNext());
            }
        }
        width += xTrailing;
        final List center = (List)groups.get(keys[5]);
        if (center != null) {
            measureCells(center);
            final Iterator i = center.iterator();
            if (rtl || i.hasNext()) {
                do {
                    Dimension size = applyCellSize(((Component)i.next()).getPreferredSize());
                    maxHeight = Math.max(maxHeight, (int)size.getHeight());
                    xCenter += size.getWidth();
                    if (i.hasNext()) {
                        xCenter += gap;
                    }
                } while (i.hasNext());
            }
        }
        width += xCenter;
        // One extra gap is added for each side group that has width, separating it from the centre
        // group.
        if (xLeading > 0) {
            width += gap;
        }
        if (xTrailing > 0) {
            width += gap;
        }
        // Padding is added only when some cell has height, so with no grouped components the
        // reported height is 0.
        if (maxHeight > 0) {
            maxHeight += height;
        }
        return new Dimension(width, maxHeight);
    }

    /**
     * Does nothing when equalSize is off. Otherwise it resets the cell size and takes the largest
     * clamped preferred width and height over the group, skipping fixedComponent; a group holding
     * only fixedComponent yields a 0 by 0 cell.
     */
    private void measureCells(List<Component> group) {
        final boolean rtl = GridConstraints.rightToLeft;
        if (!equalSize) {
            return;
        }
        maxCellWidth = 0;
        maxCellHeight = 0;
        final Iterator<Component> i = group.iterator();
        if (rtl || i.hasNext()) {
            do {
                Component comp = i.next();
                if (comp != fixedComponent) {
                    Dimension preferredSize = clampSize(comp.getPreferredSize());
                    maxCellWidth = Math.max((int)preferredSize.getWidth(), maxCellWidth);
                    maxCellHeight = Math.max((int)preferredSize.getHeight(), maxCellHeight);
                }
            } while (i.hasNext());
        }
    }

    /**
     * Overwrites the given Dimension with the cell size when equalSize is on, then clamps and
     * returns that same object.
     */
    private Dimension applyCellSize(final Dimension dimension) {
        if (equalSize) {
            dimension.width = maxCellWidth;
            dimension.height = maxCellHeight;
        }
        return clampSize(dimension);
    }

    /**
     * Applies the maximum first and the minimum second, so the minimum wins when the two conflict.
     * Example: maximum width 60, minimum width 80 and input 100 give 60, then 80.
     */
    private Dimension clampSize(Dimension dimension) {
        if (maximumSize != null) {
            dimension.width = Math.min(dimension.width, maximumSize.width);
            dimension.height = Math.min(dimension.height, maximumSize.height);
        }
        if (minimumSize != null) {
            dimension.width = Math.max(dimension.width, minimumSize.width);
            dimension.height = Math.max(dimension.height, minimumSize.height);
        }
        return dimension;
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        // The minimum size is the same as the preferred size.
        return preferredLayoutSize(container);
    }

    @Override
    public Dimension maximumLayoutSize(Container container) {
        return MAX_SIZE;
    }

    @Override
    public float getLayoutAlignmentX(Container container) {
        // Both axes report 0.5, centred.
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container container) {
        return 0.5f;
    }

    /**
     * Nothing is cached between calls apart from the cell size, which measureCells recomputes
     * before each use when equalSize is on.
     */
    @Override
    public void invalidateLayout(Container container) {
    }

    /**
     * Setters only store the value; it takes effect on the next layout or size call.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getGap() {
        return gap;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public int getMarginX() {
        return marginX;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public int getMarginY() {
        return marginY;
    }

    /**
     * Turning equalSize off leaves maxCellWidth and maxCellHeight as they were, but applyCellSize
     * and measureCells then ignore them.
     */
    public void setEqualSize(boolean equalSize) {
        this.equalSize = equalSize;
    }

    public boolean isEqualSize() {
        return equalSize;
    }
    
	/**
	 * Ten internal strings used as group keys and client-property names, filled after the three
	 * public constraints.
	 */
	private static final String[] keys;

	static {
		// Each entry of encoded is XORed with a repeating five-value mask cycle and interned;
		// entries 0 to 2 become the public constraints and entries 3 to 12 fill keys in order.
		final String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				final int mask;
				switch (pos % 5) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 92;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		LEADING_CONSTRAINT = decoded[0];
		CENTER_CONSTRAINT = decoded[1];
		TRAILING_CONSTRAINT = decoded[2];
		keys = new String[10];
		for (int index = 0; index < keys.length; index++) {
			keys[index] = decoded[index + 3];
		}
		// DEFAULT_MARGIN_Y is 11 when PlatformUtil.isCompact returns true and 18 otherwise, fixed
		// once at class load.
		DEFAULT_MARGIN_Y = PlatformUtil.isCompact() ? 11 : 18;
	}
	
}
