/*
 * Builds a sliding button bar holding a primary and a secondary action button, both wired to one
 * caller-supplied ActionListener and laid out by ButtonBarLayout2. Every constructor routes
 * through buildButtons, which creates the buttons, registers the listener and, depending on the
 * cancel key passed in, either sets a mnemonic or binds that key window-wide to a ShortcutAction.
 * enableButtons and disableButtons pair button enabling with the SlidingPanel expand and collapse.
 * enableButtons also installs defaultButton on the root pane, so setDefaultButton takes effect
 * only on the next enableButtons call.
 */
package com.nokia.widgets.approvalbar;

import com.nokia.widgets.ButtonStyles;
import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.layout.ButtonBarLayout2;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A panel containing two command buttons, which layout is {@link com.nokia.widgets.layout.ButtonBarLayout2 ButtonBarLayout2} and which works according to the {@link SlidingPanel SlidingPanel}. 
 * Not intended for usage by third-party.
 *
 */
public class ApprovalBar extends SlidingPanel {
	
	/**
	 * Static and public, so it is shared by every ApprovalBar. buildButtons reads it to choose how
	 * the secondary button is set up.
	 */
	public static int instanceCount2 = 0;
	
	protected ActionButton primaryButton;
	
	protected ActionButton secondaryButton;
	
	protected ActionListener listener;
	
	/**
	 * Starts as primaryButton when buildButtons runs. It is pushed to the root pane only inside
	 * enableButtons.
	 */
	protected ActionButton defaultButton;
	
	/** Decoded string constants. */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
	
	/** Reverses the XOR encoding applied to the string constants. */
	private static String decode(String encoded) {
		// Each char is XORed with a key picked by index % 5 from a five-value cycle. For example,
		// index 7 uses the case-2 key. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 49;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
    /**
     * Button texts and mnemonics come from Messages lookups. STRINGS[2] and STRINGS[3] give the
     * primary text and mnemonic, and STRINGS[0] and STRINGS[1] give the secondary ones.
     */
    public ApprovalBar(ActionListener listener) {
    	super();
    	
    	setLayout(new BorderLayout());
    	this.listener = listener;
        buildButtons(Messages.getText(STRINGS[2]), Messages.getMnemonic(STRINGS[3]),
                Messages.getText(STRINGS[0]), Messages.getMnemonic(STRINGS[1]));
        
        if (ComponentCounter.pendingCount != 0) {
        	instanceCount2++;
        }
    }
    
    public ApprovalBar(ActionListener listener, String continueText, int continueMnemonics, String cancelText) {
    	setLayout(new BorderLayout());
        this.listener = listener;
        
        // Passing KeyEvent.VK_ESCAPE as the cancel key makes buildButtons skip setMnemonic for the
        // secondary button. Instead it binds the Escape keystroke, with no modifiers, in the
        // WHEN_IN_FOCUSED_WINDOW input map.
        buildButtons(continueText, continueMnemonics, cancelText, KeyEvent.VK_ESCAPE);
    }
    
    public ApprovalBar(ActionListener listener, String continueText, int continueMnemonics, String cancelText, int cancelMnemonics) {
        setLayout(new BorderLayout());
        this.listener = listener;
        buildButtons(continueText, continueMnemonics, cancelText, cancelMnemonics); 
    }
    
    
    protected void buildButtons(String continueText, int continueMnemonics, String cancelText, int cancelMnemonics) {
        ButtonBarLayout2 layout = new ButtonBarLayout2();
        layout.setHgap(12);
        layout.setVgap(12);
        // Replaces the BorderLayout set by the constructors, so the 12-pixel gaps here decide the
        // spacing.
        setLayout(layout);
        setPanelType(ButtonStyles.PANEL_TYPE);
        setVisibleUpperEdge(true);
        setOpaque(true);
        
        primaryButton = new ActionButton();
        defaultButton = primaryButton;
        primaryButton.setText(continueText);
        primaryButton.setMnemonic(continueMnemonics);
        primaryButton.addActionListener(listener);
        add(primaryButton, STRINGS[6]);
 
        secondaryButton = new ActionButton();
        secondaryButton.setText(cancelText);
        // A non-Escape key with instanceCount2 at 0 gives the secondary button only a mnemonic and
        // returns early, with no keystroke binding. Otherwise execution falls through to the
        // window-wide binding below.
        if (cancelMnemonics != KeyEvent.VK_ESCAPE) {
        	secondaryButton.setMnemonic(cancelMnemonics);
        	if (instanceCount2 == 0) {
        		secondaryButton.addActionListener(listener);
        		add(secondaryButton, STRINGS[7]);
        		return;
        	}
        	ComponentCounter.pendingCount++;
        }
    	
        // The binding is active whenever the button's window has focus, not only when the button
        // itself does. The key code is used with modifiers 0.
        secondaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(cancelMnemonics, 0), STRINGS[5]);
        ShortcutAction sa = new ShortcutAction(this);
        secondaryButton.getActionMap().put(STRINGS[4], sa);
        secondaryButton.addActionListener(listener);
        
        add(secondaryButton, STRINGS[7]);
    }
    
    
    public ActionButton getPrimaryButton() {
        return primaryButton;
    }
    
    
    public ActionButton getSecondaryButton() {
        return secondaryButton;
    }

    
    public void setDefaultButton(ActionButton defaultButton) {
        this.defaultButton = defaultButton;
    }
    
    
    public void enableButtons() {
        primaryButton.setEnabled(true);
        secondaryButton.setEnabled(true);
        // Buttons are enabled before the panel expands. The default button is set only when the
        // bar already sits in a root pane, and a null root pane skips that step.
        super.expand();
       	JRootPane rp = getRootPane();
       	if (rp != null) {
       		rp.setDefaultButton(defaultButton);
       	}
    }
    
    
    public void disableButtons() {
        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);
        // Mirrors enableButtons but leaves the root pane's default button unchanged.
        super.collapse();
    }
    
    
    public void actionPerformed(ActionEvent ae) {
    	// When the inherited state equals 2 and the primary button is still enabled, both buttons
    	// are disabled before SlidingPanel handles the event.
    	if (state == 2 && primaryButton.isEnabled()) {
    		primaryButton.setEnabled(false);
    		secondaryButton.setEnabled(false);
    	}
    	
    	super.actionPerformed(ae);
    }


	public boolean isClosed() {
		return !super.isOpen();
	}
    

}
