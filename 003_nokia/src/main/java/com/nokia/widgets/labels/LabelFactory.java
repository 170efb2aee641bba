package com.nokia.widgets.labels;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

import com.nokia.laf.Palette;

/**
 * The labels of the widgets: a label that can show its full text as a tool tip when it does not fit, and factory
 * methods for the label kinds (header, title, message, value, field, separator).
 */
public class LabelFactory extends JLabel {

	private static final long serialVersionUID = 1L;

	private boolean autoTooltip;

	public LabelFactory() {
	}

	public LabelFactory(Icon icon) {
		super(icon);
	}

	public LabelFactory(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	/** When on, a label too narrow for its text shows the whole text as its tool tip. */
	public void setAutoTooltipEnabled(boolean enabled) {
		autoTooltip = enabled;
		setToolTipText(enabled ? "" : null);
	}

	@Override
	public String getToolTipText() {
		if (autoTooltip) {
			return getPreferredSize().width > getWidth() ? getText() : null;
		}
		return super.getToolTipText();
	}

	private static LabelFactory styled(String text, int style, float sizeDelta) {
		LabelFactory label = new LabelFactory(text, LEADING);
		Font f = label.getFont() != null ? label.getFont() : Palette.DEFAULT_FONT;
		label.setFont(f.deriveFont(f.getStyle() | style, f.getSize2D() + sizeDelta));
		return label;
	}

	public static LabelFactory createLabel() {
		return createLabel(null);
	}

	public static LabelFactory createLabel(String text) {
		return new LabelFactory(text, LEADING);
	}

	/** Bold and two points larger. */
	public static LabelFactory createHeaderLabel(String text) {
		return styled(text, Font.BOLD, 2);
	}

	/** Bold. */
	public static LabelFactory createTitleLabel(String text) {
		return styled(text, Font.BOLD, 0);
	}

	public static LabelFactory createMessageLabel(String text) {
		return createLabel(text);
	}

	public static LabelFactory createValueLabel() {
		return createValueLabel(null);
	}

	/** A value shown beside its field label, in the theme's text colour. */
	public static LabelFactory createValueLabel(String text) {
		LabelFactory label = createLabel(text);
		label.setForeground(Palette.getTextColor());
		return label;
	}

	public static LabelFactory createFieldLabel(String text) {
		return createLabel(text);
	}

	public static LabelFactory createColorLabel(String text) {
		return createLabel(text);
	}

	/** A bold caption over a line, separating the parts of a form. */
	public static LabelFactory createSeparator(String text) {
		LabelFactory label = styled(text, Font.BOLD, 0);
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
			Palette.SEPARATOR), BorderFactory.createEmptyBorder(6, 0, 2, 0)));
		return label;
	}
}
