/*
 * Builds a Swing combo-box drop-down on top of the basic popup, adding an optional search field, a
 * width that fits the widest rendered item, and flags that record whether the popup opened above
 * the box. show() is the central path: it works out width and height, lays out the search field
 * and scroller, sizes the scroller, stores the upside flag in client properties, selects the
 * current item and displays the popup. In search mode one lazily created PopupEventListener is
 * attached to the field, the list and the combo box. filterList swaps in a filtered list model
 * built from the combo model, and resetSearch restores the combo model each time the popup is
 * shown. The static compatibilityMode flag changes several pixel offsets and early returns.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.PopupUIBase;
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.FocusOrderPolicy;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.PlatformInfo;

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

public class ComboPopup2 extends BasicComboPopup implements PropertyChangeListener {

	protected PTextField searchField;
	/**
	 * One-shot flag: while true, the next hide() call clears it and returns without hiding, so
	 * only a single hide request is skipped.
	 */
	protected boolean hideSuppressed;
	private PopupEventListener popupListener;
	protected static final int BOTTOM_OFFSET = 3;
	/**
	 * Widest rendered cell plus 2 pixels, updated by computePopupWidth. It is never reset here, so
	 * it only grows, and show() compares it with the popup width.
	 */
	private int maxCellWidth;
	/**
	 * Static, so it applies to every popup at once.
	 */
	public static boolean compatibilityMode;

	public ComboPopup2(JComboBox combo) {
		super(combo);
	}

	/**
	 * Activates search mode on this popup.
	 */
	public void setSearchField() {
		searchField = new PTextField();
		searchField.setSearchField(true);
		// Added at index 0 here; show() later lays the popup out again through rebuildLayout when
		// the search-mode flag is set.
		add(searchField, 0);
		scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
		scroller.getVerticalScrollBar().putClientProperty(strings[3],
				false);
		putClientProperty(strings[4], true);
		// The focus cycle runs combo box, then search field, then combo box again, so tabbing out
		// of the field returns to the combo box instead of leaving the popup.
		FocusOrderPolicy policy = new FocusOrderPolicy();
		policy.add(getComboBox());
		policy.add(searchField);
		policy.add(getComboBox());
		setFocusTraversalPolicy(policy);
		setFocusTraversalPolicyProvider(true);
		searchField.addMouseListener(getPopupListener());
		searchField.addSearchListener(getPopupListener());
		searchField.addFocusListener(getPopupListener());
		searchField.addKeyListener(getPopupListener());
		// Replaces the basic list mouse listener with the shared popup listener, so clicks on the
		// list and on the field reach the same handler.
		list.removeMouseListener(listMouseListener);
		listMouseListener = getPopupListener();
		list.addMouseListener(listMouseListener);
		getComboBox().addKeyListener(getPopupListener());
		if (compatibilityMode) {
			ComponentCounter.count++;
		}
	}

	/**
	 * Returns whether the search mode is active on this popup.
	 */
	public boolean isSearchMode() {
		return ClientProperties.hasFlag(this, strings[2]);
	}

	@Override
	protected JScrollPane createScroller() {
		JScrollPane scroll = super.createScroller();
		scroll.setOpaque(false);
		scroll.setViewportBorder(new ViewportBorder(comboBox));
		scroll.getVerticalScrollBar().putClientProperty(strings[1],
				true);
		scroll.getVerticalScrollBar().setOpaque(false);
		return scroll;
	}

	@Override
	protected JList createList() {
		return new JList(comboBox.getModel()) {
			@Override
			public void processMouseEvent(MouseEvent e) {
				// For clicks that ColorUtil treats as popup clicks, the event is rebuilt with the
				// menu shortcut modifier toggled by XOR and the button set to NOBUTTON, so the
				// base list handling sees the changed modifiers.
				if (ColorUtil.isPopupClick(e)) {
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					int mask = toolkit.getMenuShortcutKeyMask();
					MouseEvent me = new MouseEvent((Component) e.getSource(),
							e.getID(), e.getWhen(), e.getModifiers() ^ mask, e
							.getX(), e.getY(), e.getXOnScreen(), e
							.getYOnScreen(), e.getClickCount(), e
							.isPopupTrigger(), MouseEvent.NOBUTTON);
					e = me;
				}
				super.processMouseEvent(e);
			}

			@Override
			public void setBackground(Color c) {
				// In an editable combo, a UIResource colour equal to the default under
				// listStrings[1] is ignored and the current background is kept. Colours that are
				// not UIResource values are still applied.
				if (comboBox.isEditable() && c instanceof UIResource
						&& UIManager.getColor(listStrings[1])
						.equals(c)) {
					return;
				}
				super.setBackground(c);
			}

			@Override
			public void setForeground(Color c) {
				if (comboBox.isEditable() && c instanceof UIResource
						&& UIManager.getColor(listStrings[0])
						.equals(c)) {
					return;
				}
				super.setForeground(c);
			}
		};
	}

	@Override
	public boolean isOpaque() {
		if (isSearchMode()) {
			return true;
		}
		return false;
	}

	@Override
	public void show() {
		// These checks return before firePopupMenuWillBecomeVisible, so listeners are not told
		// about a popup that never opens.
		if (ComponentUtil.isBlocked(comboBox)
				|| ClientProperties.hasFlag(comboBox, strings[13])) {
			return;
		}
		if (!comboBox.isShowing()) {
			return;
		}
		list.putClientProperty(strings[15], null);
		comboBox.firePopupMenuWillBecomeVisible();

		Dimension dim = comboBox.getSize();
		// A negative value means no preferred width is set. A measured width is used only when the
		// second flag is set and the scroller is still inside the popup. A value of 0 keeps the
		// combo box's own width.
		int width = ClientProperties.getInt(comboBox, strings[9]);
		// if preferred width not set, set it to maximum width of elements
		if (width < 0
				&& ClientProperties.hasFlag(comboBox,
				strings[10])
				&& scroller.getParent() != null) {
			width = computePopupWidth();
		}// if preferred width is set, use it
		if (width > 0) {
			dim.width = width;
		}

		int borderInset = 0;
		Insets insets = getInsets();
		int bottomOffset = BOTTOM_OFFSET;
		// Search field
		int dh1 = 0;
		int textMargin = 0;
		if (scroller.getParent() != null) {
			if (isSearchMode()) {
				bottomOffset = -1;
				dh1 = searchField.getPreferredSize().height;
				textMargin = 4;
				resetSearch();
			}

			// Adds extra width when the cells leave less room than the UIManager value and the
			// list will scroll. Example: width 150, maxCellWidth 140, value 16: 10 < 16, so 16 is
			// added.
			if (dim.width - maxCellWidth < UIManager.getInt(strings[12])
					&& comboBox.getMaximumRowCount() < list.getModel().getSize()) {
				borderInset += UIManager.getInt(strings[12]);
			}
			// Height is the height of the maximum rows plus the search field height plus a 4-pixel
			// margin. Example for width, outside search mode: 150 + 0 - (1 + 1) + 3 = 151.
			dim.setSize(dim.width + borderInset - (insets.left + insets.right)
					+ bottomOffset, getPopupHeightForRowCount(comboBox
					.getMaximumRowCount()) + dh1 + textMargin);

		}
		// The popup starts 3 pixels above the combo box's bottom edge, so the two overlap. A
		// resulting y above minus the combo height means computePopupBounds placed the popup above
		// the box.
		Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height
				- BOTTOM_OFFSET, dim.width, dim.height);
		boolean popupUpside = popupBounds.y < -comboBox.getHeight();
		Dimension scrollSize = popupBounds.getSize();

		if (isSearchMode()) {
			rebuildLayout();
			sizeSearchField(scrollSize);
		}
		Dimension modifiedScrollerDimension = new Dimension();
		Point modifieScrollerLocation = popupBounds.getLocation();
		modifiedScrollerDimension.width = scrollSize.width;
		// The scroller gets whatever height is left once the search field and its margin are taken
		// out.
		modifiedScrollerDimension.height = scrollSize.height - dh1 - textMargin;
		sizeScroller(modifiedScrollerDimension, modifieScrollerLocation);
		//set state via client property
		list.putClientProperty(strings[8],
				ColorUtil.getState(scroller.getVerticalScrollBar()));
		comboBox.putClientProperty(strings[11], popupUpside);
		putClientProperty(strings[14], popupUpside);
		scroller.putClientProperty(strings[16], popupUpside);
		// sizeScroller and adjustForPlacement both change the same Point in place, so their
		// offsets add up. Example outside search mode, compatibilityMode off, not in a table,
		// opening upward: y - 1 + 2 = y + 1.
		adjustForPlacement(popupUpside, modifieScrollerLocation);
		list.revalidate();

		// Packing happens only when a custom component has replaced the scroller, so the popup
		// takes that component's preferred size.
		if (scroller.getParent() == null) {
			pack();
		}
		selectIndex(comboBox.getSelectedIndex());
		show(comboBox, modifieScrollerLocation.x, modifieScrollerLocation.y);
		// repaint the scroller once the popup is shown
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scroller.repaint();
            }
        });

		requestSearchFocus();
	}

	/**
	 * Adjust component depending on popup placement
	 */
	protected void adjustForPlacement(boolean inverse, final Point scrollerLocation) {
		// When opening upward, search mode moves the scroller 2 pixels up. In compatibilityMode it
		// then falls through to the +2, which makes a net change of zero.
		if (inverse) {
			if (isSearchMode()) {
				scrollerLocation.y -= 2;
				if (!compatibilityMode) {
					return;
				}
			}
			scrollerLocation.y += 2;

		}

	}

	/**
	 * Size scroller.
	 */
	protected void sizeScroller(Dimension scrollerDimension,
			Point scrollerLocation) {
		// Outside a table and outside search mode the scroller moves 1 up and 2 left. Inside a
		// JTable it moves 1 down and 1 left and loses 1 pixel of width. Non-desktop platforms gain
		// 4 pixels of height.
		if (!(comboBox.getParent() instanceof JTable)) {
			if (!isSearchMode()) {				
				scrollerLocation.y = scrollerLocation.y - 1;
				scrollerLocation.x -= 2;
				if (compatibilityMode) {
					scrollerLocation.y += 1;
					scrollerLocation.x -= 1;
					scrollerDimension.width -= 1;
				}
			}
		} else {
			scrollerLocation.y += 1;
			scrollerLocation.x -= 1;
			scrollerDimension.width -= 1;
		}
		if (!PlatformInfo.isDesktop()) {
			scrollerDimension.height += 4;
		}
		// Setting maximum, preferred and minimum to the same size pins the scroller to that size
		// under the popup's layout.
		scroller.setMaximumSize(scrollerDimension);
		scroller.setPreferredSize(scrollerDimension);
		scroller.setMinimumSize(scrollerDimension);
	}

	/**
	 * Makes the popup window focusable and focuses the combo box - if search is enabled.
	 */
	protected void requestSearchFocus() {
		if (isSearchMode()) {
			Window w = SwingUtilities.getWindowAncestor(this);
			if (w != null) {
				// Making the window focusable lets key events reach it. Focus goes to the combo
				// box, whose key listener is the popup listener.
				w.setFocusableWindowState(true);
			}
			if (!comboBox.isFocusOwner()) {
				comboBox.requestFocusInWindow();
			}
		}
	}

	/**
	 * Clears the search field and restores the list model.
	 */
	protected void resetSearch() {
		searchField.setText("");
		// Drops any filtered model that filterList installed and shows the full combo model again.
		list.setModel(comboBox.getModel());
	}

	/**
	 * Sizes the search field to the same width as the popup. Height depends on
	 * LAF.
	 */
	private void sizeSearchField(Dimension popupSize) {
		Dimension d = new Dimension();
		d.width = popupSize.width;
		d.height = searchField.getPreferredSize().height;
		searchField.setMinimumSize(d);
		searchField.setPreferredSize(d);
		searchField.setMaximumSize(d);
	}

	/**
	 * Rebuilds the layout for search mode on.
	 */
	protected void rebuildLayout() {
		// Clears all children, including any component set with setComponent, and stacks strut,
		// field, strut and scroller vertically, with 2-pixel gaps.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createVerticalStrut(2));
		add(searchField);
		add(Box.createVerticalStrut(2));
		add(scroller);
		validate();
	}

	/**
	 * Selects the given index, or clears the selection for -1.
	 */
	private void selectIndex(int i) {
		// Outside compatibilityMode, -1 only clears the selection. In compatibilityMode it also
		// passes -1 to setSelectedIndex and ensureIndexIsVisible.
		if(i ==-1){
			list.clearSelection();
			if(!compatibilityMode){
				return;
			}
		}
		list.setSelectedIndex(i);
		list.ensureIndexIsVisible(i);

	}

	/**
	 * Allow CMBs to display custom component in place of the JList in the drop down.
	 */
	public void setComponent(JComponent c) {
		// Acts only when the scroller is the popup's single child, so nothing happens in search
		// mode, where the layout holds four children. Hiding and showing again resizes a visible
		// popup for the new content.
		if (getComponentCount() == 1) {
			if (getComponent(0) == scroller) {
				remove(scroller);
				add(c);
				if (isVisible()) {
					hide();
					show();
				}
			}
		}
	}

	/**
	 * Allow CMBs to restore the default component (JList).
	 */
	public void restoreScroller() {
		if (getComponentCount() == 1) {
			if (getComponent(0) != scroller) {
				remove(0);
				add(scroller);
				if (isVisible()) {
					hide();
					show();
				}
			}
		}
	}

	public JComboBox getComboBox() {
		return comboBox;
	}

	@Override
	public void updateUI() {
		// Installs the nested PopupUI, which sets a flag and a border on the popup from its own
		// string table.
		setUI(new PopupUI());
	}

	@Override
	protected void configurePopup() {
		super.configurePopup();
		setBorder(UIManager.getBorder(strings[7]));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// A change to either watched property makes a visible popup hide and show again, so its
		// size and position are worked out afresh.
		if (evt.getPropertyName().equals(strings[5])
				|| evt.getPropertyName().equals(strings[6])) {
			if (isVisible()) {
				hide();
				show();
			}
		}
	}

	protected int computePopupWidth() {
		// Starts from the combo box's width and renders every element unselected and unfocused
		// with this popup's list. Example: combo width 100, items 80 and 130 wide give 82, then
		// 132, so 132 is returned.
		double width = comboBox.getSize().getWidth();
		ListCellRenderer renderer = comboBox.getRenderer();
		// Falls back to a default renderer when the combo box has none, so measuring still works.
		if (renderer == null) {
			renderer = new DefaultListCellRenderer();
		}
		ComboBoxModel model = comboBox.getModel();
		for (int z = 0, c = model.getSize(); z < c; z++) {
			Object oj = model.getElementAt(z);
			Component comp = renderer.getListCellRendererComponent(this.getList(),
					oj, z, false, false);
			int cellWidth = (int) comp.getPreferredSize().getWidth() + 2;
			maxCellWidth = Math.max(maxCellWidth, cellWidth);
			width = Math.max(width, cellWidth);
		}
		return (int) Math.ceil(width);
	}

	private PopupEventListener getPopupListener() {
		if (popupListener == null) {
			popupListener = new PopupEventListener(this);
		}
		return popupListener;
	}

	/**
	 * Overridden to skip one hide request while hiding is suppressed.
	 */
	@Override
	public void hide() {
		if (hideSuppressed) {
			hideSuppressed = false;
			return;
		}
		super.hide();
	}

	/**
	 * Filter the list depending on text entered in search field.
	 */
	protected void filterList(DocumentEvent e) {
		// Matching is a case-insensitive substring test on each element's toString(). The list
		// always ends with index 0 selected.
		String text = searchField.getText();
		if (text == null) {
			return;
		}
		ComboBoxModel cmbModel = getComboBox().getModel();
		List<Object> filteredList = new ArrayList<Object>();
		for (int i = 0; i < cmbModel.getSize(); ++i) {
			Object obj = cmbModel.getElementAt(i);
			if (obj.toString().toLowerCase().contains(text.toLowerCase())) {
				filteredList.add(obj);
			}
		}
		list.removeAll();
		DefaultListModel listModel = new DefaultListModel();
		// With empty text, outside compatibilityMode, the list gets a copy of every element and
		// returns early.
		if (text.length() == 0) {
			for (int i = 0; i < cmbModel.getSize(); ++i) {
				listModel.addElement(cmbModel.getElementAt(i));
			}
			if (!compatibilityMode) {
				list.setModel(listModel);
				list.setSelectedIndex(0);
				return;
			}
		}

		// With no matches, outside compatibilityMode, the list shows a single item holding the
		// message text and returns early.
		if (filteredList.size() == 0) {
			listModel.addElement(Messages.get(strings[0]));
			if (!compatibilityMode) {
				list.setModel(listModel);
				list.setSelectedIndex(0);
				return;
			}
		}
		if (filteredList.size() > 0) {
			for (Iterator<Object> iterator = filteredList.iterator(); iterator
					.hasNext();) {
				listModel.addElement(iterator.next());
			}
		}
		list.setModel(listModel);
		list.setSelectedIndex(0);

	}

	/**
	 * Decodes the given strings by XOR-ing each character with a five-step key.
	 */
	private static String[] decode(String[] encoded, int key0, int key1,
			int key2, int key3, int key4) {
		// Each character is XORed with one of five keys chosen by its position mod 5; position 7,
		// for example, uses key2. The results are interned.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	private static class PopupUI extends PopupUIBase {

		@Override
		public void installDefaults() {
			super.installDefaults();
			// Here strings is PopupUI's own static array, which hides the outer class's field of
			// the same name.
			popupMenu.putClientProperty(strings[0], Boolean.TRUE);
			LookAndFeel.installBorder(popupMenu, strings[1]);
		}

		private static final String[] strings = decode(new String[]{
			"",
			"",
		}, 30, 54, 55, 115, 120);
	}
	@SuppressWarnings("all")
		private static final String[] strings;
	// strings used by the list created in createList()
	private static final String[] listStrings;
	static {
		// Each entry is indexed by position elsewhere in the class, so reordering entries changes
		// which key each use reads.
		String[] strings_pre = {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
		};
		strings = decode(strings_pre, 47, 38, 38, 109, 120);
		listStrings = decode(new String[]{
			"",
			"",
		}, 124, 60, 52, 84, 15);
	}

}
