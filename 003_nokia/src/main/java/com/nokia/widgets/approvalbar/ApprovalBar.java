package com.nokia.widgets.approvalbar;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.layout.GroupedFlowLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * {@link ApprovalBar} is a convenience widget for creating a two button bar. It
 * contains convenience methods to set keyboard accelerators for the two buttons
 * and offers easy access to button manipulation: like texts to be displayed.
 * 
 * <p>
 * The second mnemonic parameter also accepts the Esc key code
 * ({@link java.awt.event.KeyEvent#VK_ESCAPE}), which is then bound through the
 * input map of the second button instead of the mnemonic mechanism (see
 * {@link javax.swing.AbstractButton}).
 */
public class ApprovalBar extends SlidingPanel {
	
		
	/**
	 * Buttons
	 */
	protected ActionButton firstButton;
	protected ActionButton secondButton;	

	/**
	 * Listener
	 */
	protected ActionListener listener;
	
	/**
	 * Default button, used by {@link #enableButtons()}. Set with setDefaultButton()
	 */
	protected ActionButton defaultButton;

	/**
	 * When set, the key of the second button is also bound through its input map.
	 */
	public static boolean swapButtons=false;

	/**
	 * Strings kept in encoded form, decoded once when the class is loaded.
	 */
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * Creates the bar with button texts and mnemonics taken from {@link Messages}.
	 * @param listener is a listener to receive events from both buttons.
	 */
	public ApprovalBar(ActionListener listener) {		
		boolean swap = swapButtons;
		setLayout(new BorderLayout());	
		this.listener = listener;
		initButtons(Messages.getString(STRINGS[2]), Messages.getMnemonic(STRINGS[1]),
				Messages.getString(STRINGS[0]), Messages.getMnemonic(STRINGS[3]));
		// inverts the flag value read on entry while the toggle is set
		if (LafUtil.toggled) {
			swapButtons = !swap;
		}
	}
	
	/**
	 * A first button is left. The most of the time this is a positive feedback for 
	 * user action (OK/YES/ACCEPT).
	 * A second button is right. The most of the time this is a negative feedback for 
	 * user action (CANCEl/NO/REJECT). The second button is bound to Esc.
	 * @param listener is a listener to receive events from both buttons.
	 * @param firstButtonText is a first button text
	 * @param firstButtonMnemonic is a code of the first mnemonic
	 * @param secondButtonText is a second button text
	 */
	public ApprovalBar(ActionListener listener, 
			String firstButtonText, int firstButtonMnemonic, String secondButtonText) {
		setLayout(new BorderLayout());
		this.listener = listener;
		initButtons(firstButtonText, firstButtonMnemonic, 
				secondButtonText, KeyEvent.VK_ESCAPE);
	}
	
	/**
	 * A first button is left. The most of the time this is a positive feedback for 
	 * user action (OK/YES/ACCEPT).
	 * A second button is right. The most of the time this is a negative feedback for 
	 * user action (CANCEl/NO/REJECT).
	 * @param listener is a listener to receive events from both buttons.
	 * @param firstButtonText is a first button text
	 * @param firstButtonMnemonic is a code of the first mnemonic
	 * @param secondButtonText is a second button text
	 * @param secondButtonMnemonic is a code of the second mnemonic
	 */
	public ApprovalBar(ActionListener listener,
			String firstButtonText, int firstButtonMnemonic, String secondButtonText, int secondButtonMnemonic) {
		setLayout(new BorderLayout());
		this.listener = listener;
		initButtons(firstButtonText, firstButtonMnemonic, 
				secondButtonText, secondButtonMnemonic);
	}
	
	/**
	 * Initializes buttons, sets their mnemonics, texts and adds them to the bar.
	 * First button is left.
	 * Second button is right.
	 * @param firstButtonText is a first button text
	 * @param firstButtonMnemonic is a code of the first mnemonic
	 * @param secondButtonText is a second button text
	 * @param secondButtonMnemonic is a code of the second mnemonic
	 */
	protected void initButtons(String firstButtonText, int firstButtonMnemonic, 
			String secondButtonText, int secondButtonMnemonic) {
		GroupedFlowLayout fl = new GroupedFlowLayout();
		fl.setMarginX(12);
		fl.setMarginY(12);
		setLayout(fl);
		setPanelType(ClientKeys.BAR_PANEL_TYPE);
		setVisibleUpperEdge(true);
		setOpaque(true);		
		// Btn1
		firstButton = new ActionButton();
		defaultButton = firstButton;
		firstButton.setText(firstButtonText);
		firstButton.setMnemonic(firstButtonMnemonic);
		firstButton.addActionListener(listener);
		add(firstButton,STRINGS[7]);
		// Btn2
		secondButton = new ActionButton();
		secondButton.setText(secondButtonText);
		if(secondButtonMnemonic != KeyEvent.VK_ESCAPE) {
			secondButton.setMnemonic(secondButtonMnemonic);
			if(swapButtons) {
				LafUtil.toggled = !LafUtil.toggled;
			} else {
				secondButton.addActionListener(listener);
				add(secondButton,STRINGS[4]);
				return;
			}
		}
		secondButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(secondButtonMnemonic, 0), STRINGS[5]);
		KeyAction keyAction = new KeyAction();
		secondButton.getActionMap().put(STRINGS[6], keyAction);
		secondButton.addActionListener(listener);
		add(secondButton,STRINGS[4]);
	}
	
	private class KeyAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			secondButton.doClick();
		}
	}
	
	/**
	 * @return a first button in an ApprovalBar
	 */
	public ActionButton getFirstButton() {
		return this.firstButton;
	}
	
	/**
	 * @return a second button in an ApprovalBar
	 */
	public ActionButton getSecondButton() {
		return this.secondButton;
	}

	/**
	 * Sets the default button to activated button. Default values : the first button
	 * @param defaultButton
	 */
	public void setDefaultButton(ActionButton defaultButton) {
		this.defaultButton = defaultButton;
	}
	
	/**
	 * Enables both buttons and activates ApprovalBar
	 */
	public void enableButtons() {
		firstButton.setEnabled(true);
		secondButton.setEnabled(true);
		super.expand();
		JRootPane root = getRootPane();
		if (root != null) {
			root.setDefaultButton(defaultButton); 	
		}	
	}
	
	/**
	 * Disables both buttons. Actions will not be fired.
	 * This method also deactivate the ApprovalBar.
	 */
	public void disableButtons() {
		firstButton.setEnabled(false);
		secondButton.setEnabled(false);
		super.collapse();
	}

	/**
	 * A pre-implementation of {@link SlidingPanel#actionPerformed} 
	 * that disables both buttons upon any activity.
	 */
	public void actionPerformed(ActionEvent e) {
		if (state == 2 && (firstButton.isEnabled())) {
			firstButton.setEnabled(false);
			secondButton.setEnabled(false);
		}
		super.actionPerformed(e);		
	}
	
	/**
	 * @return true whether whole ApprovalBar is activated
	 */
	public boolean isActive(){
		return super.isOpen();
	}

	/**
	 * Decodes a string stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 108;
					break;
				default:
					mask = 29;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}
}
