/*
 * Shows an approval bar in a frame, waits for it to slide open, fires both buttons (the second by
 * its Esc binding), then waits for it to slide closed. Swing calls run in invokeAndWait blocks,
 * and between them the test thread waits on a queue of states, leaving the event thread free to
 * animate.
 */
package com.nokia.widgets.approvalbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.nokia.widgets.slidingpanel.SlidingPanelEvent;
import com.nokia.widgets.slidingpanel.SlidingPanelListener;

/**
 * The approval bar slides open when its buttons are enabled and closed when they are disabled, and its buttons
 * (the second one also by Esc) reach the listener.
 */
public class ApprovalBarTest {

	/**
	 * Written by the panel listener and read by awaitState on the test thread.
	 */
	private final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();
	private final List<Object> pressed = new ArrayList<Object>();
	private JFrame frame;
	private ApprovalBar bar;

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/* Waits for the sliding panel to reach the state (0 closed, 1 open, 2 closing, 3 opening). */
	private void awaitState(int state) throws InterruptedException {
		Integer s;
		do {
			// Each poll waits up to 5 seconds and skips other states such as opening; a timeout
			// gives null, which ends the loop so the assert fails.
			s = states.poll(5, TimeUnit.SECONDS);
		} while (s != null && s != state);
		assertEquals(Integer.valueOf(state), s);
	}

	@Test
	public void slidesOpenAndClosedAndFiresItsButtons() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			bar = new ApprovalBar(e -> pressed.add(e.getSource()), "OK", KeyEvent.VK_O, "Cancel");
			bar.addListener(new SlidingPanelListener() {
				public void stateChanged(SlidingPanelEvent event) {
					states.add(event.getState());
				}
			});
			frame = new JFrame();
			frame.add(bar, BorderLayout.SOUTH);
			frame.setSize(300, 200);
			frame.setVisible(true);
			assertFalse(bar.isVisible());
			// Enabling the buttons starts the slide open, which the state queue then reports.
			bar.enableButtons();
		});
		awaitState(1);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(bar.isActive());
			assertTrue(bar.getHeight() > 0);
			bar.getFirstButton().doClick();
			ActionEvent esc = new ActionEvent(bar.getSecondButton(), ActionEvent.ACTION_PERFORMED, "");
			// Esc is looked up in the second button's WHEN_IN_FOCUSED_WINDOW bindings and its
			// action is run directly, so no key event or focus is needed.
			Object key = bar.getSecondButton().getInputMap(ApprovalBar.WHEN_IN_FOCUSED_WINDOW)
				.get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
			bar.getSecondButton().getActionMap().get(key).actionPerformed(esc);
			assertEquals(2, pressed.size());
			assertEquals(bar.getFirstButton(), pressed.get(0));
			assertEquals(bar.getSecondButton(), pressed.get(1));
			// Disabling turns the buttons off at once, and the bar then slides closed to height 0.
			bar.disableButtons();
			assertFalse(bar.getFirstButton().isEnabled());
		});
		awaitState(0);
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(bar.isActive());
			assertEquals(0, bar.getHeight());
		});
	}
}
