/*
 * Password-field delegate that adds a custom caret, an optionally wrapped keymap, extra keyboard
 * actions and layered painting. installListeners creates a text handler and a mouse-tracking
 * handler and registers the field with the shared ListenerRegistry. uninstallListeners releases
 * all three, so it depends on installListeners having run. Painting applies rendering hints, draws
 * the background layer, then the standard text, then an overlay.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.TextComponentHandler;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Nokia UI equivalent to JPasswordField.
 */
public class NokiaPasswordFieldUI extends BasicPasswordFieldUI {
	public static ComponentUI createUI(JComponent c) {
		// Each field gets its own instance because the handler fields below belong to a single
		// component.
		return new NokiaPasswordFieldUI();
		}
	
	protected void installDefaults() {
		super.installDefaults();
		// The UI default is copied into property 1 only when the component has no value for
		// property 2.
		if (getComponent().getClientProperty(strings[2])==null) {
			getComponent().putClientProperty(strings[1], UIManager.get(strings[0]));
			}
		// Keeps super.paintSafely from calling paintBackground again, since paintSafely here
		// already draws it.
		getComponent().setOpaque(false);
		}
	
	protected void installListeners() {
		super.installListeners();
		// Created here and used again in uninstallListeners, which would fail if this step had not
		// run.
		this.textSupport = new TextComponentHandler(getPropertyPrefix(), getComponent());
		ListenerRegistry.getInstance().install(getComponent());
		this.componentListener = new MouseTrackingHandler();
		this.componentListener.install(getComponent());
		}
	
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		LafUtil.installKeyboardActions(getComponent());
		}
	
	/**
	 * wraps the default keymap when the component asks for a custom one
	 */
	protected Keymap createKeymap() {
		Keymap k = super.createKeymap();
		if (ComponentUtil.useCustomKeymap(getComponent())) {
			k = new KeymapWrapper(k);
			}
		return k;
		}
	
	protected void uninstallListeners() {
		super.uninstallListeners();
		// Handlers are released in the reverse order of their installation.
		this.textSupport.uninstall(getComponent());
		this.componentListener.uninstall(getComponent());
		ListenerRegistry.getInstance().uninstall(getComponent());
		}
	
	protected Caret createCaret() {
		Caret c = new CustomCaret();
		return c;
		}
	
	protected void paintSafely(Graphics g) {
		NokiaLookAndFeel.applyRenderingHints(g);
		// The background layer is drawn first so the text and caret from super.paintSafely and the
		// final overlay appear over it.
		paintBackground(g);
		super.paintSafely(g);
		LafUtil.paintOverlay(g, getComponent());
		}
	
	protected void paintBackground(Graphics g) {
		// Replaces the basic fill with the background layer.
		LafUtil.paintBackgroundLayer(g, getComponent());
		}
	
	/**
	 * Reverses the XOR encoding of the string table.
	 */
	private static String decode(String encoded) {
		// Same position-keyed XOR pass as the panel delegate, with its own five keys; the result
		// is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 42;
					break;
				case 1:
					k = 71;
					break;
				case 2:
					k = 126;
					break;
				case 3:
					k = 100;
					break;
				default:
					k = 110;
					break;
				}
			chars[i] = (char) (chars[i] ^ k);
			}
		return new String(chars).intern();
		}
	
	/**
	 * Both handlers exist only while the UI is installed on one component.
	 */
	protected MouseTrackingHandler componentListener;
	
	protected TextComponentHandler textSupport = null;
	
	/**
	 * Entries 0 and 1 are a UIManager key and the client property it fills; entry 2 is the
	 * property that suppresses that copy.
	 */
	private static final String[] strings = new String[] {
		decode(""),
		decode(""),
		decode("")
		};
		
	}
