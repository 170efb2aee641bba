package com.nokia.widgets.balloon;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A balloon as the progress view makes it: its message shows in its content, with or without a title.
 */
public class BalloonTest {

	@Test
	public void aBalloonWithoutTitleShowsItsMessage() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Balloon balloon = new Balloon(new JPanel(), null, "Upload done", null, 0);
			assertEquals(1, balloon.getContentPane().getComponentCount());
			assertEquals("Upload done", ((JLabel) balloon.getContentPane().getComponent(0)).getText());
		});
	}
}
