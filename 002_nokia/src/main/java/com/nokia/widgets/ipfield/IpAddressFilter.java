package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.ErrorTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter for IP addresses.
 */
//J-
public class IpAddressFilter extends AbstractIpFilter {
	
	private static final String splitRegex;

	static {
	    String _splitRegex = decode("");
		splitRegex = _splitRegex;
	}

	private static final int PART_COUNT = 3;

	private int[] maxValues = new int[] { 255, 255, 255, 255 };
	private int[] minValues = new int[4];

	public IpAddressFilter(ErrorTextField owner) {
		super(owner);
	}

	// Decodes an XOR-obfuscated string constant.
	private static String decode(String s) {
		int[] key = { 22, 56, 47, 58, 47 };
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	/**
	 * Validates the IP address being edited in the TextField.
	 * 
	 * @param fb
	 * @param offset
	 * @param length
	 * @param str
	 * @param attr
	 * @throws BadLocationException
	 */
	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet attr)
			throws BadLocationException {

		int i = 0;
		if (str == null) {
			notifyInvalid();
		} else {
			// Check that the inserted characters are only digits or dots
			for (i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i))) {
				    if (str.charAt(i) != '.') {
						notifyInvalid();
						return;
					}
				}
			}
			// Grab the existing data and build a new string including
			// the inserted data
			String data = fb.getDocument().getText(0, fb.getDocument().getLength());
			StringBuffer sb = new StringBuffer(data);
			sb.replace(offset, offset + length, str);
			// Split the resulting text into the address parts
			String[] parts = sb.toString().split(splitRegex, PART_COUNT + 1);
            if (parts[parts.length - 1].indexOf('.') > 0) {
                notifyInvalid();
                return;
            }

			for (i = 0; i < parts.length; i++) {
				// Check that each non-empty address part is valid.
				if (parts[i].length() != 0 && !isValidAddress(parts[i], i)) {
					notifyInvalid();
					return;
				}
			}
			super.replace(fb, offset, length, str, attr);
		}
	}

	private boolean isValidAddress(String s, int index) {
		if ((s.length() > 3)) {
			// Each part may have at most 3 chars
			return false;
		}

		int val = -1;
		try {
			val = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return false;
		}
		return (val <= this.maxValues[index]) && (val >= this.minValues[index]);
	}
}
