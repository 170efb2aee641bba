package com.nokia.widgets.ipfield;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * Custom editor for IP address combo boxes.
 *
 */
public class IpAddressComboBoxEditor extends MetalComboBoxEditor {

	public IpAddressComboBoxEditor() {
		super();
		editor = new IpAddressEditorField();
	}

	/**
	 * Editor field for IP address field.
	 * 
	 */
    private static class IpAddressEditorField extends IpAddressField {

        private static final String borderKey = decode(""); 
        
        //J-
        private static final Insets margin = new Insets(0, 3, 0, 6);
		//J+

		public IpAddressEditorField() {
			super("");
			setBorder(UIManager.getBorder(borderKey));
			setMargin(margin);
		}

        // Decodes an XOR-obfuscated string constant.
        private static String decode(String s) {
            int[] key = { 53, 64, 48, 20, 89 };
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            return new String(chars).intern();
        }

        /**
         * Sets the text only if it really changed.
         */
        @Override
		public void setText(String t) {
			if (!getText().equals(t)) {
				super.setText(t);
			}
		}
	}
}
