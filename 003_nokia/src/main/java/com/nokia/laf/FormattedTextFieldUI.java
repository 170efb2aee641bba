/*
 * Supplies the UI delegate for formatted text fields on top of the base Swing delegate. The
 * install and uninstall hooks come in pairs. The defaults hooks make the field non-opaque, seed a
 * client property, and attach a StatusTracker that uninstallDefaults releases. The listener hooks
 * attach a TextComponentHandler, a registry entry, a MouseTrackingHandler and a repaint-on-key
 * listener, and uninstallListeners removes them again. Painting draws the background, then the
 * base text, then a border overlay. Keys come from a four-slot string table built in the static
 * initializer.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.View;

import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.TextComponentHandler;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.text.status.StatusTracker;
import com.nokia.widgets.util.ComponentUtil;

public class FormattedTextFieldUI extends BasicFormattedTextFieldUI {
	protected StatusTracker statusBar = null;
	protected TextComponentHandler textHandler;
	protected MouseTrackingHandler componentHandler;
	protected KeyListener keyListener;
	private static final String[] formattedFieldStrings;

	public static ComponentUI createUI(JComponent c) {
		return new FormattedTextFieldUI();
	}

	public FormattedTextFieldUI() {
		// Created once per delegate, so the very same instance can be removed in
		// uninstallListeners; every key press repaints the whole field.
		this.keyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				FormattedTextFieldUI.this.getComponent().repaint();
			}
		};
	}

	protected void installDefaults() {
		super.installDefaults();
		this.getComponent().setOpaque(false);

		// The UIManager value under slot 1 is stored under the slot 3 property only while the slot
		// 2 property is still null.
		if (this.getComponent().getClientProperty(formattedFieldStrings[2]) == null) {
			this.getComponent().putClientProperty(formattedFieldStrings[3], UIManager.get(formattedFieldStrings[1]));
		}

		if (this.getComponent() != null) {
			this.statusBar = StatusTracker.createForTextComponent(this.getComponent());
		}

	}

	protected void uninstallDefaults() {
		super.uninstallDefaults();
		// statusBar is null if installDefaults never created one, and the guard then skips the
		// release.
		if (this.statusBar != null) {
			this.statusBar.release((JComponent) this.getComponent());
		}

	}

	protected void installListeners() {
		super.installListeners();
		// textHandler is only assigned here and uninstallListeners dereferences it, so each
		// uninstall must follow a matching installListeners call.
		this.textHandler = new TextComponentHandler(this.getPropertyPrefix(), this.getComponent());
		ListenerRegistry.getInstance().install(this.getComponent());
		this.componentHandler = new MouseTrackingHandler();
		this.componentHandler.install(this.getComponent());
		this.getComponent().addKeyListener(this.keyListener);
	}

	protected void installKeyboardActions() {
		super.installKeyboardActions();
		LafUtil.installKeyboardBindings(this.getComponent());
	}

	protected Keymap createKeymap() {
		Keymap km = super.createKeymap();
		// Wraps the base keymap only when ComponentUtil asks for it; otherwise the base keymap is
		// returned unchanged.
		if (ComponentUtil.needsKeymapWrapper(this.getComponent())) {
			km = new KeymapWrapper(km);
		}

		return km;
	}

	protected void uninstallListeners() {
		super.uninstallListeners();
		this.textHandler.uninstall(this.getComponent());
		ListenerRegistry.getInstance().uninstall(this.getComponent());
		this.componentHandler.uninstall(this.getComponent());
		this.getComponent().removeKeyListener(this.keyListener);
	}

	public View create(Element elem) {
		// A document whose slot 0 property is Boolean.TRUE gets the base view; any other value,
		// including an unset property, gets a FieldView.
		Object isPlainElement = elem.getDocument().getProperty(formattedFieldStrings[0]);
		return (View) (Boolean.TRUE.equals(isPlainElement) ? super.create(elem) : new javax.swing.text.FieldView(elem));
	}

	protected Caret createCaret() {
		return new CustomCaret();
	}

	protected void paintSafely(Graphics g) {
		NokiaLookAndFeel.applyRenderingHints(g);
		// The field is non-opaque, so the base paintSafely skips its own background fill; this
		// call is the only fill, and it must come before the text so the text is not covered.
		this.paintBackground(g);
		super.paintSafely(g);
		// Painted last, so the overlay sits on top of the text.
		LafUtil.paintBorderOverlay(g, this.getComponent());
	}

	protected void paintBackground(Graphics g) {
		LafUtil.paintBackgroundColor(g, this.getComponent());
	}

	static {
		// Fills the four slots in order 0, 1, 2, 3, one string per pass of the labelled loop.
		// formattedFieldStrings is assigned only in case 2, after the array is complete.
		String[] strings = new String[4];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int next = -1;

		decoding: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int ready;
			if (length == 1) {
				ready = 0;
			} else {
				ready = 1;
			}

			while (true) {
				if (ready == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 64;
							break;
						case 1:
							key = 63;
							break;
						case 2:
							key = 27;
							break;
						case 3:
							key = 39;
							break;
						default:
							key = 27;
							break;
						}

						work[at] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}

						work = buffer;
						at = end;
					}

					ready = 1;
					continue;
				}

				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
					case 0:
						target[index] = value;
						target = strings;
						index = 2;
						encoded = "";
						next = 1;
						continue decoding;
					case 1:
						target[index] = value;
						target = strings;
						index = 3;
						encoded = "";
						next = 2;
						continue decoding;
					case 2:
						target[index] = value;
						formattedFieldStrings = strings;
						break decoding;
					default:
						target[index] = value;
						target = strings;
						index = 1;
						encoded = "";
						next = 0;
						continue decoding;
					}
				}

				ready = 0;
			}
		}
	}
}
