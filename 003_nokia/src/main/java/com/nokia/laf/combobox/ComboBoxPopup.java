/*
 * Builds the drop-down popup for a combo box look and feel: a scroll pane around a list that
 * shares the combo's model, optionally topped by a search field that filters that list. show()
 * drives everything: it works out the popup width (fixed, content-based or the combo's own), adds
 * room for the scroll bar and the search field, lets computePopupBounds choose above or below,
 * then shifts the point and fixes the scroller size through placeScroller and adjustLocation
 * before displaying. Search mode is set up once by setSearchField, which routes mouse, key, focus
 * and document events to one shared SearchHandler. filterList swaps in a filtered copy of the
 * model, and resetSearchField restores the original on each show.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.FocusOrderPolicy;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * L&F implementation of combo box popup.
 * 
 */

public class ComboBoxPopup extends BasicComboPopup implements PropertyChangeListener {
    /**
     * Text field for Search. Not created for nonsearchable combo boxes
     */
    protected PTextField searchField;
    
    /**
     * One-shot guard read by hide(): while true, the next hide() call is swallowed and the flag is
     * cleared, so exactly one close request is ignored per setting.
     */
    protected boolean hidingSuppressed;
    
    /**
     * Created lazily by getSearchListener so that the search field, the list and the combo box all
     * share one handler instance.
     */
    private SearchHandler searchListener;
    
    /**
     * Offset used when positioning the popup below the combo box.
     */
    protected static final int BOTTOM_GAP  = 3;
    /**
     * Widest rendered item plus 2 pixels, raised by getPopupWidth and never lowered; starts at 0.
     * show() compares it with the popup width to decide whether the vertical scroll bar needs
     * extra room.
     */
    private int maxItemWidth;
    /**
     * Static switch shared by every popup; it changes the pixel offsets in adjustLocation and
     * placeScroller, the -1 handling in selectIndex and the early returns in filterList, and
     * setSearchField toggles LafUtil.fnMode when it is set.
     */
    public static boolean fnMode;

    /* Opaque switch read by the arrow button; stays false. */
    public static boolean inverted;
    /**
     * Table of client-property, UIManager and message keys, looked up by position throughout the
     * class; each index serves one fixed purpose (for example 2 and 14 are scroll bar client
     * properties, 13 is the search switch).
     */
    private static final String[] STRINGS;

    static {
        // Fills all 17 entries once, when the class loads; after that the table is only read by
        // index.
        String[] strings = new String[17];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 117;
                                break;
                            case 1:
                                key = 26;
                                break;
                            case 2:
                                key = 31;
                                break;
                            case 3:
                                key = 23;
                                break;
                            default:
                                key = 45;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int remaining = limit;
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = strings;
                            index = 7;
                            encoded = "";
                            nextState = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = strings;
                            index = 8;
                            encoded = "";
                            nextState = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = strings;
                            index = 9;
                            encoded = "";
                            nextState = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = strings;
                            index = 10;
                            encoded = "";
                            nextState = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = strings;
                            index = 11;
                            encoded = "";
                            nextState = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = strings;
                            index = 12;
                            encoded = "";
                            nextState = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            target = strings;
                            index = 13;
                            encoded = "";
                            nextState = 12;
                            continue decode;
                        case 12:
                            target[index] = value;
                            target = strings;
                            index = 14;
                            encoded = "";
                            nextState = 13;
                            continue decode;
                        case 13:
                            target[index] = value;
                            target = strings;
                            index = 15;
                            encoded = "";
                            nextState = 14;
                            continue decode;
                        case 14:
                            target[index] = value;
                            target = strings;
                            index = 16;
                            encoded = "";
                            nextState = 15;
                            continue decode;
                        case 15:
                            target[index] = value;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = value;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
    
    /**
     * Only delegates to BasicComboPopup, which creates the list and scroller through the
     * createList and createScroller overrides below.
     */
    public ComboBoxPopup(JComboBox combo) {
        super(combo);
    }
    
    /**
     * Turns this popup into a searchable one: the text field goes above the scroller, focus cycles
     * combo, field, combo, and one SearchHandler receives the field's mouse, document, focus and
     * key events, the list's mouse events (replacing the basic list mouse listener) and the
     * combo's key events. It must run before any path that checks isSearchEnabled, because those
     * paths use searchField directly.
     */
    public void setSearchField() {
        // The static flag is copied at the start, so the toggle of LafUtil.fnMode at the end
        // depends on the value seen on entry.
        boolean fnMode = ComboBoxPopup.fnMode;
        searchField = new PTextField();
        searchField.setSearchField(true);
        add(searchField, 0);
        // The empty border replaces the ComboPopupBorder set in createScroller, because in search
        // mode the field and scroller are stacked inside the popup's own border.
        scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scroller.getVerticalScrollBar().putClientProperty(STRINGS[2], Boolean.FALSE);
        putClientProperty(STRINGS[1], Boolean.TRUE);
        FocusOrderPolicy focusOrderPolicy = new FocusOrderPolicy();
        focusOrderPolicy.add(getComboBox());
        focusOrderPolicy.add(searchField);
        focusOrderPolicy.add(getComboBox());
        setFocusTraversalPolicy(focusOrderPolicy);
        setFocusTraversalPolicyProvider(true);
        searchField.addMouseListener(getSearchListener());
        searchField.addDocumentListener(getSearchListener());
        searchField.addFocusListener(getSearchListener());
        searchField.addKeyListener(getSearchListener());
        // The old listener is removed before listMouseListener is reassigned; otherwise both would
        // react to the same clicks on the list.
        list.removeMouseListener(listMouseListener);
        listMouseListener = getSearchListener();
        list.addMouseListener(listMouseListener);
        getComboBox().addKeyListener(getSearchListener());
        if (fnMode) {
            LafUtil.fnMode = !LafUtil.fnMode;
        }
    }
    
    /**
     * Read from a client property on the popup itself, not on the combo box. show, isOpaque,
     * adjustLocation, placeScroller and requestComboFocus all branch on it, and several of them
     * dereference searchField, so it must only be true after setSearchField has run.
     */
    public boolean isSearchEnabled() {
        return ComponentProperties.getBoolean(this, STRINGS[13]);
    }
    
    @Override
    protected JScrollPane createScroller() {
        JScrollPane sp = super.createScroller();
        sp.setOpaque(false);
        sp.setViewportBorder(new ComboPopupBorder(comboBox));
        sp.getVerticalScrollBar().putClientProperty(STRINGS[14], Boolean.TRUE);
        sp.getVerticalScrollBar().setOpaque(false);
        return sp;
    }
    
    @Override
    protected JList createList() {
        return new JList(comboBox.getModel()) {
            private static final String[] COLOR_KEYS;

            static {
                // Fills the two color keys once, when the anonymous list class loads.
                String[] strings = new String[2];
                String[] target = strings;
                int index = 0;
                String encoded = "";
                int nextState = -1;
                decode: while (true) {
                    int state = nextState;
                    char[] chars = encoded.toCharArray();
                    int length = chars.length;
                    int pos = 0;
                    int limit = length;
                    char[] buffer = chars;
                    int phase;
                    if (length == 1) {
                        phase = 0;
                    } else {
                        phase = 1;
                    }
                    while (true) {
                        if (phase == 0) {
                            char[] work = buffer;
                            int at = pos;
                            while (true) {
                                char ch = work[at];
                                int key;
                                switch (pos % 5) {
                                    case 0:
                                        key = 64;
                                        break;
                                    case 1:
                                        key = 21;
                                        break;
                                    case 2:
                                        key = 120;
                                        break;
                                    case 3:
                                        key = 111;
                                        break;
                                    default:
                                        key = 112;
                                        break;
                                }
                                work[at] = (char) (ch ^ key);
                                pos++;
                                if ((limit = limit) != 0) {
                                    break;
                                }
                                work = buffer;
                                at = limit;
                            }
                            phase = 1;
                            continue;
                        }
                        if ((limit = limit) <= pos) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (state) {
                                case 0:
                                    target[index] = value;
                                    COLOR_KEYS = strings;
                                    break decode;
                                default:
                                    target[index] = value;
                                    target = strings;
                                    index = 1;
                                    encoded = "";
                                    nextState = 0;
                                    continue decode;
                            }
                        }
                        phase = 0;
                    }
                }
            }

            @Override
            public void processMouseEvent(MouseEvent e) {
                if (LafUtil.shouldToggleShortcutMask(e)) {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    e = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers()
                                    ^ toolkit.getMenuShortcutKeyMask(), e.getX(), e.getY(), e.getXOnScreen(), e
                                            .getYOnScreen(), e.getClickCount(), e.isPopupTrigger(),
                                    MouseEvent.NOBUTTON);
                }
                super.processMouseEvent(e);
            }
            
            @Override
            public void setBackground(Color bg) {
                // ignore the L&F default background for editable combo boxes
                if (!comboBox.isEditable() || !(bg instanceof UIResource)
                    || !UIManager.getColor(COLOR_KEYS[0]).equals(bg)) {
                    super.setBackground(bg);
                }
            }
            
            @Override
            public void setForeground(Color fg) {
                // ignore the L&F default foreground for editable combo boxes
                if (!comboBox.isEditable() || !(fg instanceof UIResource)
                    || !UIManager.getColor(COLOR_KEYS[1]).equals(fg)) {
                    super.setForeground(fg);
                }
            }
        };
    }
    
    @Override
    public boolean isOpaque() {
        if (isSearchEnabled()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void show() {
        if (!ComponentUtil.isPopupSuppressed(comboBox)
            && !ComponentProperties.getBoolean(comboBox, STRINGS[4])) {
            if (!comboBox.isShowing()) {
                return;
            }
            list.putClientProperty(STRINGS[6], null);
            comboBox.firePopupMenuWillBecomeVisible();
            Dimension scrollerSize = comboBox.getSize();
            // Width rule: a positive property value is used as is. A negative value means "fit the
            // content" when the matching flag is set and the scroller is still inside the popup.
            // Zero, or a negative value without the flag, keeps the combo box's own width.
            int pw = ComponentProperties.getInt(comboBox, STRINGS[9]);
            if (pw < 0) {
                if (ComponentProperties.getBoolean(comboBox, STRINGS[8])
                    && scroller.getParent() != null) {
                    pw = getPopupWidth();
                }
            }
            if (pw > 0) {
                scrollerSize.width = pw;
            }
            
            Insets insets = getInsets();
            // Extra width defaults to BOTTOM_GAP. In search mode it becomes -1, and the height
            // grows by the field's height plus 4 for the two 2-pixel struts added in
            // layoutPopupContents.
            int wAdjust = BOTTOM_GAP;
            int sFieldHeight = 0;
            int hAdjust = 0;
            
            // The size is only computed here while the scroller is the popup's content; when
            // setComponent has swapped in another component, the combo size passes through and
            // pack() sizes the popup later.
            if (scroller.getParent() != null) {
                if (isSearchEnabled()) {
                    wAdjust = -1;
                    sFieldHeight = searchField.getPreferredSize().height;
                    hAdjust = 4;
                    resetSearchField();
                }
                int scrollbarWidth = UIManager.getInt(STRINGS[11]);
                // The scroll bar width is added only when it will appear (more items than the
                // maximum row count) and would not fit beside the widest item. Example: width 120,
                // maxItemWidth 110, scroll bar 15, 20 items over 8 rows gives 10 < 15, so wAdjust
                // becomes 3 + 15 = 18, and with insets of 1 + 1 the width is 120 + 18 - 2 = 136.
                if (scrollerSize.width - maxItemWidth < scrollbarWidth && comboBox.getMaximumRowCount() < list.getModel().getSize()) {
                    wAdjust += scrollbarWidth;
                }
                scrollerSize.setSize(scrollerSize.width + wAdjust - (insets.left + insets.right),
                                getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + sFieldHeight + hAdjust);
            }
            // The popup is requested BOTTOM_GAP pixels above the combo's bottom edge so it
            // overlaps the combo slightly. BasicComboPopup may flip it upward when there is no
            // room below.
            Rectangle popupBounds =
                            computePopupBounds(0, comboBox.getBounds().height - BOTTOM_GAP, scrollerSize.width,
                                            scrollerSize.height);
            // A y smaller than minus the combo height can only mean the bounds were flipped above
            // the combo box; this result is stored in three client properties below and drives
            // adjustLocation.
            boolean above = popupBounds.y < -comboBox.getHeight();
            Dimension preferredBounds = popupBounds.getSize();
            if (isSearchEnabled()) {
                // The search layout is rebuilt on every show, and the field gets the final popup
                // width before the scroller size is fixed.
                layoutPopupContents();
                sizeSearchField(preferredBounds);
            }
            Dimension ps = new Dimension();
            Point p = popupBounds.getLocation();
            ps.width = preferredBounds.width;
            // The scroller gets only the list's share of the height: the field and the two struts
            // are taken back off the popup height.
            ps.height = preferredBounds.height - sFieldHeight - hAdjust;
            // placeScroller and adjustLocation both change p in place; show(comboBox, p.x, p.y)
            // uses the shifted point.
            placeScroller(ps, p);
            list.putClientProperty(STRINGS[10], LafUtil.getComponentState((Component) scroller.getVerticalScrollBar()));
            comboBox.putClientProperty(STRINGS[7], above);
            putClientProperty(STRINGS[12], above);
            scroller.putClientProperty(STRINGS[5], above);
            adjustLocation(above, p);
            list.revalidate();
            if (scroller.getParent() == null) {
                // pack() is needed only when a component from setComponent replaces the scroller,
                // since that component's size was never set above.
                pack();
            }
            selectIndex(comboBox.getSelectedIndex());
            show(comboBox, p.x, p.y);
            // The repaint is deferred until after the popup window has been shown and laid out, so
            // the scroller paints at its final size.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ComboBoxPopup.this.scroller.repaint();
                }
            });
            requestComboFocus();
        }
    }
    
    /**
     * The offsets apply only when the popup opens above the combo box. With search it moves up 2
     * pixels, but fnMode adds them back for a net 0; without search it moves down 2.
     */
    protected void adjustLocation(boolean above, Point p) {
        if (above) {
            if (isSearchEnabled()) {
                p.y -= 2;
                if (fnMode) {
                    p.y += 2;
                }
            } else {
                p.y += 2;
            }
        }
    }
    
    /**
     * Mutates both arguments. Outside a table and without search, the point moves up 1 and left 2;
     * with fnMode that becomes up 0, left 3, with the width 1 smaller. Inside a JTable cell editor
     * the point moves down 1 and left 1, with the width 1 smaller, whatever the search mode.
     */
    protected void placeScroller(Dimension dimension, Point point) {
        if (!(comboBox.getParent() instanceof JTable)) {
            if (!isSearchEnabled()) {
                --point.y;
                point.x -= 2;
                if (fnMode) {
                    ++point.y;
                    --point.x;
                    --dimension.width;
                }
            }
        } else {
            ++point.y;
            --point.x;
            --dimension.width;
        }

        // Four extra pixels of height are added unless the platform uses the compact layout.
        if (!PlatformUtil.isCompactLayout()) {
            dimension.height += (2 + 2);
        }

        // Minimum, preferred and maximum are pinned to the same size, so the BoxLayout in search
        // mode and pack() both keep exactly this size.
        scroller.setMaximumSize(dimension);
        scroller.setPreferredSize(dimension);
        scroller.setMinimumSize(dimension);
    }

    /**
     * Requests focus for the combo box when searching is enabled.
     */
    protected void requestComboFocus() {
        // Only acts in search mode: the popup window is made focusable so focus can move into the
        // search field, and focus stays on the combo box, whose key events are also routed to the
        // SearchHandler.
        if (isSearchEnabled()) {
            Window popupWindow = SwingUtilities.getWindowAncestor(this);
            if (popupWindow != null) {
                popupWindow.setFocusableWindowState(true);
            }
            if (!comboBox.isFocusOwner()) {
                comboBox.requestFocusInWindow();
            }
        }
    }
    
    protected void resetSearchField() {
        // Called on each search-mode show, so every opening starts with an empty field and the
        // full, unfiltered model instead of the filtered copy from the last search.
        searchField.setText("");
        list.setModel(comboBox.getModel());
    }
    
    /**
     * Pins the field to the full popup width at its preferred height, so the vertical BoxLayout
     * neither stretches nor shrinks it.
     */
    private void sizeSearchField(Dimension dim) {
        Dimension searchFieldDimension = new Dimension();
        searchFieldDimension.width = dim.width;
        searchFieldDimension.height = searchField.getPreferredSize().height;
        searchField.setMinimumSize(searchFieldDimension);
        searchField.setPreferredSize(searchFieldDimension);
        searchField.setMaximumSize(searchFieldDimension);
    }
    
    protected void layoutPopupContents() {
        // Everything is removed and re-added, so calling this repeatedly leaves exactly one strut,
        // field, strut, scroller sequence; the two 2-pixel struts are the 4 pixels of hAdjust in
        // show().
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller);
        validate();
    }
    
    private void selectIndex(int listIndex) {
        // -1 means the combo box has no selection. Without fnMode the list selection is just
        // cleared; with fnMode it also falls through to the index calls below.
        if (listIndex == -1) {
            list.clearSelection();
            if (!fnMode) {
                return;
            }
        }
        list.setSelectedIndex(listIndex);
        list.ensureIndexIsVisible(listIndex);
    }
    
    public void setComponent(JComponent component) {
        // Swaps content only while the scroller is the popup's sole child, which does not hold in
        // search mode with its struts and field. A visible popup is hidden and shown again so it
        // is resized through pack().
        if (getComponentCount() == 1 && getComponent(0) == scroller) {
            remove(scroller);
            add(component);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }
    
    public void restoreDefaultComponent() {
        // Inverse of setComponent: with a single child that is not the scroller, that child is
        // replaced by the scroller, and a visible popup is shown again at its normal size.
        if (getComponentCount() == 1 && getComponent(0) != scroller) {
            remove(0);
            add(scroller);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }
    
    public JComboBox getComboBox() {
        return comboBox;
    }

    /** Shows the list again, at the size of its current items. */
    public void showList() {
        if (isVisible()) {
            hide();
        }
        if (comboBox.isShowing()) {
            show();
        }
    }
    
    @Override
    public void updateUI() {
        // Always installs the nested PopupMenuUI, whatever the current look and feel supplies.
        setUI(new PopupMenuUI());
    }
    
    @Override
    protected void configurePopup() {
        // The border from UIManager replaces the one set by the basic configuration.
        super.configurePopup();
        setBorder(UIManager.getBorder(STRINGS[0]));
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals(STRINGS[15]) || e.getPropertyName().equals(STRINGS[16])) {
            if (isVisible()) {
                hide();
                show();
            }
        }
    }
    
    /**
     * Each item is rendered unselected and unfocused, and its preferred width plus 2 is compared.
     * The result is at least the combo width: for a combo width of 100 and items 80 and 130 wide,
     * it is 132. An empty model returns the combo width, and a missing renderer falls back to
     * DefaultListCellRenderer.
     */
    protected int getPopupWidth() {
        double width;

        width = comboBox.getSize().getWidth();
        ListCellRenderer renderer = comboBox.getRenderer();
        if (renderer == null) {
            renderer = new DefaultListCellRenderer();
        }
        ComboBoxModel model = comboBox.getModel();
        for (int i = 0, c = model.getSize(); i < c; i++) {
            Object value = model.getElementAt(i);
            Component comp = renderer.getListCellRendererComponent(getList(), value, i, false, false);
            int itemWidth = comp.getPreferredSize().width + 2;

            maxItemWidth = Math.max(maxItemWidth, itemWidth);
            width = Math.max(width, itemWidth);
        }
        return (int) Math.ceil(width);
    }
    
    private SearchHandler getSearchListener() {
        if (searchListener == null) {
            searchListener = new SearchHandler(this);
        }
        return searchListener;
    }
    
    @Override
    public void hide() {
        if (hidingSuppressed) {
            hidingSuppressed = false;
            return;
        }
        super.hide();
    }
    
    /**
     * Matching is a case-insensitive substring test on each item's toString(). For example, with
     * items Apple, Banana and Cherry, the keyword "AN" keeps only Banana. The list then gets a new
     * DefaultListModel copy, the original combo model is left untouched, and the first row is
     * selected.
     */
    protected void filterList(DocumentEvent event) {
        String keyword = searchField.getText();
        if (keyword == null) {
            return;
        }
        ComboBoxModel<?> model = getComboBox().getModel();
        List<Object> filtered = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++) {
            Object value = model.getElementAt(i);
            if (value.toString().toLowerCase().contains(keyword.toLowerCase())) {
                filtered.add(value);
            }
        }
        list.removeAll();
        DefaultListModel<Object> dlm = new DefaultListModel<Object>();
        // An empty keyword lists every item; without fnMode that model is installed at once and
        // the method returns.
        if (keyword.length() == 0) { // show all items if keyword is empty
            for (int i = 0; i < model.getSize(); i++) {
                dlm.addElement(model.getElementAt(i));
            }
            if (!fnMode) {
                list.setModel(dlm);
                list.setSelectedIndex(0);
                return;
            }
        }
        // When nothing matches, a localized message is added as a single placeholder row so the
        // list is never empty.
        if (filtered.size() == 0) {
            dlm.addElement(Messages.getString(STRINGS[3]));
            if (!fnMode) {
                list.setModel(dlm);
                list.setSelectedIndex(0);
                return;
            }
        }
        if (filtered.size() > 0) {
            Iterator<Object> itr = filtered.iterator();
            while (itr.hasNext()) {
                dlm.addElement(itr.next());
            }
        }
        list.setModel(dlm);
        list.setSelectedIndex(0);
    }
    
    /**
     * Popup menu UI that, beyond the basic defaults, marks the popup menu with a client property
     * and installs its border from a UIManager key.
     */
    private static class PopupMenuUI extends javax.swing.plaf.basic.BasicPopupMenuUI {
        private static final String[] UI_KEYS;

        static {
            // Fills the two UI keys once, when the nested class loads.
            String[] strings = new String[2];
            String[] target = strings;
            int index = 0;
            String encoded = "";
            int nextState = -1;
            decode: while (true) {
                int state = nextState;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int phase;
                if (length == 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 53;
                                    break;
                                case 1:
                                    key = 89;
                                    break;
                                case 2:
                                    key = 75;
                                    break;
                                case 3:
                                    key = 61;
                                    break;
                                default:
                                    key = 3;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            pos++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if ((limit = limit) <= pos) {
                        String value = new String(buffer).intern();
                        int remaining = limit;
                        switch (state) {
                            case 0:
                                target[index] = value;
                                UI_KEYS = strings;
                                break decode;
                            default:
                                target[index] = value;
                                target = strings;
                                index = 1;
                                encoded = "";
                                nextState = 0;
                                continue decode;
                        }
                    }
                    phase = 0;
                }
            }
        }

        @Override
        public void installDefaults() {
            super.installDefaults();
            popupMenu.putClientProperty(UI_KEYS[0], Boolean.TRUE);
            LookAndFeel.installBorder(popupMenu, UI_KEYS[1]);
        }
    }
}
