package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.LabelUI;

import org.junit.Test;

import com.nokia.widgets.labels.highlight.HighlightPainter;

/**
 * The label delegate: the highlight painter of each label, and the stacked text of a vertical label. (Installing
 * reads the highlight pattern under a hidden key, which the test fills for the time of the install.)
 */
public class StyledLabelUITest {

	@Test
	public void eachLabelKeepsItsHighlightPainter() {
		Object hidden = UIManager.get("");
		UIManager.put("", Pattern.compile("fish"));
		try {
			JLabel first = new JLabel("one fish");
			JLabel second = new JLabel("two fish");
			first.setUI((LabelUI) StyledLabelUI.createUI(first));
			second.setUI((LabelUI) StyledLabelUI.createUI(second));
			assertNotNull(first.getClientProperty(HighlightPainter.KEY));
			second.setUI(new javax.swing.plaf.basic.BasicLabelUI());
			assertNotNull(first.getClientProperty(HighlightPainter.KEY));
		} finally {
			UIManager.put("", hidden);
		}
	}

	@Test
	public void stackedTextHasOneFillerALineJoinedBySeparators() {
		StyledLabelUI ui = new StyledLabelUI() {
		};
		// the default filler is empty and the default separator a space
		assertEquals("  ", ui.buildStackedText(new JLabel(), 3));
		StyledLabelUI.setDefaultFiller("ab");
		try {
			assertEquals("ab ab ab", ui.buildStackedText(new JLabel(), 3));
		} finally {
			StyledLabelUI.setDefaultFiller("");
		}
	}
}
