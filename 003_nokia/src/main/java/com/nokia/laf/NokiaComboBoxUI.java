/*
 * A Swing combo box UI delegate built on the Metal delegate: it installs its own editor, layout,
 * popup, renderer and arrow button, then listens to the combo box itself for property, popup and
 * focus events. Installation copies client properties from the combo box onto the arrow button,
 * the editor component and the popup list, and later property events keep those copies and the
 * arrow icon in step. Many branches test a global look-and-feel flag: when it is false a branch
 * returns after its own case, and when it is true later cases or the superclass step also run.
 * Property keys and the icon name are read by index from string tables filled at class load.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.ComboBoxPopup;
import com.nokia.laf.combobox.StyledComboBoxButton;
import com.nokia.laf.combobox.ComboBoxCellRenderer;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.StatusTracker;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class NokiaComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {

    /**
     * Shared key table; every entry is passed through decode with the same five keys when the
     * class loads. Methods read entries by index, so the order of entries is part of how this
     * class works.
     */
    private static final String[] strings = decodeAll(new String[] {
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", ""
    }, 72, 34, 120, 30, 86);

    /**
     * One listener instance is shared by every editor component, so uninstallListeners and
     * handleEditorChange can remove exactly the object that was added.
     */
    private MouseListener mouseListener = new ArrowHoverListener();

    /**
     * Created in installUI once comboBox is set, and released in uninstallUI; null until the UI is
     * installed.
     */
    protected StatusTracker status = null;

    public static final int ARROW_SIZE = 13;

    /**
     * Built lazily by getDefaultSize and reused for later measurements; uninstallUI clears it so
     * the next install builds one bound to the new combo box.
     */
    public ListCellRenderer sizingRenderer;

    public static final float SHADE_FACTOR = 0.7123288F;
    /**
     * Loaded once per class through LafUtil, from a name passed through decode with the same keys
     * as the string table.
     */
    protected static final Icon arrowIcon = LafUtil.loadIcon(decode("", 72, 34, 120, 30, 86));
    /**
     * Margin given to each ComboEditor text field: 3 pixels on the left, 6 on the right, none
     * above or below.
     */
    private static final Insets EDITOR_MARGIN = new Insets(0, 3, 0, 6);

    /**
     * Instances are made through createUI, one per component.
     */
    protected NokiaComboBoxUI() {}

    /** Reverses the five-key XOR applied to the string constants. */
    private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the position modulo 5, so characters 0, 5 and 10 use k0,
            // characters 1, 6 and 11 use k1, and so on. Applying XOR twice with the same key
            // restores a character.
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned; comparisons in this class still use equals.
        return new String(chars).intern();
    }

    /**
     * Replaces each element in place and returns the same array, so the array literal passed in
     * becomes the table itself.
     */
    private static String[] decodeAll(String[] texts, int k0, int k1, int k2, int k3, int k4) {
        for (int i = 0; i < texts.length; i++)
            texts[i] = decode(texts[i], k0, k1, k2, k3, k4);
        return texts;
    }

    /**
     * Gives each component its own delegate; only the static tables and the icon are shared.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NokiaComboBoxUI();
    }

    /**
     * The first client property is set before super.installUI, so it is already present while the
     * superclass installs defaults and subcomponents. The comboBox field is assigned inside
     * super.installUI, so the status tracker can only be created after that call.
     */
    @Override
    public void installUI(JComponent c) {
        c.putClientProperty(strings[34], -7);
        super.installUI(c);
        status = StatusTracker.createForComboBox(comboBox);

        // Only editable combo boxes get this flag on their editor here; editors set later are
        // handled in handleEditorChange.
        if (comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JComponent)
            ((JComponent) comboBox.getEditor().getEditorComponent()).putClientProperty(strings[32], true);

        // Each click on the arrow button repaints the whole combo box, not just the button.
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                c.repaint();
            }
        });

        // The table-style value, which may be null, is read once and copied as is to the arrow
        // button, the editor and the popup list.
        Object isTable = c.getClientProperty(strings[31]);
        getArrowButton().putClientProperty(strings[35], isTable);
        putEditorClientProperty(strings[33], isTable);

        // getLafPopup returns null when the popup is not a ComboBoxPopup, in which case no list
        // receives the value.
        if (getLafPopup() != null)
            getLafPopup().getList().putClientProperty(strings[30], isTable);

        // With the combo box non-opaque, update skips its background painting and goes straight to
        // paint, unless opacity is switched on again later.
        comboBox.setOpaque(false);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Released before super.uninstallUI, because the superclass clears comboBox there.
        status.release(comboBox);
        super.uninstallUI(c);
        sizingRenderer = null;
    }

    /**
     * Superclass listeners are installed first. Only the current editor component gets the mouse
     * and focus listeners; a replacement editor is wired in handleEditorChange. Each registration
     * here has a matching removal in uninstallListeners.
     */
    @Override
    protected void installListeners() {
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);

        if (comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent().addMouseListener(mouseListener);
            comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }

        ListenerRegistry.getInstance().install(comboBox);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);

        if (comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent().removeMouseListener(mouseListener);
            comboBox.getEditor().getEditorComponent().removeFocusListener(this);
        }

        ListenerRegistry.getInstance().uninstall(comboBox);
    }

    /**
     * Read-only combo boxes get no keyboard actions at all, superclass bindings included.
     * Otherwise space is bound in the focused input map, and an OpenPopupAction is placed in the
     * action map.
     */
    @Override
    protected void installKeyboardActions() {
        if (ComponentUtil.isReadOnly(this.comboBox))
            return;

        super.installKeyboardActions();
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);

        comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(key, strings[17]);
        comboBox.getActionMap().put(strings[18], new OpenPopupAction());
    }

    /**
     * With a search-enabled ComboBoxPopup, moveSelection moves the list highlight. The superclass
     * step then runs only when the flag is true; without such a popup only the superclass step
     * runs.
     */
    @Override
    protected void selectNextPossibleValue() {
        ComboBoxPopup popup = getLafPopup();

        if (popup != null && popup.isSearchEnabled()) {
            moveSelection(true);

            if (!NokiaLookAndFeel.enabled) return;
        }
        super.selectNextPossibleValue();
    }

    @Override
    protected void selectPreviousPossibleValue() {
        ComboBoxPopup popup = getLafPopup();

        if (popup != null && popup.isSearchEnabled()) {
            moveSelection(false);

            if (!NokiaLookAndFeel.enabled) return;
        }
        super.selectPreviousPossibleValue();
    }

    /**
     * The start index is the list's selection while the popup is open and the flag is false;
     * otherwise it is the combo box's selection. Only the list's selection changes, not the combo
     * box's. For example, with 4 items and index 3 moving down, 3 < 3 fails and nothing moves;
     * with index -1 moving down, item 0 is selected.
     */
    private void moveSelection(boolean isKeyDown) {
        boolean enabled = NokiaLookAndFeel.enabled;
        int index;

        if (comboBox.isPopupVisible()) {
            index = listBox.getSelectedIndex();

            if (enabled) index = comboBox.getSelectedIndex();

        } else {
            index = comboBox.getSelectedIndex();
        }

        if (isKeyDown && index < comboBox.getModel().getSize() - 1) {
            listBox.setSelectedIndex(index + 1);
            listBox.ensureIndexIsVisible(index + 1);
            comboBox.repaint();

            if (!enabled) return;
        }

        if (!isKeyDown && index > 0) {
            listBox.setSelectedIndex(index - 1);
            listBox.ensureIndexIsVisible(index - 1);
            comboBox.repaint();
        }
    }

    /**
     * The button is registered as a property listener on the combo box, and unconfigureArrowButton
     * removes it. The icon and the styling both follow the current table style.
     */
    @Override
    protected JButton createArrowButton() {
        Icon icon = createArrowIcon(LafUtil.isTableStyle(comboBox));
        JButton button = new StyledComboBoxButton(comboBox, icon, comboBox.isEditable(), currentValuePane, listBox, false);
        comboBox.addPropertyChangeListener((PropertyChangeListener) button);
        styleArrowButton(button, LafUtil.isTableStyle(comboBox));
        return button;
    }

    /**
     * The button is removed only when it implements PropertyChangeListener, which matches the cast
     * in createArrowButton.
     */
    @Override
    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        if (arrowButton instanceof PropertyChangeListener)
            comboBox.removePropertyChangeListener((PropertyChangeListener) arrowButton);
    }

    /**
     * The border and margin come from UIManager on each call. The extra flag is only ever set to
     * TRUE here, never cleared, so once set it stays across restyles. The last line copies a combo
     * box client property, possibly null, to the button.
     */
    protected void styleArrowButton(JButton button, boolean isTable) {
        button.setBorder(UIManager.getBorder(strings[23]));
        button.setMargin(UIManager.getInsets(strings[22]));
        button.setFocusPainted(true);

        if (ComponentProperties.getBoolean(comboBox, strings[24]))
            button.putClientProperty(strings[21], Boolean.TRUE);

        button.putClientProperty(strings[19], comboBox.getClientProperty(strings[20]));
    }

    /**
     * The default icon is chosen first, the table icon replaces it for table style, and the
     * read-only icon replaces either. When the flag is false, table style returns before the
     * read-only check. The result is always wrapped in ArrowIcon, which requires a
     * StyledComboBoxButton when painting.
     */
    protected Icon createArrowIcon(boolean isTable) {
        Icon temp = UIManager.getIcon(strings[2]);

        if (isTable) {
            temp = UIManager.getIcon(strings[1]);
            if (!NokiaLookAndFeel.enabled) return new ArrowIcon(temp);
        }

        if (ComponentUtil.isReadOnlyComponent((Component) comboBox)) {
            temp = UIManager.getIcon(strings[3]);
        }
        return new ArrowIcon(temp);
    }

    /**
     * Returns the protected button field; it is null before installComponents has run.
     */
    public JButton getArrowButton() {
        return this.arrowButton;
    }

    @Override
    protected ComboBoxEditor createEditor() {
        return new ComboEditor();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new ComboLayoutManager();
    }

    /**
     * The popup is registered as a property listener on the combo box, and its accessible parent
     * is set to the combo box.
     */
    @Override
    protected ComboPopup createPopup() {
        ComboBoxPopup comboBoxPopup = new ComboBoxPopup(this.comboBox);
        comboBox.addPropertyChangeListener(comboBoxPopup);

        comboBoxPopup.getAccessibleContext().setAccessibleParent(comboBox);
        return comboBoxPopup;
    }

    @Override
    protected ListCellRenderer createRenderer() {
        return new ComboBoxCellRenderer(this.comboBox);
    }

    /**
     * There are three opaque cases. Inside a CellRendererPane or JTableHeader the superclass
     * update runs and returns. Inside a JTable the area is filled with the table's selection
     * background, with the extra background and overlay added only when the flag is true. Any
     * other parent gets the background and overlay. In every case except the first, paint follows
     * and draws on top.
     */
    @Override
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            if ((c.getParent() instanceof CellRendererPane) || (c.getParent() instanceof JTableHeader)) {
                super.update(g, c);
                return;
            }

            if (c.getParent() instanceof JTable) {
                g.setColor(((JTable) c.getParent()).getSelectionBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());

                if (NokiaLookAndFeel.enabled) {
                    PaintUtils.paintBackground(c, g);
                    LafUtil.paintOverlay(g, c);
                }
            } else {
                PaintUtils.paintBackground(c, g);
                LafUtil.paintOverlay(g, c);
            }

        }
        paint(g, c);
    }

    /**
     * Measures the renderer component for a single space, at index -1, unselected and unfocused,
     * and returns a fresh Dimension, so callers cannot change the measured object.
     */
    @Override
    protected Dimension getDefaultSize() {
        if (this.sizingRenderer == null) {
            this.sizingRenderer = new ComboBoxCellRenderer(this.comboBox);
        }

        Dimension size = getSizeForComponent(this.sizingRenderer.getListCellRendererComponent(this.listBox, " ", -1, false, false));
        return new Dimension(size.width, size.height);
    }

    /**
     * The component is added to currentValuePane so it has a parent while it is measured, and it
     * takes the combo box font first so the size matches the real text. It is removed only after
     * getPreferredSize.
     */
    @Override
    protected Dimension getSizeForComponent(Component comp) {
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return d;
    }

    /**
     * Returns null for any other ComboPopup type, so callers must check.
     */
    public ComboBoxPopup getLafPopup() {
        if (this.popup instanceof ComboBoxPopup) {
            return (ComboBoxPopup) this.popup;
        }
        return null;
    }

    /**
     * The first group of keys rebuilds and restyles the arrow icon and marks the minimum size
     * dirty, so the next minimum-size query recomputes it. handleEditorChange is reached only when
     * no earlier case has returned.
     */
    public void propertyChange(PropertyChangeEvent e) {
        boolean enabled = NokiaLookAndFeel.enabled;
        String propertyName = e.getPropertyName();

        if (strings[26].equals(e.getPropertyName()) || strings[27].equals(propertyName) || strings[29].equals(propertyName)) {
            MetalComboBoxButton b = (MetalComboBoxButton) this.arrowButton;
            b.setComboIcon(createArrowIcon(LafUtil.isTableStyle(comboBox)));

            styleArrowButton(b, LafUtil.isTableStyle(comboBox));
            this.isMinimumSizeDirty = true;

            if (!enabled) return;

        }

        if (strings[25].equals(propertyName)) {
            this.comboBox.revalidate();
            this.comboBox.repaint();

            if (!enabled) return;
        }

        // Applies only inside a JTable: a 1-pixel empty border around a margin border. For an
        // editable text editor, the editor margin is set as well.
        if (strings[28].equals(propertyName)) {
            if (!(comboBox.getParent() instanceof JTable))
                return;

            comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));

            if (!comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent))
                return;

            ((JTextComponent) comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1, 1, 2, 0));

            if (!enabled) return;
        }

        handleEditorChange(e);
    }

    /**
     * Handles the remaining properties; the new value of the event is used as a ComboBoxEditor, a
     * plain value, or a client property value, depending on the key.
     */
    private void handleEditorChange(PropertyChangeEvent e) {
        boolean enabled = NokiaLookAndFeel.enabled;
        String propertyName = e.getPropertyName();
        Object o = e.getNewValue();

        // The listeners are removed before they are added, so a new editor never holds this
        // delegate twice. Its border is replaced only when the current one is a UIResource, so a
        // border set by the application is kept.
        if (strings[13].equals(propertyName)) {
            ComboBoxEditor edit = (ComboBoxEditor) o;
            edit.getEditorComponent().removeFocusListener(this);
            edit.getEditorComponent().removeMouseListener(this.mouseListener);

            Component editorComp = ((ComboBoxEditor) o).getEditorComponent();
            editorComp.addFocusListener(this);
            editorComp.addMouseListener(this.mouseListener);

            if (!(editorComp instanceof JTextComponent))
                return;

            JTextComponent text = (JTextComponent) editorComp;
            text.putClientProperty(strings[16], true);

            if (!(text.getBorder() instanceof javax.swing.plaf.UIResource))
                return;

            text.setBorder(UIManager.getBorder(strings[9]));

            if (!enabled) return;
        }

        if (strings[8].equals(propertyName)) {
            // Focusability is the inverse of the combo box boolean property, so a true value makes
            // the combo box unfocusable.
            comboBox.setFocusable(!ComponentProperties.getBoolean(comboBox, strings[7]));

            if (!enabled) return;
        }

        // The new value is copied to the arrow button, the editor and, when there is a
        // ComboBoxPopup, its list, mirroring what installUI does.
        if (strings[12].equals(propertyName)) {
            getArrowButton().putClientProperty(strings[10], o);
            putEditorClientProperty(strings[11], o);

            if (getLafPopup() == null)
                return;

            getLafPopup().getList().putClientProperty(strings[15], o);

            if (!enabled) return;
        }
        if (strings[14].equals(propertyName)) {
            putEditorClientProperty(strings[6], o);
            comboBox.repaint();
        }
    }

    /**
     * The popup's visibility is written onto the editor component, and a repaint lets it redraw in
     * its new state.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        putEditorClientProperty(strings[4], Boolean.valueOf(true));
        comboBox.repaint();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        putEditorClientProperty(strings[0], Boolean.valueOf(false));
        comboBox.repaint();
    }

    /**
     * In a table, cancelling the popup also cancels cell editing; getCellEditor returns null when
     * no cell is being edited.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        putEditorClientProperty(strings[5], Boolean.valueOf(false));
        comboBox.repaint();

        if (comboBox.getParent() instanceof JTable) {
            TableCellEditor editor = ((JTable) comboBox.getParent()).getCellEditor();

            if (editor != null)
                editor.cancelCellEditing();
        }
    }

    /**
     * Editors whose component is not a JComponent are skipped.
     */
    private void putEditorClientProperty(Object key, Object val) {
        ComboBoxEditor comboBoxEditor = comboBox.getEditor();

        if (comboBoxEditor.getEditorComponent() instanceof JComponent) {
            ((JComponent) comboBoxEditor.getEditorComponent()).putClientProperty(key, val);
        }
    }

    /**
     * Read-only boxes are never traversable; otherwise only non-editable boxes are, because an
     * editable box takes focus through its editor component.
     */
    @Override
    public boolean isFocusTraversable(JComboBox c) {
        if (ComponentUtil.isReadOnly(c))
            return false;

        return !comboBox.isEditable();
    }

    /**
     * When the editor gains focus, the combo box is repainted. When a non-editable combo box
     * inside a JTable gains focus itself, its popup opens.
     */
    public void focusGained(FocusEvent e) {
        if (e.getComponent() == comboBox.getEditor().getEditorComponent()) {
            comboBox.repaint();
        } else if ((comboBox.getParent() instanceof JTable) && (e.getSource() == this.comboBox) && !comboBox.isEditable())
            setPopupVisible(comboBox, true);

    }

    /**
     * Guards against comboBox or its editor being null, for example after uninstallUI has cleared
     * comboBox, and against focus events from other components.
     */
    public void focusLost(FocusEvent e) {
        Component component = e.getComponent();

        if (this.comboBox == null || this.comboBox.getEditor() == null || component != this.comboBox.getEditor().getEditorComponent())
            return;

        this.comboBox.repaint();
    }

    /**
     * An inner class because it reads comboBox and mouseListener from the enclosing delegate; it
     * is a UIResource, so it counts as a look-and-feel editor.
     */
    public class ComboEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {
        /**
         * The editor's own key table, built with a different set of five keys.
         */
        private static final String[] strings = decodeAll(new String[] {
                "", "", "", "", "", "", "", "", ""
        }, 76, 97, 17, 113, 47);

        public ComboEditor() {
            // A 9-column PTextField whose setText skips equal text. Without that check, replacing
            // the document text would fire remove and insert events and reset the caret even when
            // nothing changed.
            this.editor = new PTextField("", 9) {
                public void setText(String s) {
                    if (getText().equals(s))
                        return;

                    super.setText(s);
                }
            };

            editor.addMouseListener(mouseListener);
            editor.setMargin(EDITOR_MARGIN);
            editor.setBorder(UIManager.getBorder(strings[3]));
            editor.putClientProperty(strings[2], true);

            // Three combo box client properties are copied onto the editor once, at construction;
            // later changes are not copied here.
            editor.putClientProperty(strings[7], comboBox.getClientProperty(strings[6]));
            editor.putClientProperty(strings[8], comboBox.getClientProperty(strings[1]));
            editor.addFocusListener(NokiaComboBoxUI.this);
            editor.putClientProperty(strings[5], comboBox.getClientProperty(strings[4]));
        }

        /**
         * The alignment is applied each time the component is fetched, unless the property equals
         * ClientKeys.UNSET.
         */
        public Component getEditorComponent() {
            Integer textAlignment = ComponentProperties.getInteger(comboBox, strings[0]);

            if (!ClientKeys.UNSET.equals(textAlignment))
                editor.setHorizontalAlignment(textAlignment);

            return super.getEditorComponent();
        }
    }

    /**
     * Places the arrow button and the editor. Editable, enabled, non-read-only boxes get a button
     * beside the editor; all other boxes get an arrow button filling the whole interior.
     */
    private class ComboLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager {
        private static final String propertyKey = decode("", 71, 79, 88, 83, 103);

        private ComboLayoutManager() {
            super();
        }

        public void layoutContainer(Container parent) {
            boolean enabled = NokiaLookAndFeel.enabled;
            JComboBox cb = (JComboBox) parent;

            if (cb.isEditable() && cb.isEnabled() && !ComponentUtil.isReadOnly(cb)) {
                int width = cb.getWidth();
                int height = cb.getHeight();

                Insets insets = getInsets();
                // The button is square with the inner height, but at least 12 pixels wide. For
                // example, a height of 22 with insets of 2 and 2 gives 18 by 18; a height of 14
                // gives 10, which is raised to 12.
                int buttonHeight = height - (insets.top + insets.bottom);
                int buttonWidth = buttonHeight;

                if (buttonWidth < 12)
                    buttonWidth = 12;

                if (arrowButton != null) {
                    placement: {
                        if (ComponentUtil.isLeftToRight((Component) cb)) {

                            // In tables the button width is fixed at 15, or 17 for TableComboBox.
                            // For example, a TableComboBox 100 wide with a right inset of 1 puts
                            // the button at x = 82, 17 wide.
                            if ((comboBox.getParent() instanceof JTable) || (comboBox instanceof TableComboBox)) {
                                int adjustment = 15;

                                if (comboBox instanceof TableComboBox)
                                    adjustment += 2;

                                arrowButton.setBounds(width - adjustment - insets.right, insets.top, adjustment, buttonHeight);

                                // When the flag is false, the labeled block ends here and the
                                // table bounds stand. When it is true, the generic right-edge
                                // bounds replace them, and the left-edge bounds then replace
                                // those.
                                if (!enabled)
                                    break placement;
                            }

                            arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);

                            if (enabled)
                                arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);

                        } else {
                            arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                        }
                    }
                    // When this property is true, the button is moved off-screen with zero size,
                    // hiding it while it stays in the container.
                    if (ComponentProperties.getBoolean(comboBox, propertyKey))
                        arrowButton.setBounds(-100, -100, 0, 0);

                }
                if (editor == null)
                    return;

                // The superclass computes the value area left beside the button; inside a JTable
                // it is widened by 1 pixel.
                Rectangle cvb = rectangleForCurrentValue();

                if (comboBox.getParent() instanceof JTable)
                    cvb.width += 1;

                editor.setBounds(cvb);

                if (!enabled)
                    return;
            }

            // When the flag is true, the editable branch also reaches this point, so the arrow
            // bounds become the full interior there too.
            if (arrowButton != null) {
                Insets i = comboBox.getInsets();
                arrowButton.setBounds(i.left, i.top, comboBox.getWidth() - (i.left + i.right), comboBox.getHeight() - (i.top + i.bottom));
            }
        }
    }

    /**
     * Repaints the arrow button as the pointer enters or leaves the editor component that this
     * listener is attached to.
     */
    private class ArrowHoverListener extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {
            getArrowButton().repaint();
        }

        public void mouseExited(MouseEvent e) {
            getArrowButton().repaint();
        }
    }

    /**
     * Disabled for editable boxes or an already open popup. For a table-style box inside a JTable,
     * the selected cell is scrolled into view before the popup opens.
     */
    private class OpenPopupAction extends AbstractAction {
        public boolean isEnabled() {
            return (!comboBox.isEditable() && !comboBox.isPopupVisible());
        }

        public void actionPerformed(ActionEvent e) {
            if (!comboBox.isEditable()) {
                if (LafUtil.isTableStyle(comboBox) && comboBox.getParent() instanceof JTable) {
                    JTable table = (JTable) comboBox.getParent();
                    table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
                }

                comboBox.setPopupVisible(true);
            }
        }
    }

    /**
     * Wraps an icon and shifts where it is drawn. For example, a table-style, non-editable,
     * non-read-only box with the flag false moves it by x+5 and y+2-1, so the net shift is (+5,
     * +1). An editable, disabled, non-table box gets x-1+1 and y+1.
     */
    public static class ArrowIcon implements Icon {
        private Icon icon;

        public ArrowIcon(Icon i) {
            this.icon = i;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The cast means this icon can only be painted on a StyledComboBoxButton.
            StyledComboBoxButton button = (StyledComboBoxButton) c;
            JComboBox comboBox = button.getComboBox();

            boolean tableFlag = LafUtil.isTableStyle(comboBox);

            if (tableFlag)
                x += comboBox.isEditable() ? 3 : 5;

            if (!comboBox.isEditable()) {
                y += tableFlag ? 2 : 1;

                if (NokiaLookAndFeel.enabled)
                    x--;

            } else {
                x--;
            }
            if (comboBox.isEditable() && !c.isEnabled()) {
                y++;
                x++;
            }

            if (tableFlag)
                y--;

            // Read-only components outside table style shift the icon a further 3 pixels to the
            // right.
            if (ComponentUtil.isReadOnlyComponent(c)) {

                if (!tableFlag)
                    x += 3;
            }

            icon.paintIcon(c, g, x, y);
        }

        /**
         * Sizes come from the wrapped icon, so the offsets never change the reported size.
         */
        public int getIconHeight() {
            return this.icon.getIconHeight();
        }

        public int getIconWidth() {
            return this.icon.getIconWidth();
        }
    }
}
