/*
 * Builds a bar of buttons laid out by ButtonBarLayout2 in three groups, and finds buttons later by
 * position or by a property value. Each constructor array goes to addButtons with a group key
 * taken from the strings table, which the static block fills before any instance exists. Lookups
 * walk the panel's children in add order and skip anything that is not an AbstractButton.
 */
package com.nokia.widgets;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.nokia.widgets.layout.ButtonBarLayout2;
import com.nokia.widgets.util.ComponentUtil;

/**
 * A button bar panel is used to hold buttons intended to apply to the view it
 * resides with.
 */
public class ButtonBarPanel extends ButtonListener
{
	/**
	 * Table read by index, both as layout group keys and as getter method names.
	 */
	private static final String[] strings;

	static
	{
		String[] decoded = new String[6];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int stage = -1;
		// Each pass turns one encoded text into one entry. Stage -1 fills slot 0, and each stage n
		// then fills slot n+1. Stage 4 fills slot 5 and publishes the array.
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
						// Each character is XORed with one of five keys chosen by its position
						// modulo 5, so the key sequence repeats every five characters.
						switch (position % 5)
						{
						case 0:
							key = 32;
							break;
						case 1:
							key = 53;
							break;
						case 2:
							key = 62;
							break;
						case 3:
							key = 63;
							break;
						default:
							key = 16;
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

	public ButtonBarPanel()
	{
		this(null, null, null);
	}

	public ButtonBarPanel(AbstractButton[] leftButtons,
			AbstractButton[] centerButtons, AbstractButton[] rightButtons)
	{
		ButtonBarLayout2 layout = new ButtonBarLayout2();
		setLayout(layout);
		// Right-to-left orientation changes the layout's alignment before any button is added.
		if (ComponentUtil.isRightToLeft((Component) this))
		{
			layout.setAlignment(11);
		}

		// Left buttons are added first, so getButton counts them before the center and right
		// groups.
		addButtons(leftButtons, strings[2]);
		addButtons(centerButtons, strings[0]);
		addButtons(rightButtons, strings[1]);

		setPanelType(ButtonStyles.BUTTON_BAR);

		setVisibleUpperEdge(true);
		setVisibleLeadingEdge(false);
		setVisibleTrailingEdge(false);
		setVisibleLowerEdge(false);
	}

	private void addButtons(AbstractButton[] buttons, String group)
	{
		// A null or empty array adds nothing, so the no-argument constructor builds an empty bar.
		if (buttons == null || buttons.length < 1)
		{
			return;
		}

		for (int i = 0; i < buttons.length; ++i)
		{
			add(buttons[i], group);
		}
	}

	/**
	 * Counts only buttons. For example, children [label, b0, b1] with idx 1 return b1. A negative
	 * or too-large idx returns null.
	 */
	public AbstractButton getButton(int idx)
	{
		int count = 0;
		for (int i = 0; i < getComponents().length; ++i)
		{
			Component c = getComponent(i);
			if (c instanceof AbstractButton)
			{
				if (count == idx)
				{
					return (AbstractButton) c;
				}
				count++;
			}
		}
		return null;
	}

	public AbstractButton findByText(String text)
	{
		return findByProperty(strings[3], text);
	}

	public AbstractButton findByActionCommand(String command)
	{
		return findByProperty(strings[5], command);
	}

	public AbstractButton findByIcon(Icon icon)
	{
		return findByProperty(strings[4], icon);
	}

	/**
	 * Calls the public no-argument method named getterName on each button by reflection and
	 * returns the first button whose result equals value. Any failure, including a null value,
	 * ends the whole search with null rather than moving on to later buttons.
	 */
	private AbstractButton findByProperty(String getterName, Object value)
	{
		for (int i = 0; i < getComponents().length; ++i)
		{
			try
			{
				if (getComponents()[i] instanceof AbstractButton)
				{
					AbstractButton b = (AbstractButton) getComponents()[i];
					if (value
							.equals(b.getClass().getMethod(getterName, null)
									.invoke(b, null)))
					{
						return b;
					}
				}
			}
			catch (Exception e)
			{
				break;
			}
		}
		return null;
	}
}
