/*
 * Builds the message and button areas of a JOptionPane with its own colors, margins and button
 * layout. The colors are read in installDefaults and applied when the areas are built;
 * BasicOptionPaneUI installs defaults before it installs components. When the pane has no custom
 * options, getButtons builds a default button set for the option type, with localized text,
 * mnemonic and icon from UIManager. addButtonComponents turns each option into a component, picks
 * its layout constraint through addToContainer, and makes the initial-focus button the root pane's
 * default button once it is added to a window.
 */
package com.nokia.laf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.GroupedFlowLayout;

public class CustomOptionPaneUI extends BasicOptionPaneUI
{
    // Encoded string constants, decoded once when the class is loaded.
    private static final String[] strings = new String[] {
        /*00*/decode(""),
        /*01*/decode(""),
        /*02*/decode(""),
        /*03*/decode(""),
        /*04*/decode(""),
        /*05*/decode(""),
        /*06*/decode(""),
        /*07*/decode(""),
        /*08*/decode(""),
        /*09*/decode(""),
        /*10*/decode(""),
        /*11*/decode(""),
        /*12*/decode(""),
        /*13*/decode(""),
        /*14*/decode(""),
        /*15*/decode(""),
        /*16*/decode(""),
        /*17*/decode(""),
        /*18*/decode(""),
        /*19*/decode(""),
        /*20*/decode(""),
        /*21*/decode(""),
        /*22*/decode(""),
        /*23*/decode(""),
        /*24*/decode(""),
        /*25*/decode(""),
        /*26*/decode(""),
        /*27*/decode(""),
        /*28*/decode(""),
        /*29*/decode(""),
        /*30*/decode(""),
        /*31*/decode(""),
        /*32*/decode(""),
        /*33*/decode(""),
        /*34*/decode(""),
        /*35*/decode(""),
        /*36*/decode(""),
        /*37*/decode("")
    };

    protected static final Dimension emptySize = new Dimension(0, 0);

    /**
     * Both colors stay null when UIManager has no entry; a null background makes the panel use its
     * parent's background.
     */
    private Color messageAreaColor;
    private Color buttonAreaColor;

    // Reverses the character-wise XOR encoding of the string constants.
    private static String decode(String encoded) {
        // The key cycles through five values by position, so the character at index 7 uses the
        // case-2 key. Because XOR undoes itself, the same routine also produces the encoded form.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Each pane gets its own instance, because an instance holds the colors of the pane it is
     * installed on.
     */
    public static ComponentUI createUI(JComponent x) {
        return new CustomOptionPaneUI();
    }

    // Overriding items from the BasicOptionPaneUI starts here:
	@Override
	public void installDefaults()
	{
        // The superclass defaults go in first, so the two colors are read after the basic setup.
        super.installDefaults();
        messageAreaColor = UIManager.getColor(strings[33]);
        buttonAreaColor = UIManager.getColor(strings[34]);
	}

    @Override
    public void uninstallDefaults()
    {
        super.uninstallDefaults();
        messageAreaColor = null;
        buttonAreaColor = null;
	}

	@Override
	protected Container createMessageArea()
	{
		// top uses a BorderLayout, with the message panel in one region and the optional icon
		// label in another.
		JPanel top = new JPanel();
		top.setBorder(UIManager.getBorder(strings[36]));
		top.setLayout(new BorderLayout());

		/* Fill the body. */
		JPanel body = new JPanel();
		JPanel bodyPanel = new JPanel();
		bodyPanel.setLayout(new BorderLayout());
		// The GridBag body is nested in its own BorderLayout panel instead of going straight into
		// top.
		bodyPanel.add(body, strings[35]);
		body.setLayout(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = cons.gridy = 0;

		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;

		cons.anchor = GridBagConstraints.LINE_START;
		// The 4-pixel left inset indents every message row the same amount.
		cons.insets = new Insets(0, 4, 0, 0); 

		// A message array whose first element is a String is shown
		// without that first element.
		Object msg = getMessage();
		// For example, {"Title", label, field} is shown as {label, field}. A one-element array, or
		// one whose first element is not a String, is shown whole.
		if (msg instanceof Object[]) {
		    Object[] msgArray = (Object[]) msg;
		    if (msgArray.length > 1) {
		        if (msgArray[0] instanceof String) {
		            Object[] clone = new Object[msgArray.length -1];
		            System.arraycopy(msgArray, 1, clone, 0, clone.length);
		            msg = clone;
		        }
		    }
		}
		addMessageComponents(body, cons, msg, getMaxCharactersPerLineCount(), false);

		top.add(bodyPanel, strings[37]);
		addIcon(top);

		top.setBackground(messageAreaColor);
		// These margins are 18 top, 14 left, 24 bottom and 20 right.
		top.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
					      
		return top;
	}

	@Override
	protected Container createButtonArea() {
		Object[] buttons = getButtons();
		JPanel bottom = new JPanel();
		bottom.setBorder(UIManager.getBorder(strings[28]));
		// With no buttons, the panel gets a zero preferred size, so it takes no space in the
		// dialog.
		if (buttons != null && buttons.length != 0) {
			GroupedFlowLayout layout = new GroupedFlowLayout(
				new Dimension(24, 24), null, true);
			layout.setAlignment(0);
			bottom.setLayout(layout);
			addButtonComponents(bottom, buttons, getInitialValueIndex());
			bottom.setBackground(buttonAreaColor);
		    return bottom;
		}
		bottom.setPreferredSize(new Dimension(0, 0));
		return bottom;
	}

	@Override
	protected void addButtonComponents(Container container, Object[] buttons,
					   int initialIndex)
	{
        JComponent componentVar = null;

		// JComponents are used as given. Any other entry becomes a JButton, checked in this order:
		// ButtonSpec, Icon, Action, and finally the entry's toString text.
		for (int counter = 0; counter < buttons.length; counter++) {
		    Object button = buttons[counter];

		    if (button instanceof JComponent) {
		        componentVar = (JComponent)button;
		        // This inherited flag records that the caller supplied at least one ready-made
		        // component.
		        hasCustomComponents = true;
		    }
		    else {
		        JButton realButton;

		        if (button instanceof ButtonSpec) {
		            realButton = ((ButtonSpec)button).createButton();
		        }
		        else if (button instanceof Icon) {
		            realButton = new JButton((Icon)button);
		        }
		        else if (button instanceof Action) {
		            Action        action = (Action)button;

		            realButton = new JButton(action);
		            // The Action's value is copied into a client property on the button it
		            // created.
		            realButton.putClientProperty(
		                          strings[31],
		                          action.getValue(strings[29]));
		        }
		        else {
		            realButton = new JButton(button.toString());
		        }
		                    realButton.setName(realButton.getText());
		                    realButton.setMultiClickThreshhold(UIManager.getInt(strings[30]));
		        // The listener is bound to the option's index. It can be null, and then the button
		        // gets no listener.
		        ActionListener listener = createButtonActionListener(counter);

		        if (listener != null) {
		            realButton.addActionListener(listener);
		        }
		        componentVar = realButton;
		    }
		    
            addToContainer(container, componentVar);
		    // getInitialValueIndex gives -1 when no initial value matches, and then no component
		    // gets initial focus.
		    if (counter == initialIndex) {
		        initialFocusComponent = componentVar;
		        if (initialFocusComponent instanceof JButton) {
		        	// Make the initially focused button the default button once it is shown.
		        	((JButton) initialFocusComponent).addAncestorListener(new AncestorListener() {
		        		public void ancestorAdded(AncestorEvent e) {
		        			JButton button = (JButton) e.getComponent();
		        			JRootPane rp = SwingUtilities.getRootPane(button);
		        			if (rp != null) {
		        				rp.setDefaultButton(button);
		        			}
		        		}
		        		public void ancestorRemoved(AncestorEvent e) {
		        		}
		        		public void ancestorMoved(AncestorEvent e) {
		        		}
		        	});
		        }
		    }
		}
	}

	protected void addToContainer(Container container, JComponent component) {
        // Only a Boolean TRUE in either client property picks the first constraint. A missing
        // property or a value of another type falls through to the second.
        if (Boolean.TRUE.equals(component.getClientProperty(strings[3])) ||
            Boolean.TRUE.equals(component.getClientProperty(strings[1]))) {
                container.add(component, strings[0]);
            }
            else {
                container.add(component, strings[2]);
            }
	}

	@Override
	protected void addIcon(Container top) {
		/* Apply the icon, if there is one. */
		Icon sideIcon = getIcon();
		// Without an icon nothing is added, and that region of top stays empty.
		if (sideIcon != null) {
			JLabel iconLabel = new JLabel(sideIcon);
			// The 14-pixel right border is the gap between the icon and the message.
			iconLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
			iconLabel.setVerticalAlignment(SwingConstants.TOP);

			top.add(iconLabel, strings[32]);
		}
	}

	@Override
	protected Object[] getButtons() {
		Object[] retValue = null;
		// A null pane, as before install, yields null, and createButtonArea then shows no buttons.
		if (optionPane != null) {

			/* Custom options only when they are not null */
			retValue = optionPane.getOptions();
			if (retValue == null) {

				int type = optionPane.getOptionType();
				Locale l = optionPane.getLocale();

				// YES_NO gets 2 buttons and YES_NO_CANCEL gets 3. OK_CANCEL gets 2, and any other
				// type, including DEFAULT_OPTION, gets one.
				if (type == JOptionPane.YES_NO_OPTION) {
					retValue = new ButtonSpec[2];
					retValue[0] = new ButtonSpec(
						UIManager.getString(strings[11],l),
						getIntProperty(strings[25], l),
						UIManager.getIcon(strings[12]));
					retValue[1] = new ButtonSpec(
						UIManager.getString(strings[5],l),
						getIntProperty(strings[27], l),
						UIManager.getIcon(strings[9]));

				} else if (type == JOptionPane.YES_NO_CANCEL_OPTION) {
					retValue = new ButtonSpec[3];
					retValue[0] = new ButtonSpec(
						UIManager.getString(strings[13],l),
						getIntProperty(strings[26], l),
						UIManager.getIcon(strings[15]));
					retValue[1] = new ButtonSpec(
						UIManager.getString(strings[20],l),
						getIntProperty(strings[24], l),
						UIManager.getIcon(strings[17]));
					retValue[2] = new ButtonSpec(
						UIManager.getString(strings[18],l),
						getIntProperty(strings[4], 
						l), UIManager.getIcon(strings[10]));

				} else if (type == JOptionPane.OK_CANCEL_OPTION) {
					retValue = new ButtonSpec[2];
					retValue[0] = new ButtonSpec(
						UIManager.getString(strings[23],l),
						getIntProperty(strings[16], l),
						UIManager.getIcon(strings[7]));
					retValue[1] = new ButtonSpec(
						UIManager.getString(strings[22],l),
						getIntProperty(strings[14], l),
						UIManager.getIcon(strings[6]));

				} else {
					retValue = new ButtonSpec[1];
					retValue[0] = new ButtonSpec(
						UIManager.getString(strings[19],l),
						getIntProperty(strings[8], l),
						UIManager.getIcon(strings[21]));
				}
			}
		}

		return retValue;
	}


	/**
	 * A ButtonSpec holds a default button's text, mnemonic and icon until addButtonComponents asks
	 * it to build the JButton.
	 */
	private static class ButtonSpec {
		private String text;
		private int mnemonic;
		private Icon icon;

		ButtonSpec(String text, int mnemonic, Icon icon) {
			this.text = text;
			this.mnemonic = mnemonic;
			this.icon = icon;
		}

		JButton createButton() {
			JButton button = new JButton(text);
			if (icon != null) {
				button.setIcon(icon);
			}
			// A mnemonic of 0 means none, which is what getIntProperty returns for a missing or
			// non-numeric entry.
			if (mnemonic != 0) {
				button.setMnemonic(mnemonic);
			}
			return button;
		}
	}

	private int getIntProperty(String intProp, Locale l) {
		int retValue = 0;
		// The entry is read with the pane's locale. For example, a stored "78" gives 78, while a
		// missing entry or "x" gives 0.
		String maybeInt = (String) UIManager.get(intProp, l);
		if (maybeInt != null) {
			try {
				retValue = Integer.parseInt(maybeInt);
			} catch (NumberFormatException e) {
				// not a number: keep 0
			}
		}
		return retValue;
	}
}
