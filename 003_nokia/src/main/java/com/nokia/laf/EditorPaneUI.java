/*
 * Supplies the UI delegate for editor panes. createUI hands each pane a new instance.
 * installDefaults registers an editor kit class for a content type and marks the component with a
 * Boolean client property. Painting applies the look and feel's rendering hints before the base
 * painting. The content type, the kit class name and the property key come from a three-slot
 * string table that the static initializer fills once.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * Look and feel component UI class for editor panes. When the defaults are
 * installed it registers an editor kit for a content type and sets a client
 * property on the component.
 */
public class EditorPaneUI extends BasicEditorPaneUI {
	private static final String[] editorPaneStrings;

	public static ComponentUI createUI(JComponent c) {
		return new EditorPaneUI();
	}

	/**
	 * JEditorPane.registerEditorKitForContentType is static, so each install updates the registry
	 * shared by every editor pane, not only this one; it runs before the base defaults are
	 * installed.
	 */
	protected void installDefaults() {
		JEditorPane.registerEditorKitForContentType(editorPaneStrings[0], editorPaneStrings[1]);
		super.installDefaults();

		this.getComponent().putClientProperty(editorPaneStrings[2], Boolean.TRUE);
	}

	protected void paintSafely(Graphics g) {
		NokiaLookAndFeel.applyRenderingHints(g);
		super.paintSafely(g);
	}

	static {
		// Each pass of the labelled loop builds one string and stores it at index, and the switch
		// on next moves on, filling slot 0, then 1, then 2; only the last case assigns the
		// finished array to editorPaneStrings.
		String[] strings = new String[3];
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
							key = 1;
							break;
						case 1:
							key = 124;
							break;
						case 2:
							key = 122;
							break;
						case 3:
							key = 2;
							break;
						default:
							key = 65;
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
						editorPaneStrings = strings;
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
