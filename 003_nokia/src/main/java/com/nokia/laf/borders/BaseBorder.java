package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * The base of the look and feel's borders: fixed insets, given at construction.
 */
public abstract class BaseBorder extends AbstractBorder implements UIResource {

	/* Switches read by the subclasses; all start false. */
	public static boolean fallThrough;
	public static boolean flag;
	public static boolean useLegacyPaint;

	private final Insets insets;

	protected BaseBorder() {
		this(0, 0, 0, 0);
	}

	protected BaseBorder(Insets insets) {
		this.insets = (Insets) insets.clone();
	}

	protected BaseBorder(int top, int left, int bottom, int right) {
		this(new Insets(top, left, bottom, right));
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets i) {
		i.set(insets.top, insets.left, insets.bottom, insets.right);
		return i;
	}
}
