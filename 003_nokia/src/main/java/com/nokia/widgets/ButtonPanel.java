/*
 * Shows up to three arrays of buttons as a button bar in a GroupedFlowLayout, adding each array
 * under its own constraint string from STRINGS, with only the upper edge drawn. The lookup methods
 * walk the container's children in their stored order. getButtonAt counts only AbstractButton
 * children. The find methods call a named no-argument getter on each button by reflection and
 * compare the result with a given value. Every loop reads the shared static BaseWidget.altFlow
 * flag once, at the start of the call.
 */
package com.nokia.widgets;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.nokia.widgets.layout.GroupedFlowLayout;
import com.nokia.widgets.util.ComponentUtil;

public class ButtonPanel extends BaseWidget {
    /**
     * Built once at class load. Entries 2 to 4 are the constraint strings for the three button
     * groups, and entries 0, 1 and 5 are the getter names that findButton invokes.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes a string constant with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character index, so index 7 gives 7 % 5 = 2 and uses the
            // case-2 key.
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ButtonPanel()
    {
        // addButtons ignores null arrays, so the panel starts with no buttons but still gets the
        // layout and the bar edge settings.
        this(null, null, null);
    }

    public ButtonPanel(AbstractButton buttons1[], AbstractButton buttons2[], AbstractButton buttons3[])
    {
        GroupedFlowLayout layout = new GroupedFlowLayout();
        setLayout(layout);
        // The vertical margin of 11 is applied only when ComponentUtil reports that this component
        // needs one.
        if(ComponentUtil.needsMargin((Component) this))
        {
            layout.setMarginY(11);
        }
        // The groups are added in this order, so children sit in the container as buttons1, then
        // buttons2, then buttons3, and getButtonAt's index follows that sequence.
        addButtons(buttons1, STRINGS[4]);
        addButtons(buttons2, STRINGS[2]);
        addButtons(buttons3, STRINGS[3]);
        setPanelType(ClientKeys.BUTTON_BAR);
        setVisibleUpperEdge(true);
        setVisibleLeadingEdge(false);
        setVisibleTrailingEdge(false);
        setVisibleLowerEdge(false);
    }

    private void addButtons(AbstractButton abstractbutton[], String s)
    {
        boolean altFlow = BaseWidget.altFlow;
        // A null or empty array adds nothing. Otherwise every button is added with the group's
        // constraint s.
        if(abstractbutton != null && abstractbutton.length >= 1)
        {
            int i = 0;
            // with the alternate flow flag set, the first bounds check is skipped
            boolean checkBounds = !altFlow;
            while(true)
            {
                if(checkBounds && i >= abstractbutton.length)
                    return;
                checkBounds = true;
                add(abstractbutton[i], s);
                i++;
            }
        }
    }

    public AbstractButton getButtonAt(int index)
    {
        boolean altFlow = BaseWidget.altFlow;
        // i counts the buttons seen so far and i2 walks all children. With children [label, b0,
        // b1] and index 1, the method returns b1 at i2 = 2. A negative or too-large index runs off
        // the end and returns null.
        int i = 0;
        int i2 = 0;
        // with the alternate flow flag set, the first bounds check is skipped
        boolean checkBounds = !altFlow;
        while(true)
        {
            if(checkBounds && i2 >= getComponents().length)
                return null;
            checkBounds = true;
            Component component = getComponent(i2);
            if(component instanceof AbstractButton)
            {
                if(i == index)
                    return (AbstractButton)component;
                i++;
            }
            i2++;
        }
    }

    public AbstractButton findButtonByText(String text)
    {
        return findButton(STRINGS[5], text);
    }

    public AbstractButton findButtonByName(String name)
    {
        return findButton(STRINGS[1], name);
    }

    public AbstractButton findButtonByIcon(Icon icon)
    {
        return findButton(STRINGS[0], icon);
    }

    /**
     * Returns the first AbstractButton child whose getter result equals value, otherwise null. If
     * getMethod or invoke throws, or value is null and equals throws, the search stops at that
     * button and returns null instead of moving on.
     */
    private AbstractButton findButton(String methodName, Object value)
    {
        boolean altFlow = BaseWidget.altFlow;
        int i = 0;
        // with the alternate flow flag set, the first bounds check is skipped
        boolean checkBounds = !altFlow;
        while(true)
        {
            if(checkBounds && i >= getComponents().length)
                return null;
            checkBounds = true;
            try
            {
                if(getComponents()[i] instanceof AbstractButton)
                {
                    AbstractButton abstractbutton = (AbstractButton)getComponents()[i];
                    if(value.equals(abstractbutton.getClass().getMethod(methodName, new Class[0]).invoke(abstractbutton, new Object[0])))
                        return abstractbutton;
                }
            }
            catch(Exception exception)
            {
                return null;
            }
            i++;
        }
    }
}
