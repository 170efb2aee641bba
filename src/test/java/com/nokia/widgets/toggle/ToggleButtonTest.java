package com.nokia.widgets.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * A click turns the switch on and slides its thumb to the on side; the next click turns it off again. (Its track
 * and thumb are painted with skins under hidden keys, which paint nothing.)
 */
public class ToggleButtonTest {

	private JFrame frame;
	private ToggleButton toggle;

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	private void click() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				toggle.dispatchEvent(new MouseEvent(toggle, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
					10, 10, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/* Waits for the thumb to reach the state. */
	private void awaitState(int state) throws Exception {
		ToggleButtonUI ui = (ToggleButtonUI) toggle.getUI();
		for (int i = 0; i < 200 && ui.getState() != state; i++) {
			Thread.sleep(10);
		}
		assertEquals(state, ui.getState());
	}

	@Test
	public void switchesOnAndOff() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			toggle = new ToggleButton();
			frame = new JFrame();
			frame.add(toggle);
			frame.setSize(120, 60);
			frame.setVisible(true);
		});
		click();
		assertTrue(toggle.isActive());
		awaitState(ToggleButtonUI.STATE_ON);
		assertEquals(toggle.getWidth() / 2, ((ToggleButtonUI) toggle.getUI()).getThumbOffset());
		click();
		assertFalse(toggle.isActive());
		awaitState(ToggleButtonUI.STATE_OFF);
	}

	@Test
	public void takesAMnemonicSetAfterItsDelegate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			toggle = new ToggleButton();
			frame = new JFrame();
			toggle.setMnemonic(KeyEvent.VK_T);
			assertEquals("pressed", SwingUtilities.getUIInputMap(toggle, JComponent.WHEN_IN_FOCUSED_WINDOW)
				.get(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_DOWN_MASK)));
		});
	}
}
