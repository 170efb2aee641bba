/*
 * Lays out toggle buttons edge to edge in one row and tags them with client properties so the
 * row's ends can be told apart. The constructors set up the layout, an empty list and a
 * ButtonGroup. addButton and addButtons append buttons and tag the new one and the one that was
 * last before it. removeButton drops a button from the panel, group and list, then re-tags the new
 * first and last buttons through markFirstAndLastButtons. The buttons list is the shared state
 * that setSizeVariant, setEnabled and isNextButtonRollover walk in insertion order.
 */
package com.nokia.widgets.tabbutton;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.layout.ButtonRowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TabButtonBar
extends JPanel {
    /**
     * Buttons in the order they were added; positions in this list decide which button is treated
     * as first, last or next.
     */
    private List<JToggleButton> buttons;
    /**
     * Holds the buttons as one exclusive selection group, but only while useButtonGroup is true;
     * addButton and removeButton check the same flag, which keeps group membership in step with
     * the list.
     */
    private ButtonGroup buttonGroup;
    /**
     * Defaults to true; the two-argument constructor sets it before it adds any button, so the
     * initial buttons already follow the chosen mode.
     */
    private boolean useButtonGroup = true;
    public static boolean swapped;
    /**
     * Filled once by the static block; each of its 15 entries is read as a client property key or
     * value by the tagging and sizing methods.
     */
    private static final String[] lookupStrings;

    // Decodes the client property keys and values.
    static {
        // state starts at -1 and steps through 0 to 13, so each pass stores into the next index:
        // the first pass fills index 0, the last fills index 14, and state 13 leaves the loop.
        String[] strings = new String[15];
        int index = 0;
        String encoded = "";
        int state = -1;
        outer : while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            while (position < length) {
                int key;
                // Each character is XORed with a key picked by its position modulo 5, so the five
                // keys repeat in a cycle along the string.
                switch (position % 5) {
                    case 0: {
                        key = 6;
                        break;
                    }
                    case 1: {
                        key = 38;
                        break;
                    }
                    case 2: {
                        key = 55;
                        break;
                    }
                    case 3: {
                        key = 33;
                        break;
                    }
                    default: {
                        key = 37;
                        break;
                    }
                }
                chars[position] = (char)(chars[position] ^ key);
                ++position;
            }
            // intern() stores the canonical instance of each entry.
            strings[index] = new String(chars).intern();
            switch (state) {
                case 0: {
                    index = 2;
                    state = 1;
                    encoded = "";
                    continue outer;
                }
                case 1: {
                    index = 3;
                    state = 2;
                    encoded = "";
                    continue outer;
                }
                case 2: {
                    index = 4;
                    state = 3;
                    encoded = "";
                    continue outer;
                }
                case 3: {
                    index = 5;
                    state = 4;
                    encoded = "";
                    continue outer;
                }
                case 4: {
                    index = 6;
                    state = 5;
                    encoded = "";
                    continue outer;
                }
                case 5: {
                    index = 7;
                    state = 6;
                    encoded = "";
                    continue outer;
                }
                case 6: {
                    index = 8;
                    state = 7;
                    encoded = "";
                    continue outer;
                }
                case 7: {
                    index = 9;
                    state = 8;
                    encoded = "";
                    continue outer;
                }
                case 8: {
                    index = 10;
                    state = 9;
                    encoded = "";
                    continue outer;
                }
                case 9: {
                    index = 11;
                    state = 10;
                    encoded = "";
                    continue outer;
                }
                case 10: {
                    index = 12;
                    state = 11;
                    encoded = "";
                    continue outer;
                }
                case 11: {
                    index = 13;
                    state = 12;
                    encoded = "";
                    continue outer;
                }
                case 12: {
                    index = 14;
                    state = 13;
                    encoded = "";
                    continue outer;
                }
                case 13: {
                    break outer;
                }
                default: {
                    index = 1;
                    state = 0;
                    encoded = "";
                    continue outer;
                }
            }
        }
        lookupStrings = strings;
    }

    public TabButtonBar() {
        boolean flag = swapped;
        // Zero gaps and zero margin place the buttons directly against each other.
        ButtonRowLayout buttonRowLayout = new ButtonRowLayout();
        buttonRowLayout.setHorizontalGap(0);
        buttonRowLayout.setVerticalGap(0);
        buttonRowLayout.setMargin(0);
        this.setLayout(buttonRowLayout);
        this.buttons = new ArrayList<JToggleButton>();
        this.buttonGroup = new ButtonGroup();
        if (flag) {
            LafUtil.stateFlag = !LafUtil.stateFlag;
        }
    }

    /**
     * Works like the no-argument constructor followed by addButtons, so the buttons also join the
     * ButtonGroup.
     */
    public TabButtonBar(List<JToggleButton> list) {
        this();
        this.addButtons(list);
    }

    /**
     * useButtonGroup is set before addButtons runs, so the choice already covers these first
     * buttons.
     */
    public TabButtonBar(List<JToggleButton> list, boolean useButtonGroup) {
        this();
        this.useButtonGroup = useButtonGroup;
        this.addButtons(list);
    }

    /**
     * The first button gets the value at index 1 under key 2. Each later button first makes
     * markLastButton re-tag the button that is last right now, and then gets value 0 under key 3
     * itself. The button then goes into the list, into the group if enabled, and into the panel,
     * so it appears at the right end of the row.
     */
    public void addButton(JToggleButton button) {
        boolean flag = swapped;
        if (this.buttons.isEmpty()) {
            button.putClientProperty(TabButtonBar.lookupStrings[2], TabButtonBar.lookupStrings[1]);
            if (flag) {
                this.markLastButton();
                button.putClientProperty(TabButtonBar.lookupStrings[3], TabButtonBar.lookupStrings[0]);
            }
        } else {
            this.markLastButton();
            button.putClientProperty(TabButtonBar.lookupStrings[3], TabButtonBar.lookupStrings[0]);
        }
        this.buttons.add(button);
        if (this.useButtonGroup) {
            this.buttonGroup.add(button);
        }
        this.add(button);
        if (LafUtil.stateFlag) {
            swapped = !flag;
        }
    }

    /**
     * Passes each element to addButton in iteration order, so the tags come out the same as when
     * the buttons are added one at a time.
     */
    public void addButtons(List<JToggleButton> list) {
        boolean skipCheck = swapped;
        Iterator<JToggleButton> iterator = list.iterator();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            this.addButton(iterator.next());
        }
    }

    /**
     * Runs before the new button is appended, so the list's last element is the button about to
     * stop being last. With one button, that button gets key 12 and value 11 and the method
     * returns while swapped is false. Otherwise the last button gets key 13 and value 10; for
     * example, adding a third button re-tags buttons.get(1).
     */
    private void markLastButton() {
        if (this.buttons.size() == 1) {
            this.buttons.get(0).putClientProperty(TabButtonBar.lookupStrings[12], TabButtonBar.lookupStrings[11]);
            if (!swapped) {
                return;
            }
        }
        this.buttons.get(this.buttons.size() - 1).putClientProperty(TabButtonBar.lookupStrings[13], TabButtonBar.lookupStrings[10]);
    }

    /**
     * The button leaves the panel, the group (when used) and the list in that order, and the
     * remaining buttons are then re-tagged.
     */
    public void removeButton(JToggleButton button) {
        this.remove(button);
        if (this.useButtonGroup) {
            this.buttonGroup.remove(button);
        }
        this.buttons.remove(button);
        this.markFirstAndLastButtons();
    }

    public void removeButtons(List<JToggleButton> list) {
        boolean skipCheck = swapped;
        Iterator<JToggleButton> iterator = list.iterator();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            this.removeButton(iterator.next());
        }
    }

    /**
     * An empty bar needs no tags. A single button gets key 5 and value 7. With two or more, the
     * first button gets key 9 and value 6 and the last gets key 8 and value 4.
     */
    private void markFirstAndLastButtons() {
        if (this.buttons.isEmpty()) {
            return;
        }
        if (this.buttons.size() == 1) {
            this.buttons.get(0).putClientProperty(TabButtonBar.lookupStrings[5], TabButtonBar.lookupStrings[7]);
            if (!swapped) {
                return;
            }
        }
        this.buttons.get(0).putClientProperty(TabButtonBar.lookupStrings[9], TabButtonBar.lookupStrings[6]);
        this.buttons.get(this.buttons.size() - 1).putClientProperty(TabButtonBar.lookupStrings[8], TabButtonBar.lookupStrings[4]);
    }

    /**
     * Puts the same value under key 14 on each button currently in the list; addButton does not
     * set this key, so buttons added later do not get it.
     */
    public void setSizeVariant(String sizeVariant) {
        boolean skipCheck = swapped;
        Iterator<JToggleButton> iterator = this.buttons.iterator();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            iterator.next().putClientProperty(TabButtonBar.lookupStrings[14], sizeVariant);
        }
    }

    /**
     * Passes the state to each button in the list and does not call super, so the panel's own
     * enabled property is left unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        boolean skipCheck = swapped;
        Iterator<JToggleButton> iterator = this.buttons.iterator();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            iterator.next().setEnabled(enabled);
        }
    }

    /**
     * Returns true when the button right after the given one in list order has its model in
     * rollover. For buttons A, B and C with the mouse over C, passing B gives true, and passing C
     * gives false because C is last. indexOf looks the button up again on every step.
     */
    public boolean isNextButtonRollover(JToggleButton button) {
        boolean skipCheck = swapped;
        Iterator<JToggleButton> iterator = this.buttons.iterator();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            JToggleButton current = iterator.next();
            int index = this.buttons.indexOf(current);
            if (button == current && index != this.buttons.size() - 1 && this.buttons.get(index + 1).getModel().isRollover()) {
                return true;
            }
        }
        return false;
    }

}
