/*
 * Provides DatePicker's UI: a DateEditor tied to the picker, one DatePickerPopup, and an arrow
 * icon drawn from two images loaded once in the static block. createUI captures the picker and
 * hands it to the editor and popup as each is created. The popup is built on the first createPopup
 * call and then reused, so getPopup returns null before that call. uninstallUI clears both
 * references before the base class uninstalls.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.util.LafUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
* UI delegate of the date picker.<br>
* Creates its editor, its popup and its arrow icon.
*/
public class DatePickerUI extends NokiaComboBoxUI {

	private DatePicker datePicker;
	private DatePickerPopup popup;
	private static final Icon normalIcon;
	private static final Icon disabledIcon;

	static {
		normalIcon = LafUtil.loadIcon(decode(""));
		disabledIcon = LafUtil.loadIcon(decode(""));
	}

	/**
	 * Decodes an encoded string constant (XOR with a repeating five-value key).
	 */
	private static String decode(String s) {
		// XORs each char with one of five keys chosen by its index modulo 5 and interns the
		// result.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 4;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public DatePickerUI(final DatePicker datePicker) {
		this.datePicker = datePicker;
	}

	public static ComponentUI createUI(final JComponent datePicker) {
		return new DatePickerUI((DatePicker) datePicker);
	}

	@Override
	public void uninstallUI(final JComponent component) {
		popup = null;
		datePicker = null;
		super.uninstallUI(component);
	}

	@Override
	public ComboBoxEditor createEditor() {
		final DateEditor editor = new DateEditor();
		editor.setDatePicker(datePicker);
		return editor;
	}

	public DatePickerPopup getPopup() {
		return popup;
	}

	@Override
	protected ComboPopup createPopup() {
		if (popup == null) {
			popup = new DatePickerPopup(datePicker);
		}
		return popup;
	}

	@Override
	protected Icon createArrowIcon(final boolean isDisabled) {
		// isDisabled is ignored, because the icon checks the component's enabled state each time
		// it paints.
		return new ArrowIcon();
	}

	private class ArrowIcon implements Icon {

		@Override
		public void paintIcon(final Component c, final Graphics g, final int x,
				final int y) {
			// With alternate false, one image is painted. An enabled, mirrored picker gets
			// disabledIcon and an enabled one otherwise gets normalIcon. A disabled picker gets
			// the look-and-feel's disabled form of normalIcon at x - 2, y + 1. With alternate
			// true, the later layers are painted over the earlier ones.
			final boolean runMDI = DatePickerPopup.alternate;
			if (c.isEnabled()) {
				if (LafUtil.isMirrored(datePicker)) {
					DatePickerUI.disabledIcon.paintIcon(c, g, x + 2, y);
					if (!runMDI) {
						return;
					}
				}
				DatePickerUI.normalIcon.paintIcon(c, g, x + 2, y);
				if (!runMDI) {
					return;
				}
			}
			UIManager.getLookAndFeel()
					.getDisabledIcon((JComponent) c, DatePickerUI.normalIcon)
					.paintIcon(c, g, x - 2, y + 1);
		}

		@Override
		public int getIconWidth() {
			return DatePickerUI.normalIcon.getIconWidth();
		}

		@Override
		public int getIconHeight() {
			return DatePickerUI.normalIcon.getIconHeight();
		}
	}
}
