/*
 * Supplies a Swing option-pane UI delegate that builds its own message area and button row on top
 * of BasicOptionPaneUI. installDefaults reads two colours from UIManager, and createMessageArea
 * and createButtonArea later paint them as panel backgrounds, so the colours only take effect once
 * installDefaults has run. Every UIManager key, client-property key and layout constraint in the
 * class is an entry of the static strings table, filled once at class load by passing each entry
 * through decode. When the pane has no explicit options, getButtons builds OptionButton
 * descriptors. addButtonComponents turns each entry into a component and makes the one at the
 * initial index the root pane's default button once it is shown.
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

import com.nokia.widgets.layout.ButtonBarLayout2;

/*
 * @see javax.swing.plaf.basic.BasicOptionPaneUI
 * 
*/
public class StyledOptionPaneUI extends BasicOptionPaneUI {
    /**
     * Set by installDefaults and cleared by uninstallDefaults; a null here, passed to
     * setBackground, makes the panel inherit its parent's background.
     */
    private Color buttonBackground, messageBackground;
    protected static final Dimension emptySize = new Dimension(0, 0);
    
    /**
     * Creates the UI delegate for an option pane.
     * @param theComponent
     * @return new StyledOptionPaneUI instance
     */
    public static ComponentUI createUI(JComponent theComponent) {
        // The component argument is ignored; each call returns a fresh delegate, so the
        // per-instance colours are never shared between panes.
        return new StyledOptionPaneUI();
    }
    
    /**
     * Constructor
     */
    public StyledOptionPaneUI() {
        super();
    }
    
    /**
     * {@inheritDoc}
     */
    public void installDefaults() {
        super.installDefaults();
        // UIManager.getColor returns null when the key holds no Color, which leaves the matching
        // panel without a colour of its own.
        messageBackground = UIManager.getColor(strings[9]);
        buttonBackground = UIManager.getColor(strings[10]);
    }
    
    /**
     * {@inheritDoc}
     */
    public void uninstallDefaults() {
        super.uninstallDefaults();
        // Dropping the references keeps an uninstalled delegate from holding colours; a later
        // installDefaults reloads them.
        messageBackground = null;
        buttonBackground = null;
    }

    /**
     * @see BasicOptionPaneUI
     * 
     */
    protected Container createMessageArea() {
        // topPanel uses BorderLayout: the message wrapper goes in region strings[8] and, through
        // addIcon, the icon goes in region strings[5].
        JPanel topPanel = new JPanel();
        topPanel.setBorder(UIManager.getBorder(strings[6]));
        topPanel.setLayout(new BorderLayout());






        // The GridBag grid sits inside a BorderLayout wrapper at region strings[7], and only the
        // wrapper is added to topPanel.
        JPanel messagePanel = new JPanel();
        JPanel messageContainerPanel = new JPanel();
        messageContainerPanel.setLayout(new BorderLayout());
        messageContainerPanel.add(messagePanel, strings[7]);
        messagePanel.setLayout(new GridBagLayout());




        // Constraints start at row 0, span the whole row, anchor at the line start and keep a
        // 4-pixel left inset, and are handed to the inherited addMessageComponents.
        GridBagConstraints messageConstraints = new GridBagConstraints();
        messageConstraints.gridy = 0;
        messageConstraints.gridx = 0;
        messageConstraints.gridwidth = GridBagConstraints.REMAINDER;
        messageConstraints.gridheight = 1;
        messageConstraints.anchor = GridBagConstraints.LINE_START;
        messageConstraints.insets = new Insets(0, 4, 0, 0);
        
        Object theMessage = getMessage();
        // Example: a message {"Title", panel, "Details"} of length 3 whose first entry is a String
        // becomes {panel, "Details"}; a one-element array, or one starting with a non-String,
        // passes through unchanged.
        if (theMessage instanceof Object[]) {
            Object messages[] = (Object[])theMessage;
            if (messages.length > 1 && messages[0] instanceof String) {
                // drop the leading string entry
                Object[] subList = new Object[messages.length - 1];
                System.arraycopy(messages, 1, subList, 0, subList.length);
                theMessage = subList;
            }
        }
        
        addMessageComponents(messagePanel, messageConstraints, 
                theMessage, getMaxCharactersPerLineCount(), false);


        topPanel.add(messageContainerPanel, strings[8]);
        addIcon(topPanel);

        // The empty border set next replaces the one read from UIManager, giving 18 pixels on top,
        // 14 on the left, 24 at the bottom and 20 on the right.
        topPanel.setBackground(messageBackground);
        topPanel.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));

        return topPanel;
    }
    
    /**
     * @see BasicOptionPaneUI
     * 
     */
    protected Container createButtonArea() {
        // getButtons returns null when there is no optionPane, and the check below treats that the
        // same as an empty array.
        Object[] buttons = getButtons();
        JPanel panel = new JPanel();
        panel.setBorder(UIManager.getBorder(strings[0]));
        // With no buttons the panel is still returned, at zero preferred size, before any layout
        // or background colour is applied.
        if (buttons == null || buttons.length == 0) {
            panel.setPreferredSize(new Dimension(0, 0));
            return panel;
        }
        ButtonBarLayout2 layout = new ButtonBarLayout2(new Dimension(24, 24), null, true);
        layout.setMode(0);
        panel.setLayout(layout);
        addButtonComponents(panel, buttons, getInitialValueIndex());
        
        // Only the non-empty path gets buttonBackground.
        panel.setBackground(buttonBackground);
        return panel;
    }
    
    /**
     * Calls throughout the class read fixed indices 0 to 37 of this 38-entry table, so reordering
     * entries changes which key every call reads.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // The finished array is assigned to strings only after every entry has been converted.
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }
    
    // XORs each character with a five-step repeating key
    private static String decode(String value) {
        // toCharArray yields a copy, so the input String is left unchanged.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // index % 5 chooses the key, so positions 0, 5, 10 and so on share one key.
            switch (index % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }
    
    /**
     * @see BasicOptionPaneUI
     * 
     */
    protected void addButtonComponents(Container container, Object[] buttons, int initialIndex) {
        // counter is both the position in buttons and the index given to
        // createButtonActionListener, so a listener reports the position that getButtons produced.
        for (int counter = 0, maxCounter = buttons.length; counter < maxCounter; counter++) {
            Object button = buttons[counter];
            JComponent component;
            // A supplied JComponent is added as it is, with no listener or threshold, and sets the
            // inherited hasCustomComponents flag.
            if (button instanceof JComponent) {
                component = (JComponent)button;
                hasCustomComponents = true;
            } else {
                JButton buttonComponent;
                if (button instanceof OptionButton) {
                    buttonComponent = ((OptionButton)button).createButton();
                } else if (button instanceof Icon) {
                    buttonComponent = new JButton((Icon)button);
                } else if (button instanceof Action) {
                    Action action = (Action)button;
                    buttonComponent = new JButton(action);
                    // Action buttons copy the action's value for key strings[37] into the button's
                    // client property strings[35].
                    buttonComponent.putClientProperty(
                            strings[35], 
                            action.getValue(strings[37]));
                } else {
                    // Any other entry, such as a String option, becomes a text button from
                    // toString; entries therefore must not be null.
                    buttonComponent = new JButton(button.toString());
                }
                
                buttonComponent.setName(buttonComponent.getText());
                buttonComponent.setMultiClickThreshhold(UIManager.getInt(strings[36]));
                ActionListener buttonListener = createButtonActionListener(counter);
                // The inherited createButtonActionListener may return null, in which case the
                // button gets no listener.
                if (buttonListener != null) {
                    buttonComponent.addActionListener(buttonListener);
                }
                component = buttonComponent;
            }
            
            addToContainer(container, component);
            
            // An initialIndex outside 0 to length-1, such as -1, leaves initialFocusComponent
            // unchanged by this loop.
            if (counter == initialIndex) {
                initialFocusComponent = component;
                
                if (initialFocusComponent instanceof JButton) {
                    JButton button2 = (JButton)initialFocusComponent;
                    
                    // The button has no root pane until it joins a displayed hierarchy, so the
                    // default button is set when ancestorAdded fires rather than now; the listener
                    // stays attached and repeats this on each re-add.
                    button2.addAncestorListener(new AncestorListener() {
                        public void ancestorAdded(AncestorEvent event) {
                            JButton source = (JButton)event.getComponent();
                            JRootPane root = SwingUtilities.getRootPane(source);
                            if (root != null) {
                                root.setDefaultButton(source);
                            }
                        }

                        public void ancestorMoved(AncestorEvent event) { }

                        public void ancestorRemoved(AncestorEvent event) { }
                    });
                }
            }
        }

    }
    
    protected void addToContainer(Container container, JComponent component) {
        // A component with either Boolean client property set to TRUE goes under constraint
        // strings[3]; an absent or non-Boolean value counts as false and gives strings[4].
        if (Boolean.TRUE.equals(component.getClientProperty(strings[2])) || 
                Boolean.TRUE.equals(component.getClientProperty(strings[1]))) {
            container.add(component, strings[3]);
        } else {
            container.add(component, strings[4]);
        }
    }
    
    /**
     * @see BasicOptionPaneUI
     * 
     */
    protected void addIcon(Container top) {
        Icon sideIcon = getIcon();
        // A null icon adds no label at all.
        if (sideIcon != null) {
            JLabel iconLabel;
            
            iconLabel = new JLabel(sideIcon);
            // The border leaves 4 pixels above the icon and 14 to its right, and TOP alignment
            // keeps the icon at the top of its label.
            iconLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
            iconLabel.setVerticalAlignment(SwingConstants.TOP);
            top.add(iconLabel, strings[5]);
        }
    }
    
    /**
     * @see BasicOptionPaneUI
     * 
     */
    protected Object[] getButtons() {
        Object[] suppliedOptions;
        
        if (optionPane != null) {
            suppliedOptions = optionPane.getOptions();
            
            // Explicit options win; the built-in sets are made only when getOptions returns null,
            // and an empty options array is returned as it is.
            if (suppliedOptions == null) {
                int type = optionPane.getOptionType();
                Locale locale = optionPane.getLocale();
                
                // Each button reads its label, mnemonic and icon from UIManager keys in strings
                // using the pane's locale; any other option type, DEFAULT_OPTION included, gets
                // the single-button set.
                if (type == JOptionPane.YES_NO_OPTION) {
                    suppliedOptions = new OptionButton[2];
                    suppliedOptions[0] = new OptionButton(
                            UIManager.getString(strings[11], locale), 
                            getIntProperty(strings[14], locale),
                            UIManager.getIcon(strings[33]));
                    suppliedOptions[1] = new OptionButton(
                            UIManager.getString(strings[22], locale), 
                            getIntProperty(strings[15], locale),
                            UIManager.getIcon(strings[32]));
                } else if (type == JOptionPane.YES_NO_CANCEL_OPTION) {
                    suppliedOptions = new OptionButton[3];
                    suppliedOptions[0] = new OptionButton(
                            UIManager.getString(strings[18], locale), 
                            getIntProperty(strings[26], locale),
                            UIManager.getIcon(strings[27]));
                    suppliedOptions[1] = new OptionButton(
                            UIManager.getString(strings[23], locale), 
                            getIntProperty(strings[29], locale),
                            UIManager.getIcon(strings[25]));
                    suppliedOptions[2] = new OptionButton(
                            UIManager.getString(strings[28], locale), 
                            getIntProperty(strings[30], locale),
                            UIManager.getIcon(strings[17]));
                } else if (type == JOptionPane.OK_CANCEL_OPTION) {
                    suppliedOptions = new OptionButton[2];
                    suppliedOptions[0] = new OptionButton(
                            UIManager.getString(strings[31], locale), 
                            getIntProperty(strings[21], locale),
                            UIManager.getIcon(strings[34]));
                    suppliedOptions[1] = new OptionButton(
                            UIManager.getString(strings[20], locale), 
                            getIntProperty(strings[24], locale),
                            UIManager.getIcon(strings[19]));
                } else {
                    suppliedOptions = new OptionButton[1];
                    suppliedOptions[0] = new OptionButton(
                            UIManager.getString(strings[16], locale), 
                            getIntProperty(strings[13], locale),
                            UIManager.getIcon(strings[12]));
                }
            }
        } else {
            suppliedOptions = null;
        }
        
        return suppliedOptions;
    }
    
    private int getIntProperty(String key, Locale locale) {
        // The value must be a String or null for this cast; a missing or unparsable value yields
        // 0, for example "x" gives 0 while "78" gives 78.
        String value = (String)UIManager.get(key, locale);
        
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Ignore syntax errors
            }
        }

        return 0;
    }
    
    /**
     * Describes one built-in button; each createButton call makes a new JButton, so the descriptor
     * can be reused whenever the button row is built again.
     */
    private static class OptionButton {
        private String text;
        private int mnemonic;
        private Icon icon;
        
        OptionButton(String theText, int theMnemonic, Icon theIcon) {
            this.text = theText;
            this.mnemonic = theMnemonic;
            this.icon = theIcon;
        }
        
        JButton createButton() {
            JButton buttonComponent = new JButton(text);
            if (icon != null) {
                buttonComponent.setIcon(icon);
            }
            // A mnemonic of 0, the value getIntProperty returns when none is found, leaves the
            // button without one.
            if (mnemonic != 0) {
                buttonComponent.setMnemonic(mnemonic);
            }
            return buttonComponent;
        }
    }
}
