package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.ColumnGridLayout;
import com.nokia.widgets.util.Messages;

/**
 * A NotificationPanel is a JComponent that can be slid open or closed.
 */
public class NotificationPanel extends
		com.nokia.widgets.slidingpanel.SlidingPanel
{
	/** An icon pointing out that the user-space has information. */
	public static final int ALERT_INFO = 0;

	/** An icon pointing out that the user-space has a warning. */
	public static final int ALERT_WARNING = 1;

	/** An icon pointing out that the user-space has caused an error. */
	public static final int ALERT_ERROR = 2;

	/** The title. */
	protected String title;

	/**
	 * The message component.
	 */
	protected JComponent messageComponent;

	/** The icon. May be null. */
	protected Icon icon;

	protected InfoTip infotip;

	private boolean closeVisible;

	private ActionListener closeListener;

	/**
	 * Constructs the notification panel.
	 * 
	 * @param title
	 *            the title
	 * @param messageText
	 *            the message text
	 * @param alertIcon
	 *            the associated icon alert
	 */
	public NotificationPanel(String title, String messageText, int alertIcon)
	{
		setContent(title, LabelFactory.createMessageLabel(messageText),
				iconForType(alertIcon));
	}

	/**
	 * Constructs the notification panel.
	 * 
	 * @param title
	 *            the title
	 * @param messageText
	 *            the message text
	 * @param icon
	 *            the associated icon alert
	 */
	public NotificationPanel(String title, String messageText, Icon icon)
	{
		setContent(title, LabelFactory.createMessageLabel(messageText), icon);
	}

	/**
	 * Constructs the notification panel.
	 * 
	 * @param title
	 *            the title
	 * @param component
	 *            the message component
	 * @param alertIcon
	 *            the associated icon alert
	 */
	public NotificationPanel(String title, JComponent component, int alertIcon)
	{
		setContent(title, component, iconForType(alertIcon));
	}

	/**
	 * Constructs the notification panel.
	 * 
	 * @param title
	 *            the title
	 * @param component
	 *            the message component
	 * @param icon
	 *            the associated icon alert
	 */
	public NotificationPanel(String title, JComponent component, Icon icon)
	{
		setContent(title, component, icon);
	}

	/**
	 * Sets the infotip text on this component.
	 * 
	 * @param text
	 *            the text
	 */
	public void setInfotipText(String text)
	{
		if (null == infotip)
		{
			infotip = new InfoTip(this, "");
		}
		infotip.setTipContent(text);
	}

	public void setInfotip(InfoTip tip)
	{
		if (null != infotip)
			infotip.dispose();
		this.infotip = tip;
	}

	/**
	 * Sets whether or not a "Close" button is visible on the panel.
	 * 
	 * @param visible
	 *            true if the close button should be visible, false otherwise
	 * @param listener
	 *            Listener to attach to the close button. May be null
	 */
	public void setCloseVisible(boolean visible, ActionListener listener)
	{
		closeVisible = visible;
		closeListener = listener;
		rebuild();
	}

	/**
	 * Returns the title that appears on the notification bubble.
	 * 
	 * @return the title string
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Sets the title displayed on the popup window.
	 * 
	 * @param text
	 */
	public void setTitle(String text)
	{
		title = text;
		rebuild();
	}

	/**
	 * Returns the string that appears on the Message portion of the
	 * notification. The component is checked to see if it is a LabelFactory
	 * (or descendent).
	 * 
	 * @return the messageText or null if not a LabelFactory.
	 */
	public String getMessageText()
	{
		if (messageComponent instanceof LabelFactory)
		{
			LabelFactory label = (LabelFactory) messageComponent;
			return label.getText();
		}
		return null;
	}

	/**
	 * Returns the component that appears on the Message portion of the
	 * notification.
	 * 
	 * @return the messageComponent
	 */
	public JComponent getMessageComponent()
	{
		return messageComponent;
	}

	/**
	 * Sets the string that appears on the Message portion of the notification.
	 * 
	 * @param text
	 */
	public void setMessageText(String text)
	{
		messageComponent = LabelFactory.createMessageLabel(text);
		rebuild();
	}

	/**
	 * Sets the component that appears on the Message portion of the
	 * notification.
	 * 
	 * @param component
	 */
	public void setMessageComponent(JComponent component)
	{
		messageComponent = component;
		rebuild();
	}

	/**
	 * Returns the icon that appears on the notification bubble.
	 * 
	 * @return the icon or null if none was set
	 */
	public Icon getIcon()
	{
		return icon;
	}

	/**
	 * Sets the icon to display on the notification bubble.
	 * 
	 * @param icon
	 */
	public void setIcon(Icon icon)
	{
		this.icon = icon;
		rebuild();
	}

	/**
	 * Opens the panel.
	 */
	public void openPanel()
	{
		expand();
	}

	/**
	 * Closes the notification panel.
	 */
	public void closePanel()
	{
		collapse();
	}

	/**
	 * Returns true if the panel is open.
	 * 
	 * @return true if the panel is open.
	 */
	public boolean isPanelOpen()
	{
		return isOpen();
	}

	/**
	 * Sets the content of the panel.
	 * 
	 * @param title
	 * @param messageComp
	 * @param icon
	 */
	protected void setContent(String title, JComponent messageComp, Icon icon)
	{
		this.title = title;
		this.messageComponent = messageComp;
		this.icon = icon;
		rebuild();
	}

	protected Icon iconForType(int type)
	{
		Icon result;
		if (type == ALERT_INFO)
		{
			result = Messages.getIcon(strings[3]);
		}
		else if (type == ALERT_ERROR)
		{
			result = Messages.getIcon(strings[4]);
		}
		else
		{
			result = Messages.getIcon(strings[5]);

		}
		return result;
	}

	/**
	 * Rebuild the panel contents.
	 */
	protected void rebuild()
	{
		this.removeAll();

		setLayout(new BorderLayout());
		JPanel p = new JPanel(new ColumnGridLayout(2, 6, 6, 6, 6));
		p.setBackground(new Color(0xFFF5C9));

		// Add the icon to the top of the body
		p.add(new LabelFactory(icon));

		// Add the title to the top of the body
		p.add(LabelFactory.createTitleLabel(title));

		// Spacing: Force the message over 1 cell
		JLabel labelTmp = new LabelFactory();
		p.add(labelTmp);

		// Add the message to the body
		p.add(messageComponent);

		add(p, strings[2]);

		if (closeVisible)
		{
			// Add a default close button
			JButton closeButton = new JButton(new CloseIcon());
			closeButton.putClientProperty(strings[0],
					Boolean.TRUE);
			closeButton.setDefaultCapable(false);
			closeButton.setFocusable(false);
			closeButton.setMargin(new Insets(0, 0, 0, 0));
			closeButton.setBorder(BorderFactory
					.createEmptyBorder(1, 0, 0, 1));
			closeButton.setAlignmentY(Component.TOP_ALIGNMENT);
			closeButton.setFocusPainted(false);
			closeButton.setContentAreaFilled(false);

			closeButton.addActionListener(new CloseAction(this));

			if (closeListener != null)
			{
				closeButton.addActionListener(closeListener);
			}

			JPanel closePanelWrap = new JPanel();
			closePanelWrap.add(closeButton);
			closePanelWrap.setBackground(new Color(0xFFF5C9));
			add(closePanelWrap, strings[1]);
		}

		revalidate();
		repaint();
	}

	private static final String[] strings;

	static
	{
		String[] decoded = new String[6];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int stage = -1;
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
							key = 78;
							break;
						case 1:
							key = 99;
							break;
						case 2:
							key = 54;
							break;
						case 3:
							key = 124;
							break;
						default:
							key = 51;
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
						target = decoded;
						index = 3;
						encoded = "";
						stage = 2;
						continue next;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						stage = 3;
						continue next;
					case 3:
						target[index] = value;
						target = decoded;
						index = 5;
						encoded = "";
						stage = 4;
						continue next;
					case 4:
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
}
