/*
 * Provides the title bar of a JInternalFrame for this look and feel. It swaps the basic layout for
 * one that sizes the bar from the font and frame icon and places the close, maximize and iconify
 * buttons itself. It paints a gradient background and a clipped title, and installs a border that
 * draws the frame's outline lines. The inherited frame, buttons, menu bar and text colours are
 * shared by all parts, and the static strings table holds the UIManager and client-property keys.
 * Most drawing and icon choices change when NokiaLookAndFeel.compatibilityMode is nonzero.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Title pane for internal frames.
 */
public class FrameTitlePane extends BasicInternalFrameTitlePane
{
	/**
	 * Key table built once at class load; the methods below index into it for UIManager and
	 * client-property keys.
	 */
	private static final String[] strings;
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];

		for (int i = 0; i < encoded.length; i++)
		{
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Decodes a string stored in obfuscated form.
	 *
	 * @param encoded the stored form
	 * @return the decoded, interned string
	 */
	private static String decode(String encoded)
	{
		// Each char is XORed with one of five constants picked by its index mod 5 (index 7 uses
		// the case 2 constant), so applying the routine twice restores the input; an empty input
		// yields an empty result.
		char[] chars = encoded.toCharArray();

		for (int bi = 0; bi < chars.length; bi++)
		{
			char c = chars[bi];
			int next;
			switch(bi % 5)
			{
				case 0:
					next = c ^ 108;
					break;

				case 1:
					next = c ^ 102;
					break;

				case 2:
					next = c ^ 49;
					break;

				case 3:
					next = c ^ 53;
					break;

				default:
					next = c ^ 36;
					break;
			}
			chars[bi] = (char)next;
		}

		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	/**
	 * Keeps add and remove delegated to the basic layout but replaces sizing and button placement.
	 */
	private class DelegatingTitleLayout implements LayoutManager
	{
		/** Delegate layout manager */
		LayoutManager delegate;
		
		/**
		 * Sole ctor.
		 * 
		 * @param layout the delegate layout manager
		 */
		public DelegatingTitleLayout(LayoutManager layout)
		{
			delegate = layout;
		}

		public void addLayoutComponent(String aStr, Component aComp)
		{
			delegate.addLayoutComponent(aStr, aComp);
		}

		public void removeLayoutComponent(Component aComp)
		{
			delegate.removeLayoutComponent(aComp);
		}

		public Dimension preferredLayoutSize(Container aParent)
		{
			// Preferred size equals minimum size, so the bar is never taller than the text or
			// capped icon needs.
			return minimumLayoutSize(aParent);
		}

		public Dimension minimumLayoutSize(Container c)
		{
			// Only the delegate's width survives; its height is replaced below.
			Dimension dim = delegate.minimumLayoutSize(c);
			Icon frameIcon = frame.getFrameIcon();
			int th = frame.getFontMetrics(getFont()).getHeight();
			int fiheight = 0;
			
			if (frameIcon != null)
			{
				// Icon height is capped at 13, so with 15-pixel text and a 16-pixel icon the
				// height stays 15.
				fiheight = Math.min(frameIcon.getIconHeight(), 13);
			}

			dim.height = Math.max(th, fiheight);

			// With FrameBorder this adds 2 to the width and 2 to the height, or 3 to the height
			// when iconified.
			if (FrameTitlePane.this.getBorder() != null)
			{
				Insets insets = FrameTitlePane.this.getBorder().getBorderInsets(c);

				dim.height += insets.top + insets.bottom;
				dim.width += insets.left + insets.right;
			}

			return dim;
		}

		public void layoutContainer(Container c)
		{
			boolean leftToRight = ComponentUtil.isLeftToRight(frame);

			// Uses this pane's size, not that of c.
			int w = getWidth();
			int h = getHeight();
			// Every button gets the close icon's size, so the close button must have an icon.
			int h2 = closeButton.getIcon().getIconHeight();
			int w2 = closeButton.getIcon().getIconWidth();

			// The menu bar is kept out of sight with no width and height
			menuBar.setBounds( -1, -1, 0, 0);

			// Left-to-right frames place the buttons from the right edge
			int x = leftToRight ? w - w2 - 3 : 3;

			// With h=20 and h2=16, y=3.
			int y = (h - h2) / 2 + 1;

			if (frame.isIcon())
			{
				// Iconified frames get the buttons one pixel higher
				y--;
			}

			if (frame.isClosable())
			{
				closeButton.setBounds(x, y, w2, h2);
				// Each placed button moves x by its width plus a 2-pixel gap toward the far edge;
				// with w=200 and w2=16, close sits at 181, maximize at 163 and iconify at 145.
				x += leftToRight ? -(w2 + 2) : w2 + 2;
			}

			if (frame.isMaximizable())
			{
				maxButton.setBounds(x, y, w2, h2);
				x += leftToRight ? -(w2 + 2) : w2 + 2;
			}

			if (frame.isIconifiable())
			{
				iconButton.setBounds(x, y, w2, h2);
			}
		}
	}

	/**
	 * Insets are 1 on every side, with a bottom of 2 for an iconified frame; it paints in the
	 * frame's active or inactive colour.
	 */
	private class FrameBorder extends AbstractBorder implements UIResource
	{
		/**
		 * A separate key table with its own XOR constants, read only by paintBorder.
		 */
		private final static String[] strings;
		static
		{
			String[] encoded = { "", "" };
			strings = new String[encoded.length];

			for (int i = 0; i < encoded.length; i++)
			{
				strings[i] = decode(encoded[i]);
			}
		}

		/**
		 * Decodes a string stored in obfuscated form.
		 *
		 * @param encoded the stored form
		 * @return the decoded, interned string
		 */
		private static String decode(String encoded)
		{
			char[] chars = encoded.toCharArray();

			for (int bi = 0; bi < chars.length; bi++)
			{
				char c = chars[bi];
				int next;
				switch(bi % 5)
				{
					case 0:
						next = c ^ 82;
						break;

					case 1:
						next = c ^ 88;
						break;

					case 2:
						next = c ^ 31;
						break;

					case 3:
						next = c ^ 31;
						break;

					default:
						next = c ^ 111;
						break;
				}
				chars[bi] = (char)next;
			}

			return new String(chars).intern();
		}

		public FrameBorder()
		{
			super();
		}

		public Insets getBorderInsets(Component c, Insets copyInto)
		{
			// The passed Insets is overwritten and returned, so callers may reuse one instance.
			copyInto.right = 1;
			copyInto.left = 1;
			copyInto.bottom = 1;
			copyInto.top = 1;
			
			if (frame.isIcon())
			{
				copyInto.bottom = 2;
			}
			
			return copyInto;
		}

		public Insets getBorderInsets(Component c)
		{
			// A new Insets is made on each call.
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
		{
			// The active colour is used only when the frame is both selected and enabled.
			ColorUIResource col = frame.isSelected() && frame.isEnabled() ? LafConstants.getActiveFrameColor() : LafConstants.getInactiveFrameColor();

			// Translating lets the drawing below use 0-based coordinates; it is undone at the end.
			g.translate(x, y);
			// A colour border taken from ColorBorders draws the outline before the extra lines.
			Border colorBorder = ColorBorders.getBorder(col);
			colorBorder.paintBorder(c, g, 0, 0, w, h);
			Color oldColor = g.getColor();
			g.setColor(col);

			if (!frame.isIcon())
			{
				// South west dot
				g.drawLine(0, h - 1, 0, h - 1);
				// South east dot
				g.drawLine(w - 1, h - 1, w - 1, h - 1);
				g.setColor(UIManager.getColor(strings[0]));
				// Bottom line between the dots
				g.drawLine(1, h - 1, w - 2, h - 1);

				// In compatibility mode a second line is drawn just above the bottom one.
				if (NokiaLookAndFeel.compatibilityMode != 0){
					g.setColor(UIManager.getColor(strings[1]));

					// border line ABOVE bottom border
					g.drawLine(1, h - 2, w - 2, h - 2);
				}
			} else
			{
				// line above the bottom border
				g.setColor(UIManager.getColor(strings[1]));
				g.drawLine(1, h - 2, w - 2, h - 2);
			}

			g.setColor(oldColor);
			g.translate( -x, -y);
		}
	}

	public FrameTitlePane(JInternalFrame f)
	{
		super(f);
		// The border is set only after the base constructor has run.
		setBorder(new FrameBorder());
	}

	protected LayoutManager createLayout()
	{
		// The basic layout is wrapped, so its child bookkeeping still applies.
		return new DelegatingTitleLayout(super.createLayout());
	}

	protected void paintTitleBackground(Graphics g)
	{
		String selectedFlag = strings[0];

		String unselectedFlag = strings[1];
		// The gradient starts at y=1 and is 2 pixels shorter than the pane, so the top and bottom
		// rows are not filled.
		GradientPainter.paintGradientKeyFlagged(this, g, frame.isSelected() ? selectedFlag : unselectedFlag, 0, 1, getWidth(), getHeight() - 2);
	}

	public JInternalFrame getFrame()
	{
		return frame;
	}

	public void paintComponent(Graphics g)
	{
		int COMPAT_MODE = NokiaLookAndFeel.compatibilityMode;
		NokiaLookAndFeel.applyRenderingHints(g);
		paintTitleBackground(g);

		// The background is still painted for a null title; only the text is skipped.
		if (null == frame.getTitle())
		{
			return;
		}

		boolean isSelected = frame.isSelected();

		Font oldFont = g.getFont();
		g.setFont(getFont());

		if (isSelected)
		{
			g.setColor(selectedTextColor);

			// In compatibility mode a selected frame's title also uses the not-selected colour.
			if (COMPAT_MODE != 0)
			{
				g.setColor(notSelectedTextColor);
			}
		} else
		{
			g.setColor(notSelectedTextColor);
		}

		FontMetrics fm = frame.getFontMetrics(oldFont);
		// With height 20, ascent 12, leading 0 and descent 3, the baseline is (20+12-0-3)/2=14.
		int baseline = (getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;
		Rectangle buttonRect = new Rectangle(0, 0, 0, 0);

		// Normally the first enabled button in the order iconify, maximize, close wins, which is
		// the leftmost in a left-to-right layout; in compatibility mode every check runs, so the
		// last enabled one wins.
		findButton:
		{
			if (frame.isIconifiable())
			{
				buttonRect = iconButton.getBounds();

				if (COMPAT_MODE == 0)
				{
					break findButton;
				}
			}

			if (frame.isMaximizable())
			{
				buttonRect = maxButton.getBounds();

				if (COMPAT_MODE == 0)
				{
					break findButton;
				}
			}

			if (frame.isClosable())
			{
				buttonRect = closeButton.getBounds();
			}
		}

		String title = frame.getTitle();

		if (!ComponentUtil.isLeftToRight(frame))
		{
			// -2 is just to get some space between title and menubar.
			g.drawString(title, menuBar.getX() - 2 - fm.stringWidth(title), baseline);
		} else
		{
			// An x of 0 means no button was found, so the frame's inner right edge bounds the
			// title.
			if (buttonRect.x == 0)
			{
				buttonRect.x = frame.getWidth() - frame.getInsets().right;
			}

			// Left-to-right
			int titleX;
			int titleW;
			int gap = 3;

			// there is 3 pixels in between button
			titleW = buttonRect.x - (menuBar.getX() + menuBar.getWidth() + 7) - gap;
			// The base class's getTitle shortens the text to fit titleW.
			title = getTitle(frame.getTitle(), fm, titleW);
			titleX = menuBar.getX() + menuBar.getWidth() + 7;

			if (COMPAT_MODE != 0)
			{
				// 2 is padding from button and menubar
				titleX = menuBar.getX() - 2 - fm.stringWidth(title);
			}

			g.drawString(title, titleX, baseline);
		}

		g.setFont(oldFont);
	}

	protected void setButtonIcons()
	{
		int COMPAT_MODE = NokiaLookAndFeel.compatibilityMode;
		// The base icons are set first; only the pressed icons are changed after that.
		super.setButtonIcons();

		// Custom pressed icons for maximize and minimize.
		if (frame.isIcon())
		{
			iconButton.setPressedIcon(UIManager.getIcon(strings[5]));

			if (COMPAT_MODE != 0)
			{
				// In compatibility mode an iconified frame gets the same pressed icon as a normal
				// one.
				iconButton.setPressedIcon(UIManager.getIcon(strings[3]));
			}
		} else
		{
			iconButton.setPressedIcon(UIManager.getIcon(strings[3]));
		}

		if (frame.isMaximum())
		{
			maxButton.setPressedIcon(UIManager.getIcon(strings[4]));

			if (COMPAT_MODE == 0)
			{
				// Outside compatibility mode a maximized frame keeps the icon set above; otherwise
				// it falls through to the line below.
				return;
			}
		}

		maxButton.setPressedIcon(UIManager.getIcon(strings[2]));
	}

	protected void addSystemMenuItems(JMenu systemMenu)
	{
		// No items are added to the system menu
	}

	protected void createButtons()
	{
		super.createButtons();
		// Each button gets a Boolean.TRUE client property under its own key, a pressed icon, no
		// filled content area, and one shared empty border; setButtonIcons later replaces the
		// iconify and maximize pressed icons.
		maxButton.putClientProperty(strings[10], Boolean.TRUE);
		maxButton.setPressedIcon(UIManager.getIcon(strings[9]));
		maxButton.setContentAreaFilled(false);
		iconButton.putClientProperty(strings[11], Boolean.TRUE);
		iconButton.setPressedIcon(UIManager.getIcon(strings[7]));
		iconButton.setContentAreaFilled(false);
		closeButton.putClientProperty(strings[6], Boolean.TRUE);
		closeButton.setPressedIcon(UIManager.getIcon(strings[8]));
		closeButton.setContentAreaFilled(false);
		Border tempBorder = BorderFactory.createEmptyBorder();
		closeButton.setBorder(tempBorder);
		maxButton.setBorder(tempBorder);
		iconButton.setBorder(tempBorder);
	}
}
