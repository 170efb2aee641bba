/*
 * An image button whose look comes from NavigationUI; its UI class ID is unmasked once when the
 * class loads.
 */
package com.nokia.widgets.navigation;

import com.nokia.widgets.buttons.ImageButton;

@SuppressWarnings("serial")
public class NavigationToolBar extends ImageButton {
	private static String uiClassId = decode("");

    public String getUIClassID() {
        return NavigationToolBar.uiClassId;
    }
	@Override
	public void updateUI() {
        // Swing calls updateUI when the look and feel is reset, so the navigation UI is installed
        // again then.
        this.setUI(NavigationUI.createUI(this));
	}

	/**
	 * Restores a string literal masked with a repeating five-value XOR.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles every five characters, e.g. index 7 gives 7 % 5 = 2, mask 109.
			switch (i % 5) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 77;
					break;
				default:
					mask = 71;
					break;
			}
			// XOR with the same mask undoes itself, so masking and unmasking use one routine.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
