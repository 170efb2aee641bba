/*
 * Lays out a horizontal bar of buttons. addLayoutComponent records up to five components in named
 * slots, chosen by constraint object or, for the leading slot, by the component being a
 * LeadingButton, and removeLayoutComponent clears the matching slot. layoutContainer gives
 * children other than the leading one the size LayoutUtil.getMaxPreferredSize returns for all
 * children. It places the four right-hand slots by offsets from the right edge, and any other
 * child flows left to right from LEADING_MARGIN past the leading component. preferredLayoutSize
 * reserves room for three buttons plus one padded button, and adds the leading width when present.
 */
package com.nokia.widgets.layout;

import com.nokia.widgets.buttons.LeadingButton;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * A layout manager with five fixed positions of possible layout:<ul>
 * <li> Leading, placed <b>left aligned</b> at the left side of the Container</li>
 * <li> Auxiliary, Primary, Secondary and Trailing, placed in that order <b>right aligned</b> towards the right edge of the Container</li>
 * </ul>
 * Any other component flows from left to right after the Leading Component.
 */
public class ButtonBarLayout extends AbstractLayoutManager {

    /**
     * Constraint objects compared with equals in addLayoutComponent; the static block at the end
     * of the class assigns them.
     */
    public static final Object AUX_CONSTRAINT;
    public static final Object PRIMARY_CONSTRAINT;
    public static final Object SECONDARY_CONSTRAINT;
    public static final Object TRAILING_CONSTRAINT;
    public static final Object LEADING_CONSTRAINT;

    /**
     * The space between each component.
     */
    public static final int GAP = 9;

    /**
     * The vertical padding above and below the components.
     */
    public static final int VERTICAL_PADDING;

    /**
     * The margin between the Trailing Component and the right edge.
     */
    public static final int EDGE_MARGIN = 28;

    /**
     * The position at which the components that have no fixed position start.
     */
    public static final int LEADING_MARGIN = 26;

    /**
     * Slot fields, each null until a component is added with the matching constraint; a component
     * matching no slot is held only by the container and flows after the leading slot.
     */
    private Component leadingComponent;
    private Component auxComponent;
    private Component primaryComponent;
    private Component secondaryComponent;
    private Component trailingComponent;

    @Override
    public void layoutContainer(Container parent) {
        final boolean rtl = GridConstraints.rightToLeft;
        final Component[] components = parent.getComponents();
        final Insets myInsets = parent.getInsets();
        final int maxHeight = parent.getHeight();
        final int parentWidth = parent.getWidth();
        // Children other than the leading one get this common size, so the bar's buttons share one
        // width and height computed over all children.
        final Dimension buttonSize = LayoutUtil.getMaxPreferredSize(components);

        // Start of the flow position for unslotted children: LEADING_MARGIN, moved past the
        // leading component's preferred width and one GAP. Example: a leading width of 80 gives 26
        // + 80 + 9 = 115.
        int x = LEADING_MARGIN;
        if (leadingComponent != null) {
            x += +leadingComponent.getPreferredSize().width + GAP;
        }

        int i = 0;
        if (rtl || i < components.length) {
            do {
                final Component component = components[i];
                if (component == leadingComponent) {
                    // The leading component keeps its own preferred size instead of the shared
                    // button size.
                    component.setSize(component.getPreferredSize());
                    if (rtl) {
                        component.setSize(buttonSize);
                    }
                } else {
                    component.setSize(buttonSize);
                }

                // Centres in the full parent height without subtracting insets, so a 30-pixel
                // button in a 50-pixel bar gets y = 10.
                final int y = (maxHeight - component.getHeight()) / 2;
                int xPos = myInsets.left;
                // trailingWidth is the x at which a component of this width ends EDGE_MARGIN short
                // of the inner right edge, and the slot offsets below are measured leftward from
                // it. Example: parent width 600, right inset 0 and width 80 give 600 - 0 - 28 - 80
                // = 492.
                final int trailingWidth = parentWidth - myInsets.right - EDGE_MARGIN - (component.getWidth());

                // With rightToLeft false the labelled block stops at the first slot the component
                // matches; the final else puts any unslotted component at the running flow x and
                // advances x by its width plus GAP.
                position: {
                    if (component == leadingComponent) {
                        // The leading component sits one GAP right of the left inset.
                        xPos += GAP;
                        if (!rtl) {
                            break position;
                        }
                    }
                    if (component == auxComponent) {
                        // For button width 80 this is 492 - (18 + 80 + 9) - 160 - 9 = 216, ending
                        // 9 pixels left of the primary slot.
                        xPos = trailingWidth - (paddedWidth(buttonSize.width) + (2 * component.getWidth()) + GAP);
                        if (!rtl) {
                            break position;
                        }
                    }
                    if (component == primaryComponent) {
                        // For width 80 this is 492 - 107 - 80 = 305, ending at 385 and leaving 18
                        // pixels before the secondary slot.
                        xPos = trailingWidth - paddedWidth(buttonSize.width) - component.getWidth();
                        if (!rtl) {
                            break position;
                        }
                    }
                    if (component == secondaryComponent) {
                        // For width 80 this is 492 - 9 - 80 = 403, one GAP left of the trailing
                        // slot at 492.
                        xPos = trailingWidth - GAP - component.getWidth();
                        if (!rtl) {
                            break position;
                        }
                    }
                    if (component == trailingComponent) {
                        xPos = trailingWidth;
                        if (rtl) {
                            xPos = x;
                            x += +component.getWidth() + GAP;
                        }
                    } else {
                        xPos = x;
                        x += +component.getWidth() + GAP;
                    }
                }
                component.setLocation(xPos, y);
                i++;
            } while (i < components.length);
        }
    }

    /**
     * One button width plus 18 pixels and one GAP; in layoutContainer it makes the space between
     * primary and secondary 18 pixels instead of GAP.
     */
    private int paddedWidth(int buttonWidth) {
        return 18 + buttonWidth + GAP;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Height is the shared button height, or the leading component's preferred height when
        // taller, plus VERTICAL_PADDING above and below and the vertical insets.
        final Dimension buttonSize = LayoutUtil.getMaxPreferredSize(parent.getComponents());
        final Insets parentInsets = parent.getInsets();
        int height = buttonSize.height;

        if (leadingComponent != null) {
            height = Math.max(buttonSize.height, leadingComponent.getPreferredSize().height);
        }
        height += (VERTICAL_PADDING * 2) + parentInsets.top + parentInsets.bottom;
        // Width covers three buttons, one padded button, a GAP, EDGE_MARGIN and the horizontal
        // insets. Example: width 80 with no insets gives 240 + 107 + 9 + 28 = 384, plus the
        // leading width when present.
        int width = (buttonSize.width * 3) + paddedWidth(buttonSize.width) + GAP + EDGE_MARGIN + parentInsets.left + parentInsets.right;
        if (leadingComponent != null) {
            width += leadingComponent.getPreferredSize().width;
        }

        return new Dimension(width, height);
    }

    @Override
    public void removeLayoutComponent(Component component) {
        final boolean rtl = GridConstraints.rightToLeft;
        // Matches by identity; with rightToLeft false it returns after clearing the first matching
        // slot.
        if (component == leadingComponent) {
            leadingComponent = null;
            if (!rtl) {
                return;
            }
        }
        if (component == auxComponent) {
            auxComponent = null;
            if (!rtl) {
                return;
            }
        }
        if (component == primaryComponent) {
            primaryComponent = null;
            if (!rtl) {
                return;
            }
        }
        if (component == secondaryComponent) {
            secondaryComponent = null;
            if (!rtl) {
                return;
            }
        }
        if (component == trailingComponent) {
            trailingComponent = null;
        }
    }

    @Override
    public void addLayoutComponent(Component component, Object constraints) {
        final boolean rtl = GridConstraints.rightToLeft;
        // A LeadingButton takes the leading slot whatever constraint it carries. With rightToLeft
        // false the checks stop at the first match, in leading, aux, primary, secondary, trailing
        // order, and a new component replaces the slot's previous one.
        if (LEADING_CONSTRAINT.equals(constraints)
             || (component instanceof LeadingButton)
        ) {
            leadingComponent = component;
            if (!rtl) {
                return;
            }
        }
        if (AUX_CONSTRAINT.equals(constraints)) {
            auxComponent = component;
            if (!rtl) {
                return;
            }
        }
        if (PRIMARY_CONSTRAINT.equals(constraints)) {
            primaryComponent = component;
            if (!rtl) {
                return;
            }
        }
        if (SECONDARY_CONSTRAINT.equals(constraints)) {
            secondaryComponent = component;
            if (!rtl) {
                return;
            }
        }
        if (TRAILING_CONSTRAINT.equals(constraints)) {
            trailingComponent = component;
        }
    }

	static {
		// Each entry of encoded is XORed with a repeating five-value mask cycle and interned, then
		// the results are assigned to the constraints in AUX, PRIMARY, SECONDARY, TRAILING,
		// LEADING order.
		final String[] encoded = {"", "", "", "", ""};
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				final int mask;
				switch (pos % 5) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 64;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 32;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		AUX_CONSTRAINT = decoded[0];
		PRIMARY_CONSTRAINT = decoded[1];
		SECONDARY_CONSTRAINT = decoded[2];
		TRAILING_CONSTRAINT = decoded[3];
		LEADING_CONSTRAINT = decoded[4];
		// VERTICAL_PADDING is 12 when PlatformUtil.isCompact returns true and 20 otherwise, fixed
		// once at class load.
		VERTICAL_PADDING = PlatformUtil.isCompact() ? 12 : 20;
	}
	
}
