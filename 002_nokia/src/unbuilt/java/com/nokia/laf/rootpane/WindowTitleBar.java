/*
 * Paints and lays out a custom title bar for a JRootPane whose window decoration is drawn by the
 * look and feel: a system menu icon, caption buttons, the title text and a curved title tab. The
 * constructor builds buttons and actions from the root pane's decoration style. addNotify then
 * finds the ancestor window, copies its extended state, applies a minimum size and attaches a
 * window listener and a property listener. Those listeners, and paintComponent itself, pass state
 * changes to updateWindowState, which swaps the maximize and restore actions, enables actions and
 * adds or removes buttons. TitleBarLayout places the buttons from the trailing edge, and several
 * branches read the shared static layoutCounter.
 */
package com.nokia.laf.rootpane;

import com.nokia.laf.LafConstants;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaRootPaneUI;
import com.nokia.widgets.ComponentCounter;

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

import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.icons.EmptyIcon;
import com.nokia.widgets.icons.IconFactory;

public class WindowTitleBar extends JComponent {
    /**
     * Minimum window size of 150 by 55, applied in addNotify only when the window has no minimum
     * size of its own.
     */
    private static final DimensionUIResource MIN_SIZE;
    private static final int BUTTON_SIZE = 18;
    private static final int MIN_HEIGHT = 18;
    private PropertyChangeListener propertyListener;
    private JMenuBar menuBar;
    private Action closeAction;
    private Action iconifyAction;
    private Action restoreAction;
    private Action maximizeAction;
    private JButton maximizeButton;
    private JButton iconifyButton;
    private IconButton closeButton;
    private Icon maximizeIcon;
    private Icon restoreIcon;
    private WindowListener windowListener;
    private Window window;
    private JRootPane rootPane;
    /**
     * Last Frame extended-state bit mask that was applied. It starts at -1, so the first real
     * state never equals it and updateWindowState does not skip that first update.
     */
    private int windowState;
    private Color inactiveTitleColor;
    private Color activeTitleColor;
    /**
     * Shared by every title bar. It starts at zero and only changes in
     * TitleBarLayout.layoutContainer, which adds one while ComponentCounter.count is nonzero. Many
     * branches here take a different path once it is nonzero.
     */
    public static int layoutCounter;
    /**
     * UIManager keys and color strings, always read by fixed index; the static block below fills
     * it once.
     */
    private static final String[] strings;
    
    // Decodes the UI keys used by the title bar.
    static {
        final String[] decoded = new String[50];
        for (int n = 0; n < decoded.length; n++) {
            final char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 38;
                        break;
                    case 2:
                        key = 72;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 80;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        // A UIResource dimension, so a look-and-feel change can tell this default apart from a
        // size the application set.
        MIN_SIZE = new DimensionUIResource(150, 55);
    }
    
    /**
     * Children are built from the decoration style the root pane has at this moment, so that style
     * must already be set. The window is not known until addNotify.
     */
    public WindowTitleBar(final JRootPane rootPane, final NokiaRootPaneUI rootPaneUI) {
        this.inactiveTitleColor = UIManager.getColor(WindowTitleBar.strings[44]);
        this.activeTitleColor = null;
        this.rootPane = rootPane;
        // -1 matches no real extended state, so the first setWindowState always applies.
        this.windowState = -1;
        this.addComponents();
        this.loadActiveColor();
        this.installFont();
        this.setLayout(this.createLayout());
        // Cursor type 12 is Cursor.HAND_CURSOR.
        this.setCursor(Cursor.getPredefinedCursor(12));
    }
    
    /**
     * Creates new listener instances each time and attaches them to the current window. Before
     * addNotify has found a window it does nothing.
     */
    private void installListeners() {
        if (this.window != null) {
            this.windowListener = this.createWindowListener();
            this.window.addWindowListener(this.windowListener);
            this.propertyListener = this.createPropertyChangeListener();
            this.window.addPropertyChangeListener(this.propertyListener);
        }
    }
    
    /**
     * Only acts while window is non-null, so it must run before window is cleared or replaced.
     */
    private void uninstallListeners() {
        if (this.window != null) {
            this.window.removeWindowListener(this.windowListener);
            this.window.removePropertyChangeListener(this.propertyListener);
        }
    }
    
    private WindowListener createWindowListener() {
        return new WindowHandler();
    }
    
    private PropertyChangeListener createPropertyChangeListener() {
        return new PropertyHandler();
    }
    
    @Override
    public JRootPane getRootPane() {
        return this.rootPane;
    }
    
    /**
     * Decoration style values follow JRootPane: 1 is FRAME, 2 to 8 are the dialog styles (3
     * information, 4 error, 7 question, 8 warning), and 0 is none.
     */
    private int getDecorationStyle() {
        return this.getRootPane().getWindowDecorationStyle();
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
        // Detaches listeners from any window still being tracked, so a repeated addNotify without
        // removeNotify does not register them twice.
        this.uninstallListeners();
        this.window = SwingUtilities.getWindowAncestor(this);
        if (this.window != null) {
            if (this.window instanceof Frame) {
                // Frames start from their real extended state, or from 0 once the counter is
                // nonzero. Other windows start from 0. setWindowState ignores all of this unless
                // the style is FRAME.
                this.setWindowState(((Frame)this.window).getExtendedState());
                if (WindowTitleBar.layoutCounter != 0) {
                    this.setWindowState(0);
                }
            }
            else {
                this.setWindowState(0);
            }
            if (!this.window.isMinimumSizeSet()) {
                this.window.setMinimumSize(WindowTitleBar.MIN_SIZE);
            }
            // setActive needs closeButton, which addComponents creates only for decoration styles
            // 1 through 8.
            this.setActive(this.window.isActive());
            this.installListeners();
        }
    }
    
    @Override
    public void removeNotify() {
        // Listeners come off before window is set to null, because uninstallListeners skips a null
        // window.
        super.removeNotify();
        this.uninstallListeners();
        this.window = null;
    }
    
    /**
     * FRAME style gets the system menu bar and three caption buttons, in the order iconify,
     * maximize, close. Dialog styles 2 to 8 get only the close button. Style 0 gets no children.
     * While the counter is nonzero, a FRAME still fails the dialog test, so it gets nothing more.
     */
    private void addComponents() {
        final int decorationStyle = this.getDecorationStyle();
        Label_0122: {
            if (decorationStyle == 1) {
                this.createActions();
                this.menuBar = this.createMenuBar();
                this.add(this.menuBar);
                this.createCaptionButtons();
                this.add(this.iconifyButton);
                this.add(this.maximizeButton);
                this.add(this.closeButton);
                if (WindowTitleBar.layoutCounter == 0) {
                    break Label_0122;
                }
            }
            if (decorationStyle == 2 || decorationStyle == 3 || decorationStyle == 4 || decorationStyle == 5 || decorationStyle == 6 || decorationStyle == 7 || decorationStyle == 8) {
                this.createActions();
                this.createCaptionButtons();
                this.add(this.closeButton);
            }
        }
    }
    
    private void loadActiveColor() {
        // With the counter at zero, style 1 reads key 45, style 4 key 46, styles 5 to 7 key 49,
        // style 8 key 48, and any other style key 47. Once the counter is nonzero, every case ends
        // on key 47.
        final int layoutCounter = WindowTitleBar.layoutCounter;
        // Cases fall through to the next color only while the counter is set.
        switch (this.getDecorationStyle()) {
            case 1: {
                this.activeTitleColor = UIManager.getColor(WindowTitleBar.strings[45]);
                if (layoutCounter == 0) {
                    return;
                }
            }
            case 4: {
                this.activeTitleColor = UIManager.getColor(WindowTitleBar.strings[46]);
                if (layoutCounter == 0) {
                    return;
                }
            }
            case 5:
            case 6:
            case 7: {
                this.activeTitleColor = UIManager.getColor(WindowTitleBar.strings[49]);
                if (layoutCounter == 0) {
                    return;
                }
            }
            case 8: {
                this.activeTitleColor = UIManager.getColor(WindowTitleBar.strings[48]);
                if (layoutCounter == 0) {
                    return;
                }
            }
            default: {
                this.activeTitleColor = UIManager.getColor(WindowTitleBar.strings[47]);
            }
        }
    }
    
    private void installFont() {
        this.setFont(UIManager.getFont(WindowTitleBar.strings[29], this.getLocale()));
    }
    
    /**
     * Stores the bar in menuBar as well as returning it. The bar is never focusable, so clicking
     * the system icon does not take focus from the window content.
     */
    protected JMenuBar createMenuBar() {
        (this.menuBar = new SystemMenuBar()).setFocusable(false);
        this.menuBar.setBorderPainted(true);
        this.menuBar.add(this.createSystemMenu());
        return this.menuBar;
    }
    
    /**
     * Event id 201 is WindowEvent.WINDOW_CLOSING. The window's own close handling and listeners
     * then run as if the native close control had been used.
     */
    private void closeWindow() {
        final Window window = this.getWindow();
        if (window != null) {
            window.dispatchEvent(new WindowEvent(window, 201));
        }
    }
    
    /**
     * Adds the ICONIFIED bit (1) to the current state. For example, a maximized state 6 becomes 7,
     * so restoring from the icon can return the frame to maximized.
     */
    private void iconifyWindow() {
        final Frame frame = this.getFrame();
        if (frame != null) {
            frame.setExtendedState(this.windowState | 0x1);
        }
    }
    
    /**
     * Sets both MAXIMIZED bits (2 and 4). For example, a normal state 0 becomes 6, and an
     * iconified state 1 becomes 7.
     */
    private void maximizeWindow() {
        final Frame frame = this.getFrame();
        if (frame != null) {
            frame.setExtendedState(this.windowState | 0x6);
        }
    }
    
    /**
     * An iconified frame only loses the ICONIFIED bit: state 7 becomes 6, so it comes back still
     * maximized. Otherwise, or once the counter is nonzero, both maximize bits are cleared: state
     * 6 becomes 0.
     */
    private void restoreWindow() {
        final Frame frame = this.getFrame();
        if (frame == null) {
            return;
        }
        if ((this.windowState & 0x1) != 0x0) {
            frame.setExtendedState(this.windowState & 0xFFFFFFFE);
            if (WindowTitleBar.layoutCounter == 0) {
                return;
            }
        }
        frame.setExtendedState(this.windowState & 0xFFFFFFF9);
    }
    
    /**
     * Must run before createCaptionButtons, which passes these actions to the buttons. Only FRAME
     * style gets iconify, restore and maximize actions, and updateWindowState relies on them
     * existing for that style.
     */
    private void createActions() {
        this.closeAction = new CloseAction();
        if (this.getDecorationStyle() == 1) {
            this.iconifyAction = new IconifyAction();
            this.restoreAction = new RestoreAction();
            this.maximizeAction = new MaximizeAction();
        }
    }
    
    /**
     * The returned menu is the only menu in the system menu bar. Items are added to it only for
     * FRAME style.
     */
    private JMenu createSystemMenu() {
        final JMenu menu = new JMenu("");
        if (this.getDecorationStyle() == 1) {
            this.addSystemMenuItems();
        }
        return menu;
    }
    
    private void addSystemMenuItems() {
    }
    
    /**
     * Caption buttons never take focus, so clicking one leaves keyboard focus in the content. They
     * are non-opaque so the title bar gradient shows through.
     */
    private JButton createTitleButton() {
        final JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);
        return button;
    }
    
    /**
     * Builds four close-icon states (normal, pressed, rollover and focus), all at size 16. For
     * FRAME style it also builds the maximize and iconify buttons.
     */
    private void createCaptionButtons() {
        final int layoutCounter = WindowTitleBar.layoutCounter;
        final int size = 16;
        this.closeButton = new IconButton(size, this.closeAction);
        this.closeButton.putClientProperty(WindowTitleBar.strings[4], Boolean.TRUE);
        this.closeButton.setText(null);
        this.closeButton.putClientProperty(WindowTitleBar.strings[6], WindowTitleBar.strings[3]);
        final CloseIcon pressedIcon = this.createPressedIcon(size);
        final CloseIcon focusIcon = this.createFocusIcon(size);
        final CloseIcon icon = IconButton.createIcon(size);
        final CloseIcon rolloverIcon = IconButton.createIcon(size);
        Label_0157: {
            // With the counter at zero, warning dialogs (8) get applyCloseButtonColors, error
            // dialogs (4) get applyDecorationButtonColors, and every other style gets the default
            // colors. Once the counter is nonzero, all three run and the default colors are
            // applied last.
            if (this.getDecorationStyle() == 8) {
                this.applyCloseButtonColors(icon, rolloverIcon);
                if (layoutCounter == 0) {
                    break Label_0157;
                }
            }
            if (this.getDecorationStyle() == 4) {
                this.applyDecorationButtonColors(icon, rolloverIcon);
                if (layoutCounter == 0) {
                    break Label_0157;
                }
            }
            this.applyDefaultButtonColors(icon, rolloverIcon);
            // Only the default path turns the focus icon back to unfilled. Error and warning
            // dialogs keep the filled focus icon from createFocusIcon.
            focusIcon.setFilled(false);
        }
        this.closeButton.setIcon(icon);
        this.closeButton.setPressedIcon(pressedIcon);
        this.closeButton.setRolloverIcon(rolloverIcon);
        this.closeButton.setFocusIcon(focusIcon);
        // The caption buttons for iconify and maximize exist only for FRAME style. Code that
        // touches iconifyButton or maximizeButton checks for that style or for null first.
        if (this.getDecorationStyle() == 1) {
            this.maximizeIcon = UIManager.getIcon(WindowTitleBar.strings[10]);
            this.restoreIcon = UIManager.getIcon(WindowTitleBar.strings[5]);
            this.iconifyButton = this.createTitleButton();
            this.iconifyButton.setAction(this.iconifyAction);
            this.iconifyButton.setText(null);
            this.iconifyButton.putClientProperty(WindowTitleBar.strings[7], Boolean.TRUE);
            this.iconifyButton.setBorder(BorderFactory.createEmptyBorder());
            this.iconifyButton.putClientProperty(WindowTitleBar.strings[2], WindowTitleBar.strings[9]);
            this.iconifyButton.setIcon(UIManager.getIcon(WindowTitleBar.strings[8]));
            this.maximizeButton = this.createTitleButton();
            // The button starts bound to restoreAction with the maximize icon. The first
            // updateWindowState rebinds it to match the frame's real state.
            this.maximizeButton.setAction(this.restoreAction);
            this.maximizeButton.putClientProperty(WindowTitleBar.strings[1], Boolean.TRUE);
            this.maximizeButton.setBorder(BorderFactory.createEmptyBorder());
            this.maximizeButton.putClientProperty(WindowTitleBar.strings[11], WindowTitleBar.strings[0]);
            this.maximizeButton.setIcon(this.maximizeIcon);
        }
    }
    
    /**
     * Focus state: a white, filled icon with a white border and a two-color gradient fill.
     */
    private CloseIcon createFocusIcon(final int size) {
        final CloseIcon icon = IconButton.createIcon(size);
        icon.setColor(Color.WHITE);
        icon.setBorderColor(Color.WHITE);
        icon.setFilled(true);
        icon.setGradient(ColorUtil.decodeColor(WindowTitleBar.strings[38]), ColorUtil.decodeColor(WindowTitleBar.strings[39]));
        return icon;
    }
    
    /**
     * Pressed state: filled, with its own gradient for both the body and the border.
     */
    private CloseIcon createPressedIcon(final int size) {
        final CloseIcon icon = IconButton.createIcon(size);
        icon.setColor(ColorUtil.decodeColor(WindowTitleBar.strings[32]));
        icon.setGradient(ColorUtil.decodeColor(WindowTitleBar.strings[34]), ColorUtil.decodeColor(WindowTitleBar.strings[31]));
        icon.setBorderGradient(ColorUtil.decodeColor(WindowTitleBar.strings[33]), ColorUtil.decodeColor(WindowTitleBar.strings[30]));
        icon.setFilled(true);
        return icon;
    }
    
    /**
     * The normal icon only gets a color. The rollover icon is filled, with a gradient and a border
     * color, so hovering adds the filled background.
     */
    private void applyDefaultButtonColors(final CloseIcon closeIcon, final CloseIcon closeIcon2) {
        closeIcon.setColor(ColorUtil.decodeColor(WindowTitleBar.strings[26]));
        closeIcon2.setColor(ColorUtil.decodeColor(WindowTitleBar.strings[28]));
        closeIcon2.setGradient(ColorUtil.decodeColor(WindowTitleBar.strings[25]), ColorUtil.decodeColor(WindowTitleBar.strings[24]));
        closeIcon2.setBorderColor(ColorUtil.decodeColor(WindowTitleBar.strings[27]));
        closeIcon2.setFilled(true);
    }
    
    /**
     * Error-dialog variant. The normal icon gets a colored body and a white symbol. The rollover
     * icon is a plain white filled shape with its symbol hidden.
     */
    private void applyDecorationButtonColors(final CloseIcon closeIcon, final CloseIcon closeIcon2) {
        closeIcon.setColor(ColorUtil.decodeColor(WindowTitleBar.strings[16]));
        closeIcon.setSymbolColor(Color.WHITE);
        closeIcon2.setColor(Color.WHITE);
        closeIcon2.setSymbolVisible(false);
        closeIcon2.setBorderColor(Color.WHITE);
        closeIcon2.setFilled(true);
    }
    
    /**
     * Warning-dialog variant. It matches the error variant except for the color key of the normal
     * icon's body.
     */
    private void applyCloseButtonColors(final CloseIcon closeIcon, final CloseIcon closeIcon2) {
        closeIcon.setColor(ColorUtil.decodeColor(WindowTitleBar.strings[35]));
        closeIcon.setSymbolColor(Color.WHITE);
        closeIcon2.setColor(Color.WHITE);
        closeIcon2.setSymbolVisible(false);
        closeIcon2.setBorderColor(Color.WHITE);
        closeIcon2.setFilled(true);
    }
    
    private LayoutManager createLayout() {
        return new TitleBarLayout();
    }
    
    /**
     * Passes the active flag to the caption buttons as a client property and repaints the whole
     * root pane, because the title colors and the window edge also depend on it.
     */
    private void setActive(final boolean active) {
        final Boolean value = active ? Boolean.TRUE : Boolean.FALSE;
        this.closeButton.putClientProperty(WindowTitleBar.strings[18], value);
        if (this.getDecorationStyle() == 1) {
            this.iconifyButton.putClientProperty(WindowTitleBar.strings[17], value);
            this.maximizeButton.putClientProperty(WindowTitleBar.strings[19], value);
        }
        this.getRootPane().repaint();
    }
    
    /**
     * A non-forced update: it is skipped when the state equals the one already applied.
     */
    private void setWindowState(final int state) {
        this.updateWindowState(state, false);
    }
    
    /**
     * Only FRAME style with a known window gets through. For a Frame, resizability and the
     * maximize bits decide which action the maximize button carries and whether that button stays
     * in the bar. A FRAME-style window that is not a Frame loses its maximize and iconify buttons.
     * In every case that gets through, close stays enabled and the new state is stored.
     */
    private void updateWindowState(final int windowState, final boolean force) {
        final int layoutCounter = WindowTitleBar.layoutCounter;
        if (this.getWindow() == null || this.getDecorationStyle() != 1) {
            return;
        }
        if (this.windowState == windowState && !force) {
            return;
        }
        final Frame frame = this.getFrame();
        Label_0354: {
            if (frame != null) {
                final JRootPane rootPane = this.getRootPane();
                // When maximized and showing, the root pane's border is dropped, but only if it is
                // unset or came from the look and feel, so a border the application set is kept.
                if ((windowState & 0x6) != 0x0 && (rootPane.getBorder() == null || rootPane.getBorder() instanceof UIResource) && frame.isShowing()) {
                    rootPane.setBorder(null);
                }
                if (frame.isResizable()) {
                    // Maximized (bit 2 or 4 set): the button becomes restore, and only restore is
                    // enabled. While the counter is nonzero, this is overwritten straight away
                    // with the maximize setup.
                    if ((windowState & 0x6) != 0x0) {
                        this.setMaximizeButton(this.restoreAction, this.restoreIcon);
                        this.maximizeAction.setEnabled(false);
                        this.restoreAction.setEnabled(true);
                        if (layoutCounter != 0) {
                            this.setMaximizeButton(this.maximizeAction, this.maximizeIcon);
                            this.maximizeAction.setEnabled(true);
                            this.restoreAction.setEnabled(false);
                        }
                    }
                    else {
                        this.setMaximizeButton(this.maximizeAction, this.maximizeIcon);
                        this.maximizeAction.setEnabled(true);
                        this.restoreAction.setEnabled(false);
                    }
                    // Re-adds the buttons when an earlier non-resizable or non-Frame state removed
                    // them.
                    if (this.maximizeButton.getParent() == null || this.iconifyButton.getParent() == null) {
                        this.add(this.maximizeButton);
                        this.add(this.iconifyButton);
                        this.revalidate();
                        this.repaint();
                    }
                    this.maximizeButton.setText(null);
                    if (layoutCounter == 0) {
                        break Label_0354;
                    }
                }
                // Reached for a non-resizable frame, or for a resizable one once the counter is
                // nonzero. Maximize and restore are disabled, and the maximize button is removed
                // if it is still present.
                this.maximizeAction.setEnabled(false);
                this.restoreAction.setEnabled(false);
                if (this.maximizeButton.getParent() == null) {
                    break Label_0354;
                }
                this.remove(this.maximizeButton);
                this.revalidate();
                this.repaint();
                if (layoutCounter == 0) {
                    break Label_0354;
                }
            }
            // Reached when the window is not a Frame, or while the counter is nonzero. All
            // window-state actions are disabled and both buttons are removed.
            this.maximizeAction.setEnabled(false);
            this.restoreAction.setEnabled(false);
            this.iconifyAction.setEnabled(false);
            this.remove(this.maximizeButton);
            this.remove(this.iconifyButton);
            this.revalidate();
            this.repaint();
        }
        this.closeAction.setEnabled(true);
        this.windowState = windowState;
    }
    
    private void setMaximizeButton(final Action action, final Icon icon) {
        this.maximizeButton.setAction(action);
        this.maximizeButton.setIcon(icon);
        this.maximizeButton.setText(null);
    }
    
    /**
     * Returns null for dialogs and before addNotify, which makes every frame-state operation a
     * no-op.
     */
    private Frame getFrame() {
        final Window window = this.getWindow();
        if (window instanceof Frame) {
            return (Frame)window;
        }
        return null;
    }
    
    private Window getWindow() {
        return this.window;
    }
    
    /**
     * Only Frame and Dialog have a title. Any other window, or no window at all, gives null, and
     * then no title text is painted.
     */
    private String getWindowTitle() {
        final Window window = this.getWindow();
        if (window instanceof Frame) {
            return ((Frame)window).getTitle();
        }
        if (window instanceof Dialog) {
            return ((Dialog)window).getTitle();
        }
        return null;
    }
    
    @Override
    public void paintComponent(final Graphics graphics) {
        // Along with painting, this adds one to ComponentCounter.count at the end while
        // layoutCounter is nonzero.
        final int layoutCounter = WindowTitleBar.layoutCounter;
        GradientPainter.paintContainerBackground(this, graphics);
        if (this.getFrame() != null) {
            // Pulls the frame's extended state on every paint, so the buttons catch up even when
            // no listener reported the change.
            this.setWindowState(this.getFrame().getExtendedState());
        }
        final String title2 = this.getTitle2();
        final JRootPane rootPane = this.getRootPane();
        Icon icon = new EmptyIcon(0, 0);
        final Window window = this.getWindow();
        // An icon is drawn only for windows that hold an option pane. Otherwise the zero-size
        // EmptyIcon takes no room.
        if (this.hasOptionPane()) {
            final JOptionPane optionPane = this.getOptionPane();
            icon = this.getWindowIcon((optionPane != null) ? optionPane : window);
        }
        // A white band from y=7, then a gradient from white to a configured color starting at
        // y=13, painted under the title tab.
        GradientPainter.paintGradientFlagged(this, graphics, new Color[] { Color.white, Color.white }, 0, 7, this.getWidth(), 12);
        GradientPainter.paintGradientFlagged(this, graphics, new Color[] { Color.white, Color.decode(WindowTitleBar.strings[37]) }, 0, 13, this.getWidth(), this.getHeight() - 12);
        final int width = this.getWidth();
        final int height = this.getHeight();
        // The title starts 13 px in. FRAME style adds 24 px to clear the system menu bar, which
        // sits at x=6 with a width of 18.
        int x = 13;
        if (this.getDecorationStyle() == 1) {
            x += 24;
        }
        if (title2 != null) {
            final boolean active = (window == null) || window.isActive();
            graphics.setFont(rootPane.getFont().deriveFont(14.0f).deriveFont(1));
            final FontMetrics fontMetrics = graphics.getFontMetrics(rootPane.getFont().deriveFont(16.0f));
            // Centers the 16-point font's line height and then drops it 3 px. For example, height
            // 30, line height 19 and ascent 15 give 5 + 15 + 3 = 23.
            final int baseline = (height - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent() + 3;
            Rectangle bounds = new Rectangle(0, 0, 0, 0);
            if (this.iconifyButton != null && this.iconifyButton.getParent() != null) {
                bounds = this.iconifyButton.getBounds();
            }
            // With no laid-out iconify button, which is always the case for dialogs, the title may
            // run to 30 px left of the window's right inset.
            if (bounds.x == 0) {
                bounds.x = window.getWidth() - window.getInsets().right - 30;
            }
            // Clipped to the space between the title start and the first caption button, measured
            // with the 16-point metrics.
            final String clippedTitle = ColorUtil.clipString(title2, fontMetrics, bounds.x - x);
            ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            NokiaLookAndFeel.applyRenderingHints(graphics);
            if (icon != null) {
                icon.paintIcon(this, graphics, x, baseline - icon.getIconHeight() + 2);
                // A title that follows an icon moves right by the icon width plus a 6 px gap. An
                // icon of width zero moves nothing.
                if (icon.getIconWidth() > 0) {
                    x += icon.getIconWidth() + 6;
                }
            }
            // The shadow is drawn one pixel below the text, and only for active windows without an
            // option pane.
            if (active && !this.hasOptionPane()) {
                graphics.setColor(LafConstants.getTitleShadowColor());
                graphics.drawString(clippedTitle, x, baseline + 1);
            }
            graphics.setColor(active ? this.activeTitleColor : this.inactiveTitleColor);
            graphics.drawString(clippedTitle, x, baseline);
            // Draws the tab outline over the text just painted. The tab's right end depends on x
            // after any shift for the icon.
            this.paintTitle(graphics, width, x, clippedTitle, fontMetrics);
        }
        if (layoutCounter != 0) {
            ++ComponentCounter.count;
        }
    }
    
    /**
     * For an option pane whose message is an array starting with a String, that string becomes the
     * title. Otherwise the window's own title is used.
     */
    protected String getTitle2() {
        if (this.hasOptionPane()) {
            final JOptionPane optionPane = this.getOptionPane();
            if (optionPane != null && optionPane.getMessage() instanceof Object[]) {
                final Object[] array = (Object[])optionPane.getMessage();
                if (array.length > 0 && array[0] instanceof String) {
                    return array[0].toString();
                }
            }
        }
        return this.getWindowTitle();
    }
    
    /**
     * Recognizes an option pane only when it is the first child of the content pane.
     */
    private JOptionPane getOptionPane() {
        final Container contentPane = this.getRootPane().getContentPane();
        if (contentPane.getComponentCount() > 0 && contentPane.getComponent(0) instanceof JOptionPane) {
            return (JOptionPane)contentPane.getComponent(0);
        }
        return null;
    }
    
    private boolean hasOptionPane() {
        return ColorUtil.hasOptionPane(this.getRootPane());
    }
    
    private boolean hasCustomFrame() {
        return ColorUtil.hasCustomFrame(this.getRootPane());
    }
    
    /**
     * An option pane uses its own icon, or else one picked by its message type. A JDialog gets one
     * by decoration style. Any other container, or null, gives null.
     */
    protected Icon getWindowIcon(final Container container) {
        if (container == null) {
            return null;
        }
        if (container instanceof JOptionPane) {
            final JOptionPane optionPane = (JOptionPane)container;
            Icon optionPaneIcon = optionPane.getIcon();
            if (optionPaneIcon == null) {
                optionPaneIcon = this.getOptionPaneIcon(optionPane.getMessageType(), optionPane);
            }
            return optionPaneIcon;
        }
        if (container instanceof JDialog) {
            return this.getDialogIcon(this.getDecorationStyle(), (JDialog)container);
        }
        return null;
    }
    
    protected Icon getOptionPaneIcon(final int messageType, final JOptionPane optionPane) {
        // Message types follow JOptionPane: 0 error, 1 information, 2 warning, 3 question. Any
        // other value, including PLAIN_MESSAGE (-1), gives no icon.
        if (messageType < 0 || messageType > 3) {
            return null;
        }
        String key = null;
        switch (messageType) {
            case 0: {
                key = WindowTitleBar.strings[13];
                break;
            }
            case 1: {
                key = WindowTitleBar.strings[14];
                break;
            }
            case 2: {
                key = WindowTitleBar.strings[12];
                break;
            }
            case 3: {
                key = WindowTitleBar.strings[15];
                break;
            }
        }
        if (key != null) {
            return (Icon)UIManager.get(key);
        }
        return null;
    }
    
    /**
     * Only the information (3), question (7), warning (8) and error (4) dialog styles have an
     * icon. Any other style returns null.
     */
    protected Icon getDialogIcon(final int decorationStyle, final JDialog jDialog) {
        Icon icon = null;
        switch (decorationStyle) {
            default: {
                return null;
            }
            case 3: {
                icon = IconFactory.getInformationIcon();
                break;
            }
            case 7: {
                icon = (Icon)UIManager.get(WindowTitleBar.strings[23]);
                break;
            }
            case 8: {
                icon = IconFactory.getWarningIcon();
                break;
            }
            case 4: {
                icon = IconFactory.getErrorIcon();
                break;
            }
        }
        return icon;
    }
    
    /**
     * Width is the title width in 14-point bold plus 88 px (55 + 9 + 24) for the menu, the buttons
     * and padding. For example, a 100 px title gives 188. Height comes from TitleBarLayout.
     */
    @Override
    public Dimension getPreferredSize() {
        final String title2 = this.getTitle2();
        final int stringWidth = SwingUtilities.computeStringWidth(this.getFontMetrics(this.getRootPane().getFont().deriveFont(14.0f).deriveFont(1)), title2);
        final Dimension preferredSize = super.getPreferredSize();
        return new Dimension(stringWidth + 55 + 9 + 24, preferredSize.height);
    }
    
    private void paintTitle(final Graphics graphics, final int width, final int x, final String title, final FontMetrics fontMetrics) {
        // The tab ends 16 px after the title, at x=50 or later, and at most 66 px short of the
        // window's right edge. The upper limit is applied last, so on a narrow window it wins. For
        // example, x 37 and a 100 px title give 153, and a 400 px window allows up to 334, so the
        // result is 153.
        final int min = Math.min(Math.max(x + fontMetrics.stringWidth(title) + 16, 50), this.window.getWidth() - 66);
        final Shape titleShape = this.createTitleShape(width, min);
        graphics.setColor(UIManager.getColor(WindowTitleBar.strings[36]));
        ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Fills the tab shape with the vertical gradient chosen by dialog kind, under the outlines
        // drawn next.
        GradientPainter.paintShapeVerticalKey(this, graphics, this.getBackgroundKey(), titleShape);
        final Shape clip = graphics.getClip();
        final Rectangle bounds = clip.getBounds();
        // Draws a white copy of the outline one pixel lower, clipped to y=8 and below, as a
        // highlight. It then translates back.
        graphics.clipRect(0, 8, this.getWidth(), this.getHeight());
        graphics.translate(0, 1);
        GradientPainter.paintRoundShape(this, graphics, new Color[] { NokiaLookAndFeel.getWhite(), NokiaLookAndFeel.getWhite() }, titleShape);
        graphics.translate(0, -1);
        graphics.setClip(clip);
        // Draws the border-colored outline over the highlight, clipped to start at y=1. The
        // original clip is restored afterwards.
        graphics.clipRect(0, 1, bounds.width + 1, bounds.height + 1);
        GradientPainter.paintRoundShape(this, graphics, (Color[])UIManager.get(this.getBorderKey()), titleShape);
        graphics.setClip(clip);
        final Window window = this.getWindow();
        // The edge line is drawn only for an active window, or when there is no window, and only
        // if the root pane has no custom frame.
        if ((window == null || window.isActive()) && !this.hasCustomFrame()) {
            this.paintWindowEdge(graphics, min);
        }
        ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
    
    /**
     * Draws the top edge of the tab three times, shifted up and left by one pixel each time, with
     * colors 2, 1 and 0 of a UIManager array. The array must hold at least three colors. The
     * translations add up to zero, so the Graphics ends at its starting offset.
     */
    private void paintWindowEdge(final Graphics graphics, final int x) {
        final Graphics2D graphics2D = (Graphics2D)graphics;
        final Shape clip = graphics.getClip();
        // Limits the edge to the area left of the tab's curve, 14 px past x, so the line stops
        // partway down the curve.
        graphics.clipRect(0, 0, x + 14, 100);
        final GeneralPath path = new GeneralPath();
        path.moveTo(0.0f, 6.0f);
        path.lineTo(x + 2, 6.0f);
        path.quadTo(x + 38 / 2 - 6, 6.0f, x + 38 / 2, 13 + 14 / 2);
        final Color[] array = (Color[])UIManager.get(WindowTitleBar.strings[43]);
        graphics2D.setColor(array[2]);
        graphics2D.draw(path);
        graphics2D.translate(-1, -1);
        graphics2D.setColor(array[1]);
        graphics2D.draw(path);
        graphics2D.translate(0, -1);
        graphics2D.setColor(array[0]);
        graphics2D.draw(path);
        graphics2D.translate(1, 2);
        graphics2D.setClip(clip);
    }
    
    /**
     * Warning and error dialogs each have their own background gradient key. Every other style
     * shares a third key.
     */
    private String getBackgroundKey() {
        final int decorationStyle = this.getDecorationStyle();
        if (decorationStyle == 8) {
            return WindowTitleBar.strings[40];
        }
        if (decorationStyle == 4) {
            return WindowTitleBar.strings[41];
        }
        return WindowTitleBar.strings[42];
    }
    
    /**
     * Same choice as getBackgroundKey, for the outline colors. The value under each key is cast to
     * a Color array.
     */
    private String getBorderKey() {
        final int decorationStyle = this.getDecorationStyle();
        if (decorationStyle == 8) {
            return WindowTitleBar.strings[20];
        }
        if (decorationStyle == 4) {
            return WindowTitleBar.strings[22];
        }
        return WindowTitleBar.strings[21];
    }
    
    /**
     * Traces the tab: a 6 px strip along the top up to x, a curve down to (x+19, 20) and another
     * to (x+38, 27), then a 27 px band to the right edge and back up. The area behind the buttons
     * is therefore deeper than the area over the title.
     */
    private Shape createTitleShape(final int width, final int x) {
        final GeneralPath path = new GeneralPath();
        path.moveTo(-2.0f, 0.0f);
        path.lineTo(-2.0f, 6.0f);
        path.lineTo(x, 6.0f);
        path.quadTo(x + 38 / 2 - 6, 6.0f, x + 38 / 2, 13 + 14 / 2);
        path.quadTo(x + 38 / 2 + 7, 13 + 14 + 2, x + 38, 13 + 14);
        path.lineTo(width, 13 + 14);
        path.lineTo(width, 0.0f);
        path.closePath();
        return path;
    }
    
    /**
     * Actions take their label from UIManager for the bar's locale. Each actionPerformed only
     * forwards to the matching window method.
     */
    private class CloseAction extends AbstractAction
    {
        private static final String label;
        
        static {
            final char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 75;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            label = new String(chars).intern();
        }
        
        public CloseAction() {
            super(UIManager.getString(CloseAction.label, WindowTitleBar.this.getLocale()));
        }
        
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            WindowTitleBar.this.closeWindow();
        }
    }
    
    private class IconifyAction extends AbstractAction
    {
        private static final String label;
        
        static {
            final char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            label = new String(chars).intern();
        }
        
        public IconifyAction() {
            super(UIManager.getString(IconifyAction.label, WindowTitleBar.this.getLocale()));
        }
        
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            WindowTitleBar.this.iconifyWindow();
        }
    }
    
    private class RestoreAction extends AbstractAction
    {
        private static final String label;
        
        static {
            final char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            label = new String(chars).intern();
        }
        
        public RestoreAction() {
            super(UIManager.getString(RestoreAction.label, WindowTitleBar.this.getLocale()));
        }
        
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            WindowTitleBar.this.restoreWindow();
        }
    }
    
    private class MaximizeAction extends AbstractAction
    {
        private static final String label;
        
        static {
            final char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 68;
                        break;
                    default:
                        key = 26;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            label = new String(chars).intern();
        }
        
        public MaximizeAction() {
            super(UIManager.getString(MaximizeAction.label, WindowTitleBar.this.getLocale()));
        }
        
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            WindowTitleBar.this.maximizeWindow();
        }
    }
    
    /**
     * Paints a single UIManager icon at its origin, with an optional background fill, in place of
     * the menu's own rendering. That lets the system menu appear as one window icon.
     */
    private class SystemMenuBar extends JMenuBar
    {
        private static final String label;
        
        static {
            final char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            label = new String(chars).intern();
        }
        
        @Override
        public void paint(final Graphics graphics) {
            if (this.isOpaque()) {
                graphics.setColor(this.getBackground());
                graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            }
            final Icon icon = UIManager.getIcon(SystemMenuBar.label);
            if (icon != null) {
                icon.paintIcon(this, graphics, 0, 0);
            }
        }
        
        @Override
        public Dimension getMinimumSize() {
            // Minimum size equals preferred size, so layout never shrinks the icon below 18 by 18.
            return this.getPreferredSize();
        }
        
        @Override
        public Dimension getPreferredSize() {
            final Dimension preferredSize = super.getPreferredSize();
            return new Dimension(Math.max(18, preferredSize.width), Math.max(preferredSize.height, 18));
        }
    }
    
    /**
     * Components are placed by absolute position, so the add and remove callbacks need no
     * bookkeeping.
     */
    private class TitleBarLayout implements LayoutManager
    {
        @Override
        public void addLayoutComponent(final String name, final Component component) {
        }
        
        @Override
        public void removeLayoutComponent(final Component component) {
        }
        
        @Override
        public Dimension preferredLayoutSize(final Container container) {
            // Returns the height in both dimensions. getPreferredSize on the bar replaces the
            // width with one based on the title.
            final int computeHeight = this.computeHeight();
            return new Dimension(computeHeight, computeHeight);
        }
        
        @Override
        public Dimension minimumLayoutSize(final Container container) {
            return this.preferredLayoutSize(container);
        }
        
        private int computeHeight() {
            // Font line height plus 14 px of padding, at least 18 for FRAME style. For example, a
            // 16 px line gives 30.
            int height = WindowTitleBar.this.rootPane.getFontMetrics(WindowTitleBar.this.rootPane.getFont()).getHeight();
            height += 14;
            int minHeight = 0;
            if (WindowTitleBar.this.getDecorationStyle() == 1) {
                minHeight = 18;
            }
            return Math.max(height, minHeight);
        }
        
        @Override
        public void layoutContainer(final Container container) {
            final int layoutCounter = WindowTitleBar.layoutCounter;
            // Reads orientation from the window when there is one and from the root pane before
            // addNotify, so mirrored windows put the buttons on the left.
            final boolean leftToRight = (WindowTitleBar.this.window == null) ? WindowTitleBar.this.getRootPane().getComponentOrientation().isLeftToRight() : WindowTitleBar.this.window.getComponentOrientation().isLeftToRight();
            final int width = WindowTitleBar.this.getWidth();
            int iconHeight = 18;
            int iconWidth = 18;
            // Every button takes the close icon's size. Without a close icon, or once the counter
            // is nonzero, 18 by 18 is used.
            if (WindowTitleBar.this.closeButton != null && WindowTitleBar.this.closeButton.getIcon() != null) {
                iconHeight = WindowTitleBar.this.closeButton.getIcon().getIconHeight();
                iconWidth = WindowTitleBar.this.closeButton.getIcon().getIconWidth();
                if (layoutCounter != 0) {
                    iconHeight = 18;
                    iconWidth = 18;
                }
            }
            // The system menu sits 6 px from the leading edge, 5 px from the top.
            final int menuX = leftToRight ? 6 : (width - iconWidth - 6);
            if (WindowTitleBar.this.menuBar != null) {
                WindowTitleBar.this.menuBar.setBounds(menuX, 5, iconWidth, iconHeight);
            }
            // right to left, the buttons line up from the left edge
            int x = leftToRight ? width - 5 - iconWidth : 5;
            if (WindowTitleBar.this.closeButton != null) {
                // Working from the trailing edge, for example at width 300 with 18 px icons, left
                // to right: close at 277, maximize at 249 (a 10 px gap) and iconify at 229 (a 2 px
                // gap).
                WindowTitleBar.this.closeButton.setBounds(x, 5, iconWidth, iconHeight);
            }
            if (WindowTitleBar.this.getDecorationStyle() == 1) {
                // The maximize slot is taken only when the toolkit supports MAXIMIZED_BOTH (6) and
                // the button is attached. Otherwise iconify sits 2 px from close.
                if (Toolkit.getDefaultToolkit().isFrameStateSupported(6) && WindowTitleBar.this.maximizeButton.getParent() != null) {
                    x += leftToRight ? -10 - iconWidth : 10 + iconWidth;
                    WindowTitleBar.this.maximizeButton.setBounds(x, 5, iconWidth, iconHeight);
                }
                if (WindowTitleBar.this.iconifyButton != null && WindowTitleBar.this.iconifyButton.getParent() != null) {
                    final int iconifyX = x + (leftToRight ? -2 - iconWidth : 2 + iconWidth);
                    WindowTitleBar.this.iconifyButton.setBounds(iconifyX, 5, iconWidth, iconHeight);
                    if (!leftToRight) {
                        final int nextX = iconifyX + iconWidth;
                    }
                }
            }
            // The only place layoutCounter changes. It grows by one per layout while
            // ComponentCounter.count is nonzero.
            if (ComponentCounter.count != 0) {
                WindowTitleBar.layoutCounter = layoutCounter + 1;
            }
        }
    }
    
    /**
     * Maps window property changes to title bar updates by comparing against a fixed table of five
     * property names.
     */
    private class PropertyHandler implements PropertyChangeListener
    {
        private static final String[] propertyNames;
        
        static {
            final String[] names = new String[5];
            for (int n = 0; n < names.length; n++) {
                final char[] chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    final int key;
                    switch (i % 5) {
                        case 0:
                            key = 81;
                            break;
                        case 1:
                            key = 25;
                            break;
                        case 2:
                            key = 16;
                            break;
                        case 3:
                            key = 70;
                            break;
                        default:
                            key = 44;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                names[n] = new String(chars).intern();
            }
            propertyNames = names;
        }
        
        @Override
        public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
            final int layoutCounter = WindowTitleBar.layoutCounter;
            final String propertyName = propertyChangeEvent.getPropertyName();
            // Either of two properties forces updateWindowState even when the extended state is
            // unchanged, because resizability or decoration may have changed. The handler stops
            // there unless the name also matches entry 1, in which case the root pane repaints.
            if (PropertyHandler.propertyNames[3].equals(propertyName) || PropertyHandler.propertyNames[2].equals(propertyName)) {
                final Frame frame = WindowTitleBar.this.getFrame();
                if (frame != null) {
                    WindowTitleBar.this.updateWindowState(frame.getExtendedState(), true);
                }
                if (!PropertyHandler.propertyNames[1].equals(propertyName)) {
                    return;
                }
                WindowTitleBar.this.getRootPane().repaint();
                if (layoutCounter == 0) {
                    return;
                }
            }
            // This property needs only a repaint of the bar itself.
            if (PropertyHandler.propertyNames[0].equals(propertyName)) {
                WindowTitleBar.this.repaint();
                if (layoutCounter == 0) {
                    return;
                }
            }
            // This property can change the bar's size, so layout is redone before repainting.
            if (PropertyHandler.propertyNames[4].equals(propertyName)) {
                WindowTitleBar.this.revalidate();
                WindowTitleBar.this.repaint();
            }
        }
    }
    
    /**
     * Activation changes only the active flag. setActive updates the buttons and repaints the root
     * pane.
     */
    private class WindowHandler extends WindowAdapter
    {
        @Override
        public void windowActivated(final WindowEvent windowEvent) {
            WindowTitleBar.this.setActive(true);
        }
        
        @Override
        public void windowDeactivated(final WindowEvent windowEvent) {
            WindowTitleBar.this.setActive(false);
        }
    }
}
