package com.nokia.widgets.text;

import javax.swing.event.DocumentListener;

/**
 * A document listener that can be told to bring its component up to date with the document.
 */
public interface RefreshableDocumentListener extends DocumentListener {

	void refresh();
}
