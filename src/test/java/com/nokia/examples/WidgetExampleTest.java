package com.nokia.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.text.PTextField;

/**
 * The example's frame shows with the controls that can be made (the table, the text fields), a label for each of the
 * five that hidden strings stop, and the buttons of the two dialogs.
 */
public class WidgetExampleTest {

	/* The date picker registers its UI in UIManager under its hidden, empty key, which the laf delegates of the other
	 * tests read: the entry is put back. */
	private final Object emptyKeyEntry = UIManager.get("");

	@After
	public void restoreEmptyKeyEntry() {
		UIManager.put("", emptyKeyEntry);
	}

	private static <T extends Component> List<T> find(Container parent, Class<T> type, List<T> found) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c) && c.isShowing()) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				find((Container) c, type, found);
			}
		}
		return found;
	}

	@Test
	public void frameShowsTheControls() throws Exception {
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = WidgetExample.createFrame();
			frame[0].setVisible(true);
		});
		try {
			Container content = frame[0].getContentPane();
			assertTrue(frame[0].isShowing());
			assertEquals(7, ((Container) content.getComponent(0)).getComponentCount());
			assertEquals(3, find(content, FilterableTable.class, new ArrayList<>()).get(0).getRowCount());
			assertEquals(2, find(content, PTextField.class, new ArrayList<>()).size());
			int unmade = 0;
			for (JLabel label : find(content, JLabel.class, new ArrayList<>())) {
				unmade += label.getText() != null && label.getText().endsWith("could not be created") ? 1 : 0;
			}
			assertEquals(5, unmade);
			List<JButton> buttons = find((Container) content.getComponent(1), JButton.class, new ArrayList<>());
			assertEquals("Font chooser...", buttons.get(0).getText());
			assertEquals("Print dialog...", buttons.get(1).getText());
		} finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}
}
