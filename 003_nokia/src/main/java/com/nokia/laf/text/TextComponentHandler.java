package com.nokia.laf.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import com.nokia.widgets.util.Messages;

/**
 * Gives a text component the look and feel's context menu (cut, copy, paste, select all) unless it has a menu
 * of its own, and keeps the editing entries enabled only while the component is editable.
 */
public class TextComponentHandler implements PropertyChangeListener {

	/** The context menu; a UI resource, so that uninstalling the delegate removes it. */
	private static class ContextMenu extends JPopupMenu implements UIResource {

		private static final long serialVersionUID = 1L;
	}

	private final ContextMenu menu = new ContextMenu();

	private final JMenuItem cut;

	private final JMenuItem paste;

	/** @param prefix the delegate's property prefix; the menu is the same for every kind of text component */
	public TextComponentHandler(String prefix, JTextComponent c) {
		cut = item(c, DefaultEditorKit.cutAction, "Cut");
		item(c, DefaultEditorKit.copyAction, "Copy");
		paste = item(c, DefaultEditorKit.pasteAction, "Paste");
		menu.addSeparator();
		item(c, DefaultEditorKit.selectAllAction, "Select All");
		if (c.getComponentPopupMenu() == null) {
			c.setComponentPopupMenu(menu);
		}
		c.addPropertyChangeListener("editable", this);
		update(c);
	}

	private JMenuItem item(JTextComponent c, String action, String name) {
		Action a = c.getActionMap().get(action);
		JMenuItem item = menu.add(a);
		item.setText(Messages.getString(name));
		return item;
	}

	private void update(JTextComponent c) {
		cut.setEnabled(c.isEditable());
		paste.setEnabled(c.isEditable());
	}

	public void propertyChange(PropertyChangeEvent e) {
		update((JTextComponent) e.getSource());
	}

	/** Stops following the component and takes the context menu back. */
	public void uninstall(JTextComponent c) {
		c.removePropertyChangeListener("editable", this);
		if (c.getComponentPopupMenu() == menu) {
			c.setComponentPopupMenu(null);
		}
	}

	public void detach(JTextComponent c) {
		uninstall(c);
	}
}
