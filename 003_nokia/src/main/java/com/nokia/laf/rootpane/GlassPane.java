package com.nokia.laf.rootpane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * The glass pane a frame gets while one of its modal dialogs (the requestor) is shown: it shades the frame and
 * takes its mouse events. Released, it gives the frame its former glass pane back.
 */
public class GlassPane extends JComponent {

	private static final long serialVersionUID = 1L;

	private final Component previous;

	private Window requestor;

	private boolean active;

	public GlassPane(Window requestor, Component previous) {
		this.requestor = requestor;
		this.previous = previous;
		setOpaque(false);
		addMouseListener(new MouseAdapter() {
		});
	}

	public Window getRequestor() {
		return requestor;
	}

	public void setRequestor(Window requestor) {
		this.requestor = requestor;
	}

	public boolean isActive() {
		return active;
	}

	public void activate() {
		active = true;
		setVisible(true);
		repaint();
	}

	/** Hides the shade and puts the frame's former glass pane back. */
	public void release() {
		active = false;
		setVisible(false);
		javax.swing.JRootPane root = getRootPane();
		if (root != null && root.getGlassPane() == this && previous != null) {
			root.setGlassPane(previous);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(0, 0, 0, 40));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
