/*
 * Supplies a Metal-based combo box UI delegate that replaces the arrow button, text editor, popup,
 * list renderer and layout with its own versions, and shifts the arrow icon by style, editability
 * and read-only state. installUI and installListeners register this delegate as property-change,
 * popup-menu and focus listener on the combo box and its editor component. propertyChange then
 * rebuilds the arrow icon, copies client properties to the arrow button, editor and popup list, or
 * restyles the box when it sits in a table. Popup show and hide events set an editor client
 * property and repaint, and a cancelled popup also cancels the enclosing table's cell edit. Many
 * branches test the OLD_WIDGETS flag: when it is zero a matched case returns early, otherwise
 * control falls through to later cases.
 */
package com.nokia.laf;

import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.ComboBoxRendererBase;
import com.nokia.laf.combobox.ComboPopup2;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ClientProperties;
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

public class StyledComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {

  /**
   * Client-property and UIManager keys, addressed by position; all 36 entries are restored with
   * one shared five-value key, so each STRINGS[n] use below depends on this order staying fixed.
   */
  private static final String[] STRINGS = revealAll(18, 83, 65, 98, 38,
      "", "", "", "", "", "",
      "", "", "", "", "", "",
      "", "", "", "", "", "",
      "", "", "", "", "", "",
      "", "", "", "", "", "",
      "", "", "", "", "", "");

  /**
   * Built once at class load, after reveal restores the key passed to ColorUtil.
   */
  protected static final Icon arrowIcon = ColorUtil.getComboArrow(reveal("", 18, 83, 65, 98, 38));

  /**
   * Editor text field margin: 3 px left, 6 px right, none top or bottom; applied in
   * ComboTextEditor.
   */
  private static final Insets EDITOR_MARGIN = new Insets(0, 3, 0, 6);

  /**
   * Renderer used only to measure the default size; created lazily in getDefaultSize and cleared
   * in uninstallUI, so a later install builds a fresh one for its own combo box.
   */
  public ListCellRenderer defaultRenderer;

  /** Restores a scrambled string: each char is XORed with a five-value repeating key. */
  private static String reveal(String encoded, int k0, int k1, int k2, int k3, int k4) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key is picked by position modulo 5: index 7 gives 7 % 5 = 2, so k2; indices 0 and 5
      // both use k0.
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
      // XOR is its own inverse, so running the same keys over the result again gives back the
      // input.
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so equal keys share a single String instance.
    return new String(chars).intern();
  }

  /**
   * Runs reveal with the same five keys over each argument in order, so result[i] corresponds to
   * encoded[i].
   */
  private static String[] revealAll(int k0, int k1, int k2, int k3, int k4, String... encoded) {
    String[] result = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      result[i] = reveal(encoded[i], k0, k1, k2, k3, k4);
    }
    return result;
  }
  
  /** Wraps the arrow icon and shifts it according to the combo box's style and state. */
  public static class OffsetArrowIcon implements Icon {
    private Icon delegate;

    public OffsetArrowIcon(Icon delegate) {
      this.delegate = delegate;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
      // The cast requires the icon to be painted on a ComboBoxButton; any other component throws
      // ClassCastException.
      JComboBox comboBox = ((ComboBoxButton)c).getComboBox();
      boolean alternate = ColorUtil.isAlternateStyle(comboBox);
      // Offsets add up case by case: an alternate-style, non-editable, enabled, not read-only box
      // with OLD_WIDGETS zero gets x +5, y +2 then -1, net (+5, +1); a default-style editable
      // enabled box gets only x -1.
      if (alternate) {
        x += comboBox.isEditable() ? 3 : 5;
      }
      if (!comboBox.isEditable()) {
        y += alternate ? 2 : 1;
        if (NokiaLookAndFeel.OLD_WIDGETS != 0) {
          x--;
        }
      } else {
        x--;
      }
      if (comboBox.isEditable() && !c.isEnabled()) {
        y++;
        x++;
      }
      if (alternate) {
        y--;
      }
      // The read-only shift of 3 px right applies only in the default style.
      if (ComponentUtil.isReadOnly(c) && !alternate) {
        x += 3;
      }
      delegate.paintIcon(c, g, x, y);
    }

    @Override
    public int getIconHeight() {
      // Size is taken unchanged from the wrapped icon; only the paint position is offset.
      return delegate.getIconHeight();
    }
    @Override
    public int getIconWidth() {
      return delegate.getIconWidth();
    }
  }  
  
  /**
   * One listener instance is shared by every editor component it is attached to, so entering or
   * leaving the editor repaints the arrow button.
   */
  private MouseListener hoverListener= new HoverRepaintListener();
  
  private class HoverRepaintListener extends MouseAdapter {
    @Override
    public void mouseEntered(java.awt.event.MouseEvent e) {
      getArrowButton().repaint();
    }
    @Override
    public void mouseExited(java.awt.event.MouseEvent e) {
      getArrowButton().repaint();
    }
  }  
 
  
  /**
   * A new delegate per component, since each instance keeps per-box state such as statusHelper and
   * defaultRenderer.
   */
  public static ComponentUI createUI(JComponent c) {
    return new StyledComboBoxUI();
  }
  
  public static final int ICON_GAP=13;

  public static final float SIZE_RATIO = 0.7123288F;

  protected StyledComboBoxUI() {
    super();
  }
  
  /**
   * Created in installUI and unbound in uninstallUI, so uninstallUI expects installUI to have run
   * first.
   */
  protected com.nokia.widgets.text.status.StatusBinder statusHelper = null;
  
  @Override
  public void installUI(JComponent c) {
    // The value -7 is stored on the component before super.installUI creates the arrow button,
    // editor and popup.
    c.putClientProperty(STRINGS[27], -7);
    super.installUI(c);
    // comboBox is assigned by super.installUI, so the binder can only be created after that call.
    statusHelper = com.nokia.widgets.text.status.StatusBinder.forComboBox(comboBox);  
    
    // Flags the editor only when the box is editable and its editor component is a JComponent.
    if(comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JComponent) {
      ((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty(STRINGS[25], true);
    }
    
    // Every arrow click repaints the whole combo box, not only the button.
    arrowButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        c.repaint();
      }
    });
    
    // One combo client property is copied to the arrow button, the editor and, if the popup is a
    // ComboPopup2, its list; these copies are made once here and this method does not refresh
    // them.
    Object staccato=c.getClientProperty(STRINGS[23]);
    getArrowButton().putClientProperty(STRINGS[26], staccato);
    setEditorProperty(STRINGS[24], staccato);    
    if (getCustomPopup() != null) {
      getCustomPopup().getList().putClientProperty(STRINGS[22], staccato);
    }
    // With the box non-opaque, update skips all background painting and goes straight to paint.
    comboBox.setOpaque(false); 
  }
  
  @Override
  public void uninstallUI(JComponent c) {
    // Runs before super.uninstallUI, while the editor, popup and listeners installed for this box
    // are still in place.
    statusHelper.unbind(comboBox);
    super.uninstallUI(c);
    defaultRenderer= null;
  } 
  
  @Override
  protected void installListeners() {
    // Besides the inherited listeners, this delegate listens for property, popup and focus events
    // on the box, and hover and focus events on the current editor component; handlePropertyChange
    // attaches the editor listeners to a replacement editor.
    super.installListeners();
    comboBox.addPropertyChangeListener(this);
    comboBox.addPopupMenuListener(this);
    comboBox.addFocusListener(this);
    // The editor is only touched when one is set.
    if (comboBox.getEditor() != null) {
      comboBox.getEditor().getEditorComponent().addMouseListener(hoverListener);
      comboBox.getEditor().getEditorComponent().addFocusListener(this);
    }
    com.nokia.laf.util.UIRefreshListener.getInstance().install(comboBox);
  }  
  
  @Override
  protected void uninstallListeners() {
    // Must mirror installListeners one for one, or the combo and editor keep references to this
    // delegate after uninstall.
    super.uninstallListeners();
    comboBox.removePropertyChangeListener(this);
    comboBox.removePopupMenuListener(this);
    comboBox.removeFocusListener(this);
    if (comboBox.getEditor() != null) {
      comboBox.getEditor().getEditorComponent().removeMouseListener(hoverListener);
      comboBox.getEditor().getEditorComponent().removeFocusListener(this);
    }    
    com.nokia.laf.util.UIRefreshListener.getInstance().uninstall(comboBox);
  }   
    
  @Override
  protected void installKeyboardActions() {
    // Read-only boxes get no keyboard actions, inherited ones included.
    if (ComponentUtil.isReadOnly(comboBox)) {
      return;
    }
    super.installKeyboardActions();
    // Space is bound under STRINGS[13] while the action is stored under STRINGS[12]; pressing
    // space reaches OpenPopupAction only if both entries hold the same key.
    KeyStroke KS= KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0);
    comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(KS, STRINGS[13]);
    comboBox.getActionMap().put(STRINGS[12], new OpenPopupAction());
  } 
  
  /**
   * isEnabled reports false for an editable box or one whose popup is already showing.
   */
  private class OpenPopupAction extends AbstractAction {
    @Override
    public boolean isEnabled() {
      return (!comboBox.isEditable() && !comboBox.isPopupVisible());
    }
    @Override
    public void actionPerformed(ActionEvent e) {
      if (!comboBox.isEditable()) {
        if (ColorUtil.isAlternateStyle(comboBox)) {
          // Inside a table, the selected cell is scrolled into view before the popup opens.
          if (comboBox.getParent() instanceof JTable) {
            JTable parent=(JTable)comboBox.getParent();
            parent.scrollRectToVisible(parent.getCellRect(parent.getSelectedRow(), parent.getSelectedColumn(), true));
          }
        }
        comboBox.setPopupVisible(true);
      }
    }
  }

  @Override
  protected void selectNextPossibleValue() {
    // In search mode the popup list highlight moves first; with OLD_WIDGETS zero the inherited
    // step is skipped, otherwise both run.
    ComboPopup2 d=getCustomPopup();
    
    if (d != null && d.isSearchMode()) {
      moveSelection(true);
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return;
      }
    }
    super.selectNextPossibleValue();
  }
  
  @Override
  protected void selectPreviousPossibleValue() {
    // Same search-mode handling as selectNextPossibleValue, moving up instead.
    ComboPopup2 d=getCustomPopup();
    if (d != null && d.isSearchMode()) {
      moveSelection(false);
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return;
      }
    }
    super.selectPreviousPossibleValue();
  }
  
  /**
   * Moves only the list highlight by one row, leaving the combo's selected item as is. The start
   * index is the list's selection while the popup shows and the combo's otherwise (or always, when
   * OLD_WIDGETS is non-zero). Moves stay inside the model: with size 5 and index 4, down fails 4 <
   * 4 and nothing changes; with no selection (-1), down selects row 0 and up does nothing.
   */
  private void moveSelection(boolean down) {
    int selectedIndex;
    if (comboBox.isPopupVisible()) {
      selectedIndex = listBox.getSelectedIndex();
      if (NokiaLookAndFeel.OLD_WIDGETS != 0) {
        selectedIndex = comboBox.getSelectedIndex();
      }
    } else {
      selectedIndex = comboBox.getSelectedIndex();
    }
    if (down) {
      if (selectedIndex < comboBox.getModel().getSize()-1) {
        listBox.setSelectedIndex(selectedIndex + 1);
        listBox.ensureIndexIsVisible(selectedIndex+1);
        comboBox.repaint();
        if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
          return;
        }
      }
    } else {
      if (selectedIndex > 0) {
        listBox.setSelectedIndex(selectedIndex -1);
        listBox.ensureIndexIsVisible(selectedIndex - 1);
        comboBox.repaint();  
      }
    }
  }

  @Override
  protected JButton createArrowButton() {
    // The arrow button also listens to combo property changes; unconfigureArrowButton removes it
    // again.
    Icon icon= createArrowIcon( ColorUtil.isAlternateStyle(comboBox));
    ComboBoxButton button = new ComboBoxButton(comboBox, icon, comboBox.isEditable(),
                                                    currentValuePane, listBox, false);
    comboBox.addPropertyChangeListener(button);
    configureArrowButton(button, ColorUtil.isAlternateStyle(comboBox));
    return button;
  }  
  
  @Override
  public void unconfigureArrowButton() {
    super.unconfigureArrowButton();
    // Removed only when the button is a listener, matching the registration in createArrowButton.
    if (arrowButton instanceof PropertyChangeListener) {
      comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
    }
  }

  /**
   * Border and margin come from UIManager defaults; the flag property is set on the button only
   * when the combo's flag is true and is not cleared here when it turns false.
   */
  protected void configureArrowButton(JButton button, boolean d) {
    button.setBorder(UIManager.getBorder(STRINGS[15]));
    button.setMargin(UIManager.getInsets(STRINGS[19]));
    button.setFocusPainted(true);
    if (ClientProperties.getBoolean(comboBox, STRINGS[18])) {
      button.putClientProperty(STRINGS[14], Boolean.TRUE);
    }    
    button.putClientProperty(STRINGS[17], comboBox.getClientProperty(STRINGS[16]) );
  }

  /**
   * Alternate style with OLD_WIDGETS zero returns the alternate icon directly; in every other case
   * a read-only box gets the read-only icon, replacing the earlier choice. Each result is wrapped
   * in OffsetArrowIcon.
   */
  protected Icon createArrowIcon(boolean combo) {
    Icon icon = UIManager.getIcon(STRINGS[30]);
    if (combo) {       
      icon = UIManager.getIcon(STRINGS[29]);
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return new OffsetArrowIcon(icon);
      }
    }
    if (ComponentUtil.isReadOnly((Component) comboBox)) {
      icon = UIManager.getIcon(STRINGS[28]);
    }
    return new OffsetArrowIcon(icon);
  }
  
  /**
   * Public access to the inherited arrow button, used by HoverRepaintListener and installUI.
   */
  public JButton getArrowButton() {
    return arrowButton;
  }
    
  @Override
  protected ComboBoxEditor createEditor() {
    return new ComboTextEditor();
  }

  /**
   * As a UIResource, the editor counts as supplied by the look and feel. The constructor reads the
   * outer delegate's comboBox, which is already set because createEditor runs during installUI.
   */
  public class ComboTextEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {
    private static final String[] EDITOR_STRINGS = revealAll(96, 15, 102, 1, 40,
        "", "", "", "", "", "", "", "", "");

    public ComboTextEditor() {
      // A 9-column field whose setText returns early when the new text equals the current text, so
      // reselecting the same item leaves the document untouched.
      editor = new PTextField("", 9) {
        @Override
        public void setText(String t) {
          if (getText().equals(t)) {
            return;
          }
          super.setText(t);
        }          
      };
      editor.addMouseListener(hoverListener);
      editor.setMargin(EDITOR_MARGIN);
      editor.setBorder(UIManager.getBorder(EDITOR_STRINGS[6]));
      editor.putClientProperty(EDITOR_STRINGS[1], true);
      
      // Combo properties are copied once at construction; later changes reach the field only
      // through setEditorProperty and handlePropertyChange.
      Object staccato = comboBox.getClientProperty(EDITOR_STRINGS[4]);
      editor.putClientProperty(EDITOR_STRINGS[5], staccato);
      
      Object scroll = comboBox.getClientProperty(EDITOR_STRINGS[3]);
      editor.putClientProperty(EDITOR_STRINGS[7], scroll);      
      
      editor.addFocusListener(StyledComboBoxUI.this);  
      editor.putClientProperty(EDITOR_STRINGS[2], comboBox.getClientProperty(EDITOR_STRINGS[0]));      
    }

    @Override
    public Component getEditorComponent() {
      // Alignment is re-read on every lookup, so a changed combo property applies the next time
      // the component is requested; the default-alignment value leaves the field's alignment
      // untouched.
      Integer align = ClientProperties.getInteger(comboBox, EDITOR_STRINGS[8]);
      if (!com.nokia.widgets.ButtonStyles.DEFAULT_ALIGNMENT.equals(align)) {
        editor.setHorizontalAlignment(align);
      }
      return super.getEditorComponent();
    }        
  }  
  
  @Override
  protected LayoutManager createLayoutManager() {
    return new ComboLayoutManager();
  }

  /**
   * With OLD_WIDGETS zero, an editable, enabled, not read-only box gets a separate arrow button
   * and editor; all other boxes get an arrow button covering the whole inner area.
   */
  private class ComboLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager {
    /**
     * Combo client property that, when true, moves the arrow button out of view.
     */
    private static final String HIDDEN_ARROW_PROPERTY = reveal("", 2, 73, 13, 66, 114);

    @Override
    public void layoutContainer(Container parent) {
      JComboBox cb = (JComboBox)parent;
      if (cb.isEditable() && cb.isEnabled() && !ComponentUtil.isReadOnly(cb)) {
        int width = cb.getWidth();
        int height = cb.getHeight();
        Insets insets = getInsets();
        // Button height fills the inner height and its width matches it, but at least 12: a 20 px
        // box with 2 px insets gives 16 by 16, while a 12 px box with 2 px insets gives height 8
        // and width 12.
        int buttonHeight = height - (insets.top + insets.bottom);
        int buttonSize = buttonHeight;
        if (buttonSize < 12) buttonSize=12;

        if (arrowButton != null) {
          placeButton: {
            if (ComponentUtil.isLeftToRight((Component) cb)) {
              // Inside a table the button is 15 px wide, or 17 for a TableComboBox, at the right
              // inset; with OLD_WIDGETS zero this ends placement.
              if (comboBox.getParent() instanceof JTable ||
                  comboBox instanceof TableComboBox){
                int bsize=15;
                if (comboBox instanceof TableComboBox) {
                  bsize+=2;
                }
                arrowButton.setBounds(width-bsize-insets.right, insets.top, bsize, buttonHeight);
                if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
                  break placeButton;
                }
              }
              // Square button at the right edge; with OLD_WIDGETS non-zero it is then moved to the
              // left edge, overriding any table placement.
              arrowButton.setBounds(width-(insets.right + buttonSize), insets.top, buttonSize, buttonHeight);
              if (NokiaLookAndFeel.OLD_WIDGETS != 0) {
                arrowButton.setBounds(insets.left, insets.top, buttonSize, buttonHeight);
              }
            } else {
              // Right-to-left boxes get the button at the left inset.
              arrowButton.setBounds(insets.left, insets.top, buttonSize, buttonHeight);
            }
          }
                // Checked after every placement path, so the property always wins: the button
                // becomes zero-sized at (-100, -100).
                if ( ClientProperties.getBoolean(comboBox, HIDDEN_ARROW_PROPERTY) ) {
                    arrowButton.setBounds( -100, -100, 0, 0 );
                }
          
        }
        if (editor == null) {
          return;
        }

        // The editor fills the current-value area, one pixel wider inside a table.
        Rectangle cvBounds = rectangleForCurrentValue();
        if (comboBox.getParent() instanceof JTable) {
          cvBounds.width++;
        }
        editor.setBounds(cvBounds);
        if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
          return;
        }
      }
      // Non-editable, disabled or read-only boxes reach here, as do editable ones when OLD_WIDGETS
      // is non-zero; the button spans everything inside the insets.
      if (arrowButton != null) {
        Insets insets = comboBox.getInsets();
        arrowButton.setBounds(insets.left, insets.top, comboBox.getWidth() - (insets.left + insets.right), comboBox.getHeight() - (insets.top + insets.bottom));
      }
    }
  }

  
  @Override
  protected ComboPopup createPopup() {
    // The popup also listens to combo property changes and reports the combo as its accessible
    // parent.
    ComboPopup2 d=new ComboPopup2(comboBox);
    comboBox.addPropertyChangeListener(d);
    d.getAccessibleContext().setAccessibleParent(comboBox);
    return d;
  }
  
  @Override
  protected ListCellRenderer createRenderer() {
    return new ComboBoxRendererBase.ComboListRenderer(comboBox);
  }   
  
  @Override
  public void update(Graphics g, JComponent c) {    
    // Transparent boxes only paint. In a renderer pane or table header the inherited update fills
    // the background and paints; in a table the fill uses the table's selection background;
    // elsewhere a gradient background and decorations are drawn.
    if (c.isOpaque()) {
      if ((c.getParent() instanceof CellRendererPane) || (c.getParent() instanceof JTableHeader)) {
        super.update(g, c);
        return;
      }
      if (c.getParent() instanceof JTable) {
        g.setColor(((javax.swing.JTable)c.getParent()).getSelectionBackground());
        g.fillRect(0,0,c.getWidth(),c.getHeight());
        if (NokiaLookAndFeel.OLD_WIDGETS != 0) {
          com.nokia.laf.util.GradientPainter.paintContainerBackground(c, g);
          com.nokia.laf.util.ColorUtil.paintDecorations(g, c);
        }
      } else {
        com.nokia.laf.util.GradientPainter.paintContainerBackground(c, g);
        com.nokia.laf.util.ColorUtil.paintDecorations(g, c);
      }
    }
    paint(g, c);
  }  

  @Override
  protected Dimension getDefaultSize() {
    // Measures a renderer showing a single space at index -1, i.e. the size of one plain row; the
    // renderer is built once and reused.
    if (defaultRenderer == null) {
      defaultRenderer = new ComboBoxRendererBase.ComboListRenderer(comboBox);
    }
    Dimension d = getSizeForComponent(defaultRenderer.getListCellRendererComponent(listBox, " ", -1, false, false));
    return new Dimension(d.width, d.height);
  }
  
  @Override
  protected Dimension getSizeForComponent(Component comp) {
   // The component is parented in currentValuePane and given the combo's font only while measured,
   // so its preferred size reflects that font; removing it leaves the pane as it was.
   currentValuePane.add(comp);
   comp.setFont(comboBox.getFont());
   Dimension d = comp.getPreferredSize();
   currentValuePane.remove(comp);
   return d;
  }     
  
  public ComboPopup2 getCustomPopup() {
    // Returns null when the popup is not a ComboPopup2; every caller here checks for that.
    if (popup instanceof ComboPopup2) {
      return (ComboPopup2)popup;
    }
    return null;
  }
  
  @Override
  public void propertyChange(java.beans.PropertyChangeEvent e) {
    String propertyName = e.getPropertyName();
    // Any of three keys rebuilds the arrow icon and button styling and marks the minimum size
    // dirty so the next size query recomputes it.
    if (STRINGS[35].equals(e.getPropertyName())  || STRINGS[31].equals(propertyName)  || STRINGS[33].equals(propertyName)) {
      MetalComboBoxButton mb=(MetalComboBoxButton)arrowButton;
      mb.setComboIcon( createArrowIcon(ColorUtil.isAlternateStyle(comboBox)) );
      configureArrowButton(mb, ColorUtil.isAlternateStyle(comboBox));
      isMinimumSizeDirty = true;
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return;
      }
    }
            
    // This key only forces relayout and repaint.
    if (STRINGS[34].equals(propertyName)) {
      comboBox.revalidate();
      comboBox.repaint();
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return;
      }
    }
    
    // Table-only restyle: a 1 px empty border plus a margin border, and for an editable text
    // editor a margin of 1 top, 1 left, 2 bottom. Each early return here skips
    // handlePropertyChange whatever the OLD_WIDGETS value.
    if (STRINGS[32].equals(propertyName)) {
      if (!(comboBox.getParent() instanceof JTable)) {
        return;
      }
      comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
      if (!comboBox.isEditable()) {
        return;
      }
      if (!(comboBox.getEditor().getEditorComponent() instanceof JTextComponent)) {
        return;
      }
      JTextComponent editor = (JTextComponent)comboBox.getEditor().getEditorComponent();
      editor.setMargin(new Insets(1, 1, 2, 0));
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return;
      }
    }    
    
    // Reached for names no case above claimed, or after a case when OLD_WIDGETS is non-zero.
    handlePropertyChange(e);
  }

  private void handlePropertyChange(PropertyChangeEvent e) {
    String propertyName = e.getPropertyName();
    Object newValue = e.getNewValue();
    // On an editor swap the listeners are first removed from the new component, so adding them
    // next never leaves two copies; newValue must be a non-null ComboBoxEditor.
    if (STRINGS[5].equals(propertyName))  {
      ((ComboBoxEditor)newValue).getEditorComponent().removeFocusListener(this);
      ((ComboBoxEditor)newValue).getEditorComponent().removeMouseListener(hoverListener);
      Component c =((ComboBoxEditor)newValue).getEditorComponent();
      c.addFocusListener(this);
      c.addMouseListener(hoverListener);
      if (!(c instanceof JTextComponent)) {
        return;
      }
      JTextComponent tc=(JTextComponent)c;
      tc.putClientProperty(STRINGS[9], true);
      // Only a look-and-feel border is replaced; one set by application code stays.
      if (!(tc.getBorder() instanceof javax.swing.plaf.UIResource)) {
        return;
      }
      tc.setBorder(UIManager.getBorder(STRINGS[2]));
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return;
      }
    }
    
    if (STRINGS[3].equals(propertyName)) {
      // Focusability is the inverse of a boolean combo property.
      comboBox.setFocusable(!ClientProperties.getBoolean(comboBox, STRINGS[1]));
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return;
      }
    }
    
    // Copies the new value to the arrow button, the editor and, when present, the popup list.
    if (STRINGS[7].equals(propertyName)) {
      getArrowButton().putClientProperty(STRINGS[0], newValue);
      setEditorProperty(STRINGS[8], newValue);
      if (getCustomPopup() == null) {
        return;
      }
      getCustomPopup().getList().putClientProperty(STRINGS[6], newValue);
      if (NokiaLookAndFeel.OLD_WIDGETS == 0) {
        return;
      }
    }
    if (STRINGS[10].equals(propertyName)) {
      setEditorProperty(STRINGS[4], newValue);
      comboBox.repaint();
    }    
    
  }
  
  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // Showing the popup sets an editor client property to true; hiding or cancelling sets one to
    // false, each followed by a repaint.
    setEditorProperty(STRINGS[20], Boolean.valueOf(true));
    comboBox.repaint();
  }
  
  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    setEditorProperty(STRINGS[21], Boolean.valueOf(false));
    comboBox.repaint();
  }
  
  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {
    setEditorProperty(STRINGS[11], Boolean.valueOf(false));
    comboBox.repaint();
    // Cancelling the popup of a combo that sits in a table also cancels the table's current cell
    // edit.
    if (comboBox.getParent() instanceof JTable) {
      JTable parentTable=(JTable)comboBox.getParent();
      TableCellEditor e1 = parentTable.getCellEditor();
      if (e1 != null) {
        e1.cancelCellEditing();
      }
    }
  }  
  
  /**
   * Writes only when the editor component is a JComponent; the box must have an editor, as
   * getEditor is dereferenced directly.
   */
  private void setEditorProperty(Object key, Object prop) {
    Object value=prop;
    ComboBoxEditor e =comboBox.getEditor();
    if (e.getEditorComponent() instanceof JComponent) {
      ((JComponent)e.getEditorComponent()).putClientProperty(key, value);
    }
  }

  @Override
  public boolean isFocusTraversable(JComboBox c) {
    // Only a box that is neither read-only nor editable counts as focus traversable.
    if (ComponentUtil.isReadOnly(c)) {
      return false;
    }
    return !comboBox.isEditable();
  }

  @Override
  public void focusGained(FocusEvent e) {
    // Focus reaching the editor repaints the box; a non-editable combo that itself gains focus
    // inside a table opens its popup at once.
    if (e.getComponent() == comboBox.getEditor().getEditorComponent()) {
      comboBox.repaint();
    } else {
      if ( (comboBox.getParent() instanceof JTable) && e.getSource() == comboBox) {
        if (!comboBox.isEditable()) {
          setPopupVisible(comboBox, true);
        }
      }
    }
  }

  @Override
  public void focusLost(FocusEvent e) {
    Component c = e.getComponent();
    // The null checks cover focus events that arrive while comboBox or its editor is unset.
    if (comboBox != null && comboBox.getEditor() != null && c == comboBox.getEditor().getEditorComponent()) {
      comboBox.repaint();
    }
  }  
}
