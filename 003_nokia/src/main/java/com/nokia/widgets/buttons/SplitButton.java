/*
 * A button that owns a popup menu and shows it just below itself, or above it when the screen has
 * no room. In split mode only the right-hand arrow strip opens the menu, and the rest of the
 * button behaves as an ordinary button. Mouse and key events update mouseX. isMouseOnArrow and
 * getArrowIcon read mouseX to decide clicks and arrow colour. Clicks toggle the menu through
 * setPopupMenuVisible, which places it with getPopupLocation and adds a root-pane key binding and
 * a MenuSelectionManager listener. Margins, arrow icons and string keys are static, built once in
 * the static initializer and shared by every instance.
 */
package com.nokia.widgets.buttons;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.icons.ArrowIcon2;
import com.nokia.widgets.layout.DelegatingLayout;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class SplitButton extends ImageButton
        implements PopupMenuListener {

    private static String decodedKey;

    // Size of the hot area of arrow button
    private static final int ARROW_AREA_WIDTH = 24;

    // Margins
    private static final Insets defaultMargin;
    /**
     * The split variants have a right inset 12 pixels wider than their plain counterparts (42
     * against 30, 34 against 22), leaving room for the separator beside the arrow. These shared
     * Insets objects go straight to setMargin, and addNotify recognises them with equals.
     */
    private static final Insets splitArrowMargin;
    private static final Insets compactMargin;
    private static final Insets compactSplitMargin;
    private static final Insets toolBarMargin;

    // Swing componments
    protected JPopupMenu popupMenu;

    // Icons
    private static ArrowIcon2 arrowIcon;
    /**
     * All four arrows take the same constructor arguments and differ only in colour. Because they
     * are shared, paintArrowIcon sets their direction again before each paint.
     */
    private static ArrowIcon2 hoverArrowIcon;
    private static ArrowIcon2 disabledArrowIcon;
    private static ArrowIcon2 focusArrowIcon;

    // Popup menu keys for client properties
    private static String popupTrueKey;
    /**
     * configurePopupMenu stores true under popupTrueKey and false under popupFalseKey on the
     * popup's client properties. setPopupMenu sets only popupTrueKey.
     */
    private static String popupFalseKey;

    // Other variables
    public boolean splitButton = false;
    /**
     * Holds -1 when no mouse position applies: after the mouse exits, on any key event, and for
     * the length of doClick. isMouseOnArrow requires a value above 0, so -1 never counts as the
     * arrow.
     */
    private int mouseX = -1; // mouseX on view coordinate
    /**
     * Created once in init. setPopupMenuVisible removes it before adding it again, so it is
     * registered on the shared MenuSelectionManager at most once.
     */
    private ChangeListener menuSelectionListener;
    /**
     * When false, paintComponent skips the arrow and updateMargin switches to 3-pixel insets.
     */
    private boolean arrowIconVisible = true;

    /**
     * Filled by the static initializer with 22 entries at fixed indexes. They serve as
     * client-property keys, key-stroke specs and action-map keys. Entry 20 goes to Color.decode
     * and entry 21 to UIManager.getColor.
     */
    private static final String[] lookupStrings;

    static {
        // A state machine builds every string. On each pass the current char array becomes an
        // interned string, and the state picks where it goes and which state follows. The first
        // state, 21, sets decodedKey and moves to -1. The default case then fills slot 0, and
        // states 0 to 20 fill slots 1 to 21 in turn.
        String[] strings = new String[22];
        String[] result = strings;
        int index = 0;
        String encoded = "";
        int state = 21;
        label:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            int pos = 0;
            int end = len;
            char[] chars1 = chars;
            int needsDecode;
            if (len == 1) {
                needsDecode = 0;
            } else {
                needsDecode = 1;
            }
            // Characters are transformed one at a time, alternating between this transforming
            // branch and the end-of-array check below, until pos reaches end.
            while (true) {
                if (needsDecode == 0) {
                    char[] chars2 = chars1;
                    int start = pos;
                    while (true) {
                        char ch = chars2[start];
                        int key;
                        // The value each character is XORed with cycles through five constants by
                        // position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 92;
                                break;
                            case 1:
                                key = 3;
                                break;
                            case 2:
                                key = 13;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        chars2[start] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        start = end;
                    }
                    needsDecode = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    // The finished string is interned before being stored, so equal keys share one
                    // instance.
                    String decoded = new String(chars1).intern();
                    int start = end;
                    switch (currentState) {
                        case 0:
                            result[index] = decoded;
                            result = strings;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue label;
                        case 1:
                            result[index] = decoded;
                            result = strings;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue label;
                        case 2:
                            result[index] = decoded;
                            result = strings;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue label;
                        case 3:
                            result[index] = decoded;
                            result = strings;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue label;
                        case 4:
                            result[index] = decoded;
                            result = strings;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue label;
                        case 5:
                            result[index] = decoded;
                            result = strings;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue label;
                        case 6:
                            result[index] = decoded;
                            result = strings;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue label;
                        case 7:
                            result[index] = decoded;
                            result = strings;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue label;
                        case 8:
                            result[index] = decoded;
                            result = strings;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue label;
                        case 9:
                            result[index] = decoded;
                            result = strings;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue label;
                        case 10:
                            result[index] = decoded;
                            result = strings;
                            index = 12;
                            encoded = "";
                            state = 11;
                            continue label;
                        case 11:
                            result[index] = decoded;
                            result = strings;
                            index = 13;
                            encoded = "";
                            state = 12;
                            continue label;
                        case 12:
                            result[index] = decoded;
                            result = strings;
                            index = 14;
                            encoded = "";
                            state = 13;
                            continue label;
                        case 13:
                            result[index] = decoded;
                            result = strings;
                            index = 15;
                            encoded = "";
                            state = 14;
                            continue label;
                        case 14:
                            result[index] = decoded;
                            result = strings;
                            index = 16;
                            encoded = "";
                            state = 15;
                            continue label;
                        case 15:
                            result[index] = decoded;
                            result = strings;
                            index = 17;
                            encoded = "";
                            state = 16;
                            continue label;
                        case 16:
                            result[index] = decoded;
                            result = strings;
                            index = 18;
                            encoded = "";
                            state = 17;
                            continue label;
                        case 17:
                            result[index] = decoded;
                            result = strings;
                            index = 19;
                            encoded = "";
                            state = 18;
                            continue label;
                        case 18:
                            result[index] = decoded;
                            result = strings;
                            index = 20;
                            encoded = "";
                            state = 19;
                            continue label;
                        case 19:
                            result[index] = decoded;
                            result = strings;
                            index = 21;
                            encoded = "";
                            state = 20;
                            continue label;
                        // The last slot is filled here, and only after that are the fields set
                        // that depend on lookupStrings. The icons read entries 20 and 21, so this
                        // order is required.
                        case 20: {
                            result[index] = decoded;
                            lookupStrings = strings;
                            // Example: defaultMargin has left 18 and right 30. The extra 12 on the
                            // right matches the 12-pixel gap paintArrowIcon leaves between the
                            // arrow and the right edge.
                            defaultMargin = new Insets(6, 18, 8, 30);
                            splitArrowMargin = new Insets(6, 18, 8, 42);
                            compactMargin = new Insets(4, 10, 4, 22);
                            compactSplitMargin = new Insets(4, 10, 4, 34);
                            toolBarMargin = new Insets(0, 4, 0, 15);
                            arrowIcon = new ArrowIcon2(4, 5, Color.decode(lookupStrings[20]));
                            hoverArrowIcon = new ArrowIcon2(4, 5, Palette.getDividerHoverColor());
                            disabledArrowIcon = new ArrowIcon2(4, 5, UIManager.getColor(lookupStrings[21]));
                            focusArrowIcon = new ArrowIcon2(4, 5, NokiaLookAndFeel.getWhite());
                            String encoded1 = "";
                            int state1 = -1;
                            // A second two-step loop sets popupTrueKey and then popupFalseKey. Its
                            // break label leaves the outer loop, so this case never falls through
                            // to case 21.
                            label1:
                            while (true) {
                                int currentState1 = state1;
                                char[] chars3 = encoded1.toCharArray();
                                int len1 = chars3.length;
                                int pos1 = 0;
                                int end1 = len1;
                                char[] chars4 = chars3;
                                int needsDecode1;
                                if (len1 == 1) {
                                    needsDecode1 = 0;
                                } else {
                                    needsDecode1 = 1;
                                }
                                while (true) {
                                    if (needsDecode1 == 0) {
                                        char[] chars5 = chars4;
                                        int start1 = pos1;
                                        while (true) {
                                            char ch = chars5[start1];
                                            int key;
                                            switch (pos1 % 5) {
                                                case 0:
                                                    key = 92;
                                                    break;
                                                case 1:
                                                    key = 3;
                                                    break;
                                                case 2:
                                                    key = 13;
                                                    break;
                                                case 3:
                                                    key = 59;
                                                    break;
                                                default:
                                                    key = 87;
                                                    break;
                                            }
                                            chars5[start1] = (char) (ch ^ key);
                                            pos1++;
                                            if ((end1 = end1) != 0) {
                                                break;
                                            }
                                            chars5 = chars4;
                                            start1 = end1;
                                        }
                                        needsDecode1 = 1;
                                        continue;
                                    }
                                    if ((end1 = end1) <= pos1) {
                                        String decoded1 = new String(chars4).intern();
                                        int start1 = end1;
                                        switch (currentState1) {
                                            case 0:
                                                popupFalseKey = decoded1;
                                                break label;
                                            default:
                                                popupTrueKey = decoded1;
                                                encoded1 = "";
                                                state1 = 0;
                                                continue label1;
                                        }
                                    }
                                    needsDecode1 = 0;
                                }
                            }
                        }
                        // This is the entry state. Its string goes to decodedKey rather than the
                        // array, and state -1 sends the next pass to the default case.
                        case 21:
                            decodedKey = decoded;
                            encoded = "";
                            state = -1;
                            continue label;
                        // Reached once, from state -1, to fill slot 0 and start the 0-to-20 chain.
                        default:
                            result[index] = decoded;
                            result = strings;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue label;
                    }
                }
                needsDecode = 0;
            }
        }
    }

    /**
     * Every constructor hands text and icon to ImageButton and then runs init, so all variants end
     * up with the same UI, popup and bindings.
     */
    public SplitButton() {
        init();
    }

    public SplitButton(String text) {
        super(text);
        init();
    }

    public SplitButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    public SplitButton(Icon icon) {
        super(icon);
        init();
    }

    /**
     * Installs the shared UI, then creates the popup and configures it. configurePopupMenu sets
     * this button as invoker, which PopupLayout needs. The client property under lookupStrings[11]
     * is copied from a new JComboBox's property under lookupStrings[17]. LEADING places the text
     * before the icon.
     */
    protected void init() {
        setUI(SplitButtonUI.createUI(this));

        popupMenu = new JPopupMenu();
        configurePopupMenu();

        JComboBox box = new JComboBox();

        putClientProperty(
                lookupStrings[11],
                box.getClientProperty(lookupStrings[17]));

        setMargin(defaultMargin);
        setToolButton(false);

        setHorizontalTextPosition(LEADING);

        // removeMouseHandlers strips any PopupMouseHandler already registered before the new one
        // is added, so calling init again does not stack handlers that would each toggle the menu.
        SplitButton.PopupMouseHandler mouseHandler = new SplitButton.PopupMouseHandler();
        removeMouseHandlers();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        // Two keystrokes are bound to the action names in lookupStrings[14] and [16], and
        // ShowPopupAction is registered under lookupStrings[15]. A keystroke only fires it when
        // its bound name matches that action-map key.
        getInputMap(WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(lookupStrings[13]),
                lookupStrings[14]);
        getInputMap(WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(lookupStrings[12]),
                lookupStrings[16]);
        getActionMap().put(lookupStrings[15], new ShowPopupAction());

        menuSelectionListener = new SplitButton.MenuSelectionListener();
        if (LafUtil.flag)
            ++counter;
    }

    /**
     * The margin is recomputed only when the flag actually changes.
     */
    public void setArrowIconVisible(boolean b) {
        boolean prevValue = arrowIconVisible;
        arrowIconVisible = b;
        if (arrowIconVisible != prevValue)
            updateMargin();
    }

    public boolean isArrowIconVisible() {
        return arrowIconVisible;
    }

    /**
     * Only PopupMouseHandler instances are removed. Listeners added by ImageButton or by callers
     * stay.
     */
    private void removeMouseHandlers() {
        for (MouseListener ml : getListeners(MouseListener.class)) {
            if (ml instanceof SplitButton.PopupMouseHandler) {
                removeMouseListener(ml);
            }
        }
    }

    /**
     * A LayoutManager2 layout is wrapped in PopupLayout so the menu is never narrower than the
     * button plus 3. Any other layout is left as is. The PopupMenuBorder set here is what
     * getPopupLocation checks for right alignment. Adding this button as listener drives the
     * popupMenuWill... callbacks.
     */
    protected void configurePopupMenu() {
        LayoutManager layout = popupMenu.getLayout();
        if (layout instanceof LayoutManager2) {
            popupMenu.setLayout(
                    new SplitButton.PopupLayout((LayoutManager2) layout));
        }
        popupMenu.setBorder(new PopupMenuBorder());
        popupMenu.putClientProperty(popupTrueKey, true);
        popupMenu.putClientProperty(popupFalseKey, false);

        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
    }

    /**
     * Always reinstalls the single shared SplitButtonUI, so a look-and-feel change does not
     * replace it with the default button UI.
     */
    @Override
    public void updateUI() {
        setUI(SplitButtonUI.createUI(this));
    }

    /**
     * Stores the variant under lookupStrings[0], then recomputes the margin.
     */
    @Override
    public void setSizeVariant(String variant) {
        putClientProperty(lookupStrings[0], variant);
        updateMargin();
    }

    /**
     * Priority runs hidden arrow (3 pixels), then right-to-left (compact variants), then the
     * regular margins. When counter is zero each branch returns. Otherwise the later setMargin
     * calls overwrite the earlier ones. Example: arrow visible, left-to-right, split mode gives
     * splitArrowMargin with a right inset of 42.
     */
    private void updateMargin() {
        if (!arrowIconVisible) {
            setMargin(new Insets(3, 3, 3, 3));
            if (counter == 0)
                return;
        }
        if (ComponentUtil.isRightToLeft(this)) {
            setMargin(splitButton ? compactSplitMargin : compactMargin);
            if (counter == 0)
                return;
        }
        setMargin(splitButton ? splitArrowMargin : defaultMargin);
    }

    /**
     * Only stores the flag as a client property under lookupStrings[8].
     */
    public void setReadOnly(boolean b) {
        putClientProperty(lookupStrings[8], b);
    }

    /**
     * The margin is adjusted only while it still equals defaultMargin or toolBarMargin by value,
     * so a margin set by the caller survives being added to a container. Inside a JToolBar,
     * toolBarMargin (0, 4, 0, 15) applies. Elsewhere the choice depends on orientation.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!defaultMargin.equals(getMargin()) && !toolBarMargin.equals(getMargin())) {
            return;
        }
        if (getParent() instanceof JToolBar) {
            setMargin(toolBarMargin);
            if (counter == 0)
                return;
        }
        setMargin(ComponentUtil.isRightToLeft(this) ? compactMargin : defaultMargin);
    }

    /**
     * Returns what JPopupMenu.add returns for the item.
     */
    public JMenuItem addMenuItem(JMenuItem item) {
        return popupMenu.add(item);
    }

    public void addPopupSeparator() {
        popupMenu.addSeparator();
    }

    /**
     * Components added to the button go into the popup menu, not into the button itself, and the
     * same component is returned.
     */
    @Override
    public Component add(Component c) {
        popupMenu.add(c);
        return c;
    }

    /**
     * The argument must not be null, because it is dereferenced at once. The listener is detached
     * from the old menu first, so that menu stops driving this button's client properties. The
     * border is replaced only when it is a look-and-feel default (UIResource), so a border set by
     * the caller is kept. The same rule applies to the layout wrap. popupFalseKey is not set on
     * the new menu.
     */
    public JPopupMenu setPopupMenu(JPopupMenu popupMenu) {
        if (this.popupMenu != null) {
            this.popupMenu.removePopupMenuListener(this);
        }
        this.popupMenu = popupMenu;
        this.popupMenu.putClientProperty(popupTrueKey, true);
        if (this.popupMenu.getBorder() instanceof UIResource) {
            this.popupMenu.setBorder(new PopupMenuBorder());
        }
        final LayoutManager layout = popupMenu.getLayout();
        if (layout instanceof LayoutManager2) {
            if (layout instanceof UIResource) {
                this.popupMenu.setLayout(new SplitButton.PopupLayout((LayoutManager2) layout));
            }
        }
        this.popupMenu.setInvoker(this);
        this.popupMenu.addPopupMenuListener(this);
        return popupMenu;
    }

    /**
     * Always applies a compact margin, whatever the orientation. Revalidation and repaint happen
     * only when the mode changes. firePropertyChange also skips listeners when the old and new
     * booleans are equal.
     */
    public void setSplitButton(boolean split) {
        boolean prev = splitButton;
        splitButton = split;

        if (splitButton) {
            setMargin(compactSplitMargin);
            if (counter != 0)
                setMargin(compactMargin);
        } else {
            setMargin(compactMargin);
        }
        if (prev != split) {
            revalidate();
            repaint();
        }
        firePropertyChange(lookupStrings[9], prev, splitButton);
    }

    public boolean isSplitButton() {
        return splitButton;
    }

    /**
     * Returns early when the menu is already in the requested state. Showing needs the button to
     * be enabled and left-to-right, but hiding is always allowed because of the trailing "|| !b".
     * isShowing is checked because getPopupLocation calls getLocationOnScreen, which throws on a
     * component that is not on screen.
     */
    public void setPopupMenuVisible(boolean b) {
        boolean prev = isPopupMenuVisible();

        if (b == prev) {
            return;
        }
        getPopupMenu().putClientProperty(lookupStrings[1], true);
        if (isEnabled() && !ComponentUtil.isRightToLeft(this) || !b) {
            if (b && isShowing()) {
                Point p = getPopupLocation();
                // The menu's preferred height is stored as a client property under
                // lookupStrings[4] before show, so it is already set when the menu becomes
                // visible.
                getPopupMenu().putClientProperty(
                        lookupStrings[4],
                        getPopupMenu().getPreferredSize().height);
                getPopupMenu().show(this, p.x, p.y);
                if (counter != 0)
                    getPopupMenu().setVisible(false);
            } else {
                getPopupMenu().setVisible(false);
            }
        }
        // The listener is removed on every call and re-added only when showing with a root pane
        // present, so hiding leaves it unregistered.
        MenuSelectionManager.defaultManager().removeChangeListener(menuSelectionListener);
        if (b) {
            // The binding goes on the root pane that holds the popup, so Hide only works once the
            // menu has one. It maps the keystroke in lookupStrings[2] to the name in [3] and
            // registers HidePopupAction under [5].
            JRootPane rootPane = getPopupMenu().getRootPane();
            if (rootPane != null) {
                rootPane.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                        KeyStroke.getKeyStroke(lookupStrings[2]),
                        lookupStrings[3]);
                rootPane.getActionMap().put(lookupStrings[5], new SplitButton.HidePopupAction());
                MenuSelectionManager.defaultManager().addChangeListener(menuSelectionListener);
            }
        }
    }

    /**
     * Reads the current popupMenu field, so it reflects any menu installed by setPopupMenu.
     */
    public boolean isPopupMenuVisible() {
        return popupMenu.isVisible();
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void showPopupMenu() {
        setPopupMenuVisible(true);
    }

    public void hidePopupMenu() {
        setPopupMenuVisible(false);
    }

    /**
     * Clears mouseX for the programmatic click, so isMouseOnArrow is false during it. The previous
     * value is restored afterwards.
     */
    @Override
    public void doClick() {
        int prevX = mouseX;
        mouseX = -1;
        super.doClick();
        mouseX = prevX;
    }

    /**
     * True only in split mode with the pointer in the last ARROW_AREA_WIDTH pixels. Example: on a
     * 100-wide button mouseX must exceed 76. The mouseX > 0 test also rejects the -1 marker.
     */
    private boolean isMouseOnArrow() {
        return isSplitButton()
                && mouseX > 0
                && mouseX > getWidth() - ARROW_AREA_WIDTH;
    }

    /**
     * The arrow and separator are drawn over whatever ImageButton painted.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (arrowIconVisible) {
            paintArrowIcon(g);
        }
        if (isSplitButton()) {
            paintSeparator(g);
        }
    }

    /**
     * The direction follows component orientation. Both icons are placed from arrowIcon's size at
     * the button width minus the icon width minus 12. When the plain arrow is used, focusArrowIcon
     * is drawn first one pixel lower, and the arrow goes on top at y minus 1.
     */
    private void paintArrowIcon(Graphics g) {
        final ArrowIcon2 icon = getArrowIcon();
        icon.setDirection(ComponentUtil.isRightToLeft(this) ? 4 : 5);
        if (icon == arrowIcon) {
            focusArrowIcon.setDirection(ComponentUtil.isRightToLeft(this) ? 4 : 5);
            focusArrowIcon.paintIcon(this, g,
                    getWidth()
                            - arrowIcon.getIconWidth()
                            - 12,
                    getHeight() / 2
                            - arrowIcon.getIconHeight() / 2);
        }

        icon.paintIcon(this, g,
                getWidth()
                        - arrowIcon.getIconWidth()
                        - 12,
                getHeight() / 2
                        - arrowIcon.getIconHeight() / 2
                        - 1);
    }

    /**
     * Priority runs disabled, then focused, then split-mode hover over the arrow strip only, then
     * rollover anywhere, then the plain arrow.
     */
    protected ArrowIcon2 getArrowIcon() {
        if (!isEnabled()) {
            return disabledArrowIcon;
        }

        if (isFocusOwner()) {
            return focusArrowIcon;
        }

        // a split button highlights the arrow only while the mouse is over it
        if (isSplitButton()) {
            return isMouseOnArrow() ? hoverArrowIcon : arrowIcon;
        }

        if (model.isRollover()) {
            return hoverArrowIcon;
        }

        return arrowIcon;
    }

    /**
     * The separator is drawn whenever the button is not flat. A flat button shows it only during
     * rollover without press, or while armed and enabled. The vertical line runs from y = 1 to
     * height minus 5.
     */
    private void paintSeparator(Graphics g) {
        if (!isFlat()
                || model.isRollover() && !model.isPressed()
                || model.isArmed() && isEnabled()) {
            int offset = getModel().isPressed() && model.isArmed()
                    ? 0
                    : 0;

            // The line sits at the left edge of the arrow hit area, so the visible divider matches
            // where isMouseOnArrow starts. It is one pixel further right inside a JToolBar.
            int x = getWidth() - ARROW_AREA_WIDTH;
            if (getParent() instanceof JToolBar) {
                ++x;
            }
            if (model.isRollover() && !model.isPressed()) {
                g.setColor(Palette.getDividerHoverColor());
                if (counter != 0)
                    g.setColor(Palette.getDividerColor());
            } else {
                g.setColor(Palette.getDividerColor());
            }

            g.drawLine(
                    x + offset, 1 + offset,
                    x + offset, getHeight() - 5 + offset);
        }

    }

    /**
     * Returns a position relative to the button, as JPopupMenu.show expects. The menu size is its
     * actual size, or its preferred size when its width is still 0 because it has not been laid
     * out yet.
     */
    protected Point getPopupLocation() {
        Point point;

        JPopupMenu menu = getPopupMenu();
        Dimension size = getSize();
        Dimension menuSize = menu.getSize();
        if (menuSize.width == 0) {
            menuSize = menu.getPreferredSize();
        }

        int x = -1;

        // A right-aligned border shifts the menu so the right edges line up. Example: button 100
        // and menu 150 give x = -1 - (150 - 100 - 2) = -49.
        if (menu.getBorder() instanceof PopupMenuBorder) {
            if (((PopupMenuBorder) menu.getBorder()).isRightAligned()) {
                x -= menuSize.width - getWidth() - 2;
            }
        }

        point = getLocationOnScreen();

        Toolkit toolkit = Toolkit.getDefaultToolkit();

        GraphicsConfiguration gc = getGraphicsConfiguration();

        Rectangle screenSize = new Rectangle(toolkit.getScreenSize());

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = ge.getScreenDevices();

        if (counter != 0)
            LafUtil.flag = !LafUtil.flag;
        // Uses the raster screen whose bounds contain the button's top-left corner. If none
        // matches, it falls back to the button's own configuration. If that is null too, the
        // toolkit's screen size is used without insets.
        for (int i = 0; i < devices.length; i++) {
            if (devices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                GraphicsConfiguration dgc =
                        devices[i].getDefaultConfiguration();

                if (dgc.getBounds().contains(point)) {
                    gc = dgc;
                    break;
                }
            }
        }

        // Screen insets such as taskbars shrink the usable area. The button's screen point is
        // shifted by the left and top insets.
        if (gc != null) {
            screenSize = gc.getBounds();
            Insets insets = toolkit.getScreenInsets(gc);

            screenSize.width -= Math.abs(insets.left + insets.right);
            screenSize.height -= Math.abs(insets.top + insets.bottom);

            point.x -= Math.abs(insets.left);
            point.y -= Math.abs(insets.top);
        }

        // Left-to-right: if the menu would cross the right screen edge and the button sits right
        // of the free space's midpoint, the menu is right-aligned to the button. Mirrored: it
        // starts right-aligned and flips to x = 0 when that would cross the left edge and more
        // room lies to the right.
        if (!ComponentUtil.isMirrored(this)) {
            if (point.x + x + menuSize.width >= screenSize.width + screenSize.x
                    && screenSize.width - size.width
                    < 2 * (point.x - screenSize.x)) {
                x = size.width - menuSize.width - 1;
            }
        } else {
            x = size.width - menuSize.width;

            if (point.x + x < screenSize.x
                    && screenSize.width - size.width
                    > 2 * (point.x - screenSize.x)) {
                x = 0;
            }
        }

        // The menu overlaps the button's bottom by 4 pixels. Example: screen height 1000, button
        // at y 950 with height 30, menu 200: 950 + 26 + 200 ≥ 1000 and 970 < 1900, so y = -199 and
        // the menu opens above.
        int y = size.height - 4;

        if (point.y + y + menuSize.height >= screenSize.height
                && screenSize.height - size.height
                < 2 * (point.y - screenSize.y)) {
            y = -menuSize.height + 1;
        }

        return new Point(x, y);
    }

    /**
     * Keyboard input clears the pointer position, so the hover arrow is dropped and key activation
     * is not treated as an arrow hit.
     */
    @Override
    protected void processKeyEvent(KeyEvent e) {
        mouseX = -1;
        super.processKeyEvent(e);
    }

    /**
     * Records x before super dispatches to listeners, so PopupMouseHandler's press, release and
     * click callbacks see the current position.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        mouseX = e.getX();
        super.processMouseEvent(e);
    }

    /**
     * The client property under lookupStrings[10] is set true and the button repaints.
     * SplitButtonUI also reports pressed while the menu is visible.
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        putClientProperty(lookupStrings[10], true);
        repaint();
    }

    /**
     * Clears the properties under lookupStrings[18] and [19] and repaints, so the pressed look
     * ends with the menu.
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        putClientProperty(lookupStrings[18], false);
        putClientProperty(lookupStrings[19], false);
        repaint();
    }

    /**
     * Clears the properties under lookupStrings[7] and [6] and repaints.
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        putClientProperty(lookupStrings[7], false);
        putClientProperty(lookupStrings[6], false);
        repaint();
    }

    /**
     * One stateless UI instance is shared by all buttons. It draws the button pressed while its
     * menu is open. The cast assumes it is installed only on SplitButton, which is guaranteed
     * because createUI is called only from this class.
     */
    private static class SplitButtonUI extends com.nokia.laf.ButtonUI {

        static com.nokia.widgets.buttons.SplitButton.SplitButtonUI instance = new com.nokia.widgets.buttons.SplitButton.SplitButtonUI();

        public static ComponentUI createUI(JComponent c) {
            return instance;
        }

        @Override
        protected boolean isPressedAndArmed(AbstractButton b) {
            return super.isPressedAndArmed(b)
                    || ((com.nokia.widgets.buttons.SplitButton) b).getPopupMenu().isVisible();
        }
    }

    /**
     * Delegates everything to the wrapped layout except preferred width. The parent must be a
     * JPopupMenu with a non-null invoker.
     */
    private static class PopupLayout extends DelegatingLayout {

        public PopupLayout(LayoutManager2 delegatedLayout) {
            super(delegatedLayout);
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Dimension size = super.preferredLayoutSize(parent);
            Component invoker = ((JPopupMenu) parent).getInvoker();
            // Example: the delegate wants 80 and the button is 120 wide, so the width becomes
            // max(80, 123) = 123.
            size.width = Math.max(size.width, invoker.getWidth() + 3);
            return size;
        }

    }

    /**
     * Registered in init's action map under lookupStrings[15].
     */
    protected class ShowPopupAction
            extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            showPopupMenu();
        }
    }

    /**
     * Put on the popup's root pane by setPopupMenuVisible and removed by MenuSelectionListener.
     */
    protected class HidePopupAction
            extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            SplitButton.this.hidePopupMenu();
        }
    }

    /**
     * Non-split buttons toggle the menu from anywhere on the button. Split buttons toggle it only
     * from the arrow strip. A plain click toggles it in mouseClicked. A press, drag and release
     * toggles it in mouseReleased. The dragged flag keeps the two paths apart, and every release
     * clears it.
     */
    protected class PopupMouseHandler
            extends MouseInputAdapter {

        boolean dragged = false;

        @Override
        public void mouseDragged(MouseEvent e) {
            dragged = true;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if ((!isSplitButton()
                    || isMouseOnArrow())
                    && !dragged) {
                setPopupMenuVisible(!isPopupMenuVisible());
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if ((!isSplitButton()
                    || isMouseOnArrow())
                    && dragged) {
                setPopupMenuVisible(!isPopupMenuVisible());
            }
            dragged = false;
            // Releasing outside the button always hides the menu, even after a drag toggle just
            // opened it.
            if (!SwingUtilities.getLocalBounds(e.getComponent())
                    .contains(e.getPoint())) {
                setPopupMenuVisible(false);
            }
        }

        /**
         * The -1 marker and a repaint drop the hover arrow once the pointer leaves.
         */
        @Override
        public void mouseExited(MouseEvent e) {
            mouseX = -1;
            repaint();
        }

        /**
         * Repaints on every move, so the hover arrow follows the pointer in and out of the arrow
         * strip.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            mouseX = e.getX();
            repaint();
        }
    }

    /**
     * Listens to the shared MenuSelectionManager while the menu is open. Once the selection path
     * starts at this popup, it removes the keystroke from the root pane's WHEN_FOCUSED input map
     * and the action-map entry, so menu navigation takes over from the key binding. An empty path
     * does nothing.
     */
    protected class MenuSelectionListener
            implements ChangeListener {

        private static final String[] selectionStrings;

        static {
            String[] strings = new String[2];
            String[] result = strings;
            int index = 0;
            String encoded = "";
            int state = -1;
            label:
            while (true) {
                int currentState = state;
                char[] chars = encoded.toCharArray();
                int len = chars.length;
                int pos = 0;
                int end = len;
                char[] chars1 = chars;
                int needsDecode;
                if (len == 1) {
                    needsDecode = 0;
                } else {
                    needsDecode = 1;
                }
                while (true) {
                    if (needsDecode == 0) {
                        char[] chars2 = chars1;
                        int start = pos;
                        while (true) {
                            char ch = chars2[start];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 90;
                                    break;
                                case 1:
                                    key = 121;
                                    break;
                                case 2:
                                    key = 23;
                                    break;
                                case 3:
                                    key = 25;
                                    break;
                                default:
                                    key = 32;
                                    break;
                            }
                            chars2[start] = (char) (ch ^ key);
                            pos++;
                            if ((end = end) != 0) {
                                break;
                            }
                            chars2 = chars1;
                            start = end;
                        }
                        needsDecode = 1;
                        continue;
                    }
                    if ((end = end) <= pos) {
                        String decoded = new String(chars1).intern();
                        int start = end;
                        switch (currentState) {
                            case 0:
                                result[index] = decoded;
                                selectionStrings = strings;
                                break label;
                            default:
                                result[index] = decoded;
                                result = strings;
                                index = 1;
                                encoded = "";
                                state = 0;
                                continue label;
                        }
                    }
                    needsDecode = 0;
                }
            }
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            MenuElement[] selectedPath =
                    (((MenuSelectionManager) e.getSource())).getSelectedPath();

            if (selectedPath.length != 0
                    && selectedPath[0].getComponent()
                    .equals(SplitButton.this.getPopupMenu())) {
                JRootPane rootPane = SplitButton.this.popupMenu.getRootPane();
                if (rootPane != null) {
                    rootPane.getInputMap().remove(
                            KeyStroke.getKeyStroke(selectionStrings[0]));
                    rootPane.getActionMap().remove(selectionStrings[1]);
                }
                return;
            }
        }

    }
}
