/*
 * Draws and manages a custom title bar for a JRootPane whose window decoration is painted by the
 * look and feel. The bar shows a curved title tab, the window title or the first string of an
 * option pane's message, an optional message icon, and window buttons. The constructor builds
 * buttons and actions by the root pane's decoration style, and addNotify binds to the ancestor
 * window, reading its state and activity and attaching a WindowHandler and a PropertyHandler.
 * Those listeners, paintComponent and the button actions all lead into setActive and updateState,
 * which keep lastState, the maximize/restore button and the root pane border in step with the
 * frame's extended state. TitlePaneLayout places the buttons, and the shared static counter
 * changes several branches once it is non-zero.
 */
package com.nokia.laf.rootpane;

import com.nokia.laf.RootPaneUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.SizedIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;

public class TitlePane extends JComponent {

    /**
     * Applied in addNotify only to windows that have no minimum size of their own, so such a
     * decorated window is kept at 150 by 55 or larger.
     */
    private static final DimensionUIResource MIN_SIZE = new DimensionUIResource(150, 55);
    private static final int BUTTON_WIDTH = 18;
    private static final int BUTTON_HEIGHT = 18;
    private PropertyChangeListener propertyListener;
    private JMenuBar menuBar;
    private Action closeAction;
    private Action iconifyAction;
    private Action restoreAction;
    private Action maximizeAction;
    private JButton maxButton;
    private JButton iconifyButton;
    private IconButton closeButton;
    private Icon maximizeIcon;
    private Icon restoreIcon;
    private WindowListener windowListener;
    private Window window;
    private JRootPane rootPane;
    private RootPaneUI rootPaneUI;
    /**
     * Last extended state applied by updateState. It starts at -1, which no frame state equals, so
     * the first setState always runs the full update.
     */
    private int lastState;
    /**
     * Read once per instance from the UI key at index 13. The static block has already filled
     * strings, because class initialization finishes before any instance is built.
     */
    private Color inactiveTextColor = UIManager.getColor(strings[13]);
    /**
     * Filled by updateColors from the decoration style; paintComponent chooses it or the inactive
     * color by window activity.
     */
    private Color activeTextColor = null;
    /**
     * Shared by every TitlePane. layoutContainer increments it whenever LafUtil.paintToggle is
     * set, and many branches below return early only while it is zero.
     */
    public static int counter = 0;
    private static final String[] strings;

    // UI keys are stored encoded and decoded once when the class is loaded
    static {
        // Thirty-seven UI keys, referred to throughout by their index into strings.
        String[] decoded = new String[37];
        decoded[0] = decodeKey("");
        decoded[1] = decodeKey("");
        decoded[2] = decodeKey("");
        decoded[3] = decodeKey("");
        decoded[4] = decodeKey("");
        decoded[5] = decodeKey("");
        decoded[6] = decodeKey("");
        decoded[7] = decodeKey("");
        decoded[8] = decodeKey("");
        decoded[9] = decodeKey("");
        decoded[10] = decodeKey("");
        decoded[11] = decodeKey("");
        decoded[12] = decodeKey("");
        decoded[13] = decodeKey("");
        decoded[14] = decodeKey("");
        decoded[15] = decodeKey("");
        decoded[16] = decodeKey("");
        decoded[17] = decodeKey("");
        decoded[18] = decodeKey("");
        decoded[19] = decodeKey("");
        decoded[20] = decodeKey("");
        decoded[21] = decodeKey("");
        decoded[22] = decodeKey("");
        decoded[23] = decodeKey("");
        decoded[24] = decodeKey("");
        decoded[25] = decodeKey("");
        decoded[26] = decodeKey("");
        decoded[27] = decodeKey("");
        decoded[28] = decodeKey("");
        decoded[29] = decodeKey("");
        decoded[30] = decodeKey("");
        decoded[31] = decodeKey("");
        decoded[32] = decodeKey("");
        decoded[33] = decodeKey("");
        decoded[34] = decodeKey("");
        decoded[35] = decodeKey("");
        decoded[36] = decodeKey("");
        strings = decoded;
    }

    /**
     * Each character is XORed with one of five fixed values picked by its position modulo 5, so
     * the cycle restarts every fifth character. The result is interned so equal keys share one
     * String instance.
     */
    private static String decodeKey(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * The steps rely on the root pane already carrying its decoration style, since
     * installComponents, updateColors and configureButtons all branch on it. No window is known
     * yet, so listeners and state are wired up later in addNotify. Cursor 12 is
     * Cursor.HAND_CURSOR.
     */
    public TitlePane(JRootPane rPane, RootPaneUI lnf) {
        this.rootPane = rPane;
        this.rootPaneUI = lnf;
        this.lastState = -1;
        installComponents();
        updateColors();
        installFont();
        setLayout(createLayout());
        setCursor(Cursor.getPredefinedCursor(12));
    }

    /**
     * Called from addNotify after window is set. New listener instances are made each time, and
     * removeListeners detaches exactly the ones stored here.
     */
    private void addListeners() {
        if (this.window != null) {
            this.windowListener = createWindowListener();
            this.window.addWindowListener(this.windowListener);
            this.propertyListener = createPropertyListener();
            this.window.addPropertyChangeListener(this.propertyListener);
        }
    }

    private void removeListeners() {
        if (this.window != null) {
            this.window.removeWindowListener(this.windowListener);
            this.window.removePropertyChangeListener(this.propertyListener);
        }
    }

    private WindowListener createWindowListener() {
        return new WindowHandler();
    }

    private PropertyChangeListener createPropertyListener() {
        return new PropertyHandler();
    }

    public JRootPane getRootPane() {
        return this.rootPane;
    }

    private int getDecorationStyle() {
        return getRootPane().getWindowDecorationStyle();
    }

    /**
     * Runs each time the pane joins a hierarchy. Listeners on an earlier window are dropped before
     * window is replaced, so a moved pane stops reacting to its old window. Frames start from
     * their extended state, reset to 0 (NORMAL) when counter is non-zero; other windows use 0.
     * updateState acts on either only under FRAME decoration.
     */
    public void addNotify() {
        super.addNotify();
        removeListeners();
        // getWindowAncestor gives null while the pane is not inside a window, and then nothing is
        // bound.
        this.window = SwingUtilities.getWindowAncestor(this);
        if (this.window != null) {
            if (this.window instanceof Frame) {
                setState(((Frame) this.window).getExtendedState());
                if (counter != 0) {
                    setState(0);
                }
            } else {
                setState(0);
            }
            // A minimum size set by the application is kept; only an unset one is replaced by
            // MIN_SIZE.
            if (!this.window.isMinimumSizeSet()) {
                this.window.setMinimumSize(MIN_SIZE);
            }
            // The initial active flag has to be pushed here, because the WindowHandler reports
            // only later changes.
            setActive(this.window.isActive());
            addListeners();
        }
    }

    /**
     * Detaches from the window and clears it, so getFrame and getWindow return null until the next
     * addNotify.
     */
    public void removeNotify() {
        super.removeNotify();
        removeListeners();
        this.window = null;
    }

    /**
     * Style 1 (JRootPane.FRAME) gets the menu bar plus iconify, maximize and close buttons, in
     * that add order. Styles 2 to 8, the dialog styles, get only a close button, and any other
     * style such as 0 (NONE) gets no children. The early return makes no difference for style 1,
     * which never matches the second test.
     */
    private void installComponents() {
        int decorationStyle = getDecorationStyle();
        if (decorationStyle == 1) {
            createActions();
            this.menuBar = createMenuBar();
            add(this.menuBar);
            configureButtons();
            add(this.iconifyButton);
            add(this.maxButton);
            add(this.closeButton);
            if (counter == 0) {
                return;
            }
        }
        if (decorationStyle == 2 || decorationStyle == 3 || decorationStyle == 4 || decorationStyle == 5 || decorationStyle == 6 || decorationStyle == 7 || decorationStyle == 8) {
            createActions();
            configureButtons();
            add(this.closeButton);
        }
    }

    /**
     * Picks the title text color key by decoration style. While counter is zero, FRAME uses key 8,
     * error dialogs (4) key 6, color chooser, file chooser and question dialogs (5 to 7) key 7,
     * warning dialogs (8) key 4, and plain, information and other styles key 5. With a non-zero
     * counter each case falls through into the next, so every style ends on key 5.
     */
    private void updateColors() {
        int i = counter;
        switch (getDecorationStyle()) {
            case 1:
                this.activeTextColor = UIManager.getColor(strings[8]);
                if (i == 0) {
                    return;
                }
            case 4:
                this.activeTextColor = UIManager.getColor(strings[6]);
                if (i == 0) {
                    return;
                }
            case 5:
            case 6:
            case 7:
                this.activeTextColor = UIManager.getColor(strings[7]);
                if (i == 0) {
                    return;
                }
            case 8:
                this.activeTextColor = UIManager.getColor(strings[4]);
                if (i == 0) {
                    return;
                }
                this.activeTextColor = UIManager.getColor(strings[5]);
                return;
            case 2:
            case 3:
            default:
                this.activeTextColor = UIManager.getColor(strings[5]);
        }
    }

    private void installFont() {
        // The font is looked up for the pane's locale. Painting and sizing use the root pane's
        // font instead, derived to 14 or 16 points.
        setFont(UIManager.getFont(strings[20], getLocale()));
    }

    /**
     * The menu bar holds one menu and cannot take keyboard focus, so focus stays with the window
     * content.
     */
    protected JMenuBar createMenuBar() {
        this.menuBar = new TitleMenuBar();
        this.menuBar.setFocusable(false);
        this.menuBar.setBorderPainted(true);
        this.menuBar.add(createMenu());
        return this.menuBar;
    }

    /**
     * Sends WINDOW_CLOSING through the window's normal event path, so its listeners and default
     * close operation decide the outcome, as they would for a native close request.
     */
    private void close() {
        Window window = getWindow();
        if (window != null) {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Keeps the maximize bits of lastState and adds ICONIFIED (1). A maximized frame in state 6
     * goes to 7, so a later restore can return it to maximized.
     */
    private void iconify() {
        Frame frame = getFrame();
        if (frame != null) {
            frame.setExtendedState(this.lastState | 1);
        }
    }

    /**
     * 6 is MAXIMIZED_BOTH; the OR keeps any ICONIFIED bit already in lastState.
     */
    private void maximize() {
        Frame frame = getFrame();
        if (frame != null) {
            frame.setExtendedState(this.lastState | 6);
        }
    }

    /**
     * An iconified frame first loses only bit 1, since mask -2 is ~1: lastState 7 becomes 6, back
     * to maximized. Otherwise the maximize bits are cleared with -7 (~6), so 6 becomes 0. With a
     * non-zero counter an iconified frame gets both calls in turn, and the second is computed from
     * lastState again, not from the first result.
     */
    private void restore() {
        Frame frame = getFrame();
        if (frame != null) {
            if ((this.lastState & 1) != 0) {
                frame.setExtendedState(this.lastState & -2);
                if (counter == 0) {
                    return;
                }
            }
            frame.setExtendedState(this.lastState & -7);
        }
    }

    /**
     * Only frames get iconify, restore and maximize actions; updateState and setActive touch those
     * fields only under the same FRAME test.
     */
    private void createActions() {
        this.closeAction = new CloseAction();
        if (getDecorationStyle() == 1) {
            this.iconifyAction = new IconifyAction();
            this.restoreAction = new RestoreAction();
            this.maximizeAction = new MaximizeAction();
        }
    }

    /**
     * The menu gets an empty label and addMenuItems adds nothing to it, so the bar shows only what
     * TitleMenuBar paints.
     */
    private JMenu createMenu() {
        JMenu menu = new JMenu("");
        if (getDecorationStyle() == 1) {
            addMenuItems();
        }
        return menu;
    }

    private void addMenuItems() {
    }

    /**
     * Buttons are non-focusable and non-opaque, so they show their icons over the title gradient
     * without a filled background.
     */
    private JButton createButton() {
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);
        return button;
    }

    /**
     * The close icon is cast to ArrowIcon, so IconButton(16, ...) must supply one. Its background
     * is the first color of the array under getBackgroundKey, and error and warning dialogs draw
     * it white. For frames the max button starts on restoreAction with the maximize icon, and the
     * first updateState swaps action and icon to match the real state.
     */
    private void configureButtons() {
        this.closeButton = new IconButton(16, this.closeAction);
        ArrowIcon arrowIcon = (ArrowIcon) this.closeButton.getIcon();
        this.closeButton.putClientProperty(strings[31], Boolean.valueOf(true));
        this.closeButton.setText(null);
        this.closeButton.putClientProperty(strings[32], strings[23]);
        arrowIcon.setBackgroundColor(((Color[]) UIManager.get(getBackgroundKey()))[0]);
        if (getDecorationStyle() == 8) {
            arrowIcon.setForegroundColor(Color.WHITE);
        }
        if (getDecorationStyle() == 4) {
            arrowIcon.setForegroundColor(Color.WHITE);
        }
        if (getDecorationStyle() == 1) {
            this.maximizeIcon = UIManager.getIcon(strings[26]);
            this.restoreIcon = UIManager.getIcon(strings[30]);
            this.iconifyButton = createButton();
            this.iconifyButton.setAction(this.iconifyAction);
            this.iconifyButton.setText(null);
            this.iconifyButton.putClientProperty(strings[33], Boolean.valueOf(true));
            this.iconifyButton.setBorder(BorderFactory.createEmptyBorder());
            this.iconifyButton.putClientProperty(strings[29], strings[25]);
            this.iconifyButton.setIcon(UIManager.getIcon(strings[28]));
            this.maxButton = createButton();
            this.maxButton.setAction(this.restoreAction);
            this.maxButton.putClientProperty(strings[24], Boolean.valueOf(true));
            this.maxButton.setBorder(BorderFactory.createEmptyBorder());
            this.maxButton.putClientProperty(strings[27], strings[22]);
            this.maxButton.setIcon(this.maximizeIcon);
        }
    }

    private LayoutManager createLayout() {
        return new TitlePaneLayout();
    }

    /**
     * Stores the active flag as a client property on every window button, each under its own key,
     * then repaints the whole root pane so border and title follow.
     */
    private void setActive(boolean active) {
        Boolean value = active ? Boolean.TRUE : Boolean.FALSE;
        this.closeButton.putClientProperty(strings[34], value);
        if (getDecorationStyle() == 1) {
            this.iconifyButton.putClientProperty(strings[35], value);
            this.maxButton.putClientProperty(strings[36], value);
        }
        getRootPane().repaint();
    }

    private void setState(int state) {
        updateState(state, false);
    }

    /**
     * Runs only for FRAME decoration with a window attached, and only when state differs from
     * lastState unless updateRegardless is set. While counter is zero exactly one branch runs: a
     * resizable frame gets the matching maximize or restore button, a non-resizable frame loses
     * the max button, and a missing frame loses both extra buttons. With a non-zero counter
     * control falls into the later blocks as well. Close always stays enabled, and lastState
     * records state.
     */
    private void updateState(int state, boolean updateRegardless) {
        int i = counter;
        if (getWindow() != null) {
            if (getDecorationStyle() == 1) {
                if (this.lastState != state || updateRegardless) {
                    Frame frame = getFrame();
                    updateButtons:
                    {
                        if (frame != null) {
                            JRootPane rootPane = getRootPane();
                            // A maximized, showing frame (bits 6) drops the root pane border, but
                            // only if the border is absent or a UIResource from the look and feel,
                            // so a border set by the application stays.
                            if ((state & 6) != 0 && (rootPane.getBorder() == null || (rootPane.getBorder() instanceof UIResource)) && frame.isShowing()) {
                                rootPane.setBorder(null);
                            } else if ((state & 6) == 0) {
                                // restored: the border taken away while maximized comes back
                                this.rootPaneUI.updateBorder(rootPane);
                            }
                            if (frame.isResizable()) {
                                if ((state & 6) != 0) {
                                    // While maximized the button offers restore; with a non-zero
                                    // counter it is switched straight back to maximize.
                                    setMaxButton(this.restoreAction, this.restoreIcon);
                                    this.maximizeAction.setEnabled(false);
                                    this.restoreAction.setEnabled(true);
                                    if (i != 0) {
                                        setMaxButton(this.maximizeAction, this.maximizeIcon);
                                        this.maximizeAction.setEnabled(true);
                                        this.restoreAction.setEnabled(false);
                                    }
                                } else {
                                    setMaxButton(this.maximizeAction, this.maximizeIcon);
                                    this.maximizeAction.setEnabled(true);
                                    this.restoreAction.setEnabled(false);
                                }
                                // Buttons removed during an earlier non-resizable state are added
                                // back, then the pane lays out and repaints again.
                                if (this.maxButton.getParent() == null || this.iconifyButton.getParent() == null) {
                                    add(this.maxButton);
                                    add(this.iconifyButton);
                                    revalidate();
                                    repaint();
                                }
                                // setAction copies the action name into the button text, so the
                                // text is cleared again.
                                this.maxButton.setText(null);
                                if (i == 0) {
                                    break updateButtons;
                                }
                            }
                            // Non-resizable frame: both size actions are disabled and the max
                            // button leaves the pane, while the iconify button stays.
                            this.maximizeAction.setEnabled(false);
                            this.restoreAction.setEnabled(false);
                            if (this.maxButton.getParent() == null) {
                                break updateButtons;
                            }
                            remove(this.maxButton);
                            revalidate();
                            repaint();
                            if (i == 0) {
                                break updateButtons;
                            }
                        }
                        // Reached without a frame: every action but close is disabled, and both
                        // extra buttons are removed.
                        this.maximizeAction.setEnabled(false);
                        this.restoreAction.setEnabled(false);
                        this.iconifyAction.setEnabled(false);
                        remove(this.maxButton);
                        remove(this.iconifyButton);
                        revalidate();
                        repaint();
                    }
                    this.closeAction.setEnabled(true);
                    this.lastState = state;
                }
            }
        }
    }

    /**
     * setAction copies action properties such as the name into the button, so the icon and the
     * null text are applied after it.
     */
    private void setMaxButton(Action a, Icon icon) {
        this.maxButton.setAction(a);
        this.maxButton.setIcon(icon);
        this.maxButton.setText(null);
    }

    private Frame getFrame() {
        Window window = getWindow();
        if (window instanceof Frame) {
            return (Frame) window;
        }
        return null;
    }

    private Window getWindow() {
        return this.window;
    }

    /**
     * Only Frame and Dialog carry a title. Other windows, or no window, give null, and
     * paintComponent then draws no text.
     */
    private String getWindowTitle() {
        Window window = getWindow();
        if (window instanceof Frame) {
            return ((Frame) window).getTitle();
        }
        if (window instanceof Dialog) {
            return ((Dialog) window).getTitle();
        }
        return null;
    }

    /**
     * Each paint first re-syncs the buttons with the frame's extended state, so a change that came
     * without a property event still shows. Text starts at x 13, or at 37 for frames to clear the
     * menu bar at x 6. It is drawn in 14-point bold but measured and clipped with 16-point
     * metrics. Without an option pane SizedIcon(0, 0) is kept, and the icon gap is added only for
     * a positive icon width.
     */
    public void paintComponent(Graphics g) {
        int i = counter;
        PaintUtils.paintBackground(this, g);
        if (getFrame() != null) {
            setState(getFrame().getExtendedState());
        }
        String titleText = getTitleText();
        JRootPane rootPane = getRootPane();
        Icon sizedIcon = new SizedIcon(0, 0);
        Window window = getWindow();
        if (hasOptionPane()) {
            JOptionPane optionPane = getOptionPane();
            sizedIcon = getIcon(optionPane != null ? optionPane : window);
        }
        // A flat white band at the top, then a white-to-key-15 gradient below it; the tab shape
        // and the text are painted over these.
        PaintUtils.paintGradient(this, g, new Color[]{Color.white, Color.white}, 0, 7, getWidth(), 12);
        PaintUtils.paintGradient(this, g, new Color[]{Color.white, Color.decode(strings[15])}, 0, 13, getWidth(), getHeight() - 12);
        int evenCoord = getWidth();
        int height = getHeight();
        int evenCoord2 = 13;
        if (getDecorationStyle() == 1) {
            evenCoord2 = 13 + 24;
        }
        if (titleText != null) {
            boolean isActive = window == null ? true : window.isActive();
            g.setFont(rootPane.getFont().deriveFont(14.0f).deriveFont(1));
            FontMetrics fontMetrics = g.getFontMetrics(rootPane.getFont().deriveFont(16.0f));
            // Centers a 16-point line and shifts it 3 px lower. With height 30, line height 19 and
            // ascent 15, the baseline is 5 + 15 + 3 = 23.
            int ascent = ((height - fontMetrics.getHeight()) / 2) + fontMetrics.getAscent() + 3;
            Rectangle bounds = new Rectangle(0, 0, 0, 0);
            if (this.iconifyButton != null && this.iconifyButton.getParent() != null) {
                bounds = this.iconifyButton.getBounds();
            }
            // With no attached iconify button (dialogs, or a frame whose button was removed), the
            // clip limit falls back to 30 px inside the window's right inset.
            if (bounds.x == 0) {
                bounds.x = window.getWidth() - window.getInsets().right - 30;
            }
            // The available width is the gap from the text start to that limit, for example 329 -
            // 37 = 292 for a frame.
            String clipString = LafUtil.clipText(titleText, fontMetrics, bounds.x - evenCoord2);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            NokiaLookAndFeel.applyRenderingHints(g);
            if (sizedIcon != null) {
                // The icon bottom sits 2 px below the baseline, and the text then moves right by
                // the icon width plus 6.
                sizedIcon.paintIcon(this, g, evenCoord2, (ascent - sizedIcon.getIconHeight()) + 2);
                if (sizedIcon.getIconWidth() > 0) {
                    evenCoord2 += sizedIcon.getIconWidth() + 6;
                }
            }
            // The shadow copy sits 1 px below the text and is skipped for inactive windows and for
            // option panes.
            if (isActive && !hasOptionPane()) {
                g.setColor(Palette.getTitleShadowColor());
                g.drawString(clipString, evenCoord2, ascent + 1);
            }
            // Active windows set the close icon foreground to null and inactive ones to the color
            // decoded from key 14, unless the root pane has a custom border.
            if (!LafUtil.hasCustomBorder(rootPane)) {
                ((ArrowIcon) this.closeButton.getIcon()).setForegroundColor(isActive ? null : Color.decode(strings[14]));
            }
            g.setColor(isActive ? this.activeTextColor : this.inactiveTextColor);
            g.drawString(clipString, evenCoord2, ascent);
            paintTitle(g, evenCoord, evenCoord2, clipString, fontMetrics);
        }
        // With a non-zero counter each paint flips LafUtil.paintToggle, which layoutContainer
        // reads to increment counter.
        if (i != 0) {
            LafUtil.paintToggle = !LafUtil.paintToggle;
        }
    }

    /**
     * An option pane whose message is an Object[] starting with a String titles the bar with that
     * string. Any other message falls back to the window title.
     */
    protected String getTitleText() {
        Object[] message;
        if (hasOptionPane()) {
            JOptionPane optionPane = getOptionPane();
            if (optionPane == null || !(optionPane.getMessage() instanceof Object[])) {
                message = null;
            } else {
                message = (Object[]) optionPane.getMessage();
            }
            if (message != null && message.length > 0 && (message[0] instanceof String)) {
                return message[0].toString();
            }
        }
        return getWindowTitle();
    }

    /**
     * Only the first child of the content pane is checked; an option pane nested deeper gives
     * null.
     */
    private JOptionPane getOptionPane() {
        Container contentPane = getRootPane().getContentPane();
        if (contentPane.getComponentCount() > 0 && (contentPane.getComponent(0) instanceof JOptionPane)) {
            return (JOptionPane) contentPane.getComponent(0);
        }
        return null;
    }

    private boolean hasOptionPane() {
        return LafUtil.hasOptionPane(getRootPane());
    }

    private boolean hasCustomBorder() {
        return LafUtil.hasCustomBorder(getRootPane());
    }

    /**
     * Receives the option pane when there is one, else the window. A JOptionPane gives its own
     * icon or one chosen by message type, a JDialog one chosen by decoration style, and anything
     * else null.
     */
    protected Icon getIcon(Container container) {
        if (container == null) {
            return null;
        }
        if (container instanceof JOptionPane) {
            Icon icon = ((JOptionPane) container).getIcon();
            if (icon == null) {
                icon = getMessageIcon(((JOptionPane) container).getMessageType(), (JOptionPane) container);
            }
            return icon;
        } else if (container instanceof JDialog) {
            return getDialogIcon(getDecorationStyle(), (JDialog) container);
        } else {
            return null;
        }
    }

    /**
     * Message types 0 to 3 are JOptionPane's ERROR, INFORMATION, WARNING and QUESTION, mapped to
     * keys 9, 11, 10 and 12. PLAIN_MESSAGE (-1) and other values give null. Whatever UIManager
     * holds under the key is cast to Icon.
     */
    protected Icon getMessageIcon(int i, JOptionPane jop) {
        if (i < 0 || i > 3) {
            return null;
        }
        String key = null;
        switch (i) {
            case 0:
                key = strings[9];
                break;
            case 1:
                key = strings[11];
                break;
            case 2:
                key = strings[10];
                break;
            case 3:
                key = strings[12];
                break;
        }
        if (key != null) {
            return (Icon) UIManager.get(key);
        }
        return null;
    }

    /**
     * Decoration styles 3, 4, 7 and 8 (information, error, question and warning dialogs) have
     * icons; plain, color chooser, file chooser and frame styles give null.
     */
    protected Icon getDialogIcon(int i, JDialog jd) {
        switch (i) {
            case 3:
                return IconFactory.getInformationIcon();
            case 4:
                return IconFactory.getErrorIcon();
            case 7:
                return (Icon) UIManager.get(strings[21]);
            case 8:
                return IconFactory.getWarningIcon();
            default:
                return null;
        }
    }

    /**
     * Width is the title in 14-point bold plus 88 px (55 + 9 + 24) for buttons and margins; height
     * comes from TitlePaneLayout.
     */
    public Dimension getPreferredSize() {
        String s = getTitleText();
        return new Dimension(SwingUtilities.computeStringWidth(getFontMetrics(getRootPane().getFont().deriveFont(14.0f).deriveFont(1)), s) + 55 + 9 + 24, super.getPreferredSize().height);
    }

    /**
     * The tab edge sits 16 px after the text, clamped between 50 and the window width minus 66.
     * The upper bound is applied last, so a 100 px window gives 34, below 50. With text running
     * from 37 to 157 in an 800 px window, shapeX is 173.
     */
    private void paintTitle(Graphics g, int width, int textX, String text, FontMetrics fm) {
        int shapeX = Math.min(Math.max((textX + fm.stringWidth(text)) + 16, 50), this.window.getWidth() - 66);
        Shape titleShape = createTitleShape(width, shapeX);
        g.setColor(UIManager.getColor(strings[3]));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        PaintUtils.paintShape(this, g, getBackgroundKey(), titleShape);
        // The saved clip is restored after each layer, so only the highlight and border passes are
        // narrowed.
        Shape clip = g.getClip();
        Rectangle bounds = clip.getBounds();
        // White highlight: the shape is shifted down 1 px and clipped to y 8 and below, so only
        // that part of the offset copy shows.
        g.clipRect(0, 8, getWidth(), getHeight());
        g.translate(0, 1);
        PaintUtils.paintGradientShape(this, g, new Color[]{NokiaLookAndFeel.getWhite(), NokiaLookAndFeel.getWhite()}, titleShape);
        g.translate(0, -1);
        g.setClip(clip);
        // The border gradient comes from the style's border key, clipped from 1 px down to the old
        // clip's size.
        g.clipRect(0, 1, bounds.width + 1, bounds.height + 1);
        PaintUtils.paintGradientShape(this, g, (Color[]) UIManager.get(getBorderKey()), titleShape);
        g.setClip(clip);
        Window window = getWindow();
        if (window == null ? true : window.isActive()) {
            if (!hasCustomBorder()) {
                paintBorderGlow(g, shapeX);
            }
        }
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Traces the tab's top edge and first curve, from (0, 6) to (x + 2, 6), then down to (x + 19,
     * 20), in five strokes: the gradient under key 19, white 1 px up and left, the gradient at
     * alpha 130 (90 with an option pane), white another 1 px up, then alpha 14 (9). The key must
     * hold at least three colors for the three stops. The final translate(1, 2) undoes the net
     * shift of (-1, -2), and the original clip is restored.
     */
    private void paintBorderGlow(Graphics rawGraphics, int x) {
        Graphics2D g = (Graphics2D) rawGraphics;
        Shape oldShape = rawGraphics.getClip();
        // The clip cuts the glow off partway along the curve, which ends at x + 19.
        rawGraphics.clipRect(0, 0, x + 14, 100);
        GeneralPath path = new GeneralPath();
        path.moveTo(0.0f, 6.0f);
        path.lineTo((float) (x + 2), 6.0f);
        path.quadTo((float) ((x + 38 / 2) - 6), 6.0f, (float) (x + 38 / 2), (float) (13 + 14 / 2));
        Point2D.Float start = new Point2D.Float(0.0f, 0.0f);
        Point2D.Float end = new Point2D.Float(x + 24, 0.0f);
        float[] fractions = {0.0f, 0.34f, 1.0f};
        Color[] clrsDefault = (Color[]) UIManager.get(strings[19]);
        Color[] clrs = clrsDefault;
        g.setPaint(new LinearGradientPaint(start, end, fractions, clrsDefault));
        g.draw(path);
        g.translate(-1, -1);
        g.setColor(NokiaLookAndFeel.getWhite());
        g.draw(path);
        int alphaShadow = hasOptionPane() ? 90 : 130;
        Color[] clrs2 = {LafUtil.withAlpha(clrs[0], alphaShadow), LafUtil.withAlpha(clrs[1], alphaShadow), LafUtil.withAlpha(clrs[2], alphaShadow)};
        g.setPaint(new LinearGradientPaint(start, end, fractions, clrs2));
        g.draw(path);
        g.translate(0, -1);
        g.setColor(NokiaLookAndFeel.getWhite());
        g.draw(path);
        alphaShadow = hasOptionPane() ? 9 : 14;
        // These are built from the already faded clrs2, not from the original colors.
        clrs = new Color[]{LafUtil.withAlpha(clrs2[0], alphaShadow), LafUtil.withAlpha(clrs2[1], alphaShadow), LafUtil.withAlpha(clrs2[2], alphaShadow)};
        g.setPaint(new LinearGradientPaint(start, end, fractions, clrs));
        g.draw(path);
        g.translate(1, 2);
        g.setClip(oldShape);
    }

    /**
     * Warning (8) and error (4) dialogs have their own background and border keys; all other
     * styles share the default key.
     */
    private String getBackgroundKey() {
        int dec = getDecorationStyle();
        if (dec == 8) {
            return strings[18];
        }
        if (dec == 4) {
            return strings[17];
        }
        return strings[16];
    }

    private String getBorderKey() {
        int dec = getDecorationStyle();
        if (dec == 8) {
            return strings[0];
        }
        if (dec == 4) {
            return strings[1];
        }
        return strings[2];
    }

    /**
     * Outline with t = titleWidth: from (-2, 0) down to (-2, 6), along y 6 to t, curving through
     * control (t + 13, 6) to (t + 19, 20), then through (t + 26, 29) to (t + 38, 27), along y 27
     * to width, and back up to the top. The shape is 6 px tall over the title and 27 px tall past
     * the curve.
     */
    private Shape createTitleShape(int width, int titleWidth) {
        GeneralPath shape = new GeneralPath();
        shape.moveTo(-2.0f, 0.0f);
        shape.lineTo(-2.0f, 6.0f);
        shape.lineTo((float) titleWidth, 6.0f);
        shape.quadTo((float) ((titleWidth + 38 / 2) - 6), 6.0f, (float) (titleWidth + 38 / 2), (float) (13 + 14 / 2));
        shape.quadTo((float) (titleWidth + (38 / 2) + 7), (float) ((13 + 14) + 2), (float) (titleWidth + 38), (float) (13 + 14));
        shape.lineTo((float) width, (float) (13 + 14));
        shape.lineTo((float) width, 0.0f);
        shape.closePath();
        return shape;
    }

    /**
     * Replaces JMenuBar painting entirely. It fills its background if opaque and draws the icon
     * from one UI key at (0, 0), so menus and borders are not drawn. Sizes never fall below 18 by
     * 18, the fallback button size in layout.
     */
    private class TitleMenuBar extends JMenuBar {
        private static final String strings;

        static {
            // Same XOR scheme as decodeKey, with its own five values, for the single key of the
            // bar icon.
            char[] chars = "".toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 86;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            strings = new String(chars).intern();
        }

        public void paint(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            Icon icon = UIManager.getIcon(strings);
            if (icon != null) {
                icon.paintIcon(this, g, 0, 0);
            }
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            return new Dimension(Math.max(18, size.width), Math.max(size.height, 18));
        }
    }

    /**
     * Ignores component constraints; all positions come from TitlePane's own fields.
     */
    private class TitlePaneLayout implements LayoutManager {
        private TitlePaneLayout() {
        }

        public void addLayoutComponent(String name, Component c) {
        }

        public void removeLayoutComponent(Component c) {
        }

        /**
         * Returns a square of the preferred height; TitlePane.getPreferredSize replaces the width.
         */
        public Dimension preferredLayoutSize(Container c) {
            int prefHeight = getPreferredHeight();
            return new Dimension(prefHeight, prefHeight);
        }

        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        /**
         * Font line height plus 14, and at least 18 for frames: a 16 px line gives 30.
         */
        private int getPreferredHeight() {
            int fontHeight = TitlePane.this.rootPane.getFontMetrics(TitlePane.this.rootPane.getFont()).getHeight();
            int iconHeight = 0;
            if (TitlePane.this.getDecorationStyle() == 1) {
                iconHeight = 18;
            }
            return Math.max(fontHeight + 14, iconHeight);
        }

        /**
         * Buttons take the close icon's size, or 18 by 18 when there is none or counter is
         * non-zero, and all sit at y 5. Left to right with width 400 and 18 px buttons: close at
         * 377, max at 349 (10 px gap), iconify at 329 (2 px gap). Right to left they run 5, 33, 53
         * from the left edge. The max button is placed only if the toolkit supports MAXIMIZED_BOTH
         * (6) and the button is still attached.
         */
        @Override
        public void layoutContainer(Container c) {
            int i = TitlePane.counter;
            boolean leftToRight = TitlePane.this.window == null ? TitlePane.this.getRootPane().getComponentOrientation().isLeftToRight() : TitlePane.this.window.getComponentOrientation().isLeftToRight();
            int w = TitlePane.this.getWidth();
            int buttonY = 5;
            int buttonHeight;
            int buttonWidth;
            if (TitlePane.this.closeButton != null && TitlePane.this.closeButton.getIcon() != null) {
                buttonHeight = TitlePane.this.closeButton.getIcon().getIconHeight();
                buttonWidth = TitlePane.this.closeButton.getIcon().getIconWidth();
                if (i != 0) {
                    buttonHeight = 18;
                    buttonWidth = 18;
                }
            } else {
                buttonHeight = 18;
                buttonWidth = 18;
            }
            int rightEdge = leftToRight ? w : 0;
            // Menu bar at 6 px from the leading edge: x 6 left to right, or width minus button
            // width minus 6 right to left.
            int menuX = leftToRight ? 6 : (w - buttonWidth) - 6;
            if (TitlePane.this.menuBar != null) {
                TitlePane.this.menuBar.setBounds(menuX, buttonY, buttonWidth, buttonHeight);
            }
            // right to left, the buttons line up from the left edge
            int closeWidth = leftToRight ? w - 5 - buttonWidth : 5;
            if (TitlePane.this.closeButton != null) {
                TitlePane.this.closeButton.setBounds(closeWidth, buttonY, buttonWidth, buttonHeight);
            }
            if (TitlePane.this.getDecorationStyle() == 1) {
                if (Toolkit.getDefaultToolkit().isFrameStateSupported(6) && TitlePane.this.maxButton.getParent() != null) {
                    closeWidth += leftToRight ? (-10) - buttonWidth : 10 + buttonWidth;
                    TitlePane.this.maxButton.setBounds(closeWidth, buttonY, buttonWidth, buttonHeight);
                }
                if (TitlePane.this.iconifyButton != null && TitlePane.this.iconifyButton.getParent() != null) {
                    closeWidth += leftToRight ? (-2) - buttonWidth : 2 + buttonWidth;
                    TitlePane.this.iconifyButton.setBounds(closeWidth, buttonY, buttonWidth, buttonHeight);
                    if (!leftToRight) {
                        int iconifyRight = closeWidth + buttonWidth;
                    }
                }
            }
            // Each layout while LafUtil.paintToggle is set bumps the counter shared by every
            // TitlePane.
            if (LafUtil.paintToggle) {
                TitlePane.counter = i + 1;
            }
        }
    }

    /**
     * Forwards activation changes to setActive, which updates the button properties and repaints
     * the root pane.
     */
    private class WindowHandler extends WindowAdapter {
        private WindowHandler() {
        }

        public void windowActivated(WindowEvent windowEvent) {
            TitlePane.this.setActive(true);
        }

        public void windowDeactivated(WindowEvent windowEvent) {
            TitlePane.this.setActive(false);
        }
    }

    /**
     * Reacts to five window property names kept in strings, decoded the same way as the outer
     * keys.
     */
    private class PropertyHandler implements PropertyChangeListener {
        private static final String[] strings;

        static {
            String[] decoded = new String[5];
            decoded[0] = decodePropertyName("");
            decoded[1] = decodePropertyName("");
            decoded[2] = decodePropertyName("");
            decoded[3] = decodePropertyName("");
            decoded[4] = decodePropertyName("");
            strings = decoded;
        }

        private static String decodePropertyName(String text) {
            char[] chars = text.toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            return new String(chars).intern();
        }

        private PropertyHandler() {
        }

        /**
         * Names 4 and 2 re-sync with updateRegardless true, so buttons and border refresh even
         * when the bits match lastState. The root pane repaint then runs only if the name also
         * equals key 1. Name 0 repaints the title, and name 3 also revalidates it for a new
         * layout. While counter is zero each handled name returns after its own step; otherwise
         * the later tests still run.
         */
        public void propertyChange(PropertyChangeEvent pce) {
            int i = TitlePane.counter;
            String name = pce.getPropertyName();
            if (strings[4].equals(name) || strings[2].equals(name)) {
                Frame frame = TitlePane.this.getFrame();
                if (frame != null) {
                    TitlePane.this.updateState(frame.getExtendedState(), true);
                }
                if (!strings[1].equals(name)) {
                    return;
                }
                TitlePane.this.getRootPane().repaint();
                if (i == 0) {
                    return;
                }
            }
            if (strings[0].equals(name)) {
                TitlePane.this.repaint();
                if (i == 0) {
                    return;
                }
            }
            if (strings[3].equals(name)) {
                TitlePane.this.revalidate();
                TitlePane.this.repaint();
            }
        }
    }

    /**
     * Closes through TitlePane.close; the action name comes from UIManager for the pane's locale,
     * under a key decoded like the others.
     */
    private class CloseAction extends AbstractAction {
        private static final String strings;

        static {
            char[] chars = "".toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            strings = new String(chars).intern();
        }

        public CloseAction() {
            super(UIManager.getString(strings, TitlePane.this.getLocale()));
        }

        public void actionPerformed(ActionEvent e) {
            TitlePane.this.close();
        }
    }

    /**
     * Minimizes through TitlePane.iconify, which keeps the maximize bits so restore can return to
     * them.
     */
    private class IconifyAction extends AbstractAction {
        private static final String strings;

        static {
            char[] chars = "".toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            strings = new String(chars).intern();
        }

        public IconifyAction() {
            super(UIManager.getString(strings, TitlePane.this.getLocale()));
        }

        public void actionPerformed(ActionEvent e) {
            TitlePane.this.iconify();
        }
    }

    /**
     * Bound to the max button while the frame is maximized; TitlePane.restore clears the iconified
     * bit first, else the maximize bits.
     */
    private class RestoreAction extends AbstractAction {
        private static final String strings;

        static {
            char[] chars = "".toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            strings = new String(chars).intern();
        }

        public RestoreAction() {
            super(UIManager.getString(strings, TitlePane.this.getLocale()));
        }

        public void actionPerformed(ActionEvent e) {
            TitlePane.this.restore();
        }
    }

    /**
     * Bound to the max button while the frame is not maximized; TitlePane.maximize adds
     * MAXIMIZED_BOTH to lastState.
     */
    private class MaximizeAction extends AbstractAction {
        private static final String strings;

        static {
            char[] chars = "".toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 85;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            strings = new String(chars).intern();
        }

        public MaximizeAction() {
            super(UIManager.getString(strings, TitlePane.this.getLocale()));
        }

        public void actionPerformed(ActionEvent e) {
            TitlePane.this.maximize();
        }
    }
}
