/*
 * A Swing combo-box arrow button, built on the Metal one, that paints its own content: the arrow
 * icon, a separator line, a vertical divider, a background with an arrow area, and the selected
 * item through the combo's list cell renderer. paintComponent hands off to paintContent, which
 * calls paintSeparator, paintDivider and paintBackground in that order before painting the item.
 * When registered as a property listener, propertyChange recomputes icon-only mode through
 * updateIconOnly and mirrors tooltip changes into a client property. The updatingToolTip flag
 * keeps paintContent's own tooltip copy from being mirrored. The static strings table and
 * arrowIcon are filled once at class load and read by every painting method. The
 * ComboPopup2.legacyLayout flag switches many color choices from first-match-wins to applying
 * every matching rule in turn.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.LafConstants;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ButtonHelper;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconImages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

@SuppressWarnings("restriction")
public class ComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {
    /**
     * Width in pixels of the right-hand strip that paintBackground clips to before painting the
     * arrow-area gradient.
     */
    private static final int arrowAreaWidth = 52;
    /**
     * Shared icon loaded once in the static initializer and drawn in paintBackground's arrow-area
     * branch.
     */
    private static javax.swing.Icon arrowIcon;
    /**
     * True only while paintContent copies the renderer's tooltip onto the combo box, so
     * propertyChange can ignore the tooltip event that this copy causes.
     */
    private boolean updatingToolTip = false;

    /**
     * The Metal superclass is set up first. The constructor then adds a listener that repaints the
     * whole combo box on mouse enter and exit, because the rollover checks in paintContent and
     * paintDivider change colors. Last, it sets icon-only mode from the initial state.
     */
    public ComboBoxButton(final JComboBox comboBox, javax.swing.Icon icon, boolean comboBoxPane, CellRendererPane cellRendererPane,
            JList listBox, boolean hasFocus) {
        super(comboBox, icon, comboBoxPane, cellRendererPane, listBox);
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                comboBox.repaint();
            }

            public void mouseExited(MouseEvent e) {
                comboBox.repaint();
            }
        });
        updateIconOnly();
    }

    /**
     * Enabling restores the background from a UI default. Disabling keeps whatever background is
     * already set.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (b) {
            setBackground(UIManager.getColor(strings[16]));
        }
    }

    public void paintContent(final Graphics g) {
        final boolean forQuickReader = ComboPopup2.legacyLayout;
        boolean leftToRight = ComponentUtil.isLeftToRight((Component) comboBox);
        if (ui != null) {
            // The delegate paints on a copy, so its changes to color, font or transform don't
            // reach the rest of this method. Disposing in finally frees the copy even if update
            // throws.
            Graphics scratchGraphics = (g == null) ? null : g.create();
            try {
                ui.update(scratchGraphics, this);
            } finally {
                if (scratchGraphics != null) {
                    scratchGraphics.dispose();
                }
            }
        }

        Insets i = getInsets();

        int w = getWidth() - (i.left + i.right);
        int h = getHeight() - (i.top + i.bottom);

        // With no room inside the insets nothing else is painted. A negative width still draws the
        // arrow icon at x 0, centred on the full height.
        if (h <= 0 || w <= 0) {
            if (w < 0) {
                comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);
            }
            return;
        }

        int left = i.left;
        int top = i.top;
        // right and bottom are inclusive pixel coordinates, hence the -1. Example: width 100 with
        // insets 2 and 2 gives w 96 and right 97.
        int right = left + (w - 1);
        int bottom = top + (h - 1);

        // arrow icon dimensions
        int iconHeight = 0;
        int iconWidth = 0;

        int iconLeft = leftToRight ? right : left;
        boolean readOnly = ComponentUtil.isReadOnly((Component) comboBox);

        if (comboIcon != null) {
            int iconTop;

            iconWidth = comboIcon.getIconWidth();
            iconHeight = comboIcon.getIconHeight();

            int margin = 0;

            // Outside legacy layout, icon-only mode centres the icon on the whole button, nudged 2
            // px left and 1 px down. Example: width 20 with an 8 px icon gives iconLeft 10 - 4 - 2
            // = 4.
            if (iconOnly && !forQuickReader) {
                iconLeft = getWidth() / 2 - iconWidth / 2 - 2;
                iconTop = getHeight() / 2 - iconHeight / 2 + 1;
            } else {
                iconTop = top + (bottom - top) / 2 - iconHeight / 2;
                if (leftToRight) {
                    // The icon sits a quarter of the button height in from the right content edge.
                    // Example: left 0, w 100, height 20 gives 99 - 5 + 1 = 95.
                    iconLeft = left + (w - 1) - (getHeight() / 4) + 1;
                    if (readOnly) {
                        // Read-only moves it 2 px right, clamped to at least x 2. Legacy layout
                        // instead pins it to the left inset.
                        iconLeft += 2;
                        iconLeft = Math.max(2, iconLeft);

                        if (forQuickReader) {
                            iconLeft = left;
                        }
                    }
                } else {
                    iconLeft = left;
                }
            }

            comboIcon.paintIcon(this, g, iconLeft, iconTop);
        }

        // separator
        if (comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox) && comboBox.isPopupVisible()) {
            paintSeparator(g);
        }

        // Paint the divider
        paintDivider(g, h);

        // Only non-editable combos get the custom background. Since it is painted after the
        // divider, it can cover the divider where the two overlap.
        if (!comboBox.isEditable()) {
            paintBackground((Graphics2D) g, this, comboBox.getSelectedItem());
        }

        if (!iconOnly && comboBox != null) {
            // rendering combo box item
            ListCellRenderer renderer = comboBox.getRenderer();
            // The renderer is asked for index -1, the index Swing renderers receive for the
            // combo's displayed value rather than for a popup row, and always in the selected,
            // unpressed state.
            boolean renderPressed = false;
            java.awt.Component c;

            c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, true, renderPressed);

            // Made transparent so the custom background shows through. It is set opaque again
            // after painting.
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(false);
            }

            c.setFont(rendererPane.getFont());

            // in legacy layout every matching color rule is applied in turn
            boolean foregroundDone = false;
            // Outside legacy layout the first matching foreground rule wins: disabled, then popup
            // open or rollover, then a theme default unless the combo has a custom foreground.
            if (!comboBox.isEnabled()) {
                if (isOpaque()) {
                    c.setBackground(UIManager.getColor(strings[26]));
                }
                c.setForeground(UIManager.getColor(strings[25]));
                foregroundDone = !forQuickReader;
            }

            if (!foregroundDone && (comboBox.isPopupVisible() || model.isRollover())) {
                c.setForeground(ColorUtil.getColor(strings[23]));
                foregroundDone = !forQuickReader;
            }

            if (!foregroundDone && !ColorUtil.hasCustomForeground(comboBox)) {
                c.setForeground(ColorUtil.getColor(strings[24]));
            }

            // The item gets the inner width minus the arrow icon's width and the full inner
            // height.
            int cWidth = w - iconWidth;
            int cHeight = h;
            boolean shouldValidate = false;
            boolean enabled = c.isEnabled();

            // Panels are validated while painted so their children are laid out. Labels instead
            // get client properties and the combo's enabled state.
            if (c instanceof JPanel) {
                shouldValidate = true;
            } else if (c instanceof JLabel) {
                // needExpanded is true only with the popup closed, no rollover and a custom
                // foreground on the combo. It also chooses black over the standard text color.
                boolean needExpanded = !comboBox.isPopupVisible() && !ButtonHelper.isRollover2(this)
                        && ColorUtil.hasCustomForeground(comboBox);
                ((JLabel) c).putClientProperty(strings[22], needExpanded);
                // The label's own enabled state, saved before this change, is put back after
                // painting so the renderer component is left as it was found.
                c.setEnabled(comboBox.isEnabled());

                if (comboBox.isEnabled()) {
                    ((JLabel) c).putClientProperty(strings[27], needExpanded ? Color.BLACK : LafConstants.getTextColor());
                }
            }
            // Left-to-right paints the item at the left inset, and legacy layout also paints a
            // second copy shifted by the icon width. Right-to-left starts past the icon on the
            // left.
            if (leftToRight) {
                rendererPane.paintComponent(g, c, this, left, top, cWidth, cHeight, shouldValidate);
                if (forQuickReader) {
                    rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, cHeight, shouldValidate);
                }
            } else {
                rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, cHeight, shouldValidate);
            }
            c.setEnabled(enabled);

            // After painting, the renderer component is made opaque again and several client
            // properties are cleared, so the next user of the renderer starts from defaults.
            if (c instanceof JComponent) {
                JComponent jc = ((JComponent) c);
                jc.setOpaque(true);
                jc.putClientProperty(strings[21], false);
                jc.putClientProperty(strings[18], null);

                // Unless a particular client property is set on the combo, its tooltip follows the
                // renderer's. The flag stops propertyChange from treating this as an outside
                // change.
                if (comboBox.getClientProperty(strings[17]) == null) {
                    updatingToolTip = true;
                    comboBox.setToolTipText(jc.getToolTipText());
                    updatingToolTip = false;
                }

                jc.putClientProperty(strings[20], null);
                jc.putClientProperty(strings[19], null);
            }
        }
    }

    /**
     * Draws one-pixel lines at y 1, inset by half the combo's padding. Example: width 100 and
     * padding 8 give 0..93 for editable combos, then outside legacy layout painting stops;
     * otherwise the line is 3..96.
     */
    private void paintSeparator(Graphics g) {
        final int padding = LafConstants.getPadding(comboBox);
        g.setColor(ColorUtil.getColor(strings[1]));
        if (comboBox.isEditable()) {
            g.drawLine(0, 1, getWidth() - padding / 2 - 3, 1);
            if (!ComboPopup2.legacyLayout) {
                return; // separator done
            }
        }
        g.drawLine(padding / 2 - 1, 1, getWidth() - padding / 2, 1);
    }

    /**
     * After the standard border, an editable, enabled combo that is hovered or whose editor is
     * under the mouse, with the popup closed, gets single rollover-colored pixels at its top-left
     * and bottom-left corners. The graphics color is then restored.
     */
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        if (comboBox.isEditable() && comboBox.isEnabled()
                && (getModel().isRollover() || isEditorActive()) && !comboBox.getUI().isPopupVisible(comboBox)) {
            // Paint top and bottom
            Color color = g.getColor();
            g.setColor(LafConstants.getRolloverColor());
            g.drawLine(0, 0, 0, 0);
            g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);
            g.setColor(color);
        }
    }

    /**
     * Paints up to three layers: selection background, arrow-area gradient with arrowIcon, and a
     * drop-down arrow. Outside legacy layout the first layer that applies ends painting.
     */
    public void paintBackground(Graphics2D g, JComponent c, Object value) {
        final boolean forQuickReader = ComboPopup2.legacyLayout;
        final boolean action = ClientProperties.getBoolean(c, strings[12], true);
        // Passed to drawArrowIcon as its horizontal offset. Example: height 20 gives -(20 - 7) =
        // -13, and any height of 23 or more gives -16.
        final int verticalShift = -(Math.min(23, getHeight()) - 7);

        // A combo whose parent is a table paints no background at all here.
        if (ComponentUtil.hasSelectionBackground(comboBox)) {
            if (comboBox.getParent() instanceof JTable) {
                return;
            }
            ColorUtil.paintBackground(g, c, verticalShift, 1);
            if (!forQuickReader) {
                return; // background done
            }
        }

        // The arrow area is skipped when the component's client property at strings[12] is false;
        // it defaults to true.
        if (ComponentUtil.hasArrowArea(comboBox) && action) {
            RectangularShape shape = ColorUtil.createShape(c, 1, 0);
            Shape clptemp = g.getClip();
            int dw = arrowAreaWidth + 100;
            int dh = c.getHeight();
            // The shape covers the whole component, but the clip limits painting to the rightmost
            // arrowAreaWidth pixels. clipRect intersects the existing clip, so the extra 100 px of
            // width only reaches past the right edge.
            g.clipRect(c.getWidth() - arrowAreaWidth, 0, dw, dh);
            if (c.isEnabled()) {
                GradientPainter.paintGradient(c, g, strings[11], shape);
                if (forQuickReader) {
                    g.setColor(UIManager.getColor(strings[15]));
                    g.fill(shape);
                }
            } else {
                g.setColor(UIManager.getColor(strings[15]));
                g.fill(shape);
            }
            // The clip is restored before the icon is drawn so the icon isn't cut off.
            g.setClip(clptemp);
            drawArrowIcon(g, c, arrowIcon, verticalShift, 0);
            if (!forQuickReader) {
                return; // background done
            }
        }

        // When the client property at strings[13] is TRUE on a non-editable combo, the standard
        // drop-down arrow is drawn. It is tinted with a decoded color while the combo has focus.
        if (Boolean.TRUE.equals(comboBox.getClientProperty(strings[13]))) {
            if (!comboBox.isEditable()) {
                ImageIcon arrowIconLocal = IconFactory.getIcon(c, IconFactory.dropDownArrow());
                if (comboBox.isFocusOwner()) {
                    arrowIconLocal = IconImages.tint(c, arrowIconLocal, Color.decode(strings[14]));
                }
                drawArrowIcon(g, c, arrowIconLocal, verticalShift, 0);
            }
        }
    }

    private static void drawArrowIcon(Graphics2D g, JComponent c, Icon icon, int offset, int topPadding) {
        // x is width - 19 + offset, and y centres the icon plus topPadding. Example: width 100,
        // offset -13, height 20, icon height 8 gives x 68, y 6.
        icon.paintIcon(c, g, c.getWidth() - 21 + offset + 2, (c.getHeight() / 2 - icon.getIconHeight() / 2) + topPadding);
    }

    /**
     * Picks a color for the divider and then a second color for a line one pixel to its left.
     * Outside legacy layout, first match wins: disabled or read-only, rollover or active editor
     * with the popup closed and not in a table (except a table header), focus. Legacy layout
     * applies each match, so the last one wins.
     */
    private void paintDivider(Graphics g, int height) {
        final boolean forQuickReader = ComboPopup2.legacyLayout;
        Color dividerColor = UIManager.getColor(strings[8]);

        // in legacy layout every matching color rule is applied in turn
        boolean dividerColorDone = false;
        if (!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) {
            dividerColor = LafConstants.getDisabledColor();
            dividerColorDone = !forQuickReader;
        }
        if (!dividerColorDone && (getModel().isRollover() || isEditorActive())
                && !comboBox.getUI().isPopupVisible(comboBox)
                && (!ColorUtil.isInTable(comboBox) || comboBox.getParent() instanceof JTableHeader)) {
            // Other combo boxes than table cell renderer
            dividerColor = LafConstants.getRolloverColor();
            dividerColorDone = !forQuickReader;
        }

        if (!dividerColorDone && comboBox.isFocusOwner()) {
            dividerColor = UIManager.getColor(strings[7]);
        }

        g.setColor(dividerColor);
        int xGlobalLoc = getDividerX();
        g.drawLine(xGlobalLoc, 1, xGlobalLoc, height); // Divider

        // The inner line's color goes through popup open, rollover, focus and enabled. If none
        // matches, it keeps the divider color. The line is drawn only when the combo is enabled
        // and not read-only.
        boolean lineColorDone = false;
        if (comboBox.isPopupVisible()) {
            g.setColor(ColorUtil.getColor(strings[9]));
            lineColorDone = !forQuickReader;
        }
        if (!lineColorDone && ButtonHelper.isRollover2(this)) {
            g.setColor(Color.WHITE);
            lineColorDone = !forQuickReader;
        }
        if (!lineColorDone && comboBox.isFocusOwner()) {
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
            lineColorDone = !forQuickReader;
        }
        if (!lineColorDone && comboBox.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
        }
        if (comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
            g.drawLine(xGlobalLoc - 1, 0, xGlobalLoc - 1, height);
        }
    }

    /**
     * Example for the last case: width 40 with height 20 gives 21, and height 30 gives 18, since
     * the height counted is capped at 23.
     */
    private int getDividerX() {
        int ret = 0;
        if ((ColorUtil.isInTable(comboBox)) && !comboBox.isEditable()) { //inside tables
            ret = getWidth() - 14;
        } else if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) { //editable and enabled
            ret = 0;
        } else {
            ret = (getWidth() - Math.min(getHeight(), 23)) + 1;
        }
        return ret;
    }

    /**
     * True only for an editable combo whose editor component is a JComponent under the mouse and
     * lacks the client property at strings[10].
     */
    private boolean isEditorActive() {
        Component c = comboBox.getEditor().getEditorComponent();
        if (comboBox.isEditable() && c instanceof JComponent && ComponentUtil.isMouseOver((JComponent) c)
                && !ClientProperties.isSet((JComponent) c, strings[10])) {
            return true;
        }

        return false;
    }

    /**
     * All content painting happens in paintContent.
     */
    public void paintComponent(Graphics g) {
        paintContent(g);
    }

    /**
     * Lookup keys for UI defaults, colors and client properties, decoded once at class load and
     * indexed throughout the class.
     */
    private static final String[] strings;

    /**
     * Three watched property names recompute icon-only mode, and outside legacy layout that ends
     * the handling. A tooltip change that paintContent did not cause is copied into a client
     * property on the combo.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        if (strings[3].equals(ev.getPropertyName()) || strings[4].equals(ev.getPropertyName())
                || strings[2].equals(ev.getPropertyName())) {
            updateIconOnly();
            if (!ComboPopup2.legacyLayout) {
                return; // done layout adjustment
            }
        }

        if (ev.getPropertyName().equals(strings[6]) && !updatingToolTip) {
            comboBox.putClientProperty(strings[5], ev.getNewValue());
        }
    }

    /**
     * UIManager uses this ID to choose the UI delegate for the button.
     */
    public String getUIClassID() {
        return strings[0];
    }

    /**
     * A disabled or read-only editable combo turns icon-only off, and outside legacy layout that
     * ends the method after a revalidate. Otherwise an editable combo is icon-only unless
     * read-only, and a non-editable one keeps its current mode. Each path revalidates so the
     * layout follows the mode.
     */
    private void updateIconOnly() {
        if (!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) {
            if (comboBox.isEditable()) {
                setIconOnly(false);
                if (!ComboPopup2.legacyLayout) {
                    comboBox.revalidate();
                    return; //done layout adjustment.
                }
            }
        }
        if (comboBox.isEditable()) {
            setIconOnly(!ComponentUtil.isReadOnly(comboBox));
        }
        comboBox.revalidate();
    }

    static {
        // strings folder
        {
            final String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", ""};
            // Each of the 28 entries is decoded once, in order, matching the length of the encoded
            // array.
            strings = new String[28];
            for (int ki = 0; ki < strings.length; ki++) {
                strings[ki] = decode(encoded[ki]);
            }
            // The shared arrow icon is loaded at the same time, from a decoded key.
            arrowIcon = ColorUtil.getIcon(decode(""));
        }
        // end strings folder
    }

    /**
     * XORs each character with one of five fixed keys chosen by its position modulo 5, so the keys
     * repeat every five characters and applying the method twice restores the input. The result is
     * interned, so equal keys share one instance.
     */
    private static String decode(String encoded) {
        char[] da = encoded.toCharArray();
        for (int i = 0; i < da.length; i++) {
            char key;
            switch (i % 5) {
            case 0:
                key = 24;
                break;

            case 1:
                key = 122;
                break;

            case 2:
                key = 113;
                break;

            case 3:
                key = 89;
                break;

            default:
                key = 49;
            }
            da[i] = (char) (da[i] ^ key);
        }
        return new String(da).intern();
    }
}
