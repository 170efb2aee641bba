/*
 * Provides a Swing button that opens a JPopupMenu next to itself; in split mode only a 24-pixel
 * arrow zone on the trailing edge opens the menu. Every constructor calls initialize, which
 * installs a shared UI delegate, wraps the popup's layout and border, and registers the arrow
 * mouse listener and key bindings, all of which end in setPopupMenuVisible. setPopupMenuVisible
 * places the menu with getPopupLocation, which keeps it on screen, and registers a selection
 * listener while the menu is showing. The field mouseX holds the last pointer x coordinate;
 * painting and click handling use it to test for the arrow zone, and key events and doClick reset
 * it to -1.
 */
package com.nokia.widgets.buttons;

import com.nokia.laf.LafConstants;
import com.nokia.laf.NokiaButtonUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.icons.ShapeIcon;
import com.nokia.widgets.layout.WrappingLayout;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * A button that has a drop-down popup menu.
 */
public class DropDownButton extends BaseButton implements PopupMenuListener	{
	private final static String		RESERVED_KEY			= decode("");

	/**
	 * Lookup table of client property keys, key stroke descriptions, action names and colour
	 * specifications, addressed by index; entry 20 is passed to Color.decode and entry 21 to
	 * UIManager.getColor.
	 */
	private final static String[]	strings					= {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Width of the arrow zone, measured back from getWidth(); isMouseOverArrow and paintSeparator
	 * both use it.
	 */
	private final static int			ARROW_WIDTH				= 24;

	/**
	 * Each right inset is larger than the left so the text clears the arrow; the split variants
	 * add 12 pixels to it (30 to 42, 22 to 34).
	 */
	private final static Insets		defaultMargin			= new Insets(6, 18, 8, 30);
	private final static Insets		arrowMargin				= new Insets(6, 18, 8, 42);
	private final static Insets		smallMargin				= new Insets(4, 10, 4, 22);
	private final static Insets		smallArrowMargin		= new Insets(4, 10, 4, 34);
	/**
	 * Applied by addNotify when the button is added to a JToolBar.
	 */
	private final static Insets		toolBarMargin			= new Insets(0, 4, 0, 15);

	/**
	 * The arrow icons are static and shared by every instance, and paintArrow resizes them in
	 * place, so their size follows whichever button painted last.
	 */
	private static ShapeIcon			arrowIcon				= new ShapeIcon(4, 5, Color.decode(strings[20]));

	private static ShapeIcon			hoverArrowIcon			= new ShapeIcon(4, 5, LafConstants.getHoverColor());

	private static ShapeIcon			disabledArrowIcon		= new ShapeIcon(4, 5, UIManager.getColor(strings[21]));

	private static ShapeIcon			focusArrowIcon			= new ShapeIcon(4, 5, NokiaLookAndFeel.getWhite());

	/**
	 * We have four possible arrow icons: normal, hover, disabled and focus.
	 */

	public boolean			splitButton				= false;

	/**
	 * -1 means no pointer position; isMouseOverArrow treats any value of 0 or less as outside the
	 * arrow.
	 */
	private int						mouseX					= -1;

	/**
	 * Set to true on the popup by both configurePopupMenu and setPopupMenu.
	 */
	private static String			popupClientKey			= decode("");

	/**
	 * Set to false only by configurePopupMenu; a menu installed through setPopupMenu does not get
	 * it.
	 */
	private static String			popupFlagKey			= decode("");

	/**
	 * The button is the invoker of this menu and is registered as its PopupMenuListener;
	 * setPopupMenu moves both to a new menu.
	 */
	protected JPopupMenu			popupMenu;

	/**
	 * Created once in initialize and attached to the MenuSelectionManager only while the menu is
	 * being shown.
	 */
	private ChangeListener			selectionListener;

	/**
	 * When false, paintComponent skips the arrow and updateMargin falls back to 3-pixel insets.
	 */
	private boolean					arrowIconVisible		= true;

	/**
	 * Creates a <code>DropDownButton</code> with no set text or icon.
	 */
	public DropDownButton()	{
		super();

		// Every constructor ends here, so all four get the same UI, popup, listeners and bindings.
		initialize();
	}

	/**
	 * Creates a <code>DropDownButton</code> with the specified text inside the button.
	 * 
	 * @param text
	 *            the text of the button.
	 */
	public DropDownButton(final String text)	{
		super(text);
		initialize();
	}

	/**
	 * Creates a <code>DropDownButton</code> with text and an icon.
	 * 
	 * @param text
	 *            the string displayed on the button.
	 * @param icon
	 *            the Icon image to display on the button.
	 */
	public DropDownButton(final String text, final Icon icon)	{
		super(text, icon);
		initialize();
	}

	/**
	 * Creates a <code>DropDownButton</code> with an icon.
	 * 
	 * @param icon
	 *            the Icon image to display on the button.
	 */
	public DropDownButton(final Icon icon)	{
		super(icon);
		initialize();
	}

	/*
	 * Strings are stored masked; each character is XORed with a repeating five-value mask.
	 */
	private static String decode(final String value)	{
		// toCharArray returns a copy, so the argument is untouched. The mask repeats by position:
		// for example, index 7 uses 7 % 5 = 2, so mask 99. XOR is its own inverse, so decoding
		// twice gives back the input.
		final char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)	{
			int mask;
			switch (i % 5) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 85;
					break;
				default:
					mask = 74;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Same per-position XOR as decode but with its own five-value mask; only
	 * MenuSelectionListener's key table calls it.
	 */
	private static String decodeListenerString(final String value)	{
		final char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)	{
			int mask;
			switch (i % 5) {
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 5;
					break;
				default:
					mask = 115;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	protected void initialize()	{
		final boolean stopBranching = BaseButton.toggleFlag;

		/* init ui */
		setUI(DropDownButtonUI.createUI(this));

		// A fresh menu must exist before configurePopupMenu, which reads and modifies popupMenu.
		popupMenu = new JPopupMenu();

		configurePopupMenu();

		/* get some client properties default values from combobox */
		final JComboBox c = new JComboBox();
		// Reads a client property from a throwaway JComboBox, so this button's property matches
		// whatever value the current combo box setup installs.
		putClientProperty(strings[12], c.getClientProperty(strings[7]));
		setMargin(defaultMargin);
		setToolButton(false);
		// LEADING puts the text before the icon, which leaves the trailing side free for the
		// arrow.
		setHorizontalTextPosition(SwingConstants.LEADING);

		final ArrowMouseListener mouseListener = new ArrowMouseListener();

		// Removing any existing ArrowMouseListener first keeps a repeated initialize call from
		// stacking listeners.
		removeArrowMouseListeners();
		// One instance serves as both mouse and motion listener, so its dragged flag sees both the
		// drag and the release.
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);

		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(strings[10]), strings[8]);
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(strings[11]), strings[13]);

		// ShowPopupAction is stored under an action map key; the input maps above map key strokes
		// to action names.
		getActionMap().put(strings[9], new ShowPopupAction());

		selectionListener = new MenuSelectionListener();

		if (ComponentCounter.count != 0) {
			BaseButton.toggleFlag = !stopBranching;
		}
	}

	/**
	 * Defines whether arrow icon should be painted or not.
	 * 
	 * @param visible
	 *            flag indicating, if arrow icon should be painted
	 */
	public void setArrowIconVisible(boolean visible)	{
		// The margin is recomputed only when the value actually changes.
		boolean oldVisible = arrowIconVisible;
		this.arrowIconVisible = visible;
		if (arrowIconVisible != oldVisible)
			updateMargin();
	}

	/**
	 * Returns true, if arrow icon will be painted.
	 * 
	 * @return true, if arrow icon will be painted
	 */
	public boolean isArrowIconVisible()	{
		return arrowIconVisible;
	}

	/**
	 * Removes every ArrowMouseListener on this button, looping over the array returned by
	 * getListeners rather than the live listener list.
	 */
	private void removeArrowMouseListeners()	{
		final boolean stopBranching = BaseButton.toggleFlag;

		final MouseListener listeners[] = getListeners(MouseListener.class);

		final int n = listeners.length;
		int i = 0;
		/* with the flag set, the first bounds check is skipped */
		boolean checkBounds = !stopBranching;
		while (!checkBounds || i < n)	{
			final MouseListener listener = listeners[i];

			if (listener instanceof ArrowMouseListener) {
				removeMouseListener(listener);
			}
			i++;
			checkBounds = true;
		}
	}

	protected void configurePopupMenu()	{
		// Only LayoutManager2 layouts are wrapped; PopupLayout keeps the wrapped manager's layout
		// and widens the menu to the button's width.
		if (popupMenu.getLayout() instanceof LayoutManager2)	{
			popupMenu.setLayout(new PopupLayout((LayoutManager2)popupMenu.getLayout()));
		}

		popupMenu.setBorder(new PopupMenuBorder());
		popupMenu.putClientProperty(popupClientKey, true);
		popupMenu.putClientProperty(popupFlagKey, false);
		// PopupLayout reads the invoker's width, so the invoker must be set before the menu is
		// laid out.
		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(this);
	}

	@Override
	public void updateUI()	{
		// Always returns the shared DropDownButtonUI, so a look-and-feel change keeps this
		// delegate instead of the one UIManager would supply.
		setUI(DropDownButtonUI.createUI(this));
	}

	/**
	 * Sets values that defines the size of the component.
	 * 
	 * @param size size to set.
	 */
	@Override
	public void setSizeVariant(final String size)	{
		// The size is stored before updateMargin, which chooses between small and default insets
		// through ComponentUtil.isSmallSize.
		putClientProperty(strings[17], size);
		updateMargin();
	}

	/**
	 * Priority order: a hidden arrow gives 3-pixel insets, a small size gives the small margins,
	 * and anything else gives the default margins. For example, a small split button gets
	 * smallArrowMargin (4, 10, 4, 34).
	 */
	private void updateMargin()	{
		final boolean stopBranching = BaseButton.toggleFlag;

		if (!arrowIconVisible) {
			setMargin(new Insets(3, 3, 3, 3));
			if (!stopBranching) {
				return;
			}
		}
		if (ComponentUtil.isSmallSize(this))	{
			setMargin(splitButton ? smallArrowMargin : smallMargin);
			if (!stopBranching) {
				return;
			}
		}
		setMargin(splitButton ? arrowMargin : defaultMargin);
	}

	public void setReadOnly(final boolean selected)	{
		putClientProperty(strings[18], selected);
	}

	@Override
	public void addNotify()	{
		super.addNotify();

		// Only a margin still at the default or toolbar value is changed, so margins set by the
		// caller, by setSplitButton or by the size logic are kept.
		if (!defaultMargin.equals(getMargin()) && !toolBarMargin.equals(getMargin())) {
			return;
		}
		if (getParent() instanceof JToolBar) {
			setMargin(toolBarMargin);
			if (!BaseButton.toggleFlag) {
				return;
			}
		}
		// Outside a toolbar the margin is derived again, so a button moved out of a JToolBar loses
		// toolBarMargin.
		setMargin(ComponentUtil.isSmallSize(this) ? smallMargin : defaultMargin);
	}

	public JMenuItem addMenuItem(final JMenuItem item)	{
		return popupMenu.add(item);
	}

	public void addSeparator()	{
		popupMenu.addSeparator();
	}

	@Override
	public Component add(final Component component)	{
		popupMenu.add(component);
		return component;
	}

	public JPopupMenu setPopupMenu(final JPopupMenu newMenu)	{
		// The old menu stops notifying this button, so its show and hide events no longer change
		// the button's client properties.
		if (popupMenu != null)	{
			popupMenu.removePopupMenuListener(this);
		}

		popupMenu = newMenu;
		// A null newMenu throws NullPointerException here, after the old menu has already been
		// detached.
		popupMenu.putClientProperty(popupClientKey, true);

		// Only a border installed by the look and feel (UIResource) is replaced; a custom border
		// is kept.
		if (popupMenu.getBorder() instanceof UIResource) {
			popupMenu.setBorder(new PopupMenuBorder());
		}

		// Only a UI-installed LayoutManager2 is wrapped, so a caller's custom layout stays as it
		// is.
		if (newMenu.getLayout() instanceof LayoutManager2 && newMenu.getLayout() instanceof UIResource) {
			popupMenu.setLayout(new PopupLayout((LayoutManager2)newMenu.getLayout()));
		}

		popupMenu.setInvoker(this);
		popupMenu.addPopupMenuListener(this);

		return newMenu;
	}

	public void setSplitButton(final boolean splitButton)	{
		final boolean oldValue = this.splitButton;
		this.splitButton = splitButton;

		if (this.splitButton)	{
			setMargin(smallArrowMargin);

			if (BaseButton.toggleFlag) {
				setMargin(smallMargin);
			}
		}
		else	{
			setMargin(smallMargin);
		}

		// Layout and repaint happen only on change; the boolean firePropertyChange also notifies
		// listeners only when the old and new values differ.
		if (oldValue != splitButton)	{
			revalidate();
			repaint();
		}

		firePropertyChange(strings[14], oldValue, this.splitButton);
	}

	public boolean isSplitButton()	{
		return splitButton;
	}

	public void setPopupMenuVisible(final boolean isPopupMenuVisible)	{
		// A request for the state the menu is already in does nothing.
		if (isPopupMenuVisible == isPopupMenuVisible())	{
			return;
		}

		getPopupMenu().putClientProperty(strings[3], true);
		// Hiding is always allowed; showing requires the button to be enabled and not read-only.
		if ((isEnabled() && !ComponentUtil.isReadOnly(this)) || !isPopupMenuVisible)	{
			// isShowing is required because getPopupLocation calls getLocationOnScreen, which
			// throws IllegalComponentStateException for a component that is not showing.
			if (isPopupMenuVisible && isShowing())	{
				final Point positionPoint = getPopupLocation();

				// Stores the menu's preferred height as a client property before show.
				getPopupMenu().putClientProperty(strings[2], getPopupMenu().getPreferredSize().height);

				getPopupMenu().show(this, positionPoint.x, positionPoint.y);

				if (BaseButton.toggleFlag) {
					getPopupMenu().setVisible(false);
				}
			}
			else	{
				getPopupMenu().setVisible(false);
			}
		}

		// Removing first keeps the listener from being registered twice and leaves it detached
		// whenever the menu is being hidden.
		MenuSelectionManager.defaultManager().removeChangeListener(selectionListener);

		if (isPopupMenuVisible)	{
			final JRootPane rootPane = getPopupMenu().getRootPane();
			// If the popup has no root pane, neither the hide binding nor the selection listener
			// is installed.
			if (rootPane != null)	{
				rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(strings[1]), strings[0]);
				rootPane.getActionMap().put(strings[4], new HidePopupAction());

				/*
				 * the selection listener is registered only while the popup menu is visible
				 */

				MenuSelectionManager.defaultManager().addChangeListener(selectionListener);
			}
		}
	}

	/**
	 * Reflects the popup's own visibility, so a menu closed by Swing itself also reads as hidden.
	 */
	public boolean isPopupMenuVisible()	{
		return popupMenu.isVisible();
	}

	public JPopupMenu getPopupMenu()	{
		return popupMenu;
	}

	public void showPopupMenu()	{
		setPopupMenuVisible(true);
	}

	public void hidePopupMenu()	{
		setPopupMenuVisible(false);
	}

	/**
	 * To suppress clicks over the arrow of split buttons, we temporarily set the mouse position
	 * to something outside the arrow.
	 */
	@Override
	public void doClick()	{
		/* set mouse position outside of the arrow */
		final int mousePos = mouseX;
		mouseX = -1;
		super.doClick();
		/* set mouse position back to position before doClick() */
		mouseX = mousePos;
	}

	private boolean isMouseOverArrow()	{
		// True only for a split button with mouseX above 0 and inside the last 24 pixels. For
		// example, with a width of 100, x values from 77 to 99 count.
		return !(!isSplitButton() || mouseX <= 0) && mouseX > getWidth() - ARROW_WIDTH;
	}

	@Override
	protected void paintComponent(final Graphics g)	{
		super.paintComponent(g);

		if (arrowIconVisible) {
			paintArrow(g);
		}
		if (isSplitButton())	{
			paintSeparator(g);
		}
	}

	private void paintArrow(final Graphics g)	{
		final ShapeIcon icon = getArrowIcon();
		// Small buttons use size 4 and others size 5, set on the shared icon before every paint.
		icon.setSize(ComponentUtil.isSmallSize(this) ? 4 : 5);

		// The normal arrow gets a white copy painted first, one pixel lower, which shows as an
		// edge beneath the arrow.
		if (icon == arrowIcon)	{
			focusArrowIcon.setSize(ComponentUtil.isSmallSize(this) ? 4 : 5);
			focusArrowIcon.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12, getHeight() / 2 - arrowIcon.getIconHeight() / 2);
		}

		// The arrow sits 12 pixels from the right edge, centred vertically and raised by one
		// pixel; the x and y offsets come from arrowIcon's dimensions whichever icon is chosen.
		icon.paintIcon(this, g, getWidth() - arrowIcon.getIconWidth() - 12, getHeight() / 2 - arrowIcon.getIconHeight() / 2 - 1);
	}

	protected ShapeIcon getArrowIcon()	{
		final boolean stopBranching = BaseButton.toggleFlag;
		ShapeIcon icon = arrowIcon;

		// Disabled buttons skip every branch and get disabledArrowIcon.
		if (isEnabled()) {
			if (isFocusOwner()) {
				icon = focusArrowIcon;
				if (!stopBranching) {
					return icon;
				}
			}
			// For split buttons only a pointer over the arrow zone selects the hover icon;
			// rollover elsewhere on the button keeps the current icon.
			if (isSplitButton()) {
				if (!isMouseOverArrow()) {
					return icon;
				}
				icon = hoverArrowIcon;
				if (!stopBranching) {
					return icon;
				}
			}
			if (!model.isRollover()) {
				return icon;
			}
			icon = hoverArrowIcon;
			if (!stopBranching) {
				return icon;
			}
		}
		return disabledArrowIcon;
	}

	private void paintSeparator(final Graphics g)	{
		// Tool buttons draw no line unless they are rolled over and not pressed, or armed and
		// enabled.
		if (isToolButton() && (!model.isRollover() || model.isPressed())
				&& (!model.isArmed() || !isEnabled())) {
			return;	// no line needed
		}

		final int offset = getModel().isPressed() && getModel().isArmed() ? 0 : 0;

		// The line marks the left edge of the arrow zone, moved one pixel right inside a toolbar.
		int x = getWidth() - ARROW_WIDTH;

		if (getParent() instanceof JToolBar) {
			x++;
		}

		if (model.isRollover() && !model.isPressed()) {
			g.setColor(LafConstants.getHoverColor());
			if (BaseButton.toggleFlag) {
				g.setColor(LafConstants.getLineColor());
			}
		}
		else	{
			g.setColor(LafConstants.getLineColor());
		}
		// The line runs from y = 1 down to 5 pixels above the bottom edge.
		g.drawLine(x + offset, 1 + offset, x + offset, getHeight() - 5 + offset);
	}

	/**
	 * Get the value of popupLocation.
	 * 
	 * @return the popupLocation.
	 */
	protected Point getPopupLocation()	{
		final boolean stopBranching = BaseButton.toggleFlag;
		// By default the menu starts one pixel left of the button's left edge.
		int xOffset = -1;
		final JPopupMenu menu = getPopupMenu();

		final Dimension buttonSize = getSize();
		Dimension popupSize = menu.getSize();
		// A menu that has not been laid out yet has zero width, so its preferred size is used
		// instead.
		if (popupSize.width == 0) {
			popupSize = menu.getPreferredSize();
		}

		if (menu.getBorder() instanceof PopupMenuBorder && ((PopupMenuBorder)menu.getBorder()).isRightAligned()) {
			// Aligns the right edges: the offset becomes width - popupWidth + 1. For example, a
			// button 80 wide with a menu 120 wide gives -1 - (120 - 80 - 2) = -39.
			xOffset -= popupSize.width - getWidth() - 2;
		}

		final Point sp = getLocationOnScreen();
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration gc = getGraphicsConfiguration();
		// Falls back to the whole primary screen size when no device configuration is found.
		Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());

		// Looks for a raster screen whose bounds contain the button's top-left corner and uses
		// that screen's configuration.
		final GraphicsDevice[] gdList = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		int i = 0;
		boolean checkBounds = true;
		if (stopBranching) {
			ComponentCounter.count++;
			checkBounds = false;
		}
		while (!checkBounds || i < gdList.length)	{
			checkBounds = true;
			if (gdList[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN)	{
				final GraphicsConfiguration dgc = gdList[i].getDefaultConfiguration();
				if (dgc.getBounds().contains(sp))	{
					gc = dgc;
					if (!stopBranching) {
						break;
					}
				}
			}
			i++;
		}

		if (gc != null)	{
			// Screen insets such as taskbars are removed from the usable width and height, and the
			// button position is shifted by the left and top insets.
			screenBounds = gc.getBounds();
			final Insets screenInsets = toolkit.getScreenInsets(gc);
			screenBounds.width -= Math.abs(screenInsets.left + screenInsets.right);
			screenBounds.height -= Math.abs(screenInsets.top + screenInsets.bottom);
			sp.x -= Math.abs(screenInsets.left);
			sp.y -= Math.abs(screenInsets.top);
		}

		boolean rightAligned = true;
		if (ComponentUtil.isLeftToRight(this))	{
			rightAligned = false;
			// In left-to-right layouts the menu flips to right alignment only if it would overflow
			// the right edge and the button is past the middle of the free width, so there is more
			// room on the left.
			if (sp.x + xOffset + popupSize.width >= (screenBounds.width + screenBounds.x)
					&& (screenBounds.width - buttonSize.width < 2 * (sp.x - screenBounds.x)))	{
				xOffset = buttonSize.width - popupSize.width - 1;
				rightAligned = stopBranching;
			}
		}
		// Right-to-left layouts right-align by default and fall back to 0 when the menu would
		// cross the left edge and there is more room on the right.
		if (rightAligned)	{
			xOffset = buttonSize.width - popupSize.width;
			if (sp.x + xOffset < screenBounds.x && (screenBounds.width - buttonSize.width > 2 * (sp.x - screenBounds.x)))	{
				xOffset = 0;
			}
		}

		// The menu overlaps the bottom 4 pixels of the button.
		int yOffset = buttonSize.height - 4;

		// Flips the menu above the button when it would overflow the bottom and more room lies
		// above. For example, at y 700 with a button 30 high and a menu 200 high on a 768-pixel
		// screen, 700 + 26 + 200 >= 768 and 738 < 1400, so yOffset becomes -199.
		if (sp.y + yOffset + popupSize.height >= screenBounds.height
				&& (screenBounds.height - buttonSize.height < 2 * (sp.y - screenBounds.y)))	{
			yOffset = -popupSize.height + 1;
		}

		return new Point(xOffset, yOffset);
	}

	@Override
	protected void processKeyEvent(final KeyEvent e)	{
		/* Make sure no arrow is selected */
		mouseX = -1;
		super.processKeyEvent(e);
	}

	@Override
	protected void processMouseEvent(final MouseEvent e)	{
		// Every mouse event records x before the superclass dispatches it, so listeners and the
		// arrow test see the current position.
		mouseX = e.getX();
		super.processMouseEvent(e);
	}

	/**
	 * Invoked when the popup menu will become visible.
	 */
	@Override
	public void popupMenuWillBecomeVisible(final PopupMenuEvent e)	{
		// The UI paints the button as selected while the menu is visible, so a repaint is needed
		// to show that state.
		putClientProperty(strings[19], true);
		repaint();
	}

	/**
	 * Invoked when the popup menu will become invisible.
	 */
	@Override
	public void popupMenuWillBecomeInvisible(final PopupMenuEvent e)	{
		putClientProperty(strings[15], false);
		putClientProperty(strings[16], false);

		repaint();
	}

	/**
	 * Invoked when the popup menu is canceled.
	 */
	@Override
	public void popupMenuCanceled(final PopupMenuEvent e)	{
		putClientProperty(strings[6], false);
		putClientProperty(strings[5], false);
		repaint();
	}

	/**
	 * Registered in the button's action map by initialize.
	 */
	protected class ShowPopupAction extends AbstractAction	{
		@Override
		public void actionPerformed(final ActionEvent e)	{
			showPopupMenu();
		}
	}

	/**
	 * Installed in the popup root pane's action map each time the menu is shown.
	 */
	protected class HidePopupAction extends AbstractAction	{
		@Override
		public void actionPerformed(final ActionEvent e)	{
			hidePopupMenu();
		}
	}

	/**
	 * Listens to menu selection changes.
	 */
	protected class MenuSelectionListener implements ChangeListener	{
		/**
		 * Key table of its own, built with decodeListenerString.
		 */
		private static final String[] strings = { decodeListenerString(""), decodeListenerString("") };

		@Override
		public void stateChanged(final ChangeEvent arg0)	{
			final MenuElement[] selPath = ((MenuSelectionManager)arg0.getSource()).getSelectedPath();

			// Once a selection path starts at this button's menu, a key stroke is removed from the
			// root pane's focused input map and an action from its action map; an empty path does
			// nothing.
			if (selPath.length != 0 && selPath[0].getComponent().equals(getPopupMenu()))	{
				final JRootPane rootPane = popupMenu.getRootPane();
				if (rootPane != null)	{
					rootPane.getInputMap().remove(KeyStroke.getKeyStroke(strings[0]));
					rootPane.getActionMap().remove(strings[1]);
				}
				return;
			}

		}
	}

	protected class ArrowMouseListener extends MouseInputAdapter	{
		/**
		 * Set by a drag and cleared on every release.
		 */
		boolean dragged = false;

		@Override
		public void mouseDragged(final MouseEvent arg0)	{
			dragged = true;
		}

		@Override
		public void mouseClicked(final MouseEvent e)	{
			// A plain click toggles the menu when the button is not split or the click falls in
			// the arrow zone.
			if ((!isSplitButton() || isMouseOverArrow()) && !dragged) {
				setPopupMenuVisible(!isPopupMenuVisible());
			}
		}

		@Override
		public void mouseReleased(final MouseEvent e)	{
			// A drag between press and release suppresses mouseClicked, so the release toggles the
			// menu instead.
			if ((!isSplitButton() || isMouseOverArrow()) && dragged) {
				setPopupMenuVisible(!isPopupMenuVisible());
			}

			dragged = false;

			// A release outside the button's own bounds always hides the menu, even one just
			// toggled open above.
			if (!SwingUtilities.getLocalBounds(e.getComponent()).contains(e.getPoint())) {
				setPopupMenuVisible(false);
			}
		}

		@Override
		public void mouseExited(final MouseEvent e)	{
			mouseX = -1;
			repaint();
		}

		@Override
		public void mouseMoved(final MouseEvent e)	{
			// Repaints on every move so getArrowIcon can switch to the hover icon when the pointer
			// enters the arrow zone.
			mouseX = e.getX();
			repaint();
		}
	}

	private static class PopupLayout extends WrappingLayout	{
		public PopupLayout(final LayoutManager2 layoutManager)	{
			super(layoutManager);
		}

		@Override
		public Dimension preferredLayoutSize(final Container target)	{
			final Dimension popupDim = super.preferredLayoutSize(target);
			final Component comp = ((JPopupMenu)target).getInvoker();
			// The menu is never narrower than its invoker plus 3 pixels. For example, a button 80
			// wide with menu content 60 wide gives a width of 83. This needs a non-null invoker of
			// type JPopupMenu's target.
			popupDim.width = Math.max(popupDim.width, comp.getWidth() + 3);

			return popupDim;
		}
	}

	private static class DropDownButtonUI extends NokiaButtonUI	{
		/**
		 * A single instance is shared by every DropDownButton; createUI ignores its argument.
		 */
		static DropDownButtonUI	sharedInstance	= new DropDownButtonUI();

		public static ComponentUI createUI(final JComponent c)	{
			return sharedInstance;
		}

		@Override
		protected boolean isSelectedState(final AbstractButton button)	{
			// The button is painted as selected while its popup is visible. The cast relies on
			// this delegate being installed only on DropDownButton instances.
			return super.isSelectedState(button) || ((DropDownButton)button).getPopupMenu().isVisible();
		}

	}
}
