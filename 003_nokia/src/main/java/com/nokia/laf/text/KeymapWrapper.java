/*
 * Wraps a keymap so a text component cannot be edited through its keys. Lookups of editing actions
 * and of the default action return null, while every other query and every change goes straight to
 * the wrapped keymap.
 */
package com.nokia.laf.text;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Keymap;

/**
 * A keymap of a read-only text component: it answers as the keymap it wraps, except that keys bound to editing
 * actions and typed characters do nothing, so navigation and copying still work.
 */
public class KeymapWrapper implements Keymap {

	/**
	 * Matched against each action's Action.NAME value, so an editing action bound under another
	 * name is not caught.
	 */
	private static final java.util.Set<String> EDITING = new java.util.HashSet<String>(java.util.Arrays.asList(
		DefaultEditorKit.cutAction, DefaultEditorKit.pasteAction, DefaultEditorKit.deleteNextCharAction,
		DefaultEditorKit.deletePrevCharAction, DefaultEditorKit.deleteNextWordAction,
		DefaultEditorKit.deletePrevWordAction, DefaultEditorKit.insertBreakAction,
		DefaultEditorKit.insertTabAction, DefaultEditorKit.insertContentAction, DefaultEditorKit.defaultKeyTypedAction));

	private final Keymap keymap;

	public KeymapWrapper(Keymap keymap) {
		this.keymap = keymap;
	}

	private static Action readOnly(Action a) {
		return a == null || EDITING.contains(a.getValue(Action.NAME)) ? null : a;
	}

	public String getName() {
		return keymap.getName();
	}

	/**
	 * Null makes unbound typed keys insert nothing, while setDefaultAction still hands the action
	 * to the wrapped keymap, which keeps it.
	 */
	public Action getDefaultAction() {
		return null;
	}

	public void setDefaultAction(Action a) {
		keymap.setDefaultAction(a);
	}

	public Action getAction(KeyStroke key) {
		return readOnly(keymap.getAction(key));
	}

	/**
	 * The listing queries report bindings unfiltered, so they can name editing actions that
	 * getAction hides.
	 */
	public KeyStroke[] getBoundKeyStrokes() {
		return keymap.getBoundKeyStrokes();
	}

	public Action[] getBoundActions() {
		return keymap.getBoundActions();
	}

	public KeyStroke[] getKeyStrokesForAction(Action a) {
		return keymap.getKeyStrokesForAction(a);
	}

	public boolean isLocallyDefined(KeyStroke key) {
		return keymap.isLocallyDefined(key);
	}

	public void addActionForKeyStroke(KeyStroke key, Action a) {
		keymap.addActionForKeyStroke(key, a);
	}

	public void removeKeyStrokeBinding(KeyStroke key) {
		keymap.removeKeyStrokeBinding(key);
	}

	public void removeBindings() {
		keymap.removeBindings();
	}

	public Keymap getResolveParent() {
		return keymap.getResolveParent();
	}

	public void setResolveParent(Keymap parent) {
		keymap.setResolveParent(parent);
	}
}
