/*
 * Drives the text widgets through their setters and their registered listeners, then checks the
 * states they report. Validators are checked by setting a text and reading isInvalidEntry straight
 * back, so each check relies on validation running as the text changes. Mouse and key input goes
 * to the listeners directly rather than through the event queue. Only the drop-down test shows a
 * frame, and the date test swaps the JVM-wide default locale for the length of the call.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;

import org.junit.Test;

/**
 * The text fields: validation and the field states, the integer document, the drop-down list, the text area's
 * search and the date and zone texts.
 */
public class TextFieldTest {

	/**
	 * Reads the flag right after setText with no event to wait for, so the test expects the field
	 * to validate as its text is set.
	 */
	private static boolean invalid(PTextField field, String text) {
		field.setText(text);
		return field.isInvalidEntry();
	}

	@Test
	public void validatorsMarkTypedTextOutOfRangeAsInvalid() {
		PTextField field = new PTextField();
		field.setValidator(new RangeValidator(1, 10));
		assertFalse(invalid(field, "10"));
		assertTrue(invalid(field, "11"));
		assertTrue(invalid(field, "ten"));
		// An empty text is not flagged although it lies outside 1..10; whether a blank is allowed
		// is left to the mandatory flag tested below.
		assertFalse(invalid(field, ""));

		field.setValidator(new DecimalRangeValidator(0.5, 1.5, new DecimalFormat("0.0")));
		assertFalse(invalid(field, "1.2"));
		assertTrue(invalid(field, "1.6"));

		// With a step of 2.5 from 0, 7.5 is three steps and passes, 7 falls between steps, and
		// 12.5 lies on a step but above the maximum of 10.
		field.setValidator(new StepRangeValidator(0, 10, 2.5));
		assertFalse(invalid(field, "7.5"));
		assertTrue(invalid(field, "7"));
		assertTrue(invalid(field, "12.5"));
	}

	@Test
	public void mandatoryClearableAndReadOnlyStates() {
		PTextField field = new PTextField();
		field.setMandatoryEntry(true);
		assertTrue(field.isRequiredButMissing());
		field.setText("abc");
		assertFalse(field.isRequiredButMissing());

		field.setClearable(true);
		field.setSize(200, 28);
		// Released 4 pixels from the right edge of the 200 by 28 field, at mid-height, where the
		// test expects the clear icon to sit.
		MouseEvent onIcon = new MouseEvent(field, MouseEvent.MOUSE_RELEASED, 0, 0, 196, 14, 1, false);
		// While the field is read-only the same click must leave the text alone; once it is
		// editable again the click empties it, and the mandatory field counts as missing again.
		field.setReadOnly(true);
		release(field, onIcon);
		assertEquals("abc", field.getText());
		field.setReadOnly(false);
		release(field, onIcon);
		assertEquals("", field.getText());
		assertTrue(field.isRequiredButMissing());
	}

	/**
	 * Calls the mouse listeners directly, so the field needs no frame and no event queue.
	 */
	private static void release(PTextField field, MouseEvent e) {
		for (MouseListener l : field.getMouseListeners()) {
			l.mouseReleased(e);
		}
	}

	@Test
	public void integerDocumentKeepsToItsRange() throws BadLocationException {
		IntegerDocument document = new IntegerDocument(-5, 50);
		// Typing 7 and then 0 would give 70, above the maximum of 50, so the second insert is
		// expected to be refused and the value to stay 7.
		document.insertString(0, "7", null);
		document.insertString(1, "0", null);
		assertEquals(7, document.getValue());
		// -9 is below the minimum of -5; the test expects the document to be left empty rather
		// than keep the earlier 7.
		document.setValue(-9);
		assertEquals(0, document.getLength());
		document.setValue(-3);
		assertEquals(-3, document.getValue());
		document.setMaxValue(80);
		document.setValue(70);
		assertEquals(70, document.getValue());
	}

	@Test
	public void dropDownFieldPicksFromItsList() {
		JList<String> items = new JList<>(new String[] { "alpha", "beta" });
		DropDownTextField field = new DropDownTextField(10);
		// The frame is shown because a popup is placed from its invoker's position on screen,
		// which a field that is not showing cannot give; dispose in finally frees the frame even
		// when an assertion fails.
		JFrame frame = new JFrame();
		try {
			frame.add(field);
			frame.pack();
			frame.setVisible(true);
			field.setList(items);

			// The first Down opens the list, the next two move the selection to alpha and then
			// beta, and Enter takes beta into the text and closes the list.
			press(field, KeyEvent.VK_DOWN);
			assertTrue(field.popupMenu.isVisible());
			press(field, KeyEvent.VK_DOWN);
			press(field, KeyEvent.VK_DOWN);
			press(field, KeyEvent.VK_ENTER);
			assertFalse(field.popupMenu.isVisible());
			assertEquals("beta", field.getText());
			assertEquals("beta", field.getSelectedValue());
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void dropDownFieldShowsOnlyItsLatestList() {
		DropDownTextField field = new DropDownTextField(10);
		field.setList(new JList<>(new String[] { "alpha" }));
		field.setList(new JList<>(new String[] { "beta" }));
		// Two setList calls leave one component in the popup, so a new list replaces the old one
		// rather than sitting beside it.
		assertEquals(1, field.popupMenu.getComponentCount());
	}

	private static void press(DropDownTextField field, int key) {
		// Pressed events for action keys carry CHAR_UNDEFINED; sending them straight to the key
		// listeners means the field needs no focus.
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : field.getKeyListeners()) {
			l.keyPressed(e);
		}
	}

	@Test
	public void textAreaSearchSelectsTheNextOccurrence() {
		PromptTextArea area = new PromptTextArea("needle hay Needle hay");
		area.setSearchEnabled(true);
		// Selects needle at 0..6; the find action is expected to look for the selected text after
		// the selection, ignoring case, and so land on Needle at 11..17.
		area.select(0, 6);
		KeyStroke find = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
		// Looks the action up as a key binding would, through the input map and then the action
		// map; the action must cope with a null event.
		area.getActionMap().get(area.getInputMap().get(find)).actionPerformed(null);
		assertEquals(11, area.getSelectionStart());
		assertEquals(17, area.getSelectionEnd());
		area.setSearchEnabled(false);
		assertEquals(null, area.getInputMap().get(find));
	}

	@Test
	public void emptyStateTrackerFollowsTheField() {
		PTextField field = new PTextField();
		EmptyStateTracker tracker = new EmptyStateTracker(field);
		field.setText("x");
		assertFalse(tracker.isActive());
	}

	@Test
	public void dateAndZoneTexts() {
		Locale locale = Locale.getDefault();
		// The default locale is JVM-wide and decides the date pattern and zone names, so it is
		// forced to US and restored in finally.
		Locale.setDefault(Locale.US);
		try {
			TimeZone helsinki = TimeZone.getTimeZone("Europe/Helsinki");
			Date summer = new Date(1593604800000L); // 2020-07-01 12:00 UTC
			// Helsinki is three hours ahead of UTC in summer, so 12:00 UTC reads as 3:00 PM.
			assertEquals("Jul 1, 2020, 3:00:00 PM", DateTextFormat.formatDate(summer, helsinki));
			assertEquals("Eastern European Summer Time", ZoneTextFormat.formatZone(helsinki, summer));
			assertEquals("Eastern European Standard Time", ZoneTextFormat.formatZone(helsinki, new Date(1577880000000L)));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
