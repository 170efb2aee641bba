/*
 * Draws and lays out the title bar of an internal frame: a coloured border from the inner
 * FrameBorder, a background filled by PaintUtils, the clipped title text, and the close, maximize
 * and iconify buttons. The inner TitlePaneLayout wraps the base layout, but it positions the
 * buttons itself and parks the menu bar at (-1, -1) with zero size. paintComponent then reads
 * those button and menu bar bounds to place the title. The look and feel's static enabled flag
 * changes the title colour, which button bounds the title, and which pressed icons are used.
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

import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Defines the internal frame title bar look and behavior.
 * 
 */
public class InternalFrameTitlePane extends BasicInternalFrameTitlePane {
	private static final String[] titlePaneStrings;

	public InternalFrameTitlePane(JInternalFrame frame) {
		super(frame);
        // Set after the base constructor has finished, so layout code must allow for a missing
        // border.
        setBorder(new FrameBorder());
    }

    protected LayoutManager createLayout() {
        // The base layout is kept only for adding and removing components and for the minimum
        // width; button placement is done by TitlePaneLayout.
        return new TitlePaneLayout(super.createLayout());
    }

    protected void paintTitleBackground(Graphics g) {
    	// Slot 11 names the background resource for a selected frame and slot 10 the one for an
    	// unselected frame; the fill starts at y = 1 and is two pixels shorter than the pane.
    	String resourceId = titlePaneStrings[11];
        if (!this.frame.isSelected()) {
        	resourceId = titlePaneStrings[10];
        }
        PaintUtils.fillTitleBackground(this, g, resourceId, 0, 1, getWidth(), getHeight() - 2);
    }

	public JInternalFrame getFrame() {
		return this.frame;
	}


	public void paintComponent(Graphics g) {
		boolean enabled = NokiaLookAndFeel.enabled;
		NokiaLookAndFeel.applyRenderingHints(g);
		this.paintTitleBackground(g);
		if (this.frame.getTitle() == null) {
			return;
		} else {
			boolean isSelected = this.frame.isSelected();
			Font font = g.getFont();
			g.setFont(this.getFont());
			// When the enabled flag is set, the selected colour is overwritten at once, so the
			// title always uses notSelectedTextColor whatever the selection.
			if (isSelected) {
				g.setColor(this.selectedTextColor);
				if (enabled) {
					g.setColor(this.notSelectedTextColor);
				}
			} else {
				g.setColor(this.notSelectedTextColor);
			}

			// Metrics come from the font the Graphics held before setFont, not from the pane's own
			// font.
			FontMetrics fm = this.frame.getFontMetrics(font);
			// Centres the text vertically: for height 20, ascent 12, leading 0 and descent 3 the
			// baseline is (20 + 12 - 0 - 3) / 2 = 14.
			int baseline = (this.getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2;
			Rectangle rect = new Rectangle(0, 0, 0, 0);

			String title;
			int titleLength;
			// Picks the bounds of one button to limit the title. With the flag off, the first
			// present of iconify, maximize and close wins, which layoutContainer places leftmost.
			// With the flag on, the last present wins, which is the rightmost. If no button is
			// present, rect stays at zero.
			buttonBounds: {
				if (this.frame.isIconifiable()) {
					rect = this.iconButton.getBounds();
					if (!enabled) {
						break buttonBounds;
					}
				}

				if (this.frame.isMaximizable()) {
					rect = this.maxButton.getBounds();
					if (!enabled) {
						break buttonBounds;
					}
				}

				if (this.frame.isClosable()) {
					rect = this.closeButton.getBounds();
				}
			}

			title = this.frame.getTitle();
			if (ComponentUtil.isLeftToRight((Component) this.frame)) {
				// A zero x means no button was found, so the frame's right inner edge bounds the
				// title instead.
				if (rect.x == 0) {
					rect.x = this.frame.getWidth() - this.frame.getInsets().right;
				}

				// layoutContainer parks the menu bar at x = -1 with width 0, so this start is -1 +
				// 0 + 7 = 6 once layout has run.
				titleLength = this.menuBar.getX() + this.menuBar.getWidth() + 7;
				// Space left for the title: with a button at x = 150 and a start of 6, 150 - 6 - 3
				// = 141 pixels go to getTitle, which clips the text to fit.
				int availableWidth = rect.x - titleLength - 3;
				title = this.getTitle(this.frame.getTitle(), fm, availableWidth);
				if (enabled) {
					// With the flag on, the x position is recomputed from the menu bar's x minus 2
					// minus the clipped title's width, and the start of 6 is discarded.
					titleLength = this.menuBar.getX() - 2 - fm.stringWidth(title);
				}
			} else {
				// Right-to-left frames draw the unclipped title at the same menu-bar-relative
				// position.
				titleLength = this.menuBar.getX() - 2 - fm.stringWidth(title);
			}

			g.drawString(title, titleLength, baseline);
			// Restores the caller's font so later painting on this Graphics is unaffected.
			g.setFont(font);
		}
	}

	protected void setButtonIcons() {
		boolean enabled = NokiaLookAndFeel.enabled;
		super.setButtonIcons();
		// With the flag on, both branches end with the slot 7 icon. With the flag off, an
		// iconified frame gets the slot 6 icon instead.
		if (this.frame.isIcon()) {
			this.iconButton.setPressedIcon(UIManager.getIcon(titlePaneStrings[6]));
			if (enabled) {
				this.iconButton.setPressedIcon(UIManager.getIcon(titlePaneStrings[7]));
			}
		} else {
			this.iconButton.setPressedIcon(UIManager.getIcon(titlePaneStrings[7]));
		}

		// With the flag off, a maximized frame keeps the slot 8 icon and returns. Otherwise slot 9
		// is set, replacing slot 8 even for a maximized frame.
		if (this.frame.isMaximum()) {
			this.maxButton.setPressedIcon(UIManager.getIcon(titlePaneStrings[8]));
			if (!enabled) {
				return;
			}
		}

		this.maxButton.setPressedIcon(UIManager.getIcon(titlePaneStrings[9]));
	}

	/**
	 * Has no body, so this class adds no items to the system menu.
	 */
	protected void addSystemMenuItems(JMenu systemMenu) {
	}

	/**
	 * Each button gets a Boolean client property (keys from slots 0, 4 and 2), a pressed icon
	 * (slots 5, 3 and 1), no content-area fill and an empty border, so only its icons are drawn.
	 */
	protected void createButtons() {
		super.createButtons();
		this.maxButton.putClientProperty(titlePaneStrings[0], Boolean.TRUE);
		this.maxButton.setPressedIcon(UIManager.getIcon(titlePaneStrings[5]));
		this.maxButton.setContentAreaFilled(false);
		this.iconButton.putClientProperty(titlePaneStrings[4], Boolean.TRUE);
		this.iconButton.setPressedIcon(UIManager.getIcon(titlePaneStrings[3]));
		this.iconButton.setContentAreaFilled(false);
		this.closeButton.putClientProperty(titlePaneStrings[2], Boolean.TRUE);
		this.closeButton.setPressedIcon(UIManager.getIcon(titlePaneStrings[1]));
		this.closeButton.setContentAreaFilled(false);
		Border emptyBorder = BorderFactory.createEmptyBorder();
		this.closeButton.setBorder(emptyBorder);
		this.maxButton.setBorder(emptyBorder);
		this.iconButton.setBorder(emptyBorder);
	}

	static {
		// Fills the twelve slots in order, one string per pass: the default case writes slot 0,
		// and case k writes slot k + 1. titlePaneStrings is assigned only in case 10, after slot
		// 11 is written.
		String[] strings = new String[12];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int next = -1;

		decoding: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int ready;
			if (length == 1) {
				ready = 0;
			} else {
				ready = 1;
			}

			while (true) {
				if (ready == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 70;
							break;
						case 1:
							key = 126;
							break;
						case 2:
							key = 78;
							break;
						case 3:
							key = 127;
							break;
						default:
							key = 65;
							break;
						}

						// Each char is XORed in place with one of five keys, chosen by its
						// position modulo 5.
						work[at] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}

						work = buffer;
						at = end;
					}

					ready = 1;
					continue;
				}

				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
					case 0:
						target[index] = value;
						target = strings;
						index = 2;
						encoded = "";
						next = 1;
						continue decoding;
					case 1:
						target[index] = value;
						target = strings;
						index = 3;
						encoded = "";
						next = 2;
						continue decoding;
					case 2:
						target[index] = value;
						target = strings;
						index = 4;
						encoded = "";
						next = 3;
						continue decoding;
					case 3:
						target[index] = value;
						target = strings;
						index = 5;
						encoded = "";
						next = 4;
						continue decoding;
					case 4:
						target[index] = value;
						target = strings;
						index = 6;
						encoded = "";
						next = 5;
						continue decoding;
					case 5:
						target[index] = value;
						target = strings;
						index = 7;
						encoded = "";
						next = 6;
						continue decoding;
					case 6:
						target[index] = value;
						target = strings;
						index = 8;
						encoded = "";
						next = 7;
						continue decoding;
					case 7:
						target[index] = value;
						target = strings;
						index = 9;
						encoded = "";
						next = 8;
						continue decoding;
					case 8:
						target[index] = value;
						target = strings;
						index = 10;
						encoded = "";
						next = 9;
						continue decoding;
					case 9:
						target[index] = value;
						target = strings;
						index = 11;
						encoded = "";
						next = 10;
						continue decoding;
					case 10:
						target[index] = value;
						titlePaneStrings = strings;
						break decoding;
					default:
						target[index] = value;
						target = strings;
						index = 1;
						encoded = "";
						next = 0;
						continue decoding;
					}
				}

				ready = 0;
			}
		}
	}

	/**
	 * Paints the title pane's one-pixel outline in the active or inactive frame colour and adds
	 * extra bottom rows. It reads the enclosing pane's frame state each time, so it tracks
	 * selection and iconify changes without being reinstalled.
	 */
	private class FrameBorder extends AbstractBorder implements UIResource {
		private static final String[] frameBorderStrings;

		/**
		 * All four insets are 1, except that the bottom is 2 for an iconified frame to make room
		 * for the extra row paintBorder draws at h - 2.
		 */
		public Insets getBorderInsets(Component c, Insets insets) {
			insets.right = 1;
			insets.left = 1;
			insets.bottom = 1;
			insets.top = 1;
            if (InternalFrameTitlePane.this.frame.isIcon()) {
                insets.bottom = 2;
            }
			return insets;
		}

		public Insets getBorderInsets(Component c) {
			// Creates fresh Insets on each call, so callers may change the result freely.
			return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			ColorUIResource border;
			// The active colour is used only when the frame is both selected and enabled.
			if (InternalFrameTitlePane.this.frame.isSelected() && InternalFrameTitlePane.this.frame.isEnabled()) {
				border = Palette.getActiveFrameBorder();
			} else {
				border = Palette.getInactiveFrameBorder();
			}

			// Translates so the rest can draw in border-local coordinates; the matching translate
			// at the end must stay, or later painting is shifted.
			g.translate(x, y);
			Borders.getColoredBorder(border).paintBorder(c, g, 0, 0, w, h);
			Color oldcolor = g.getColor();
			g.setColor(border);
			// A frame that is not iconified gets its bottom corner pixels in the border colour, a
			// bottom row at h - 1 in the slot 1 UIManager colour, and, only with the flag on, a
			// row at h - 2 in the slot 0 colour. An iconified frame gets just the slot 0 row at h
			// - 2.
			if (!InternalFrameTitlePane.this.frame.isIcon()) {
				g.drawLine(0, h - 1, 0, h - 1);
				g.drawLine(w - 1, h - 1, w - 1, h - 1);
				g.setColor(UIManager.getColor(frameBorderStrings[1]));
				g.drawLine(1, h - 1, w - 2, h - 1);
				if (NokiaLookAndFeel.enabled) {
					g.setColor(UIManager.getColor(frameBorderStrings[0]));
					g.drawLine(1, h - 2, w - 2, h - 2);
				}
			} else {
				g.setColor(UIManager.getColor(frameBorderStrings[0]));
				g.drawLine(1, h - 2, w - 2, h - 2);
			}

			g.setColor(oldcolor);
			g.translate(-x, -y);
		}

		static {
            // Fills slot 0, then slot 1, and assigns frameBorderStrings only in case 0, after both
            // slots are written.
            String[] strings = new String[2];
            String[] target = strings;
            int index = 0;
            String encoded = "";
            int next = -1;

            decoding: while(true) {
                int current = next;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int end = length;
                char[] buffer = chars;
                int ready;
                if (length == 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }

                while(true) {
                    if (ready == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while(true) {
                            char c = work[at];
                            int key;
                            switch(pos % 5) {
                                case 0:
                                    key = 121;
                                    break;
                                case 1:
                                    key = 45;
                                    break;
                                case 2:
                                    key = 49;
                                    break;
                                case 3:
                                    key = 88;
                                    break;
                                default:
                                    key = 122;
                                    break;
                            }

                            work[at] = (char)(c ^ key);
                            pos++;
                            if (end != 0) {
                                break;
                            }

                            work = buffer;
                            at = end;
                        }

                        ready = 1;
                        continue;
                    }

                    if (end <= pos) {
                        String value = new String(buffer).intern();
                        switch(current) {
                            case 0:
                                target[index] = value;
                                frameBorderStrings = strings;
                                break decoding;
                            default:
                                target[index] = value;
                                target = strings;
                                index = 1;
                                encoded = "";
                                next = 0;
                                continue decoding;
                        }
                    }

                    ready = 0;
                }
            }
        }
	}

	/**
	 * Wraps the base layout manager. The delegate keeps component bookkeeping and the minimum
	 * width, while the height and all button positions are computed here from the enclosing pane's
	 * frame.
	 */
	private class TitlePaneLayout implements LayoutManager {
		LayoutManager delegate;

		public TitlePaneLayout(LayoutManager delegate) {
			this.delegate = delegate;
		}

		public void addLayoutComponent(String name, Component c) {
			this.delegate.addLayoutComponent(name, c);
		}

		public void removeLayoutComponent(Component c) {
			this.delegate.removeLayoutComponent(c);
		}

		public Dimension preferredLayoutSize(Container c) {
			// The preferred size is the minimum size, so the title bar never asks for more than it
			// needs.
			return this.minimumLayoutSize(c);
		}

		public Dimension minimumLayoutSize(Container c) {
			Dimension dim = this.delegate.minimumLayoutSize(c);
			Icon icon = InternalFrameTitlePane.this.frame.getFrameIcon();
			int fontHeight = InternalFrameTitlePane.this.frame.getFontMetrics(InternalFrameTitlePane.this.getFont()).getHeight();
			int iconHeight = 0;
			if (icon != null) {
				// The frame icon counts for at most 13 pixels of height.
				iconHeight = Math.min(icon.getIconHeight(), 13);
			}

			// Replaces the delegate's height. For a font height of 15 and a 16-pixel icon, max(15,
			// 13) = 15, and with the 1 + 1 FrameBorder insets the result is 17, or 18 when
			// iconified.
			dim.height = Math.max(fontHeight, iconHeight);
			// A null border adds nothing, which covers layout before the constructor sets the
			// FrameBorder.
			if (InternalFrameTitlePane.this.getBorder() != null) {
				Insets borderInsets = InternalFrameTitlePane.this.getBorder().getBorderInsets(c);
				dim.height += borderInsets.top + borderInsets.bottom;
				dim.width += borderInsets.left + borderInsets.right;
			}

			return dim;
		}

		public void layoutContainer(Container c) {
			boolean isLeftToRight = ComponentUtil.isLeftToRight((Component) InternalFrameTitlePane.this.frame);
			int w = InternalFrameTitlePane.this.getWidth();
			int h = InternalFrameTitlePane.this.getHeight();
			// Every button gets the close icon's size, so close must have an icon even when the
			// frame is not closable.
			int buttonHeight = InternalFrameTitlePane.this.closeButton.getIcon().getIconHeight();
			int buttonWidth = InternalFrameTitlePane.this.closeButton.getIcon().getIconWidth();
			// Hides the menu bar; paintComponent relies on this fixed position when placing the
			// title.
			InternalFrameTitlePane.this.menuBar.setBounds(-1, -1, 0, 0);
			// Buttons run from the right edge leftward in left-to-right frames, and from x = 3
			// rightward otherwise. For w = 200 and 16-pixel icons, close lands at 181, maximize at
			// 163 and iconify at 145, each 18 pixels apart.
			int xOffset = isLeftToRight ? w - buttonWidth - 3 : 3;
			// Centres the buttons one pixel low: h = 20 with 14-pixel icons gives (20 - 14) / 2 +
			// 1 = 4, or 3 when iconified.
			int yOffset = (h - buttonHeight) / 2 + 1;
            if (InternalFrameTitlePane.this.frame.isIcon()) {
                yOffset--; // move the buttons up one pixel for an iconified frame
            }

            if (InternalFrameTitlePane.this.frame.isClosable()) {
				InternalFrameTitlePane.this.closeButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
				xOffset += isLeftToRight ? -(buttonWidth + 2) : buttonWidth + 2;
			}

			if (InternalFrameTitlePane.this.frame.isMaximizable()) {
				InternalFrameTitlePane.this.maxButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
				xOffset += isLeftToRight ? -(buttonWidth + 2) : buttonWidth + 2;
			}

			// Iconify is placed last and does not move xOffset, because no button follows it.
			if (InternalFrameTitlePane.this.frame.isIconifiable()) {
				InternalFrameTitlePane.this.iconButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
			}

		}
	}
}
