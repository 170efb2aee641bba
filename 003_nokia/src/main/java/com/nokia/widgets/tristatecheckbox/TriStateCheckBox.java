package com.nokia.widgets.tristatecheckbox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * A check box with a third state, pending (some of what it stands for is checked, some not), shown as a dash in
 * the box; selecting or clearing the box leaves the pending state. A read-only box ignores clicks.
 */
public class TriStateCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;

	private boolean pending;

	private boolean readOnly;

	public TriStateCheckBox() {
		setIcon(new StateIcon());
	}

	public void setPending(boolean pending) {
		this.pending = pending;
		repaint();
	}

	@Override
	public void setSelected(boolean selected) {
		pending = false;
		super.setSelected(selected);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** The size variant ("mini", "small", "large" or none) of look and feels that know one. */
	public void setSizeVariant(String variant) {
		putClientProperty("JComponent.sizeVariant", variant);
	}

	@Override
	protected void fireActionPerformed(ActionEvent e) {
		pending = false;
		repaint();
		super.fireActionPerformed(e);
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (!readOnly) {
			super.processMouseEvent(e);
		}
	}

	/* The look and feel's check box icon, or a box with a dash while pending. */
	private class StateIcon implements Icon {

		private Icon box() {
			return UIManager.getIcon("CheckBox.icon");
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (!pending) {
				box().paintIcon(c, g, x, y);
				return;
			}
			int w = getIconWidth();
			int h = getIconHeight();
			g.setColor(c.isEnabled() ? c.getForeground() : UIManager.getColor("CheckBox.disabledText"));
			g.drawRect(x, y, w - 1, h - 1);
			g.fillRect(x + 3, y + h / 2 - 1, w - 6, 2);
		}

		public int getIconWidth() {
			return box().getIconWidth();
		}

		public int getIconHeight() {
			return box().getIconHeight();
		}
	}
}
