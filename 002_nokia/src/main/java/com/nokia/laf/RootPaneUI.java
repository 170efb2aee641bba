/*
 * Supplies the Swing root pane delegate that adds a border, a title bar and a decoration panel to
 * decorated windows, and lets the user drag and resize those windows with the mouse. installUI
 * records the root pane and its window, then lets the base class install components, which builds
 * the decoration panel from that window, and finally installs the layout and, for decorated panes,
 * the decorations. A ResizeHandler registered on the window works out the resize edge for each
 * pointer position from a 5×5 zone grid and moves or resizes the window as the mouse is dragged. A
 * component listener on the window claims the owner frame's glass pane while a modal dialog is
 * shown and releases it when the dialog is hidden. propertyChange keeps the window, listeners and
 * decorations in step with the pane's parent and decoration style.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.PlatformUtil;

/**
 * UI delegate for <code>JRootPane</code> that installs a custom border,
 * title bar and decoration panel and handles moving and resizing of
 * decorated windows.
 */
public class RootPaneUI extends BasicRootPaneUI {
    /**
     * Created once by createLayout on first install and reused by every later installLayout call.
     */
    protected LayoutManager rootPaneLayout;
    /**
     * Layered one level above the title bar; its parent window is reset whenever the pane gets or
     * loses an ancestor.
     */
    protected com.nokia.widgets.DecorationPanel decorationPanel;
    /**
     * The window currently decorated; reset to null by uninstallDecorations and uninstallUI, and
     * found again by attachWindow or propertyChange.
     */
    protected Window window;
    protected JRootPane rootPane;

    /**
     * The layout the pane had before the first installLayout, kept so uninstallLayout can restore
     * it.
     */
    private LayoutManager savedLayout;
    /**
     * The title component now in the layered pane, or null when the pane is undecorated.
     */
    private JComponent titleBar;
    /**
     * One ResizeHandler that is reused across attaches, so removeMouseListeners can remove the
     * same instance that attachWindow added.
     */
    private MouseInputListener mouseHandler;
    /**
     * Non-null only while the glass pane listener is registered on window.
     */
    private ComponentListener windowListener;
    private static final String resourceKey = decodeKey("");
    /**
     * The cursor the window had when the pointer first entered, put back on exit and over
     * non-resizable areas.
     */
    private Cursor savedCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    /**
     * Set by mouseMoved and mouseEntered and cleared by mouseExited, so that savedCursor is
     * captured only once per entry.
     */
    private boolean pointerInside = false;

    public static ComponentUI createUI(JComponent c) {
        return new RootPaneUI();
    }

    private JComponent createTitleBar(JRootPane root) {
        return new com.nokia.laf.rootpane.TitlePane(root, this);
    }

    /**
     * The window is found before super.installUI because the base class then calls
     * installComponents, which builds the decoration panel from the window field; the layout goes
     * in after the base install, and decorations only for styles other than NONE.
     */
    @Override
    public void installUI(JComponent c) {
        rootPane = (JRootPane) c;
        window = SwingUtilities.getWindowAncestor(c);
        addWindowListener();
        super.installUI(c);
        installLayout((JRootPane) c);
        // Swaps in the UIManager font under keyNames[0] only when LafUtil reports the pane's
        // current font as replaceable, so a font set by the application is kept.
        if (LafUtil.isReplaceable(rootPane.getFont())) {
            rootPane.setFont(UIManager.getFont(keyNames[0]));
        }
        if (rootPane.getWindowDecorationStyle() != JRootPane.NONE) {
            installDecorations(rootPane);
        }
    }

    /**
     * Does nothing while the pane has no window ancestor; propertyChange calls it again once one
     * appears.
     */
    protected void addWindowListener() {
        if (window != null) {
            windowListener = new GlassPaneSyncListener();
            window.addComponentListener(windowListener);
        }
    }

    /**
     * Clears windowListener after removal so a second call does nothing.
     */
    protected void removeWindowListener() {
        if ((window != null) && (windowListener != null)) {
            window.removeComponentListener(windowListener);
            windowListener = null;
        }
    }

    /**
     * Undoes installUI after the base class has run, which removes the decoration panel through
     * uninstallComponents; both fields are cleared at the end so a later install starts from
     * scratch.
     */
    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        if (rootPane != null) {
            // before the decorations let go of the window
            removeWindowListener();
            if (rootPane.getWindowDecorationStyle() != JRootPane.NONE) {
                uninstallDecorations(rootPane);
            }
            uninstallLayout(rootPane);
        }
        rootPane = null;
        window = null;
    }

    /**
     * Resize cursors for a 5×5 grid of edge zones, read row by row with index zy * 5 + zx from
     * hitTest. Only the outer ring of cells shows resize cursors; the 3×3 centre shows the default
     * cursor. For example, cell 14 (row 2, column 4, the right edge) is E_RESIZE and cell 12, the
     * centre, is DEFAULT.
     */
    private static final int[] cursorTable =
            {Cursor.NW_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR,
            Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
            Cursor.NE_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR,
            Cursor.DEFAULT_CURSOR, Cursor.DEFAULT_CURSOR,
            Cursor.DEFAULT_CURSOR, Cursor.NE_RESIZE_CURSOR,
            Cursor.W_RESIZE_CURSOR, Cursor.DEFAULT_CURSOR,
            Cursor.DEFAULT_CURSOR, Cursor.DEFAULT_CURSOR,
            Cursor.E_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
            Cursor.DEFAULT_CURSOR, Cursor.DEFAULT_CURSOR,
            Cursor.DEFAULT_CURSOR, Cursor.SE_RESIZE_CURSOR,
            Cursor.SW_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
            Cursor.S_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR,
            Cursor.SE_RESIZE_CURSOR};

    /**
     * Width in pixels of the outer zone along each edge, and the length of the corner zone
     * measured from each corner, used by edgeZoneIndex.
     */
    private static final int resizeMargin = 5;
    private static final int cornerSize = 16;

    /**
     * Runs border, title, window, layout. attachWindow must run before the final check so that the
     * pane is revalidated only when a window was found; installLayout keeps the layout saved by
     * the first call.
     */
    private void installDecorations(JRootPane x) {
        updateBorder(x);
        setTitleBar(x, createTitleBar(x));
        attachWindow(x, x.getParent());
        installLayout(x);
        if (window != null) {
            x.revalidate();
            x.repaint();
        }
    }

    /**
     * Undoes installDecorations and also sets window to null, so propertyChange needs
     * installDecorations, through attachWindow, to find the window again.
     */
    private void uninstallDecorations(JRootPane x) {
        LookAndFeel.uninstallBorder(x);
        removeMouseListeners();
        setTitleBar(x, null);
        uninstallLayout(x);
        if (x.getWindowDecorationStyle() == JRootPane.NONE) {
            x.repaint();
            x.revalidate();
        }
        // Puts back the default cursor in case a resize cursor was still showing when the
        // decorations were removed.
        if (window != null)
            window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        window = null;
    }

    // indexed by the window decoration style; the first entry stays unset
    private static final String[] borderNames =
            {null, decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
            decodeKey(""), decodeKey(""), decodeKey(""), decodeKey("")};

    /**
     * Looks up the border by the pane's decoration style in borderNames; JRootPane styles run from
     * NONE (0) to 8, which matches the nine entries. In the default mode a NONE style only removes
     * the border.
     */
    public void updateBorder(JRootPane rootPane) {
        int decorationStyle = rootPane.getWindowDecorationStyle();
        if (decorationStyle == JRootPane.NONE) {
            LookAndFeel.uninstallBorder(rootPane);
            if (NokiaLookAndFeel.compatibilityMode == 0)
                return;
        }
        LookAndFeel.installBorder(rootPane, borderNames[decorationStyle]);
    }

    /**
     * In the default mode a direct Window parent is used as is; otherwise, and always in
     * compatibility mode, the nearest window ancestor of the pane is used. The mouse handler is
     * only registered when a window is found.
     */
    private void attachWindow(JRootPane x, Component p) {
        // try first to install this to a possibly new parent
        if (p instanceof Window) {
            window = (Window) p;
            if (NokiaLookAndFeel.compatibilityMode != 0)
                window = SwingUtilities.getWindowAncestor(x);
        } else {
            window = SwingUtilities.getWindowAncestor(x);
        }
        if (window != null) {
            if (mouseHandler == null) {
                mouseHandler = createMouseHandler();
            }
            window.addMouseListener(mouseHandler);
            window.addMouseMotionListener(mouseHandler);
        }
    }

    /**
     * Uses the current window field, so it must run before window is replaced or cleared.
     */
    private void removeMouseListeners() {
        if (window != null) {
            window.removeMouseListener(mouseHandler);
            window.removeMouseMotionListener(mouseHandler);
        }
    }

    private MouseInputListener createMouseHandler() {
        return new ResizeHandler();
    }

    public JComponent getTitleBar() {
        return titleBar;
    }

    public JRootPane getRootPane() {
        return rootPane;
    }

    /**
     * Find the top level window owner of this window, using a frame if
     * nothing is found
     */
    private JFrame getOwnerFrame() {
        // ignore modeless
        if (!(window instanceof JDialog))
            return null;
        // Only modal dialogs claim a glass pane; a modeless dialog returns null and callers skip
        // glass pane work.
        JDialog d = (JDialog) window;
        if (d.getModalityType() == java.awt.Dialog.ModalityType.MODELESS)
            return null;

        // A dialog owned by anything other than a JFrame falls back to the main frame from the
        // look and feel.
        Window owner = d.getOwner();
        return (owner instanceof JFrame) ? (JFrame) owner : NokiaLookAndFeel.getMainFrame();
    }

    /**
     * Releases the owner frame's glass pane only if this window is the one recorded as its
     * requestor, so a pane claimed by another dialog stays active.
     */
    private void releaseGlassPane() {
        JFrame owner_frame = getOwnerFrame();
        // ignore modeless
        if (owner_frame == null)
            return;
        if (owner_frame.getGlassPane() instanceof com.nokia.laf.rootpane.GlassPane) {
            com.nokia.laf.rootpane.GlassPane old = (com.nokia.laf.rootpane.GlassPane) owner_frame.getGlassPane();
            if (old.getRequestor() == window) // if our window is the owner of the pane
                old.release();
        }
    }

    public com.nokia.widgets.DecorationPanel getDecorationPanel() {
        return decorationPanel;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * The old title is hidden and removed before the new one goes in, so at most one title bar
     * sits in the layered pane; a null title just removes the current one.
     */
    private void setTitleBar(JRootPane w, JComponent title) {
        JLayeredPane layeredPane = w.getLayeredPane();
        JComponent oldTitle = getTitleBar();
        if (oldTitle != null) {
            oldTitle.setVisible(false);
            layeredPane.remove(oldTitle);
        }
        if (title != null) {
            // The title goes on FRAME_CONTENT_LAYER, one layer below the decoration panel added by
            // installComponents.
            layeredPane.add(title, JLayeredPane.FRAME_CONTENT_LAYER);
            title.setVisible(true);
        }
        titleBar = title;
    }

    /**
     * Puts a binding in the layered pane's focused-window input map, so ESC anywhere in the window
     * reaches it, and registers a CloseWindowAction in the layered pane's action map.
     */
    @Override
    protected void installKeyboardActions(JRootPane w) {
        super.installKeyboardActions(w);
        if (w.getLayeredPane() == null)
            return;

        w.getLayeredPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), keyNames[7]);
        w.getLayeredPane().getActionMap().put(keyNames[6], new CloseWindowAction());
    }

    /**
     * Removes the ESC binding from the layered pane's focused-window input map and an entry from
     * its action map; a pane without a layered pane is skipped.
     */
    @Override
    protected void uninstallKeyboardActions(JRootPane w) {
        super.uninstallKeyboardActions(w);
        // nothing to uninstall
        if (w.getLayeredPane() == null)
            return;
        w.getLayeredPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        w.getLayeredPane().getActionMap().remove(keyNames[1]);
    }

    /**
     * The decoration panel is built from the window field, which installUI sets before calling the
     * base install.
     */
    @Override
    protected void installComponents(JRootPane w) {
        super.installComponents(w);
        decorationPanel = new com.nokia.widgets.DecorationPanel(window);
        w.getLayeredPane().add(decorationPanel, Integer.valueOf(JLayeredPane.FRAME_CONTENT_LAYER.intValue() + 1));
    }

    /**
     * Removes the decoration panel and drops the reference; propertyChange must not run on this
     * delegate after this.
     */
    @Override
    protected void uninstallComponents(JRootPane w) {
        super.uninstallComponents(w);
        w.getLayeredPane().remove(decorationPanel);
        decorationPanel = null;
    }

    /**
     * savedLayout is taken only when empty, so a second call from installDecorations doesn't save
     * our own layout as the original.
     */
    protected void installLayout(JRootPane root) {
        if (savedLayout == null)
            savedLayout = root.getLayout();
        if (rootPaneLayout == null) {
            rootPaneLayout = createLayout();
        }
        root.setLayout(rootPaneLayout);
    }

    /**
     * Does nothing unless a layout was saved; clearing savedLayout lets the next installLayout
     * save the layout the pane has then.
     */
    protected void uninstallLayout(JRootPane root) {
        if (savedLayout != null) {
            root.setLayout(savedLayout);
            savedLayout = null;
        }
    }

    /**
     * Subclasses can return a different layout; it is created once and cached in rootPaneLayout.
     */
    protected LayoutManager createLayout() {
        return new com.nokia.laf.rootpane.RootPaneLayout();
    }

    /**
     * Tracks changes of the parent window and of the window decoration
     * style of the root pane, as we depend on the parent for listening
     * to relevant window events
     *
     * @param e The property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // In the default mode, at most one of the three handled properties is processed per event;
        // in compatibility mode the handled branches don't return, so a later branch can also run
        // for the same event.
        boolean compat = NokiaLookAndFeel.compatibilityMode != 0;
        super.propertyChange(e);
        String propertyName = e.getPropertyName();
        final JRootPane rootPane = (JRootPane) e.getSource();
        // A non-null new value means the pane has a new ancestor: the window is found again, the
        // glass pane listener is added to it and the decoration panel moves to it.
        if (keyNames[3].equals(propertyName)) {
            if (e.getNewValue() != null) {
                window = SwingUtilities.getWindowAncestor((Component) e.getSource());
                addWindowListener();
                decorationPanel.setParent(window);
            }
            // On a null new value (and in compatibility mode on any value) the glass pane is
            // released, unless the old value is a JInternalFrame or its class name starts with
            // keyNames[4], and then the listener and window are dropped.
            if (compat || (e.getNewValue() == null)) {
                if (!(e.getOldValue() instanceof JInternalFrame) &&
                        !((e.getOldValue() != null) && e.getOldValue().getClass().getName().
                                startsWith(keyNames[4])))
                    releaseGlassPane();
                removeWindowListener();
                window = null;
                decorationPanel.setParent(null);
            }
            // The repaint is queued on the event thread and reads window when it runs, so it uses
            // whatever window is set by then and does nothing if it is null.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (window != null)
                        window.repaint();
                }
            });
            if (!compat)
                return;
        }
        if (keyNames[2].equals(propertyName)) {
            // Reads the pane's style now in effect; after the old decorations are removed, new
            // ones are installed only if that style is not NONE.
            int oldDecorationStyle = rootPane.getWindowDecorationStyle();
            uninstallDecorations(this.rootPane);
            if (oldDecorationStyle == JRootPane.NONE)
                return;
            installDecorations(rootPane);
            if (!compat)
                return;
        }
        // On this property the mouse listeners are taken off the old window and put back through
        // attachWindow on the window found now, but only for decorated panes.
        if (keyNames[5].equals(propertyName)) {
            removeMouseListeners();
            if (((JRootPane) e.getSource()).getWindowDecorationStyle() != JRootPane.NONE)
                attachWindow(this.rootPane, this.rootPane.getParent());
        }
    }

    /**
     * Listens to the window being shown or hidden and updates the glass pane of the owner frame
     */
    final private class GlassPaneSyncListener extends ComponentAdapter {
        /** {@inheritDoc} */
        @Override
        public void componentHidden(ComponentEvent e) {
            // Releasing on hide is not gated by the platform check, so a pane claimed earlier is
            // still released.
            super.componentHidden(e);
            releaseGlassPane();
        }

        /** {@inheritDoc} */
        @Override
        public void componentShown(ComponentEvent e) {
            // Claims the glass pane only when the platform enables it and the dialog is modal.
            if (!PlatformUtil.isGlassPaneEnabled())
                return;
            JFrame owner_frame = getOwnerFrame();
            // ignore modeless
            if (owner_frame == null)
                return;
            if (owner_frame.getGlassPane() instanceof com.nokia.laf.rootpane.GlassPane) {
                com.nokia.laf.rootpane.GlassPane old = (com.nokia.laf.rootpane.GlassPane) owner_frame.getGlassPane();
                // An existing pane that is already active is left alone, keeping its current
                // requestor.
                if (!old.isActive()) {
                    old.setRequestor(window);
                    old.activate();
                }
            } else {
                // The frame's current glass pane is handed to the new GlassPane before it replaces
                // it on the frame.
                com.nokia.laf.rootpane.GlassPane p = new com.nokia.laf.rootpane.GlassPane(window, owner_frame.getGlassPane());
                owner_frame.setGlassPane(p);
                p.activate();
            }
        }
    }

    /**
     * Action executed when ESC is pressed anywhere in the window
     */
    protected class CloseWindowAction extends AbstractAction {
        /**
         * Returns false while any menu path is selected, false unless both the UIManager flag and
         * the pane property (true when absent) are set, false for a JFrame whose parent is this
         * pane unless the client property is TRUE, and false when the pane's parent is not a
         * Window.
         */
        @Override
        public boolean isEnabled() {
            MenuSelectionManager msm = MenuSelectionManager.defaultManager();
            if ((msm.getSelectedPath() != null) && (msm.getSelectedPath().length != 0))
                return false;
            if (UIManager.getBoolean(actionKeyNames[0]) &&
                    ComponentProperties.getBoolean(rootPane, actionKeyNames[2], true)) {
                if ((window instanceof JFrame) && (window == rootPane.getParent())
                        && !Boolean.TRUE.equals(rootPane.getClientProperty(actionKeyNames[1]))) {
                    return false;
                }
                if (!(rootPane.getParent() instanceof Window))
                    return false;
                return true;
            }
            return false;
        }

        /**
         * Sends WINDOW_CLOSING to the window, so the window's listeners and default close
         * operation decide what happens.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if (window != null) {
                WindowEvent e2 = new WindowEvent(window, WindowEvent.WINDOW_CLOSING);
                window.dispatchEvent(e2);
            }
        }

        /**
         * Filled through decodeActionKey; index 0 is a UIManager key, 1 a client property and 2 a
         * component property read by isEnabled.
         */
        private static final String[] actionKeyNames =
                {decodeActionKey(""), decodeActionKey(""), decodeActionKey("")};

        /** Reverses the XOR masking of the action's string constants. */
        private static String decodeActionKey(String s) {
            // XORs each char with a mask picked by its position modulo 5, so position 7 uses 7 % 5
            // = 2 and mask 77; applying the same masks again gives the input back, and the result
            // is interned.
            char[] chars = s.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 77;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            return new String(chars).intern();
        }
    }

    /**
     * A class which handles mouse events for resizing and dragging frames
     */
    private class ResizeHandler implements MouseInputListener {
        /**
         * Set by a press in the title bar and cleared on release; while set, mouseDragged moves
         * the window.
         */
        private boolean dragging;
        /**
         * A Cursor constant for the edge being resized; DEFAULT_CURSOR, which is 0, means no
         * resize.
         */
        private int resizeEdge;
        /**
         * Press position in window coordinates, used as the drag offset.
         */
        private int dragStartX, dragStartY;
        /**
         * Window size at the press, used to keep the pointer's distance to the right and bottom
         * edges.
         */
        private int startWidth, startHeight;

        /**
         * Brings the window to front, then either starts a title bar drag or records the state for
         * a resize; in the default mode a started drag skips the resize setup.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            if (getRootPane().getWindowDecorationStyle() == JRootPane.NONE)
                return;

            Point p = e.getPoint();
            Window w = (Window) e.getSource();
            // ensure focus
            if (w != null) {
                w.toFront();
            }

            // The press is converted to title bar coordinates so contains() can test whether it
            // landed on the title.
            Point convertedPt = SwingUtilities.convertPoint((Window) e.getSource(), p, getTitleBar());

            // record the starting values and set the moving flag
            Frame frame = null;
            Dialog dialog = null;
            if (w instanceof Frame) {
                frame = (Frame) w;
            } else if (w instanceof Dialog) {
                dialog = (Dialog) w;
            }

            // Dialogs and other windows count as state 0, never maximized.
            int frameState = (frame != null) ? frame.getExtendedState() : 0;

            // are we moving the title bar?
            if (getTitleBar() != null && getTitleBar().contains(convertedPt)) {
                // No drag for a maximized frame or for a window that is neither frame nor dialog,
                // nor when the press is within resizeMargin of the top, left or right edge, so
                // those presses can start a resize instead.
                if (!(((frame != null) && ((frameState & (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) == 0)) ||
                        (dialog != null))
                        || (p.y < resizeMargin) || (p.x < resizeMargin) || (p.x >= w.getWidth() - resizeMargin)) {
                    return;
                }
                dragging = true;
                dragStartX = p.x;
                dragStartY = p.y;
                if (NokiaLookAndFeel.compatibilityMode == 0)
                    return;
            }
            // are we desiring resize?
            if ((frame != null && frame.isResizable() && ((frameState & (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) == 0)) ||
                    (dialog != null && dialog.isResizable())) {
                // Only resizable, non-maximized frames and resizable dialogs get here; otherwise
                // resizeEdge stays DEFAULT_CURSOR after the last release.
                dragStartX = p.x;
                dragStartY = p.y;
                startWidth = w.getWidth();
                startHeight = w.getHeight();
                // A press in the centre gives DEFAULT_CURSOR (0), which mouseDragged treats as no
                // resize.
                resizeEdge = cursorForEdge(hitTest(w, p.x, p.y));
            }
        }

        /**
         * Validates the window after a resize if it was left invalid, which covers drags made
         * while dynamic layout was off, then resets both drag states.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            if (resizeEdge != Cursor.DEFAULT_CURSOR) {
                if (window != null) {
                    if (!window.isValid()) {
                        window.validate();
                        getRootPane().repaint();
                    }
                }
            }
            dragging = false;
            resizeEdge = Cursor.DEFAULT_CURSOR;
        }

        /**
         * Shows the resize cursor for the zone under the pointer on resizable, non-maximized
         * windows; elsewhere, and in compatibility mode always afterwards, savedCursor is put
         * back.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            JRootPane rootPane = getRootPane();
            pointerInside = true;
            if (rootPane.getWindowDecorationStyle() == JRootPane.NONE)
                return;
            Window w = (Window) e.getSource();

            Frame frame = null;
            Dialog dialog = null;
            if (w instanceof Frame) {
                frame = (Frame) w;
            } else if (w instanceof Dialog) {
                dialog = (Dialog) w;
            }

            // With an inner width of 300, x = 2 is zone 0, x = 10 zone 1, x = 150 zone 2, x = 290
            // zone 3 and x = 297 zone 4; combined with the y zone this picks the cursorTable cell.
            int idx = hitTest(w, e.getX(), e.getY());
            int cursor = cursorForEdge(idx);
            if ((cursor != 0) && ((frame != null && frame.isResizable() && ((frame.getExtendedState() & (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) == 0)) ||
                    (dialog != null && dialog.isResizable()))) {
                w.setCursor(Cursor.getPredefinedCursor(cursor));
                if (NokiaLookAndFeel.compatibilityMode == 0)
                    return;
            }
            w.setCursor(savedCursor);
        }

        /**
         * Applies the deltas, then grows width and height back to the minimum size. When the left
         * or top edge moved, the position shifts back too so the opposite edge stays put: x 100,
         * width 300, deltaX 150, deltaWidth -150 with a minimum width 200 gives x 200, width 200.
         */
        private void adjustBounds(Rectangle bounds, Dimension min, int deltaX,
                                  int deltaY, int deltaWidth, int deltaHeight) {
            bounds.x += deltaX;
            bounds.y += deltaY;
            bounds.width += deltaWidth;
            bounds.height += deltaHeight;
            if (min != null) {
                if (bounds.width < min.width) {
                    int off = min.width - bounds.width;
                    if (deltaX != 0) {
                        bounds.x -= off;
                    }
                    bounds.width = min.width;
                }
                if (bounds.height < min.height) {
                    int off = min.height - bounds.height;
                    if (deltaY != 0) {
                        bounds.y -= off;
                    }
                    bounds.height = min.height;
                }
            }
        }

        /**
         * Moves the window for a title drag, or resizes it for the edge recorded at the press; in
         * the default mode a drag returns before the resize code.
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            boolean compat = NokiaLookAndFeel.compatibilityMode != 0;
            Window w = (Window) e.getSource();
            Point p = e.getPoint();
            if (dragging) {
                if (!w.isShowing())
                    return;
                // The event point is made absolute and the press offset is subtracted: window at
                // (100,100), press at (40,10), drag event at (50,12) places the window at
                // (110,102).
                Point pt = w.getLocationOnScreen();
                Point drag = new Point(pt.x + e.getX(), pt.y + e.getY());
                w.setLocation(drag.x - dragStartX, drag.y - dragStartY);
                if (!compat)
                    return;
            }

            if (resizeEdge != 0) {

                // A copy of the starting bounds lets the code skip setBounds when clamping leaves
                // nothing changed.
                Rectangle bounds = w.getBounds();
                Rectangle startBounds = new Rectangle(bounds);
                Dimension min = w.getMinimumSize();

                // in compatibility mode every case falls through to the next one
                switch (resizeEdge) {
                    // The new width keeps the press's distance to the right edge: startWidth 300,
                    // press at x 298, pointer at 310 gives width 312.
                    case Cursor.E_RESIZE_CURSOR:
                        // will need to adjust bounds.width
                        adjustBounds(bounds, min, 0, 0, p.x + (startWidth - dragStartX) - bounds.width, 0);
                        if (!compat)
                            break;
                    case Cursor.S_RESIZE_CURSOR:
                        // Only need to adjust bounds.height
                        adjustBounds(bounds, min, 0, 0, 0, p.y + (startHeight - dragStartY) - bounds.height);
                        if (!compat)
                            break;
                    // The pointer is relative to the moved window, so each event moves the top by
                    // the pointer's offset from the press and changes the height by the opposite
                    // amount.
                    case Cursor.N_RESIZE_CURSOR:
                        // Will need to adjust bounds.y and bounds.height
                        adjustBounds(bounds, min, 0, p.y - dragStartY, 0, -(p.y - dragStartY));
                        if (!compat)
                            break;
                    // A press at x 2 and an event at x -8 move the window 10 pixels left and widen
                    // it by 10.
                    case Cursor.W_RESIZE_CURSOR:
                        // will need to adjust bounds.x and bounds.width
                        adjustBounds(bounds, min, p.x - dragStartX, 0, -(p.x - dragStartX), 0);
                        if (!compat)
                            break;
                    // Top edge as for north resize, right edge as for east resize.
                    case Cursor.NE_RESIZE_CURSOR:
                        // Will need to adjust bounds.y and bounds.height
                        adjustBounds(bounds, min, 0, p.y - dragStartY, p.x + (startWidth - dragStartX) - bounds.width, -(p.y - dragStartY));
                        if (!compat)
                            break;
                    // Right edge as for east resize, bottom edge as for south resize.
                    case Cursor.SE_RESIZE_CURSOR:
                        // Only need to adjust bounds.width, bounds.height
                        adjustBounds(bounds, min, 0, 0, p.x + (startWidth - dragStartX) - bounds.width, p.y + (startHeight - dragStartY) - bounds.height);
                        if (!compat)
                            break;
                    // Left and top edges both follow the pointer's offset from the press.
                    case Cursor.NW_RESIZE_CURSOR:
                        adjustBounds(bounds, min, p.x - dragStartX, p.y - dragStartY, -(p.x - dragStartX), -(p.y - dragStartY));
                        if (!compat)
                            break;
                    // Left edge as for west resize, bottom edge as for south resize.
                    case Cursor.SW_RESIZE_CURSOR:
                        // Will need to adjust bounds.x and bounds.width
                        // given drag, unless doing so would violate min/max.
                        adjustBounds(bounds, min, p.x - dragStartX, 0, -(p.x - dragStartX), p.y + (startHeight - dragStartY) - bounds.height);
                }
                if (!bounds.equals(startBounds)) {
                    w.setBounds(bounds);
                    // Defer repaint/layout for better performance
                    // during dynamic layout.
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    // Without dynamic layout the window is validated only on release.
                    if (toolkit.isDynamicLayoutActive()) {
                        w.validate();
                        getRootPane().repaint();
                    }
                }
            }
        }

        /**
         * Only the first enter after an exit saves the window's cursor, so a resize cursor already
         * set by this handler is not saved as the original.
         */
        @Override
        public void mouseEntered(MouseEvent e) {
            if (pointerInside)
                return;
            pointerInside = true;
            Window w = (Window) e.getSource();
            savedCursor = w.getCursor();
            //Use and restore the current cursor
            mouseMoved(e);
        }

        /**
         * Restores the cursor from entry and allows the next enter to save it again.
         */
        @Override
        public void mouseExited(MouseEvent e) {
            ((Window) e.getSource()).setCursor(savedCursor);
            pointerInside = false;
        }

        /**
         * An even click count with button 1 in the title bar toggles the maximized state of a
         * resizable frame; counts 2 and 4 toggle, 3 does not.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            Window w = (Window) e.getSource();
            Frame frame = null;
            Dialog dialog = null;
            if (w instanceof Frame) {
                frame = (Frame) w;
            } else if (w instanceof Dialog) {
                dialog = (Dialog) w;
            }

            Point p = e.getPoint();
            // click in the title bar?
            Point convertedPt = SwingUtilities.convertPoint((Window) e.getSource(), p, getTitleBar());

            int frameState = (frame != null) ? frame.getExtendedState() : 0;

            if ((getTitleBar() != null && getTitleBar().contains(convertedPt)) &&
                    (e.getClickCount() % 2 == 0
                            && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) {
                if (frame != null && frame.isResizable()) {
                    // a double click toggles the maximized state
                    if ((frameState & (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) != 0) {
                        // Clears both maximize bits; in the default mode the toggle stops here,
                        // while compatibility mode also runs the maximize below.
                        frame.setExtendedState(frameState & ~(Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT));
                        if (NokiaLookAndFeel.compatibilityMode == 0)
                            return;
                    }
                    frame.setExtendedState(frameState | Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);

                }
            }
        }

        /**
         * Measures from inside the window insets, so zones start at the drawn border and not at
         * the frame's outer edge.
         */
        private int hitTest(Window w, int x, int y) {
            Insets insets = w.getInsets();
            int zx, zy;
            zx = edgeZoneIndex(x - insets.left, w.getWidth() - insets.left - insets.right);
            zy = edgeZoneIndex(y - insets.top, w.getHeight() - insets.top - insets.bottom);
            if ((zx == -1) || (zy == -1))
                return -1;
            // Row-major cell index into the 5×5 cursorTable: zone (4, 2) gives 2 * 5 + 4 = 14.
            return zy * 5 + zx;
        }

        /**
         * Turns a hitTest cell into a Cursor constant, with -1 giving DEFAULT_CURSOR.
         */
        private int cursorForEdge(int index) {
            if (index == -1)
                return Cursor.DEFAULT_CURSOR;
            return cursorTable[index];
        }

        /**
         * Zones along one axis: 0 within resizeMargin of the start, 1 up to cornerSize, 4 within
         * resizeMargin of the end, 3 within cornerSize of the end, 2 in between. The start tests
         * come first, so on a size below 32 the start zones win where they overlap.
         */
        private int edgeZoneIndex(int start, int size) {
            if (start < resizeMargin) {
                return 0;
            }
            if (start < cornerSize) {
                return 1;
            }
            if (start >= (size - resizeMargin)) {
                return 4;
            }
            if (start >= size - cornerSize) {
                return 3;
            }
            return 2;
        }
    }

    /**
     * Filled through decodeKey; entries serve as a UIManager font key, action map keys and
     * property names compared in propertyChange.
     */
    private static final String[] keyNames =
            {decodeKey(""), decodeKey(""), decodeKey(""), decodeKey(""),
            decodeKey(""), decodeKey(""), decodeKey(""), decodeKey("")};

    /** Reverses the XOR masking of the string constants. */
    private static String decodeKey(String s) {
        // XORs each char with a mask picked by its position modulo 5, so position 6 uses 6 % 5 = 1
        // and mask 82; the result is interned.
        char[] chars = s.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 80;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
