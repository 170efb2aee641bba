/*
 * Builds a white header holding a title label, a message label that shows an icon from Messages,
 * and a close button, placed in one GridBag row. The constructor creates and places all three
 * components, and callers reach the close button through getCloseButton to attach behaviour.
 * paintComponent paints a gradient band over the top 24 pixels, then fills a path from ColorUtil
 * in a color looked up from UIManager. It hands the value returned by enableAntialiasing back to
 * restoreAntialiasing afterwards.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.util.Messages;

/**
 * A HeaderPanel is a convenience panel that can be placed on the top of an
 * application or dialog to help a user identify their present actions or as a
 * stylistic and pleasing element.
 * <p>
 * Note, if you use a header to help provide context for a user the messages
 * should be kept fairly short.
 */
public class HeaderPanel extends ButtonListener
{
	private JLabel titleLabel;

	private JLabel messageLabel;

	private JButton closeButton;

	/**
	 * Key table used for the UIManager fill color, the Messages icon and the close button's client
	 * property name.
	 */
	private static final String[] strings;

	static
	{
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int stage = -1;
		// Three entries are produced: stage -1 fills slot 0, stage 0 fills slot 1, and stage 1
		// fills slot 2 and publishes the array.
		next: while (true)
		{
			int currentStage = stage;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int checkDone;
			if (length <= 1)
			{
				checkDone = 0;
			}
			else
			{
				checkDone = 1;
			}
			while (true)
			{
				if (checkDone == 0)
				{
					char[] current = buffer;
					int slot = position;
					while (true)
					{
						char ch = current[slot];
						int key;
						switch (position % 5)
						{
						case 0:
							key = 105;
							break;
						case 1:
							key = 16;
							break;
						case 2:
							key = 79;
							break;
						case 3:
							key = 29;
							break;
						default:
							key = 109;
							break;
						}
						current[slot] = (char) (ch ^ key);
						position++;
						if (limit != 0)
						{
							break;
						}
						current = buffer;
						slot = limit;
					}
					checkDone = 1;
					continue;
				}
				if (limit <= position)
				{
					String value = new String(buffer).intern();
					switch (currentStage)
					{
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						stage = 1;
						continue next;
					case 1:
						target[index] = value;
						strings = decoded;
						break next;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						stage = 0;
						continue next;
					}
				}
				checkDone = 0;
			}
		}
	}

	/**
	 * Constructs the header.
	 * 
	 * @param title
	 *            the title
	 */
	public HeaderPanel(String title)
	{
		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 6));

		titleLabel = LabelFactory.createHeaderLabel(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(22, 0, 4, 12));

		// The message label is built from an icon fetched through Messages, not from text.
		messageLabel = new JLabel(Messages
				.getIcon(strings[1]));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(6, 64, 2, 12));

		CloseIcon closeIcon = new CloseIcon();
		closeIcon.setStyle(2);
		closeButton = new JButton(closeIcon);
		// Because the button is not focusable, clicking it leaves keyboard focus where it was.
		closeButton.setFocusable(false);
		closeButton.putClientProperty(strings[2], true);
		closeButton.setPreferredSize(new Dimension(22, 22));

		// One constraints object is reused for all three cells. A weightx of 1.0 lets the title
		// and message columns share spare width.
		GridConstraints c = new GridConstraints();
		c.weightx = 1.0;
		c.weighty = 0;

		c.setAnchor(GridBagConstraints.EAST);
		c.fillBoth();

		c.weighty = 1;
		c.setAnchor(GridBagConstraints.WEST);
		add(titleLabel, c);

		c.nextColumn();
		c.setAnchor(GridBagConstraints.EAST);
		add(messageLabel, c);

		c.nextColumn();
		// The close column gets weightx 0, so it takes none of the spare width and sits at the top
		// of its cell.
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0;
		add(closeButton, c);
	}

	public JButton getCloseButton()
	{
		return closeButton;
	}

	protected void paintComponent(Graphics g)
	{
		// The superclass paints first. The gradient between grey (230,230,230) and white then
		// covers only the top 24 pixels across the full width.
		super.paintComponent(g);
		Color lowGradient = new Color(230, 230, 230);
		Color highGradient = new Color(255, 255, 255);
		GradientPainter.paintGradientFlagged(this, g, new Color[]
		{ lowGradient, highGradient }, 0, 0, getWidth(), 24);

		Object oldAA = ColorUtil.enableAntialiasing(g);

		// The first size argument is the larger of the title's width and half the panel width
		// minus 10. For example, a 400-pixel panel with a 150-pixel title gives max(150, 190) =
		// 190. The second argument is the panel height minus 24.
		GeneralPath p = ColorUtil.createPath(g, this,
				Math.max(titleLabel.getWidth(), getWidth() / 2 - 10), getHeight() - 24);
		g.setColor(UIManager.getColor(strings[0]));
		((Graphics2D) g).fill(p);
		ColorUtil.restoreAntialiasing(g, oldAA);
	}
}
